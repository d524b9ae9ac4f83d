/*
 * Holds the fields id, sample, tag, desc, users, moments and time, plus an optional list of
 * MomentBean. It is built from a JSON string and written back as JSON. toJson writes the same
 * seven scalar keys that the string constructor reads, so a toJson result passed through toString
 * and back into new Event(...) restores those fields, though not momentsArray. toSendJson writes
 * only id and tag, and toTag builds a Tag from those same two fields.
 */
package com.norsavik.tagg.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Event implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * String fields default to "" and the numbers to 0, so a key missing from the input JSON
	 * leaves these values rather than null.
	 */
	private String id = "";
	private String sample = "";
	private String tag = "";
	private String desc = "";
	private int users = 0;
	private int moments = 0;
	private long time = 0;
	/**
	 * No JSON method reads or writes this list; it is only set through setMomentsArray and stays
	 * null otherwise.
	 */
	private List<MomentBean> momentsArray;

	public Event() {

	}

	/**
	 * Each key is read only when it is present. If a value has the wrong type, for example
	 * "users":"abc", getInt throws, the stack trace is printed, and parsing stops there, so fields
	 * read before it keep their values and the rest keep their defaults.
	 */
	public Event(String jsonString) {
		try {
			JSONObject object = new JSONObject(jsonString);
			if (object.has("id")) {
				id = object.getString("id");
			}
			if (object.has("sample")) {
				sample = object.getString("sample");
			}
			if (object.has("desc")) {
				desc = object.getString("desc");
			}
			if (object.has("tag")) {
				tag = object.getString("tag");
			}
			if (object.has("users")) {
				users = object.getInt("users");
			}
			if (object.has("moments")) {
				moments = object.getInt("moments");
			}
			if (object.has("time")) {
				time = object.getLong("time");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The object is created before any put, so the return value is non-null even when the catch
	 * block runs.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("sample", sample);
			jsonObject.put("desc", desc);
			jsonObject.put("tag", tag);
			jsonObject.put("users", users);
			jsonObject.put("moments", moments);
			jsonObject.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * The local variable tag shadows the field, so this.tag is needed to copy the event's tag
	 * text; the Tag type is always set to the fixed value 6.
	 */
	public Tag toTag() {
		Tag tag = new Tag();
		tag.setTag(this.tag);
		tag.setId(this.id);
		tag.setType(6);
		return tag;
	}

	/**
	 * Carries only id and tag, a smaller payload than toJson.
	 */
	public JSONObject toSendJson() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("tag", tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public String getId() {
		return id;
	}

	public String getSample() {
		return sample;
	}

	public String getTag() {
		return tag;
	}

	public String getDesc() {
		return desc;
	}

	public long getTime() {
		return time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSample(String sample) {
		this.sample = sample;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getUsers() {
		return users;
	}

	public void setUsers(int users) {
		this.users = users;
	}

	public int getMoments() {
		return moments;
	}

	public List<MomentBean> getMomentsArray() {
		return momentsArray;
	}

	public void setMoments(int moments) {
		this.moments = moments;
	}

	public void setMomentsArray(List<MomentBean> momentsArray) {
		this.momentsArray = momentsArray;
	}

	/**
	 * momentsArray is printed through the list's own toString and shows as "null" when unset.
	 */
	@Override
	public String toString() {
		return "Event [id=" + id + ", sample=" + sample + ", tag=" + tag
				+ ", desc=" + desc + ", users=" + users + ", moments="
				+ moments + ", time=" + time + ", momentsArray=" + momentsArray
				+ "]";
	}
}
