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
        if (actionmap != null) {
            //参数统一json格式
            actionmap.setRequestParam(StringUtils.switch2Jsondata(param, true));
            //带时间轴参数的请求
            if (param.containsKey("timeline")) {
                actionmap.setContainsTimeline(true);
            }
            body = actionmap.getJsonInUrl();
        }
        return body;
    }

    @Override
    protected Object parseData(int requestId, Map<String, Object> param, Response response) {
        RequestMapUtil.ActionMap actionmap = RequestMapUtil.getRequestParamById(requestId);
        Object object = null;
        if (actionmap != null && response != null && Response.ResultCode.Succeed == response.getResultCode()) {
            object = ResponseParser.getInstance().parseRspData(actionmap, response);
        }
        return object;
    }

    @Override
    protected List<NameValuePair> buildRequestProperties(int requestId) {
        List<NameValuePair> headers = new ArrayList<>();
        headers.add(new BasicNameValuePair("Cookie", InitManager.getInstance().getCookie()));
        return headers;
    }

    /**
     * 获取会话信息
     *
     * @param listener
     */
    public void getSessionInfo(String sid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("sid", sid);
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
        super.sendRequest(-2147478636, requestParam, listener);
    }

    /**
     * 获取标签相关的时间轴
     *
     * @param listener
     */
    public void getTagTimeline(String tagname, long timeline, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tag", tagname);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147478638, requestParam, listener);
    }

    public void doGetNewSticker(IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        super.sendRequest(-2147478647, requestParam, listener);
    }

    public void doGetStickerStore(IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        super.sendRequest(-2147478646, requestParam, listener);
    }

    /**
     * 获取Board Items
     *
     * @param timeline
     * @param bid
     * @param listener
     */
    public void getBoardItems(long timeline, String bid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("bid", bid);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147481640, requestParam, listener);
    }

    public void getTopicTimeline(long timeline, String tid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tid", tid);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147481639, requestParam, listener);
    }

    public void getSessionTimeline(long timeline, String sid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("sid", sid);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147478640, requestParam, listener);
    }

    /**
     * 为当前Topic 添加标签
     *
     * @param tid      topic id
     * @param type     话题标签类型
     * @param listener
     */
    public void addTopicTag(String tid, int type, String tag, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tid", tid);
        requestParam.put("type", type);
        requestParam.put("tag", tag);
        super.sendRequest(-2147481633, requestParam, listener);
    }

    /**
     * @param tid      topic id
     * @param type     话题标签类型
     * @param listener
     */
    public void removeTopicTag(String tid, int type, String tag, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tid", tid);
        requestParam.put("type", type);
        requestParam.put("tag", tag);
        super.sendRequest(-2147481632, requestParam, listener);
    }

    /**
     * 修改话题标签
     *
     * @param tid      topic id
     * @param type     话题标签类型
     * @param listener
     */
    public void updateTopicTag(String tid, int type, String tag, IHttpListener listener) {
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
    public void setTopicType(String tid, int type, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("tid", tid);
        requestParam.put("type", type);
        super.sendRequest(-2147481630, requestParam, listener);
    }

    /**
     * 获取Entry的详情
     *
     * @param eid      entry id
     * @param listener
     */
    public void getEntryDetail(String eid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("eid", eid);
        super.sendRequest(-2147481629, requestParam, listener);
    }

    /**
     * 获取Entry相关的时间轴
     *
     * @param eid      entry id
     * @param listener
     */
    public void getEntryTimeline(String eid, long timeline, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("eid", eid);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147481628, requestParam, listener);
    }

    /**
     * 获取Entry的回复列表
     *
     * @param eid      entry id
     * @param listener
     */
    public void getEntryReplies(String eid, long timeline, IHttpListener listener) {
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
        super.sendRequest(-2147479636, requestParam, listener);
    }
}
