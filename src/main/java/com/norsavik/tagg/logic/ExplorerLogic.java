/*
 * Forwards each request for stickers, tags, brands, events and binding status to one shared
 * ExplorerTransaction, and turns the Response it later delivers into a call on the caller's
 * ActionHandlerListener. Each public method builds its own IHttpListener, in which only the
 * Succeed status leads to actionSuccess with the response data. Any other status leads to
 * actionFailure with the response error and ERROR_UNKNOW. Every method pairs a success code with a
 * failure code exactly one higher, and callers must get the object through getInstance because the
 * constructor is private.
 */
package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.http.transaction.ExplorerTransaction;

/**
 * Lazily created singleton: the single instance holds the only ExplorerTransaction, so all screens
 * that use this class share it.
 */
public class ExplorerLogic {

    /**
     * volatile is what makes the unsynchronized first check in getInstance correct; without it a
     * thread could see a non-null reference before the constructor's assignment of transaction
     * became visible to it.
     */
    private static volatile ExplorerLogic instance;
    /**
     * Assigned only in the constructor and never replaced in this class, so every request from
     * every caller goes through this same transaction object.
     */
    private ExplorerTransaction transaction;

    /**
     * Private so that getInstance is the only way to create the object, which keeps the
     * transaction count at one.
     */
    private ExplorerLogic(){
        transaction = new ExplorerTransaction();
             }

