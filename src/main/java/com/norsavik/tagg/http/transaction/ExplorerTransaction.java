/*
 * Sends the explore requests: sticker unlock, store and new-sticker lists, fashion brands, tag
 * search, brand, tag and event moments, tag subscriptions, event details and OAuth status. Each
 * public method fills a HashMap with the saved user id plus its own fields and passes it to
 * sendRequest with a fixed request id. buildBody and parseData both look up the RequestMapUtil
 * action entry for that id, so an id with no entry gives an empty body and a null result. Paged
 * calls add "timeline" only when it is positive, and that key switches the action entry into
 * timeline mode.
 */
package com.norsavik.tagg.http.transaction;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.http.HttpManager;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Request;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.utils.RequestMapUtil;
import com.norsavik.tagg.utils.ResponseParser;
import com.norsavik.tagg.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExplorerTransaction extends HttpManager {

    @Override
    protected String buildUrl(int requestId, Map<String, Object> param) {
        return String.format("http://%s/api.do?", Constants.appRootPath);
    }

    @Override
    protected Request.RequestMethod getRequestMethod(int requestId) {
        // POST is the default, and the one case sets POST again, so every id is sent as POST.
        Request.RequestMethod method = Request.RequestMethod.POST;
        switch(requestId) {
            case -2147478636:
                method = Request.RequestMethod.POST;
                break;
            default:
                break;
        }
        return method;
    }

    @Override
    protected String buildBody(int requestId, Map<String, Object> param) {
        RequestMapUtil.ActionMap actionmap = RequestMapUtil.getRequestParamById(requestId);
        String body = "";
        // With no action entry for the id, the body stays empty.
        if (actionmap != null) {
            //参数统一json格式
            actionmap.setRequestParam(StringUtils.switch2Jsondata(param, true));
            //带时间轴参数的请求
            if (param.containsKey("timeline")) {
                // The timeline flag depends only on the key being present. The callers below add
                // the key only for timeline > 0, so 0 means the first page with no flag.
                actionmap.setContainsTimeline(true);
            }
            // Both setters run before this read, so the body reflects this call's parameters and
            // timeline flag.
            body = actionmap.getJsonInUrl();
        }
        return body;
    }

    @Override
    protected Object parseData(int requestId, Map<String, Object> param, Response response) {
        RequestMapUtil.ActionMap actionmap = RequestMapUtil.getRequestParamById(requestId);
        Object object = null;
        // A null response, a non-Succeed code or an unmapped id all give null instead of calling
        // the parser.
        if (actionmap != null && response != null && Response.ResultCode.Succeed == response.getResultCode()) {
            object = ResponseParser.getInstance().parseRspData(actionmap, response);
        }
        return object;
    }

    @Override
    protected List<NameValuePair> buildRequestProperties(int requestId) {
        List<NameValuePair> headers = new ArrayList<>();
        // Every request carries the cookie held by InitManager.
        headers.add(new BasicNameValuePair("Cookie", InitManager.getInstance().getCookie()));
        return headers;
    }

    /**
     * 解锁贴纸
     *
     * @param listener
     */
    public void doUnlockSticker(String sid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        // The uid is the id saved when a login reply was parsed.
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("sid", sid);
        // The request id picks the action entry that buildBody and parseData look up.
        super.sendRequest(-2147478645, requestParam, listener);
    }

    /**
     * 获取时装列表
     *
     * @param listener
     */
    public void getFasionBrands(IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        // This is the id the getRequestMethod switch names, and it gets POST like every other id.
        super.sendRequest(-2147478636, requestParam, listener);
    }

    /**
     * 搜索标签
     *
     * @param listener
     */
    public void doSearchTags(String tagname, long timeline, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tag", tagname);
        // Example: timeline 0 leaves the key out, so the request is sent without the timeline
        // flag. A value such as 1500 adds the key and sets the flag.
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147478638, requestParam, listener);
    }

    /**
     * Requests new stickers with only the user id as a parameter.
     */
    public void doGetNewSticker(IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        super.sendRequest(-2147478647, requestParam, listener);
    }

    /**
     * Requests the sticker store with only the user id. It differs from doGetNewSticker only in
     * its request id.
     */
    public void doGetStickerStore(IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        super.sendRequest(-2147478646, requestParam, listener);
    }

    /**
     * 获取品牌动态
     *
     * @param timeline
     * @param bid
     * @param listener
     */
    public void getBrandMoments(long timeline, String bid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("bid", bid);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147481640, requestParam, listener);
    }

    /**
     * Pages through the moments for a tag id. A timeline of 0 or less requests without a timeline.
     */
    public void getTagMoments(long timeline, String tid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tid", tid);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147481639, requestParam, listener);
    }

    /**
     * Pages through the users of a sticker id, with the same timeline rule as the other paged
     * calls.
     */
    public void getStickerUsers(long timeline, String sid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("sid", sid);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147478640, requestParam, listener);
    }

    /**
     * 订阅标签
     *
     * @param tid      topic id
     * @param type     话题标签类型
     * @param listener
     */
    public void doSubscribeTag(String tid, int type, String tag, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tid", tid);
        // type is boxed to an Integer, so it is passed to the JSON conversion as a number.
        requestParam.put("type", type);
        requestParam.put("tag", tag);
        super.sendRequest(-2147481633, requestParam, listener);
    }

    /**
     * @param tid      topic id
     * @param type     话题标签类型
     * @param listener
     */
    public void doUnsubscribeTag(String tid, int type, String tag, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tid", tid);
        requestParam.put("type", type);
        requestParam.put("tag", tag);
        // The fields match doSubscribeTag and getTagSubscribeStatus, and only the request id
        // differs.
        super.sendRequest(-2147481632, requestParam, listener);
    }

    /**
     * 获取标签订阅状态
     *
     * @param tid      topic id
     * @param type     话题标签类型
     * @param listener
     */
    public void getTagSubscribeStatus(String tid, int type, String tag, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tid", tid);
        requestParam.put("type", type);
        requestParam.put("tag", tag);
        super.sendRequest(-2147481631, requestParam, listener);
    }

    /**
     * @param tid      topic id
     * @param type     话题类型
     * @param listener
     */
    public void getTagSubscribers(String tid, int type, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tid", tid);
        requestParam.put("type", type);
        // Unlike the three calls above, no tag field is sent here, only tid and type.
        super.sendRequest(-2147481630, requestParam, listener);
    }

    /**
     * 获取Event的详情
     *
     * @param eid      event id
     * @param listener
     */
    public void getEventInfo(String eid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("eid", eid);
        super.sendRequest(-2147481629, requestParam, listener);
    }

    /**
     * 获取Event相关的用户
     *
     * @param eid      event id
     * @param listener
     */
    public void getEventUsers(String eid, long timeline, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("eid", eid);
        if (timeline > 0) {
            // Event users and event moments take the same fields, and only the request id tells
            // them apart.
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147481628, requestParam, listener);
    }

    /**
     * 获取Event的动态列表
     *
     * @param eid      event id
     * @param listener
     */
    public void getEventMoments(String eid, long timeline, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("eid", eid);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147481627, requestParam, listener);
    }

    /**
     * 获取我的标签
     *
     * @param listener
     */
    public void getMyTags(IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        super.sendRequest(-2147481626, requestParam, listener);
    }

    /**
     * 获取授权状态
     *
     * @param listener
     */
    public void getOauthStatus(IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        // Requests the authorization status with only the user id as a parameter.
        super.sendRequest(-2147479636, requestParam, listener);
    }
}
