package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.http.transaction.ExplorerTransaction;

/**
 * Singleton that forwards each explorer request to one shared ExplorerTransaction. It turns every
 * Response into a call on ActionHandlerListener with a fixed pair of action codes, where the
 * failure code is always the success code plus one.
 */
public class ExplorerLogic {

    private static volatile ExplorerLogic instance;
    private ExplorerTransaction transaction;

    /**
     * Private, so getInstance is the only way in. All callers share this single transaction
     * object.
     */
    private ExplorerLogic(){
        transaction = new ExplorerTransaction();
             }

    public static ExplorerLogic getInstance(){
        // This check without the lock skips synchronization once the instance exists.
        if(instance == null){
            synchronized (ExplorerLogic.class){
                // This second check is needed because two threads can both pass the first check
                // before either takes the lock. Without it each would build its own instance and
                // transaction.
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
        // Listener callbacks come only through onResult. The listener is never told about loading
        // state.
        transaction.doGetNewSticker(new IHttpListener() {
            @Override
            public void onLoadingChanged(boolean bEnable) {

            }

            @Override
            public void onResult(int requestId, Response r) {
                // Only Succeed counts as success. Every other status reaches the default arm as
                // ERROR_UNKNOW with r.getError() passed on unchanged.
                switch (r.getStatus())
                {
                    case Succeed:
                        // The listener may be null. The request is still sent and its result is
                        // dropped.
                        if(listener != null){
                            // The success message is always an empty string. The payload is
                            // r.getData() as returned.
                            listener.actionSuccess(1879053193, "", r.getData());
                        }
                        break;
                    default:
                        if(listener != null){
                            listener.actionFailure(1879053194, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 搜索贴单
     * @param keyword
     * @param listener
     */
    public void searchStickers(String keyword, final ActionHandlerListener listener){
        // The keyword is passed on as given. Empty or null keywords are not checked here.
        transaction.getSessionInfo(keyword,new IHttpListener()
        {
            @Override
            public void onLoadingChanged(boolean bEnable)
            {

            }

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
     * 根据sticker id加载贴详情
     * @param id sticker id
     * @param time
     * @param listener
     */
    public void loadStickerById(String id, long time, final ActionHandlerListener listener){
        // The time value goes to the request unchanged. This method gives it no default or range.
        transaction.getTagTimeline(id, time, new IHttpListener() {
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
     * 修改贴名
     * @param id
     * @param name
     * @param listener
     */
    public void updateStickerName(long id, String name, final ActionHandlerListener listener){
        // Both id and name are forwarded to getBoardItems without checks.
        transaction.getBoardItems(id, name, new IHttpListener() {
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
                            // Codes in this group sit in a different range from the earlier
                            // methods, but they keep the same pairing: 1879050207 for success,
                            // 1879050208 for failure.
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
     * 修改贴title
     * @param id
     * @param title
     * @param listener
     */
    public void setStickerTitle(long id, String title, final ActionHandlerListener listener){
        // id and title are forwarded to getTopicTimeline without checks.
        transaction.getTopicTimeline(id, title, new IHttpListener() {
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
     * 贴子从一个标签删除
     */
     public void removeStickerFromTag(String stickerId, long tagId, final ActionHandlerListener listener){
         // The transaction takes the tag id first and the sticker id second, the reverse of this
         // method's parameter order.
         transaction.getSessionTimeline(tagId, stickerId, new IHttpListener() {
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
     * 贴子加入一个标签
     * @param id
     * @param type
     * @param tag
     * @param listener
     */
    public void addStickerToTag(String id, int type, String tag, final ActionHandlerListener listener){
        // id, type and tag are forwarded to addTopicTag in the same order.
        transaction.addTopicTag(id, type, tag, new IHttpListener() {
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
     * 移动贴到别的wardrobe
     * @param id
     * @param tagId wardrobe id
     * @param type
     * @param listener
     */
    public void moveSticker(String id, int tagId, String type, final ActionHandlerListener listener){
        // Here tagId is an int, while removeStickerFromTag takes a long. Callers holding a long
        // must narrow it before calling.
        transaction.removeTopicTag(id, tagId, type, new IHttpListener() {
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
     * 复制到别的wardrobes
     * @param id
     * @param tagId
     * @param type
     * @param listener
     */
    public void copySticker(String id, int tagId, String type, final ActionHandlerListener listener){
        // Takes the same arguments as moveSticker but sends them through updateTopicTag.
        transaction.updateTopicTag(id, tagId, type, new IHttpListener() {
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
     * 被赞
     * @param id
     * @param tagId
     * @param listener
     */
    public void voteSticker(String id, int tagId, final ActionHandlerListener listener){
        // id and tagId are forwarded to setTopicType unchanged.
        transaction.setTopicType(id, tagId, new IHttpListener() {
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
        // Only the id is sent. No time value is involved, unlike followTag and requestEventMoments.
        transaction.getEntryDetail(id, new IHttpListener() {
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
     * @param id tag id
     * @param time
     * @param listener
     */
    public void followTag(String id, long time, final ActionHandlerListener listener){
        // id and time are forwarded to getEntryTimeline in the same order.
        transaction.getEntryTimeline(id, time, new IHttpListener() {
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
        // This callback and the one in getMyTags name their parameters b and i. They behave the
        // same as the other callbacks in this class.
        transaction.getEntryReplies(id, time, new IHttpListener() {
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
                            // These are the same codes requestEventMoments uses, 1879050235 and
                            // 1879050236. A listener that branches on the code cannot tell the two
                            // requests apart.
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
     * 获取绑定状态
     */
    public void getOauthStatus(final ActionHandlerListener listener)
     {
         // The arms of the switch below are written in a different order from the other methods,
         // but the behaviour is the same.
         transaction.getOauthStatus(new IHttpListener()
         {
             @Override
             public void onLoadingChanged(boolean bEnable)
             {
             }

             @Override
             public void onResult(int iRequestId, Response r)
             {
                 // The order of case labels does not affect matching. Succeed still goes to its
                 // own arm and every other status goes to default.
                 switch (r.getStatus())
                 {
                     // The break in this arm is required. Without it a failed status would fall
                     // through into the Succeed arm, and the listener would get both actionFailure
                     // and actionSuccess.
                     default:
                     {
                         if (listener != null)
                         {
                             listener.actionFailure(1879050246, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, r.getError());
                         }
                         break;
                     }
                     // The success code here is lower than the failure code written above it, but
                     // the pairing still holds: 1879050245 for success, 1879050246 for failure.
                     case Succeed:
                     {
                         if (listener != null)
                         {
                             listener.actionSuccess(1879050245, "", r.getData());
                         }
                         break;
                     }
                 }

         }

    });
    }


}
