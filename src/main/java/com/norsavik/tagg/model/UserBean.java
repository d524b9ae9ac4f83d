/*
 * Holds one user's profile figures. Some counters (likes, followers, following) are Strings while
 * others are ints, and alongside them sit identity fields and a nested ProfilePlatformStatusBean.
 * The class has only accessors, with no logic or validation.
 */
package com.norsavik.tagg.model;

/**
 * 个人中心的数据实体对象
 */
public class UserBean {

	// 所有实例被喜欢的总数
	private String likes;
	// 关注者
	private String followers;
	// 关注了
	private String following;

	/**
	 * brands_number and brands are two separate int fields, each with its own accessors; nothing
	 * here links them or checks one against the other.
	 */
	private int brands_number;
	private int brands;
	private String sign;
	private String avatar;
	private int tags;
	private int moments;
	private long time;
	/**
	 * follower is an int counter distinct from the String field followers above. Each has its own
	 * getter and setter, so callers must pick the right one.
	 */
	private int follower;
	private int ins_followed_by;
	private int ins_follows;
	private String uid;
	private String username;
	/** 当前用户是否是关注的用户 */
	private boolean isfollwer;
	/**
	 * Nested per-platform button data; it remains null unless setShare_platform is called.
	 */
	private ProfilePlatformStatusBean share_platform;

	public String getFollowers() {
		return followers;
	}

	public void setFollowers(String followers) {
		this.followers = followers;
	}

	public String getFollowing() {
		return following;
	}

	public void setFollowing(String following) {
		this.following = following;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getIns_follows() {
		return ins_follows;
	}

	public void setIns_follows(int ins_follows) {
		this.ins_follows = ins_follows;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getTags() {
		return tags;
	}

	public void setTags(int tags) {
		this.tags = tags;
	}

	public int getMoments() {
		return moments;
	}

	public void setMoments(int moments) {
		this.moments = moments;
	}

	public int getIns_followed_by() {
		return ins_followed_by;
	}

	public void setIns_followed_by(int ins_followed_by) {
		this.ins_followed_by = ins_followed_by;
	}

	/**
	 * The accessors keep the field's spelling, so callers must use exactly isIsfollwer and
	 * setIsfollwer.
	 */
	public boolean isIsfollwer() {
		return isfollwer;
	}

	public void setIsfollwer(boolean isfollwer) {
		this.isfollwer = isfollwer;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getFollower() {
		return follower;
	}

	public void setFollower(int follower) {
		this.follower = follower;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public int getBrands() {
		return brands;
	}

	public void setBrands(int brands) {
		this.brands = brands;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getBrands_number() {
		return brands_number;
	}

	public void setBrands_number(int brands_number) {
		this.brands_number = brands_number;
	}

	/**
	 * Returns the nested object itself, which is null when never set; check for null before
	 * reading its facebook, instagram or twitter entries.
	 */
	public ProfilePlatformStatusBean getShare_platform() {
		return share_platform;
	}

	public void setShare_platform(ProfilePlatformStatusBean share_platform) {
		this.share_platform = share_platform;
	}
}
