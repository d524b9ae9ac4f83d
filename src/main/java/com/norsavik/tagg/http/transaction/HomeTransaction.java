/*
 * Builds and parses home-feed requests: publishing a moment, listing a moment's likes and removing
 * a comment. Bodies come from the RequestMapUtil action entry for the request id. The parameters
 * are turned into JSON, URL-encoded with urlencodeString and set on that entry. The publish id is
 * the one exception: its JSON comes from the MomentBean itself, not from the map. Replies with a
 * Succeed code go to ResponseParser, and every request carries the InitManager cookie.
 */
package com.norsavik.tagg.http.transaction;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.http.HttpManager;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.model.CommentParamBean;
import com.norsavik.tagg.model.MomentBean;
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

public class HomeTransaction extends HttpManager {

    @Override
    protected String buildUrl(int requestId, Map<String, Object> param) {
        return String.format("http://%s/api.do?", Constants.appRootPath);
    }

    @Override
    protected String buildBody(int requestId, Map<String, Object> param) {
        RequestMapUtil.ActionMap actionmap = RequestMapUtil.getRequestParamById(requestId);
        String body = "";
        if (actionmap != null) {
            //参数统一json格式
            String tmpjson;
            // This is the id publishMoment sends. Its map holds only "moment", so the JSON comes
            // from toSendJson and no uid key is added from the map.
            if (requestId == -2147479646) {
                // The cast requires a MomentBean under "moment". publishMoment always puts one
                // there.
                MomentBean bean = (MomentBean) param.get("moment");
                tmpjson = bean.toSendJson().toString();
            }else{
                // The flag passed here is false, while the Explorer and Profile transactions pass
                // true.
                tmpjson = StringUtils.switch2Jsondata(param, false);
            }
            // The JSON string is URL-encoded before it goes on the entry.
            actionmap.setRequestParam(StringUtils.urlencodeString(tmpjson));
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
        // A null response, an unmapped id or a non-Succeed code gives null.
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
     * 发动态接口
     *
     * @param bean
     * @param listener
     */
    public void publishMoment(MomentBean bean, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("moment", bean);
        super.sendRequest(-2147479646, requestParam, listener);
    }

    /**
     * 获取动态的点赞用户
     *
     * @param timeline
     * @param mid
     * @param listener
     */
    public void getMomentLikes(long timeline, String mid, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        requestParam.put("mid", mid);
        if (timeline > 0) {
            requestParam.put("timeline", timeline);
        }
        super.sendRequest(-2147479641, requestParam, listener);
    }

    /**
     * 删除评论
     *
     * @param commentParamBean
     * @param listener
     */
    public void removeComment(CommentParamBean commentParamBean, IHttpListener listener) {
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("uid", MyApplication.app.getSavedUserId());
        // The comment bean's uid goes under "cuid", while the requester's saved id stays under
        // "uid".
        requestParam.put("cuid", commentParamBean.getUid());
        requestParam.put("cid", commentParamBean.getCid());
        super.sendRequest(-2147479638, requestParam, listener);
    }
}
