/*
 * Holds what one API call needs: an action name, a reply callback and an inner ApiParams object
 * whose fields become the request body. Every flat setter on the outer class writes straight into
 * the one ApiParams held in params. getRequestJsonData serializes that object with Gson when
 * AppActionImpl sends the request, so fields must be set before the post. The JSON keys are the
 * inner field names exactly as written, so renaming a field changes what the server receives.
 */
package com.norsavik.tagg.core;

import com.google.gson.Gson;

/**
 * 执行网络请求操作的请求参数实体
 */
public class ActionParams {

    /**
     * 请求的动作
     */
    private String action;
    /**
     * Raw ActionCallbackListener, so onSuccess takes a String. AppActionImpl passes it the whole
     * reply body on success, and on failure either the server's code and message or 504 and a
     * network message.
     */
    private ActionCallbackListener callback;

    /**
     * Gson skips null String fields by default, so unset text fields are left out. The primitives
     * timeline and status are always written, as 0 when never set; e.g. only setTag("a") gives
     * {"tag":"a","timeline":0,"status":0}.
     */
    public String getRequestJsonData() {
        // An empty string, rather than "{}", comes back only after setParams(null).
        return params != null ? new Gson().toJson(params) : "";
    }

    public ActionCallbackListener getCallback() {
        return callback;
    }

    public void setCallback(ActionCallbackListener callback) {
        this.callback = callback;
    }

    /**
     * 接口请求的参数实体
     */
    protected class ApiParams {

        private String uid;
        private String sid;
        private String oauth_token;
        private String oauth_verifier;
        private String otheruid;
        private String from;
        private String fuid;
        private String which;
        private String tid;
        private String tag;
        private String brend;
        private String eid;
        private String cuid;
        private String muid;
        private String content;

        /**
         * code here is a request field, separate from the response_code that AppActionImpl reads
         * back from replies.
         */
        private String code;
        private String bid;
        private String type;
        private String platform;
        /**
         * projectversion, systemversion, devicetype and platform are plain strings sent as given;
         * nothing in this class fills them in.
         */
        private String projectversion;
        private String systemversion;
        private String devicetype;
        /**
         * Primitive with a default of 0, which isContainsTimeline reads as no timeline.
         */
        private long timeline;
        private String cid;
        private String kind;
        private String mid;
        private String reply_uid;
        /**
         * Kept as strings, not booleans, so whatever text the caller passes is sent as is.
         */
        private String islike;
        private String isfollow;
        /**
         * Primitive, so it always appears in the JSON even when no caller set it.
         */
        private int status;
        private String openids;
        private String name;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOpenids() {
            return openids;
        }

