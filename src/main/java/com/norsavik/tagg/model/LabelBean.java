package com.norsavik.tagg.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tag placed on a moment: d is the tag id, t its text, i its type, x and y its position as
 * ratios of the image, o the side of its dot ("l" or "r").
 */
public class LabelBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String d;
	private String t;
	private int i;
	private double x;
	private double y;
	private String o;

	public void setD(String d) {
		this.d = d;
	}

	public void setT(String t) {
		this.t = t;
	}

	public void setI(int i) {
		this.i = i;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public String getO() {
		return o;
	}

	public void setO(String o) {
		this.o = o;
	}

	public Tag labelToTag() {
		Tag tag = new Tag();
		tag.setId(d);
		tag.setTag(t);
		tag.setType(i);
		tag.setForward(i);
		return tag;
	}

	public JSONObject toSendJson() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("d", d);
			object.put("t", t);
			object.put("i", i);
			object.put("x", x);
			object.put("y", y);
			object.put("o", o);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
