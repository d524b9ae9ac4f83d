package com.norsavik.tagg.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One post. media is its picture (before upload the local file, then the storage key), media_type
 * is "image" or "video"; a video post also carries video and the looping clip video_loop. Grids show
 * ins_media; an entry with ins_link and no mid opens that page instead of the post. label holds the
 * tags placed on the picture.
 */
public class MomentBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mid;
	private String uid;
	private String username;
	private String avatar;
	private String body;
	private String media;
	private String media_middle;
	private String media_blur;
	private String media_type;
	private String ins_media;
	private String ins_link;
	private String share_link;
	private String video;
	private String video_loop;
	private long time;
	private int like_num;
	private int comment_number;
	private boolean islike;
	private boolean isfollwer;
	private boolean choice;
	private ArrayList<LabelBean> label;
	private ArrayList<LikeUserBean> likes;
	private StickerBean sticker;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBody() {
		return body;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMedia_middle() {
		return media_middle;
	}

	public String getMedia_blur() {
		return media_blur;
	}

	public String getMedia_type() {
		return media_type;
	}

	public String getIns_media() {
		return ins_media;
	}

	public String getIns_link() {
		return ins_link;
	}

	public String getShare_link() {
		return share_link;
	}

	public String getVideo() {
		return video;
	}

	public String getVideo_loop() {
		return video_loop;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getLike_num() {
		return like_num;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

	public int getComment_number() {
		return comment_number;
	}

	public boolean isIslike() {
		return islike;
	}

	public void setIslike(boolean islike) {
		this.islike = islike;
	}

	public boolean isIsfollwer() {
		return isfollwer;
	}

	public void setIsfollwer(boolean isfollwer) {
		this.isfollwer = isfollwer;
	}

	public boolean isChoice() {
		return choice;
	}

	public ArrayList<LabelBean> getLabel() {
		return label;
	}

	public void setLabel(ArrayList<LabelBean> label) {
		this.label = label;
	}

	public ArrayList<LikeUserBean> getLikes() {
		return likes;
	}

	public void setLikes(ArrayList<LikeUserBean> likes) {
		this.likes = likes;
	}

	public void setSticker(StickerBean sticker) {
		this.sticker = sticker;
	}

	/**
	 * The moment as sent by sendmoment: who posts it, the uploaded media key, the time, the sticker
	 * and the labels. A null String is left out, because put with a null value removes the key.
	 */
	public JSONObject toSendJson() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("uid", uid);
			object.put("media", media);
			object.put("time", time);
			if (sticker != null) {
				object.put("sticker", sticker.toSendJson());
			}
			JSONArray array = new JSONArray();
			if (label != null) {
				for (LabelBean bean : label) {
					array.put(bean.toSendJson());
				}
			}
			object.put("label", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
