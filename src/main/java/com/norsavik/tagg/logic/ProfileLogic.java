/*
 * Holds one ProfileTransaction behind a lazily created, thread-safe singleton and defines private
 * factories that each build an IHttpListener adapter for profile requests. An adapter captures a
 * caller's ActionHandlerListener. When a Response arrives, it sends a Succeed result to
 * actionSuccess and any other status to actionFailure with ERROR_UNKNOW, each with a fixed code
 * pair whose failure code is the success code plus one. Loading changes are dropped and requestId
 * is not read.
 */
package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.http.transaction.ProfileTransaction;

public class ProfileLogic {
    /**
     * Built in the constructor before the instance is published, so every holder of the singleton
     * sees this same transaction.
     */
    private ProfileTransaction transaction;
    /**
     * volatile lets the unlocked first check in getInstance safely see a fully constructed
     * ProfileLogic written by another thread.
     */
    private static volatile ProfileLogic instance;

    private ProfileLogic() {
        this.transaction = new ProfileTransaction();
    }

    public static ProfileLogic getInstance() {
        // The outer check avoids locking once the instance exists; the inner check under the class
        // lock keeps two racing threads from each building one.
        if (instance == null) {
            synchronized (ProfileLogic.class) {
                if (instance == null) {
                    instance = new ProfileLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879051207/1879051208);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener3015(final ActionHandlerListener listener) {
        // Each call yields a new adapter bound to one listener, so separate requests never share a
        // captured listener.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                // Only Succeed maps to success with code 1879051207; any other status maps to
                // failure with 1879051208 and the response's error.
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879051207, "", response.getResult());
                    }
                    break;
                // No break is needed here, since this is the last branch and control leaves the
                // switch either way.
                default:
                    if(listener != null) {
                        listener.actionFailure(1879051208, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879050209/1879050210);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener2017(final ActionHandlerListener listener) {
        // Same mapping with the pair 1879050209 for success and 1879050210 for failure, and the
        // same null check on the captured listener.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879050209, "", response.getResult());
                    }
                    break;
                default:
                    if(listener != null) {
                        listener.actionFailure(1879050210, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879050237/1879050238);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener2045(final ActionHandlerListener listener) {
        // Same mapping with the pair 1879050237 and 1879050238.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879050237, "", response.getResult());
                    }
                    break;
                default:
                    if(listener != null) {
                        listener.actionFailure(1879050238, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879050239/1879050240);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener2047(final ActionHandlerListener listener) {
        // Same mapping with the pair 1879050239 and 1879050240.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879050239, "", response.getResult());
                    }
                    break;
                default:
                    if(listener != null) {
                        listener.actionFailure(1879050240, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879050241/1879050242);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener2049(final ActionHandlerListener listener) {
        // Same mapping with the pair 1879050241 and 1879050242; the message passed on success is
        // always empty.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879050241, "", response.getResult());
                    }
                    break;
                default:
                    if(listener != null) {
                        listener.actionFailure(1879050242, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            // Left empty, so loading changes reported for this request reach no caller.
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }
}