        public void setOpenids(String openids) {
            this.openids = openids;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFuid() {
            return fuid;
        }

        public void setFuid(String fuid) {
            this.fuid = fuid;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public String getWhich() {
            return which;
        }

        public void setWhich(String which) {
            this.which = which;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getProjectversion() {
            return projectversion;
        }

        public void setProjectversion(String projectversion) {
            this.projectversion = projectversion;
        }

        public String getSystemversion() {
            return systemversion;
        }

        public void setSystemversion(String systemversion) {
            this.systemversion = systemversion;
        }

        public String getDevicetype() {
            return devicetype;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public long getTimeline() {
            return timeline;
        }

        public void setTimeline(long timeline) {
            this.timeline = timeline;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getOauth_token() {
            return oauth_token;
        }

        public void setOauth_token(String oauth_token) {
            this.oauth_token = oauth_token;
        }

        public String getOauth_verifier() {
            return oauth_verifier;
        }

        public void setOauth_verifier(String oauth_verifier) {
            this.oauth_verifier = oauth_verifier;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getBrend() {
            return brend;
        }

        public void setBrend(String brend) {
            this.brend = brend;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCuid() {
            return cuid;
        }

        public void setCuid(String cuid) {
            this.cuid = cuid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getOtheruid() {
            return otheruid;
        }

        public void setOtheruid(String otheruid) {
            this.otheruid = otheruid;
        }

        public String getReply_uid() {
            return reply_uid;
        }

        public void setReply_uid(String reply_uid) {
            this.reply_uid = reply_uid;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getIslike() {
            return islike;
        }

        public void setIslike(String islike) {
            this.islike = islike;
        }

        public String getMuid() {
            return muid;
        }

        public void setMuid(String muid) {
            this.muid = muid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }

    // 请求实体对象
    private ApiParams params = new ApiParams();

    /**
     * Returns the live object, so changes made through it reach the next getRequestJsonData just
     * like the flat setters.
     */
    public ApiParams getParams() {
        return params;
    }

    /**
     * Replaces the object the flat setters write to, and values set on the previous one are
     * dropped. With null, getRequestJsonData returns an empty string and every flat setter throws
     * NullPointerException.
     */
    public void setParams(ApiParams params) {
        this.params = params;
    }

    /**
     * AppActionImpl posts this as the action form field and also tags the request with it. Before
     * sending, it asks Api to cancel any earlier request tagged with the same action.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Whatever is set here is replaced in AppActionImpl.doPost by its stored user id, or by null
     * if none was set.
     */
    public void setUid(String uid) {
        params.setUid( uid);
    }

    /**
     * Only a positive timeline counts: 0, the default, and negative values both give false; e.g.
     * after setTimeline(-1), isContainsTimeline() is false.
     */
    public boolean  isContainsTimeline(){
        return params.getTimeline()>0;
    }

    public void setCode(String code) {
        params.setCode( code);
    }

    public void setBid(String bid) {
        params.setBid( bid);
    }

    public void setBrend(String brend) {
        params.setBrend( brend);
    }

    public void setCid(String cid) {
        params.setCid( cid);
    }

    public void setCuid(String cuid) {
        params.setCuid( cuid);
    }

    public void setContent(String content) {
        params.setContent( content);
    }

    public void setDevicetype(String devicetype) {
        params.setDevicetype(  devicetype);
    }

    public void setEid(String eid) {
        params.setEid( eid);
    }

    public void setFrom(String from) {
        params.setFrom( from);
    }

    /**
     * The outer name is setIsLike but it writes islike, which is the key in the JSON.
     */
    public void setIsLike(String isLike) {
        params.setIslike( isLike);
    }

    public void setKind(String kind) {
        params.setKind( kind);
    }

    public void setMid(String mid) {
        params.setMid( mid);
    }

    public void setMuid(String muid) {
        params.setMuid( muid);
    }

    /**
     * Unlike the text fields, 0 here cannot be told apart from unset, since both serialize as 0.
     */
    public void setStatus(int status) {
        params.setStatus( status);
    }

    /**
     * The underscore names matter because Gson uses the inner field names oauth_token and
     * oauth_verifier as the JSON keys.
     */
    public void setOauth_token(String oauth_token) {
        params.setOauth_token(oauth_token);
    }

    public void setOauth_verifier(String oauth_verifier) {
        params.setOauth_verifier(oauth_verifier);
    }

    public void setOtheruid(String otheruid) {
        params.setOtheruid(otheruid);
    }

    public void setPlatform(String platform) {
        params.setPlatform(platform);
    }

    public void setProjectversion(String projectversion){
        params.setProjectversion(projectversion);
    }

    public void setSystemversion(String systemversion) {
        params.setSystemversion( systemversion);
    }

    public void setReply_uid(String reply_uid) {
        params.setReply_uid( reply_uid);
    }

    public void setSid(String sid) {
        params.setSid( sid);
    }

    public void setTag(String tag) {
        params.setTag( tag);
    }

    /**
     * Pass a value above 0 for isContainsTimeline to report a timeline.
     */
    public void setTimeline(long timeline) {
        params.setTimeline( timeline);
    }

    public void setTid(String tid) {
        params.setTid( tid);
    }

    public void setType(String type) {
        params.setType( type);
    }

    public void setWhich(String which) {
        params.setWhich( which);
    }

    /**
     * Same pattern as setIsLike: the outer name is setIsFollow, the JSON key is isfollow.
     */
    public void setIsFollow(String isFollow) {
        params.setIsfollow(  isFollow);
    }

    public void setFuid(String fuid) {
        params.setFuid( fuid);
    }

    public void setName(String name) {
        params.setName( name);
    }

    public void setOpenids(String openids) {
        params.setOpenids( openids);
    }

    public void setUrl(String url) {
        params.setUrl( url);
    }

}
