/*
 * Profile requests: every id uses the same api.do URL, sends the InitManager cookie header, and
 * builds its body from the RequestMapUtil action entry for that id. The parameters are converted
 * to JSON and set on that entry, which is marked for timeline paging when a "timeline" key is
 * present. Replies with a Succeed code for a mapped id go to ResponseParser. An unmapped id gives
 * an empty body and a null result.
 */
package com.norsavik.tagg.http.transaction;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.http.HttpManager;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.utils.RequestMapUtil;
import com.norsavik.tagg.utils.ResponseParser;
import com.norsavik.tagg.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileTransaction extends HttpManager
{
    String TAG = "ProfileTransaction";

    @Override
    protected String buildUrl( int requestId, Map<String, Object> param )
    {
        return String.format( "http://%s/api.do?" , Constants.appRootPath );
    }

    @Override
    protected String buildBody( int requestId, Map<String, Object> param )
    {
        RequestMapUtil.ActionMap actionmap = RequestMapUtil.getRequestParamById( requestId );
        String body = "";
        if ( actionmap != null )
        {
            //参数统一json格式
            actionmap.setRequestParam( StringUtils.switch2Jsondata( param, true ) );
            //带时间轴参数的请求
            if ( param.containsKey( "timeline" ) )
            {
                // Only the key's presence matters here, not its value.
                actionmap.setContainsTimeline( true );
            }
            // The body is read after both setters so it includes this call's parameters.
            body = actionmap.getJsonInUrl();
        }
        return body;
    }

    @Override
    protected Object parseData( int requestId, Map<String, Object> param, Response response )
    {
        RequestMapUtil.ActionMap actionmap = RequestMapUtil.getRequestParamById( requestId );
        Object object = null;
        // A null response, an unmapped id or a non-Succeed code skips parsing and returns null.
        if ( actionmap != null && response != null && Response.ResultCode.Succeed == response.getResultCode() )
        {
            object = ResponseParser.getInstance().parseRspData( actionmap, response );
        }
        return object;
    }

    @Override
    protected List<NameValuePair> buildRequestProperties( int requestId )
    {
        List<NameValuePair> headers = new ArrayList<>();
        headers.add( new BasicNameValuePair( "Cookie" , InitManager.getInstance().getCookie() ) );
        return headers;
    }

}
