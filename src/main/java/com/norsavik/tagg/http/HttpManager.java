/*
 * Base for per-action HTTP clients: subclasses supply the URL, body, headers and result parsing
 * keyed by an action id, and sendRequest runs each exchange on a shared pool. buildRequest
 * assembles the Request from the hook methods, HttpConnector sends it, parseResult pulls the
 * server's result code and description, and on success parseData turns the reply into an object.
 * The listener hears loading start, then the result, then loading end, all on a pool thread.
 */
package com.norsavik.tagg.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpManager {
    
    /**
     * Static, so at most five requests from all subclasses run at once and the rest queue.
     */
    private static Executor executor = Executors.newFixedThreadPool(5);
    
    private final static List<Request> requests = new ArrayList<Request>();
    
    protected void sendRequest(final int actionId, final HashMap<String, Object> params, final IHttpListener listener) {
    	
        Runnable r = new Runnable() {
            
            @Override
            public void run() {
                
            	// Listener callbacks run on the worker thread, not on the caller's thread.
            	listener.onLoadingChanged(true);
                
                Request request = buildRequest(actionId, params);
                Response response = HttpConnector.send(request);
                
                // Switching on a null enum throws NullPointerException, so a missing code is set
                // to Failed first.
                if (response.getResponseCode() == null) {
                    
                    response.setResponseCode(Response.ResponseCode.Failed);
                }
                
                switch (response.getResponseCode()) {
                    // These statuses carry a server body worth parsing; parseData runs only for
                    // Succeed.
                    case Succeed:
                    case BadRequest:
                    case UnAuthorized:
                    case Forbidden:
                    case NotFound:
                    case Conflict:
                    case InternalError:

                        parseResult(actionId, response);
                        if (response.getResponseCode() == Response.ResponseCode.Succeed) {
                            response.setObj(parseData(actionId, params, response));
                        }
                        break;

                    default:
                        // Timeout, network, parameter and other failures end here without any body
                        // parsing.
                        response.setResultCode(Response.ResultCode.UnKnowError);
                        break;
                }
                
                listener.onResult(actionId, response);
                listener.onLoadingChanged(false);
            }
        };
        
        executor.execute(r);
    }
    
    /**
     * Defaults for every action are POST, form content and no raw bytes; subclasses override them
     * per actionId.
     */
    protected Request.RequestMethod getRequestMethod(int actionId) {
        
        return Request.RequestMethod.POST;
    }
    
    protected Request.ContentType getContentType(int actionId) {
        
        return Request.ContentType.FORM;
    }
    
    protected boolean keepRawBytes(int actionId) {
        
        return false;
    }
    
    /**
     * Sets the result code and description from the body; when raw bytes are kept, nothing is
     * parsed and the result code is left as it was.
     */
    protected void parseResult(int actionId, Response response) {
        
        String data = response.getContent();
        if (data != null) {
            // Form requests are expected to get JSON replies here.
            if (getContentType(actionId) == Request.ContentType.JSON || getContentType(actionId) == Request.ContentType.FORM) {
                
                if (!keepRawBytes(actionId)) {
                    JSONObject respo = null;
                    try {
                        // Expects a top-level "response" object; a missing key or text that is not
                        // JSON throws and gives UnKnowError.
                        respo = new JSONObject(data).getJSONObject("response");
                    } catch (JSONException e) {
                        
                        response.setResultCode(Response.ResultCode.UnKnowError);
                        return;
                    }
                    if (respo != null) {
                        Response.ResultCode resultCode;
                        String resultDesc;
                        try {
                            // response_code is used as an ordinal into ResultCode, so 0 selects
                            // the first constant; a value outside the enum throws and is caught as
                            // UnKnowError.
                            resultCode = Response.ResultCode.values()[respo.getInt("response_code")];
                            resultDesc = respo.getString("response_msg");
                        } catch (Exception e) {
                            response.setResultCode(Response.ResultCode.UnKnowError);
                            return;
                        }
                        response.setResultCode(resultCode);
                        response.setResultDesc(resultDesc);
                    } else {
                        
                        response.setResultCode(Response.ResultCode.UnKnowError);
                    }
                }
            } else if (getContentType(actionId) == Request.ContentType.XML){
                if (!keepRawBytes(actionId)) {
                    // A new handler is created for each call because the handler keeps its parse
                    // state in fields; result[0] is the code text and result[1] the description,
                    // and either may be null.
                    String[] result = new HttpResponseHandler().parse(data);
                    if (result[0] != null) {
                        try {
                            // Same ordinal rule as for JSON: the text "2" selects the third
                            // constant, and non-numeric text gives UnKnowError.
                            response.setResultCode(Response.ResultCode.values()[Integer.parseInt(result[0])]);
                        } catch (Exception e) {
                            response.setResultCode(Response.ResultCode.UnKnowError);
                        }
                    }
                    if (result[1] != null) {
                        response.setResultDesc(result[1]);
                    }
                }
            }
        } else {
            
            response.setResultCode(Response.ResultCode.UnKnowError);
        }
    }
    
    /**
     * Each field comes from an overridable hook for the given actionId; setUrl also normalises the
     * URL.
     */
    protected Request buildRequest(int actionId, Map<String, Object> params) {
        
        Request request = new Request();
        request.setUrl(buildUrl(actionId, params));
        request.setBody(buildBody(actionId, params));
        request.setRequestMethod(getRequestMethod(actionId));
        request.setContentType(getContentType(actionId));
        request.setRequestProperties(buildRequestProperties(actionId));
        request.setKeepRawBytes(keepRawBytes(actionId));
        
        return request;
    }
    
    protected abstract Object parseData(int actionId, Map<String, Object> params, Response response);
    
    protected abstract String buildUrl(int actionId, Map<String, Object> params);
    
    protected abstract String buildBody(int actionId, Map<String, Object> params);
    
    protected abstract List<NameValuePair> buildRequestProperties(int actionId);
    
}
