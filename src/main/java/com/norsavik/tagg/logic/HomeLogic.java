/*
 * Routes home-feed requests to one shared HomeTransaction and turns each raw Response into an
 * ActionHandlerListener callback. Callers get the single HomeLogic from getInstance and call a
 * request method. That method hands its arguments to the transaction along with an IHttpListener
 * adapter built for that call. When the transaction reports back, the adapter checks the Response
 * status: Succeed goes to actionSuccess with the result, and any other status goes to
 * actionFailure with the error, each tagged with a fixed handler code. sendMoment is the exception
 * and passes the caller's IHttpListener through untouched.
 */
package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.http.transaction.HomeTransaction;
import com.norsavik.tagg.model.CommentParamBean;
import com.norsavik.tagg.model.MomentBean;

public class HomeLogic {
    /**
     * Created once in the constructor and used by every request made through the singleton, so all
     * callers go through this same HomeTransaction object.
     */
    private HomeTransaction transaction;
    /**
     * volatile makes the write in getInstance publish a fully built HomeLogic, so a thread that
     * sees a non-null value on the unlocked first check also sees its transaction field set.
     */
    private static volatile HomeLogic instance;

    /**
     * Private, so instances come only from getInstance; the transaction exists before the instance
     * is assigned to the static field.
     */
    private HomeLogic() {
        this.transaction = new HomeTransaction();
    }

    public static HomeLogic getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HomeLogic.class) {
                if (instance == null) {
                    instance = new HomeLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 发送动态内容
     *
     * @param momentBean
     * @param listener
     */
    public void sendMoment(MomentBean momentBean, final IHttpListener listener) {
        // The caller's listener goes straight to the transaction, so it receives the raw Response
        // and loading changes itself, with no mapping to handler codes here.
        transaction.publishMoment(momentBean, listener);
    }

    /**
     * 加载动态的点赞用户
     *
     * @param time
     * @param momentId
     * @param listener
     */
    public void getMomentLikes(long time, String momentId, final ActionHandlerListener listener) {
        // A new adapter is made for each call and captures only this call's listener, which is why
        // onResult can ignore requestId. The request is sent even when listener is null, and its
        // outcome is then dropped.
        transaction.getMomentLikes(time, momentId, new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                // Only Succeed counts as success; every other status is reported as a failure with
                // ERROR_UNKNOW, not a more specific type.
                switch (response.getStatus()) {
                    case Succeed:
                        if (listener != null) {
                            // The success code is 1879052205 and the failure code below is one
                            // higher, 1879052206; each adapter in this class passes its own such
                            // pair. The message is always empty and the payload is
                            // response.getResult() as returned.
                            listener.actionSuccess(1879052205, "", response.getResult());
                        }
                        break;
                    default :
                        if (listener != null) {
                            listener.actionFailure(1879052206, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                        }
                        break;
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });
    }

    /**
     * 删除动态消息评论
     *
     * @param commentParamBean
     * @param listener
     */
    public void removeComment(CommentParamBean commentParamBean, final ActionHandlerListener listener) {
        // Same per-call adapter pattern: commentParamBean goes to the transaction unchanged, and
        // the captured listener may be null.
        transaction.removeComment(commentParamBean, new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                // Same mapping as getMomentLikes, using codes 1879052211 and 1879052212.
                switch (response.getStatus()) {
                    case Succeed:
                        if (listener != null) {
                            listener.actionSuccess(1879052211, "", response.getResult());
                        }
                        break;
                    default :
                        if (listener != null) {
                            listener.actionFailure(1879052212, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                        }
                        break;
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879052197/1879052198);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener4005(final ActionHandlerListener listener) {
        // Returns a fresh adapter on each call; the captured listener may be null, and both
        // branches check for that before calling it.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879052197, "", response.getResult());
                    }
                    break;
                // This default has no break, but as the last branch control leaves the switch
                // anyway, so it behaves like the branches that end in break.
                default:
                    if(listener != null) {
                        listener.actionFailure(1879052198, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879052209/1879052210);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener4017(final ActionHandlerListener listener) {
        // Same mapping with the pair 1879052209 for success and 1879052210 for failure.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879052209, "", response.getResult());
                    }
                    break;
                default:
                    if(listener != null) {
                        listener.actionFailure(1879052210, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879052199/1879052200);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener4007(final ActionHandlerListener listener) {
        // Same mapping with the pair 1879052199 and 1879052200.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879052199, "", response.getResult());
                    }
                    break;
                default:
                    if(listener != null) {
                        listener.actionFailure(1879052200, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879052201/1879052202);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener4009(final ActionHandlerListener listener) {
        // Same mapping with the pair 1879052201 and 1879052202.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879052201, "", response.getResult());
                    }
                    break;
                default:
                    if(listener != null) {
                        listener.actionFailure(1879052202, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879052203/1879052204);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener4011(final ActionHandlerListener listener) {
        // Same mapping with the pair 1879052203 and 1879052204.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879052203, "", response.getResult());
                    }
                    break;
                default:
                    if(listener != null) {
                        listener.actionFailure(1879052204, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }

    /**
     * Listener of a request method lost from this class (handler codes 1879052207/1879052208);
     * no transaction sender or screen uses it.
     */
    private IHttpListener listener4015(final ActionHandlerListener listener) {
        // Same mapping with the pair 1879052207 and 1879052208; as in the others, requestId and
        // loading changes are not used.
        return new IHttpListener() {
            @Override
            public void onResult(int requestId, Response response) {
                switch(response.getStatus()) {
                case Succeed:
                    if(listener != null) {
                        listener.actionSuccess(1879052207, "", response.getResult());
                    }
                    break;
                default:
                    if(listener != null) {
                        listener.actionFailure(1879052208, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                    }
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        };
    }
}
