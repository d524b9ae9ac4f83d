/*
 * Maps numeric request ids to server action names and to the name of the ResponseParser method
 * that decodes each action's JSON, along with cache and paging flags for each action. Lookups go
 * through getRequestParamById, which applies the cache configuration once before the first search.
 * ResponseParser.parseRspData reads the flags to decide whether to skip, parse and store a
 * response. Each enum constant is a single shared instance, so any setter call changes that action
 * for every later caller.
 */
package com.norsavik.tagg.utils;

public class RequestMapUtil {

	/**
	 * Set after the first lookup so config runs only once; until then every action reports caching
	 * off. Calling ActionMap.getRequestParamById directly skips this step.
	 */
	private static boolean isActionMapConfiged = false;

	public static ActionMap getRequestParamById(int reqId) {
		if (!isActionMapConfiged) {
			ActionMap.config();
			isActionMapConfiged = true;
		}
		return ActionMap.getRequestParamById(reqId);
	}

	public enum ActionMap {
		/**
		 * Each entry gives an id, the server action name and a parser method name; an empty parser
		 * name means the response is not parsed and the result is null. The parser name must match
		 * a method declared in ResponseParser that takes one String, because it is found by
		 * reflection at run time.
		 */
		BRAND_DETAIL(-2147481646, "brend", "parseBrandDetail"), BRAND_FOLLOW(
				-2147481643, "followerbrend", ""), BRAND_UNFOLLOW(
				-2147481642, "unfollowerbrend", ""), BRAND_MOMENT_LIST(
				-2147481640, "getbrendmoment", "parseMomentList"), TAG_MOMENT_LIST(
				-2147481639, "tagmoment", "parseTagMomentList"), SEARCH_TAG(
				-2147478644, "searchbrandtag", "parseTaglist"), NEW_STICKER_LIST(
				-2147478647, "newstickerlist", "parseNewStickerlist"), STICKER_STORE(
				-2147478646, "stickerstore", "parseStickerStorelist"), STICKER_INFO(
				-2147478642, "stickerinfo", "parseSticker"), STICKER_MOMENTS(
				-2147478641, "getstickermoment", "parseMomentList"), STICKER_USERS(
				-2147478640, "getstickerusers", "parseUserList"), STICKER_RECENT_INFO(
				-2147478635, "getstickers", "parseRecentStickerlist"), UNLOCK_STICKER(
				-2147478645, "unlocksticker",
				""), DIS_SEARCH_TAG(-2147478638, "exploresearchtag",
				"parseDisTags"), STICKER_LIST(-2147478637, "geteventlist",
				"parseStickerlist"), SUBSCRIBE_TAG(-2147481633, "subscribetag", ""), UNSUBSCRIBE_TAG(
				-2147481632, "unsubscribetag", ""), IS_TAG_SUBSCRIBED(
				-2147481631, "issubscribetag", "parseSubscribeStatus"), GET_SUBSCRIBERS(
				-2147481630, "taguser", "parseSubscribers"), ACTIVITY_DETAIL(
				-2147481629, "eventinfo", "parserEvent"), ACTIVITY_USERS(
				-2147481628, "geteventusers", "parseUserList"), ACTIVITY_MOMENTS(
				-2147481627, "geteventmoment", "parseMomentList"), MY_TAGS(
				-2147481626, "subscribedbrands", "parserSubscribe"),

		FASION_BRAND(-2147478636, "gettidebrand", "parseFashionTags"),

		UPLOAD_SYNC_OAUTH(-2147479637, "bind", ""), GET_OAUTH_STATUS(
				-2147479636, "oauth_status", "parseSyncOauthStatus"), UPDATE_OAUTH_STATUS(
				-2147479635, "update_oauth_status", "parseSyncOauthStatus"),

		SEND_MOMENT(-2147479646, "sendmoment", "parseSendMoment"), GET_MOMENTS(
				-2147479645, "getmoments", "parseMomentList"), GET_SUB_MOMENTS(
				-2147479639, "getsubscriptions", "parseMomentList"), LIKE_MOMENT(
				-2147479644, "like", "parseLoveRsp"), MOMENT_DETAIL(
				-2147479643, "getonemoment", "parseMoment"), GET_COMMENT_LIST(
				-2147479642, "getcomments", "parseCommentList"), GET_LIKE_LIST(
				-2147479641, "getlikes", "parseUserList"), ADD_COMMENT(
				-2147479640, "addcomment", "parseAddedComment"), REMOVE_COMMENT(
				-2147479638, "removecomment", ""),

