/*
 * Turns server JSON, either fresh responses or text read back from the request cache, into model
 * objects. parseRspData and parseCachedData take the parser method name from an ActionMap entry
 * and call it through parse. parse looks that method up by reflection on this class and invokes it
 * on the single shared instance. Fresh responses are also compared with, and written to,
 * RequestCacheUtil's cache files according to the entry's cache flags. Any failure inside a parser
 * reached this way ends as a printed stack trace and a null result.
 */
package com.norsavik.tagg.utils;

import android.util.Log;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.model.ActivityListBean;
import com.norsavik.tagg.model.BrandDetailJsonBean;
import com.norsavik.tagg.model.BrandJsonBean;
import com.norsavik.tagg.model.CommentBean;
import com.norsavik.tagg.model.CommentJsonBean;
import com.norsavik.tagg.model.DisTag;
import com.norsavik.tagg.model.DisTagListBean;
import com.norsavik.tagg.model.DiscoverAdBean;
import com.norsavik.tagg.model.DiscoverAdJsonBean;
import com.norsavik.tagg.model.Event;
import com.norsavik.tagg.model.FashionBrandBean;
import com.norsavik.tagg.model.LoveDataBean;
import com.norsavik.tagg.model.LoveJsonBean;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.MomentListBean;
import com.norsavik.tagg.model.MomentSingleBean;
import com.norsavik.tagg.model.OauthStatusJsonBean;
import com.norsavik.tagg.model.OneCommentJsonBean;
import com.norsavik.tagg.model.SearchedTagBean;
import com.norsavik.tagg.model.SearchedTagListBean;
import com.norsavik.tagg.model.StickerNewJsonBean;
import com.norsavik.tagg.model.StickerSingleBean;
import com.norsavik.tagg.model.StickerStoreJsonBean;
import com.norsavik.tagg.model.SubscribeBrandJsonBean;
import com.norsavik.tagg.model.SubscribersJsonBean;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.model.TagDetailJsonBean;
import com.norsavik.tagg.model.UserJsonBean;
import com.norsavik.tagg.model.UserListJsonBean;
import com.norsavik.tagg.model.UserTagCategory;
import com.norsavik.tagg.model.UserTagCategoryJsonBean;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
	private ResponseParser() {
	}

	public static ResponseParser getInstance() {
		return ClassHolder.instance;
	}

	/**
	 * Holder class: the instance is created when getInstance first touches ClassHolder, and class
	 * initialisation makes that happen once.
	 */
	private static class ClassHolder {
		private static ResponseParser instance = new ResponseParser();
	}

	/*****************************************************************************************
	 * Interfaces
	 ******************************************************************************************/

	/**
	 * 通过缓存中的数据解析为数据模型集合并返回给调用者
	 * 
	 * @param actionMap
	 * @param cacheJson
	 * @return
	 */
	public Object parseCachedData(RequestMapUtil.ActionMap actionMap, String cacheJson) {
		// Missing or empty cache text, or an action without a parser name, gives null without any
		// reflection.
		if (actionMap == null || StringUtils.isNullOrEmpty(cacheJson)) {
			return null;
		}
		String parserMethodName = actionMap.getParserMethodName();
		if (StringUtils.isNullOrEmpty(parserMethodName)) {
			return null;
		}
		return parse(parserMethodName, cacheJson);
	}

	/**
	 * 通过服务器返回的数据判断是否需要缓存全部或(和)部分缓存并返回给调用者
	 * 
	 * @param actionMap
	 * @param response
	 * @return
	 */
	public Object parseRspData(RequestMapUtil.ActionMap actionMap, Response response) {
		// actionMap and response must be non-null. The cache file is read here on the calling
		// thread, even for actions that never cache.
		String actionName = actionMap.getActionName();
		String cacheJson = RequestCacheUtil.getCacheJson(actionName);
		String respJson = response.b();
		Object obj = null;
		if (respJson != null) {
			// For cache-only actions, a response identical to the stored text returns null before
			// any parsing, so the caller must treat null as "nothing changed". Example: a second
			// identical MY_TAGS reply is neither parsed nor written.
			if (actionMap.isSupportCache() && !actionMap.isSupportLoadMore()) {
				if (respJson.equals(cacheJson)) {
					Ioc.getIoc().getLogger()
							.d("ACTION: " + actionName + " cached and no change");
					return null;
				}
			}
			Ioc.getIoc().getLogger().d("ACTION: " + actionName + " need update cache");
			String parserMethodName = actionMap.getParserMethodName();
			if (!StringUtils.isNullOrEmpty(parserMethodName)) {
				obj = parse(parserMethodName, respJson);
			}
			if (actionMap.isSupportCache()) {
				// Writes when the action is not load-more, or when it is load-more but not marked
				// as containing a timeline; GET_MOMENTS with default flags therefore still writes
				// every response.
				if (!actionMap.isSupportLoadMore() || !actionMap.isContainsTimeline()) {// 分页数据跳过最新数据的缓存
					RequestCacheUtil.saveRequestData2File(actionName, response);
				}
			}
		}
		return obj;
	}

	/**
	 * 使用反射技术,解析目标数据
	 * 
	 * @param methodName
	 * @param respJson
	 * @return
	 */
	private Object parse(String methodName, String respJson) {
		Object obj = null;
		Class<?> clazz;
		try {
			// The class is named by a literal string, so moving or renaming this class requires
			// changing this string too.
			clazz = Class.forName("com.norsavik.tagg.utils.ResponseParser");
			// Requires a method declared here that takes exactly one String; a misspelt parser
			// name in ActionMap fails with NoSuchMethodException, which is caught below.
			Method method = clazz.getDeclaredMethod(methodName, String.class);
			method.setAccessible(true);
			obj = method.invoke(this, respJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Six ActionMap entries share this parser. Gson returns null for empty input, and the check
	 * then gives null instead of throwing.
	 */
	public List<MomentBean> parseMomentList(String json) {
		Gson gson = new Gson();
		MomentListBean bean = gson.fromJson(json, MomentListBean.class);
		return bean == null ? null : bean.getData();
	}

	/**
	 * No null check: empty input makes bean null and the next call throws, which parse turns into
	 * null.
	 */
	public List<CommentBean> parseCommentList(String json) {
		Gson gson = new Gson();
		CommentJsonBean bean = gson.fromJson(json, CommentJsonBean.class);
		return bean.getData();
	}

	public List<DiscoverAdBean> parseAds(String json) {
		Gson gson = new Gson();
		DiscoverAdJsonBean bean = gson.fromJson(json, DiscoverAdJsonBean.class);
		return bean.getData();
	}

	public ArrayList<SearchedTagBean> parseDisTags(String json) {
		Gson gson = new Gson();
		SearchedTagListBean bean = gson.fromJson(json, SearchedTagListBean.class);
		return bean == null ? null : bean.getData();
	}

	/**
	 * 推荐列表数据解析
	 * 
	 * @param json
	 * @return
	 */
	public List<DisTag> parseDisNewTags(String json) {
		Gson gson = new Gson();
		DisTagListBean bean = gson.fromJson(json, DisTagListBean.class);
		return bean == null ? null : bean.getData();
	}

	public MomentBean parseMoment(String json) {
		Gson gson = new Gson();
		MomentSingleBean bean = gson.fromJson(json, MomentSingleBean.class);
		return bean == null ? null : bean.getData();
	}

	public MomentBean parseSendMoment(String json) {
		MomentBean bean = null;
		try {
			JSONObject obj = new JSONObject(json);
			// Both keys must exist; if either is missing, the JSONException is swallowed and null
			// is returned, because the bean is created only after both reads.
			String mid = obj.getString("mid");
			String media = obj.getString("media");
			bean = new MomentBean();
			bean.setMid(mid);
			bean.setMedia(media);
		} catch (JSONException e) {
		}

		return bean;
	}

	public LoveDataBean parseLoveRsp(String json) {
		Gson gson = new Gson();
		LoveJsonBean bean = gson.fromJson(json, LoveJsonBean.class);
		return bean.getData();
	}

	public List<UserTagCategory> parseUserTagCategoryList(String json) {
		// Logs the raw response and the parsed list under the CATEGORY_TAG tag.
		Log.d("CATEGORY_TAG", "rsp:" + json);
		Gson gson = new Gson();
		ArrayList<UserTagCategory> categories = gson.fromJson(json, UserTagCategoryJsonBean.class)
				.getData();
		Log.d("CATEGORY_TAG", "rsp:" + categories);
		return categories;
	}

	public Object parseStickerlist(String json) {
		// Logs the time in milliseconds at which the event list response arrived.
		Logger.d("receive server rsp eventlist:" + System.currentTimeMillis(), new Object[0]);
		Gson gson = new Gson();
		ActivityListBean bean = gson.fromJson(json, ActivityListBean.class);
		return bean == null ? null : bean.getData();
	}

	public Object parseSticker(String json) {
		Gson gson = new Gson();
		StickerSingleBean bean = gson.fromJson(json, StickerSingleBean.class);
		return bean == null ? null : bean.getData();
	}

	public Object parseTaglist(String json) {
		Gson gson = new Gson();
		BrandJsonBean bean = gson.fromJson(json, BrandJsonBean.class);
		return bean.getData();
	}

	public Object parseBrandDetail(String json) {
		Gson gson = new Gson();
		BrandDetailJsonBean bean = gson.fromJson(json, BrandDetailJsonBean.class);
		return bean.getData();
	}

	public Object parseStickerStorelist(String json) {
		Gson gson = new Gson();
		StickerStoreJsonBean bean = gson.fromJson(json, StickerStoreJsonBean.class);
		return bean.getData();
	}

	public Object parseNewStickerlist(String json) {
		Gson gson = new Gson();
		StickerNewJsonBean bean = gson.fromJson(json, StickerNewJsonBean.class);
		return bean.getData();
	}

	public Object parseRecentStickerlist(String json) {
		Gson gson = new Gson();
		// Decodes the same bean type as parseNewStickerlist.
		StickerNewJsonBean bean = gson.fromJson(json, StickerNewJsonBean.class);
		return bean.getData();
	}

	public Object parseTagMomentList(String json) {
		Gson gson = new Gson();
		TagDetailJsonBean bean = gson.fromJson(json, TagDetailJsonBean.class);
		return bean == null ? null : bean.getData();
	}

	public Object parseUserTagMomentList(String json) {
		Gson gson = new Gson();
		MomentListBean bean = gson.fromJson(json, MomentListBean.class);
		return bean == null ? null : bean.getData();
	}

	public Object parseProfileTagList(String json) {
		Gson gson = new Gson();
		MomentListBean bean = gson.fromJson(json, MomentListBean.class);
		return bean == null ? null : bean.getData();
	}

	public Object parseUser(String json) {
		Gson gson = new Gson();
		UserJsonBean bean = gson.fromJson(json, UserJsonBean.class);
		return bean != null ? bean.getData() : null;
	}

	public Object parseUserList(String json) {
		Gson gson = new Gson();
		UserListJsonBean bean = gson.fromJson(json, UserListJsonBean.class);
		return bean != null ? bean.getData() : null;
	}

	public Object parseSubscribeStatus(String json) {
		// The result is a boxed Boolean; a missing data object, a missing is key or malformed JSON
		// all leave it false.
		boolean is = false;
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject data = obj.getJSONObject("data");
			if (data != null && data.has("is")) {
				is = data.getBoolean("is");
			}
		} catch (JSONException e) {
		}
		return is;
	}

	public Object parseSubscribers(String json) {
		return new Gson().fromJson(json, SubscribersJsonBean.class).getData();
	}

	public Object parserEvent(String json) {
		Event event = null;
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject data = obj.getJSONObject("data");
			// The data object is serialised back to a string and passed to Event's string
			// constructor; on any JSON failure the result is null.
			event = new Event(data.toString());
		} catch (JSONException e) {
		}
		return event;
	}

	public Object parserSubscribe(String json) {
		return new Gson().fromJson(json, SubscribeBrandJsonBean.class).getData();
	}

	public Object parseFashionTags(String json) {
		// Logs the response and the number of brands decoded.
		Ioc.getIoc().getLogger().d("fashion response json: " + json);
		List brands = null;
		brands = new Gson().fromJson(json, FashionBrandBean.class).getData();
		Ioc.getIoc().getLogger().d("fashion brand size: " + brands.size());
		return brands;
	}

	public Object parseInsFriendsToTag(String json) {
		// Stays null unless data is a non-empty array, so an empty array also gives null rather
		// than an empty list.
		List<Tag> tags = null;

		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");

			if (array != null && array.length() > 0) {

				Tag tag;
				// The list is created before the loop, so an element that fails getJSONObject
				// stops parsing and the tags read so far are still returned. Example: two elements
				// where the second is not an object give a one-item list.
				tags = new ArrayList<Tag>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject friend = array.getJSONObject(i);
					tag = new Tag();
					// Copies username to tag, profile_picture to logo and id to id, each only when
					// present, and marks every entry with type 1.
					if (friend.has("username")) {
						tag.setTag(friend.getString("username"));
					}
					if (friend.has("profile_picture")) {
						tag.setLogo(friend.getString("profile_picture"));
					}
					if (friend.has("id")) {
						tag.setId(friend.getString("id"));
					}
					tag.setType(1);
					tags.add(tag);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tags;
	}

	public Object parseAddedComment(String json) {
		return new Gson().fromJson(json, OneCommentJsonBean.class).getData();
	}

	public Object parseSyncOauthStatus(String json) {
		return new Gson().fromJson(json, OauthStatusJsonBean.class).getData();
	}
}
