/*
 * Callbacks for an action's loading state and its finished Response.
 */
package com.norsavik.tagg.http;

public interface IHttpListener {
    
    public interface ActionID { }
    
    public void onLoadingChanged(boolean isLoading);
    
    public void onResult(int actionID, Response response);
}
