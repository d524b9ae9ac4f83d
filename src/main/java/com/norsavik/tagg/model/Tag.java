package com.norsavik.tagg.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tag as placed on a picture. type: 1 user, 2 location, 3 typed by hand, 4 brand, 6 event;
 * forward is the type that decides which page a tap on a posted label opens.
 */
public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String tag;
	private int type;
	private String logo;
	private int forward;

	public Tag() {

	}

	/**
	 * Reads a tag written with the field names as keys; missing keys leave their defaults.
	 */
	public Tag(String jsonString) {
		try {
			JSONObject object = new JSONObject(jsonString);
			if (object.has("id")) {
				id = object.getString("id");
			}
			if (object.has("tag")) {
				tag = object.getString("tag");
			}
			if (object.has("type")) {
				type = object.getInt("type");
			}
			if (object.has("logo")) {
				logo = object.getString("logo");
			}
			if (object.has("forward")) {
				forward = object.getInt("forward");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getForward() {
		return forward;
	}

	public void setForward(int forward) {
		this.forward = forward;
	}
}
