/*
 * Holds one sticker's attributes, with two of them mapped to database columns by the Column
 * annotation. copy builds an independent instance field by field, and toSendJson reduces the
 * sticker to a small JSON object carrying only its id and tag. Because the class implements
 * Serializable, instances can also be written to Java object streams.
 */
package com.norsavik.tagg.model;

import com.android.pc.ioc.db.annotation.Column;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 数据库中存储的Sticker数据对象
 */
public class StickerBean implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes instances serialized under the old value fail
	 * to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Mapped to column id. This int database key is separate from the String field id, which is
	 * stored under column stickerId.
	 */
	@Column(column = "id")
	private int dbId;
	private int users;
	private int moments;
	private boolean screen;
	private int number;
	private String sample;
	private String tag;
	/**
	 * The sticker's String identifier, kept under column stickerId so it does not clash with
	 * dbId's column. This is the value toSendJson writes under the key id.
	 */
	@Column(column = "stickerId")
	private String id;
	private String desc;
	private String tie_q;
	private String url;
	private int use_number;
	private long time;
	private boolean is_new;
	private boolean my;
	private int my_num;
	private String tid;
	private String tname;
	private int torder;
	private String sample_16x9;

	public String getSample_16x9() {
		return sample_16x9;
	}

	public void setSample_16x9(String sample_16x9) {
		this.sample_16x9 = sample_16x9;
	}

	/**
	 * Declared apart from the other fields, but copy still carries it over like the rest.
	 */
	private long usedTime;

	public long getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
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

	public void setMoments(int moments) {
		this.moments = moments;
	}

	public boolean isScreen() {
		return screen;
	}

	public void setScreen(boolean screen) {
		this.screen = screen;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getSample() {
		return sample;
	}

	public void setSample(String sample) {
		this.sample = sample;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTie_q() {
		return tie_q;
	}

	public void setTie_q(String tie_q) {
		this.tie_q = tie_q;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUse_number() {
		return use_number;
	}

	public void setUse_number(int use_number) {
		this.use_number = use_number;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isIs_new() {
		return is_new;
	}

	public void setIs_new(boolean is_new) {
		this.is_new = is_new;
	}

	public boolean isMy() {
		return my;
	}

	public void setMy(boolean my) {
		this.my = my;
	}

	public int getMy_num() {
		return my_num;
	}

	public void setMy_num(int my_num) {
		this.my_num = my_num;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public int getTorder() {
		return torder;
	}

	public void setTorder(int torder) {
		this.torder = torder;
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	/**
	 * Returns a new instance with all twenty-one instance fields set from this one; String fields
	 * share references, which String immutability makes harmless. A field added to the class must
	 * also be set here, or copies will hold its default value.
	 */
	public StickerBean copy() {
		StickerBean sticker = new StickerBean();
		sticker.setDbId(dbId);
		sticker.setUsers(users);
		sticker.setMoments(moments);
		sticker.setScreen(screen);
		sticker.setNumber(number);
		sticker.setSample(sample);
		sticker.setTag(tag);
		sticker.setId(id);
		sticker.setDesc(desc);
		sticker.setTie_q(tie_q);
		sticker.setUrl(url);
		sticker.setUse_number(use_number);
		sticker.setTime(time);
		sticker.setIs_new(is_new);
		sticker.setMy(my);
		sticker.setMy_num(my_num);
		sticker.setTid(tid);
		sticker.setTname(tname);
		sticker.setTorder(torder);
		sticker.setSample_16x9(sample_16x9);
		sticker.setUsedTime(usedTime);
		return sticker;
	}

	/**
	 * Builds a JSON object with only id and tag; every other field of the sticker is left out.
	 */
	public JSONObject toSendJson() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			// With org.json, putting a null value removes the key, so a sticker whose id or tag is
			// null yields an object without that key.
			object.put("id", id);
			object.put("tag", tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