		USER_TAG_CATEGORY_LIST(-2147480642, "getprofiletags",
				"parseUserTagCategoryList"), USER_POSTS_LIST(-2147480637,
				"getprofilemoments", "parseMomentList"), USER_PROFILE(-2147480646,
				"getprofile", "parseUser"), PROFILE_TAG_MOMENT_LIST(
				-2147480638, "getprofilespecialtagmoments",
				"parseUserTagMomentList"), PROFILE_ORIGINAL_TAG(-2147481625,
				"getprofileoriginaltagmoments", "parseProfileTagList"), USER_REPORT_MOMENT(
				-2147480640, "reportmoment", ""), USER_DEL_MOMENT(
				-2147480639, "deletemoment", "");

		private int actionId;
		private String actionName;
		private String parserMethodName;
		/**
		 * Starts null and is set by callers before the URL is built; it is shared by everyone
		 * using the constant.
		 */
		private String requestParam;
		private boolean isSupportCache;
		private boolean isSupportLoadMore;
		/**
		 * Neither the constructor nor config sets this, so it stays false unless a caller sets it;
		 * when it is true on a load-more action, parseRspData skips writing the cache.
		 */
		private boolean isContainsTimeline;

		ActionMap(int actionId, String actionName, String parserMethodName) {
			this.setActionId(actionId);
			this.setActionName(actionName);
			this.setParserMethodName(parserMethodName);
			this.setSupportCache(false);
			this.setSupportLoadMore(false);
		}

		/**
		 * 配置那些需要设置缓存作用域
		 */
		public static void config() {
			// For the cache-only actions (the two sticker lists and MY_TAGS), parseRspData returns
			// null when a response equals the stored file. GET_MOMENTS and GET_SUB_MOMENTS also
			// allow load-more, so their responses are always parsed.
			NEW_STICKER_LIST.setSupportCache(true);
			STICKER_STORE.setSupportCache(true);

			GET_MOMENTS.setSupportCache(true);
			GET_MOMENTS.setSupportLoadMore(true);

			GET_SUB_MOMENTS.setSupportCache(true);
			GET_SUB_MOMENTS.setSupportLoadMore(true);
			MY_TAGS.setSupportCache(true);
		}

		public static ActionMap getRequestParamById(int reqId) {
			// Linear scan in declaration order; the first matching id wins and an unknown id
			// yields null.
			for (ActionMap req : ActionMap.values()) {
				if (req.getActionId() == reqId) {
					return req;
				}
			}
			return null;
		}

		public String getJsonInUrl() {
			StringBuilder sb = new StringBuilder();
			// Example: with actionName getmoments and requestParam x, the result is
			// action=getmoments&value=x; if requestParam is unset, the text null is appended.
			sb.append("action").append("=").append(actionName).append("&").append("value")
					.append("=").append(requestParam);
			return sb.toString();
		}

		public int getActionId() {
			return actionId;
		}

		public void setActionId(int actionId) {
			this.actionId = actionId;
		}

		public String getActionName() {
			return actionName;
		}

		public void setActionName(String actionName) {
			this.actionName = actionName;
		}

		public String getRequestParam() {
			return requestParam;
		}

		public void setRequestParam(String requestParam) {
			this.requestParam = requestParam;
		}

		public String getParserMethodName() {
			return parserMethodName;
		}

		public void setParserMethodName(String parserMethodName) {
			this.parserMethodName = parserMethodName;
		}

		public boolean isSupportCache() {
			return isSupportCache;
		}

		public void setSupportCache(boolean isSupportCache) {
			this.isSupportCache = isSupportCache;
		}

		public boolean isSupportLoadMore() {
			return isSupportLoadMore;
		}

		public void setSupportLoadMore(boolean isSupportLoadMore) {
			this.isSupportLoadMore = isSupportLoadMore;
		}

		public boolean isContainsTimeline() {
			return isContainsTimeline;
		}

		public void setContainsTimeline(boolean isContainsTimeline) {
			this.isContainsTimeline = isContainsTimeline;
		}
	}
}
