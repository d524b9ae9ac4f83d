/*
 * Holds everything HttpConnector needs to send one call: URL, body, method, content type, extra
 * headers and whether the raw reply bytes are kept. The method defaults to GET and the content
 * type to XML until they are set.
 */
package com.norsavik.tagg.http;

import com.norsavik.tagg.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.NameValuePair;

public class Request {
    
    public enum RequestMethod {
        GET, POST, PUT, DELETE;
    }
    
    public enum ContentType {
        XML, JSON, FORM;
    }
    
    private String url;
    
    private String body;
    
    private RequestMethod requestMethod = RequestMethod.GET;
    
    private ContentType contentType = ContentType.XML;
    
    /**
     * Extra headers, applied after Content-Type; null means none.
     */
    private List<NameValuePair> requestProperties;
    
    /**
     * When true, HttpConnector also stores the raw body bytes, and HttpManager skips result
     * parsing.
     */
    private boolean keepRawBytes;
    
    /**
     * Set by HttpConnector once the connection is opened.
     */
    private HttpURLConnection urlConnection;
    
    public String getUrl() {
        return url;
    }
    
    public void setUrlConnection(HttpURLConnection connection) {
        
        urlConnection = connection;
    }
    
    public void setUrl(final String url) {
        // The URL is normalised by StringUtils.fixUrl before it is stored, so getUrl may return
        // something different from the value passed in.
        this.url = StringUtils.fixUrl(url);
    }
    
    public String getBody() {
        return body;
    }
    
    public void setBody(final String body) {
        this.body = body;
    }
    
    public RequestMethod getRequestMethod() {
        return requestMethod;
    }
    
    public void setRequestMethod(final RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }
    
    public ContentType getContentType() {
        return contentType;
    }
    
    public void setContentType(final ContentType contentType) {
        this.contentType = contentType;
    }
    
    public List<NameValuePair> getRequestProperties() {
        return requestProperties;
    }
    
    public void setRequestProperties(List<NameValuePair> requestProperties) {
        this.requestProperties = requestProperties;
    }
    
    public boolean isKeepRawBytes() {
        return keepRawBytes;
    }
    
    public void setKeepRawBytes(boolean keepRawBytes) {
        this.keepRawBytes = keepRawBytes;
    }
    
}
