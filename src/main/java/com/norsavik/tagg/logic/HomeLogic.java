package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.http.transaction.HomeTransaction;
import com.norsavik.tagg.model.CommentParamBean;
import com.norsavik.tagg.model.MomentBean;

/**
 * Process-wide facade over HomeTransaction. Each method turns a raw IHttpListener result into an
 * ActionHandlerListener callback that carries a fixed action code.
 */
public class HomeLogic {
    private HomeTransaction transaction;
    private static HomeLogic instance;

    private HomeLogic() {
        this.transaction = new HomeTransaction();
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static HomeLogic getInstance() {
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
        // The listener is passed straight through, so the caller gets the raw Response and not
        // success or failure callbacks.
        transaction.sendMoment(momentBean, listener);
    }

    /**
     * 加载动态消息
     *
     * @param userId
     * @param appId
     * @param listener
     */
    public void loadMomentDetail(long userId, String appId, final ActionHandlerListener listener) {
        transaction.loadMomentDetail(userId, appId, new IHttpListener() {
            @Override
            public void onResponse(int requestId, Response response) {
                // Only Succeed counts as success. Every other status reports ERROR_UNKNOW with the
                // response error. A null listener drops the result.
                switch (response.getStatus()) {
                    case Succeed:
                        if (listener != null) {
                            // Success and failure codes here differ by one (1879052205 and
                            // 1879052206), so each callback identifies both the request and its
                            // outcome.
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

            // A cancelled request reaches neither actionSuccess nor actionFailure.
            @Override
            public void onCancel(boolean isCanceled) {

            }
        });
    }

    /**
     * 发表动态消息评论内容
     *
     * @param commentParamBean
     * @param listener
     */
    public void postComment(CommentParamBean commentParamBean, final ActionHandlerListener listener) {
        transaction.postComment(commentParamBean, new IHttpListener() {
            @Override
            public void onResponse(int requestId, Response response) {
                // Same mapping as loadMomentDetail, using codes 1879052211 and 1879052212.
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
            public void onCancel(boolean isCanceled) {

            }
        });
    }
}