    public static ExplorerLogic getInstance(){
        // First check without the lock: once the instance exists, every later call returns it
        // without synchronizing.
        if(instance == null){
            synchronized (ExplorerLogic.class){
                // Second check inside the lock: two threads can both pass the first check while
                // instance is null, and only the first to enter creates the object. The second
                // then finds it non-null here, so the constructor runs at most once.
                if(instance == null){
                    instance = new ExplorerLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 获取新贴List
     * @param listener
     */
    public void getNewStickerList(final ActionHandlerListener listener){
        // Nothing is returned to the caller; the outcome reaches it only through the listener
        // below, so follow-up work belongs in actionSuccess or actionFailure, not after this call.
        transaction.doGetNewSticker(new IHttpListener() {
            // Loading changes are ignored here and in every other method, so a caller that wants a
            // progress indicator must track it itself.
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            // requestId is not used; the listener tells requests apart only by the code passed to
            // it.
            @Override
            public void onResult(int requestId, Response r) {
                // Only Succeed is matched; every other status value falls to default and is
                // reported the same way, whatever its cause.
                switch (r.getStatus())
                {
                    case Succeed:
                        // A null listener is accepted and the result is then dropped without any
                        // other effect; each branch in this class guards the same way.
                        if(listener != null){
                            // 1879053193 marks this request's success and the failure branch uses
                            // 1879053194. The message argument is always the empty string here and
                            // in every other method.
                            listener.actionSuccess(1879053193, "", r.getData());
                        }
                        break;
                    default:
                        if(listener != null){
                            // The Response error is handed over as it is, and the error type is
                            // always ERROR_UNKNOW, so a caller cannot tell failure causes apart
                            // from the type.
                            listener.actionFailure(1879053194, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 解锁贴纸
     * @param stickerId
     * @param listener
     */
    public void unlockSticker(String stickerId, final ActionHandlerListener listener){
        // The sticker id is passed on as given. Empty or null ids are not checked here.
        transaction.doUnlockSticker(stickerId,new IHttpListener()
        {
            @Override
            public void onLoadingChanged(boolean bEnable)
            {

            }

            // Same handling as getNewStickerList; success is reported as 1879053211 and failure as
            // 1879053212, which a listener shared with other requests must match.
            @Override
            public void onResult(int iRequestId, Response r)
            {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            listener.actionSuccess(1879053211, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879053212, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }

            }
        });
    }

    /**
     * @param listener
     */
    public void getStickerStore(final ActionHandlerListener listener){
        // Takes nothing but the listener, so the request content comes entirely from
        // doGetStickerStore.
        transaction.doGetStickerStore(new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if(listener != null){
                            // Codes 1879053195 and 1879053196 sit right after the new-sticker pair
                            // 1879053193 and 1879053194, so a shared listener must compare exact
                            // values, not ranges.
                            listener.actionSuccess(1879053195, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879053196, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 时尚品牌
     * @param listener
     */
    public void getFashionBrand(final ActionHandlerListener listener){
        // The transaction method called is getFasionBrands, unlike the do-prefixed calls used by
        // several other methods here.
        transaction.getFasionBrands(new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            // Success code 1879053215, failure code 1879053216.
                            listener.actionSuccess(1879053215, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879053216, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 根据关键字搜索标签
     * @param keyword
     * @param time
     * @param listener
     */
    public void searchTags(String keyword, long time, final ActionHandlerListener listener){
        // keyword and time reach doSearchTags unchanged and in the same order; nothing here checks
        // for an empty or null keyword or a zero time.
        transaction.doSearchTags(keyword, time, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            // Success code 1879053213, failure code 1879053214, which sit just
                            // below the fashion-brand pair.
                            listener.actionSuccess(1879053213, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879053214, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }


    /**
     * 获取品牌动态
     * @param time
     * @param brandId
     * @param listener
     */
    public void getBrandMoments(long time, String brandId, final ActionHandlerListener listener){
        // Both time and brandId are forwarded to getBrandMoments without checks.
        transaction.getBrandMoments(time, brandId, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            // Codes 1879050207 and 1879050208 differ from the getStickerUsers pair 1879053207 and
            // 1879053208 only in one digit, so the two requests do not share codes.
            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            listener.actionSuccess(1879050207, "", r.getData());
                        }
                        break;

                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050208, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取标签动态
     * @param time
     * @param tagId
     * @param listener
     */
    public void getTagMoments(long time, String tagId, final ActionHandlerListener listener){
        // time and tagId are forwarded to getTagMoments without checks.
        transaction.getTagMoments(time, tagId, new IHttpListener() {
            // Same flow as getBrandMoments, with tagId in the place of brandId.
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            // Success code 1879050209 and failure code 1879050210 directly follow
                            // the brand-moments pair.
                            listener.actionSuccess(1879050209, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050210, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取使用贴纸的用户
     */
     public void getStickerUsers(String stickerId, long time, final ActionHandlerListener listener){
         // The transaction takes the time first and the sticker id second, the reverse of this
         // method's parameter order.
         transaction.getStickerUsers(time, stickerId, new IHttpListener() {
             @Override
             public void onLoadingChanged(boolean bEnable) {

             }

             // The result is routed exactly as in the other methods, using success code 1879053207
             // and failure code 1879053208.
             @Override
             public void onResult(int requestId, Response r) {
                 switch (r.getStatus())
                 {
                     case Succeed:
                         if (listener != null)
                         {
                             listener.actionSuccess(1879053207, "", r.getData());
                         }
                         break;
                     default:
                         if (listener != null)
                         {
                             listener.actionFailure(1879053208, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                         }
                         break;
                 }
             }
         });
     }

    /**
     * 订阅标签
     * @param id
     * @param type
     * @param tag
     * @param listener
     */
    public void subscribeTag(String id, int type, String tag, final ActionHandlerListener listener){
        // id, type and tag are forwarded to doSubscribeTag in the same order.
        transaction.doSubscribeTag(id, type, tag, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            // The three arguments take no part in handling the result; only the Response decides
            // which listener method runs.
            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            // Success code 1879050223, failure code 1879050224.
                            listener.actionSuccess(1879050223, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050224, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 取消订阅标签
     * @param id
     * @param type
     * @param tag
     * @param listener
     */
    public void unsubscribeTag(String id, int type, String tag, final ActionHandlerListener listener){
        // Same arguments and order as subscribeTag; only the transaction method and the codes
        // 1879050225 and 1879050226 differ, so a listener shared by both requests tells them apart
        // by code alone.
        transaction.doUnsubscribeTag(id, type, tag, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            listener.actionSuccess(1879050225, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050226, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取标签订阅状态
     * @param id
     * @param type
     * @param tag
     * @param listener
     */
    public void getTagSubscribeStatus(String id, int type, String tag, final ActionHandlerListener listener){
        // Takes the same arguments as unsubscribeTag but sends them through getTagSubscribeStatus.
        transaction.getTagSubscribeStatus(id, type, tag, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            // The data passed on success comes straight from the Response; this class does not
            // read or convert it.
            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            // Success code 1879050227, failure code 1879050228.
                            listener.actionSuccess(1879050227, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050228, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取标签订阅者
     * @param id
     * @param type
     * @param listener
     */
    public void getTagSubscribers(String id, int type, final ActionHandlerListener listener){
        // id and type are forwarded to getTagSubscribers unchanged.
        transaction.getTagSubscribers(id, type, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            // Success code 1879050229, failure code 1879050230; no argument check happens before
            // the request.
            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            listener.actionSuccess(1879050229, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050230, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * @param id
     * @param listener
     */
    public void requestEventInfo(String id, final ActionHandlerListener listener){
        // Only the id is sent. No time value is involved, unlike requestEventUsers and requestEventMoments.
        transaction.getEventInfo(id, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            // Success code 1879050231, failure code 1879050232.
            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            listener.actionSuccess(1879050231, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050232, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;

                }
            }
        });
    }

    /**
     * @param id event id
     * @param time
     * @param listener
     */
    public void requestEventUsers(String id, long time, final ActionHandlerListener listener){
        // id and time are forwarded to getEventUsers in the same order.
        transaction.getEventUsers(id, time, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            // Success code 1879050233, failure code 1879050234, directly after the event-info
            // pair.
            @Override
            public void onResult(int requestId, Response r) {
                switch (r.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            listener.actionSuccess(1879050233, "", r.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050234, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 取消关注标签
     * @param id
     * @param time
     * @param listener
     */
    public void requestEventMoments(String id, long time, final ActionHandlerListener listener){
        // id and time reach getEventMoments unchanged and in the same order, as in
        // requestEventUsers.
        transaction.getEventMoments(id, time, new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean b) {

            }

            // The callback parameters are named differently from the other methods, but the
            // handling is identical; the request number i is not used.
            @Override
            public void onResult(int i, Response response) {
                switch (response.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            // Success code 1879050235, failure code 1879050236.
                            listener.actionSuccess(1879050235, "", response.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050236, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取当前用户所有标签
     * @param listener
     */
    public void getMyTags(final ActionHandlerListener listener){
        // Takes no arguments beyond the listener, like getNewStickerList and getStickerStore.
        transaction.getMyTags(new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean b) {

            }

            @Override
            public void onResult(int i, Response response) {
                switch (response.getStatus())
                {
                    case Succeed:
                        if (listener != null)
                        {
                            // Success code 1879050243, failure code 1879050244.
                            listener.actionSuccess(1879050243, "", response.getData());
                        }
                        break;
                    default:
                        if (listener != null)
                        {
                            listener.actionFailure(1879050244, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getError());
                        }
                        break;
                }
            }
        });
    }


    /**
     * 获取绑定状态
     */
    public void getOauthStatus(final ActionHandlerListener listener)
     {
         // The same status routing as the rest of the class, only written with the default branch
         // first.
         transaction.getOauthStatus(new IHttpListener()
         {
             @Override
             public void onLoadingChanged(boolean bEnable)
             {
             }

             @Override
             public void onResult(int iRequestId, Response r)
             {
                 // A Java switch matches Succeed wherever its case appears, so placing default
                 // first does not change which branch runs; the break in each block keeps the
                 // failure block from falling through into the success block.
                 switch (r.getStatus())
                 {
                     default:
                     {
                         if (listener != null)
                         {
                             // Failure code 1879050246 is one above the success code 1879050245
                             // used below, matching the pairing used throughout.
                             listener.actionFailure(1879050246, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                         }
                         break;
                     }
                     case Succeed:
                     {
                         if (listener != null)
                         {
                             // Reached only for the Succeed status; the data from the Response is
                             // passed on unchanged.
                             listener.actionSuccess(1879050245, "", r.getData());
                         }
                         break;
                     }
                 }

         }

    });
    }


}
