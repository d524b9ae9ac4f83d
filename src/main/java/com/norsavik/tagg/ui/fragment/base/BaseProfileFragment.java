/*
 * An abstract fragment that shows one user's profile as a list view whose header holds the avatar,
 * counts, follow button, platform icons and a posts/brands tab switch. Subclasses supply the uid
 * through initUser and extra setup through initView, and init runs the header setup, then
 * initData, then initView. When the profile belongs to the saved user, cached JSON is read on the
 * app's executor and shown first; network responses from getprofile then replace it and trigger
 * the first page of the checked tab's list, and later pages are requested with the last item's
 * time as the timeline. Results are parsed and applied through one Handler, and flags such as
 * isShowCachedData, mIsRefreshing and isGotNetworkProfile coordinate cached and network data
 * across those posted steps. Event-bus handlers update the platform icons and news button and
 * carry out an unfollow.
 */
package com.norsavik.tagg.ui.fragment.base;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.MomentListBean;
import com.norsavik.tagg.model.NewsBtnStatusBean;
import com.norsavik.tagg.model.PostsGridDataBean;
import com.norsavik.tagg.model.ProfileButtonBean;
import com.norsavik.tagg.model.ProfilePlatformStatusBean;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.model.UserJsonBean;
import com.norsavik.tagg.model.UserTagCategory;
import com.norsavik.tagg.model.UserTagCategoryJsonBean;
import com.norsavik.tagg.ui.FollowActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.SettingsActivity;
import com.norsavik.tagg.ui.SharePageActivity;
import com.norsavik.tagg.ui.SyncShareOauthActivity;
import com.norsavik.tagg.ui.adapter.PostGridAdapter;
import com.norsavik.tagg.ui.adapter.SubscribeListAdapter;
import com.norsavik.tagg.ui.widget.FollowButton;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.RequestCacheUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.ui.LoginWebOauthActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProfileFragment extends BaseFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        RefreshListView.OnReFreshListener {
    /**
     * Keys passed to updateSelfButtonState and updateOtherButtonState to choose which platform's
     * drawables are applied.
     */
    private static final int ID_TW = 1;
    private static final int ID_FB = 2;
    private static final int ID_INS = 3;

    private boolean mIsInited = false;
    /**
     * Latest profile parsed from cache or network; null until the first successful parse, and
     * several click and display paths check for that.
     */
    private UserBean mUser;
    /**
     * Uid of the profile on screen, taken from initUser in initData; it is sent as otheruid on
     * each request and compared with the saved user id to decide caching and own-versus-other
     * behaviour.
     */
    private String mUid;

    @Bind(R.id.user_profile_listview)
    RefreshListView mListView;
    public FollowButton btnFollow;
    private View mListHeader;
    private ImageView mHead;
    private TextView mLikes;
    public TextView mProfile_setting;
    private TextView mSign;
    private TextView followers;
    private TextView following;
    private RadioGroup rgSwitchRoot;
    private RadioButton rbPost;
    private RadioButton rbBrands;
    private PostGridAdapter postAdapter;
    private SubscribeListAdapter tagCategoryAdapter; // 品牌列表适配器
    private List<UserTagCategory> brands;
    private List<MomentBean> posts;
    /**
     * Which list the most recently parsed response filled; it is set before
     * check2ShowNoContentView so the empty-state test looks at the list just updated.
     */
    private RSP_DATA_TYPE rspDataType = RSP_DATA_TYPE.POSTS;
    private TextView tvNoContentToast;
    private LinearLayout noContentView;

    /**
     * False until the first header pass in resetProfile; until then onRadioButtonChecked ignores
     * tab changes, and the first pass selects the posts tab instead of re-applying the current
     * one.
     */
    private boolean isGotProfileInfo = false;

    /**
     * Paging flags, set false when a page comes back null or empty and reset to true by onRefresh;
     * loadMoreData stops early when the current tab's flag is false.
     */
    private boolean postHasNext = true;
    private boolean brandsHasNext = true;
    /**
     * True from onRefresh until a network list response is handled; while true, the next list
     * update clears the list before appending, so a refresh replaces items instead of extending
     * them.
     */
    private boolean mIsRefreshing = false;
    /**
     * True while cached JSON is on screen; it keeps the loading indicators running, keeps
     * mIsRefreshing set and stops resetProfile from requesting a list. Each network success clears
     * it.
     */
    private boolean isShowCachedData = false;
    /**
     * Set when a network profile arrives so a cache post that runs later is dropped instead of
     * overwriting newer data.
     */
    private boolean isGotNetworkProfile = false;

    private ImageView mProfile_tw;
    private ImageView mProfile_fb;
    private ImageView mProfile_ins;
    /**
     * Start false, are copied from mUser's share_platform in resetProfileButtonStatus, and are set
     * true by SYNC_OAUTH_TYPE events.
     */
    private boolean isTwOauthed = false;
    private boolean isFbOauthed = false;
    private boolean isInsOauthed = false;
    private LinearLayout llayout_indecator_left;
    private LinearLayout llayout_indecator_right;
    /**
     * Set in onDestroyView; each network success callback checks it and ignores responses after
     * the view is gone.
     */
    private boolean isDestoryed = false;
    private enum RSP_DATA_TYPE{
        POSTS, BRANDS;
    }

    private Gson gson = new Gson();
    private AppAction api = MyApplication.app.getRestApi();
    /**
     * Bound to the looper of the thread that constructs the fragment; callback results and the
     * executor's cache load reach the views only through posts to it.
     */
    private Handler handler = new Handler();
    /**
     * Follow state from the last profile shown, updated by doFollowing; onClick uses it to choose
     * between the unfollow confirmation and a follow request.
     */
    private boolean isFollowing = false;

    @Bind(R.id.iv_profile_back)
    public ImageView ivProfileBack;
    @Bind(R.id.iv_profile_enter_news)
    public ImageView ivProfileNews;
    @Bind(R.id.user_profile_nick)
    public TextView nickNameInTitle;
    @Bind(R.id.rl_home_profile_title)
    public RelativeLayout rlayoutTitle;

    /**
     * Returns the uid of the profile to show; called once per initData and stored as mUid. A null
     * uid skips the cache load, and isLoginUser is then false.
     */
    public abstract String initUser();
    /**
     * Subclass hook that runs last in init, after the header views, lists and adapters exist.
     */
    public abstract void initView();
    /**
     * Optional hook called at the start of setupViews; the default does nothing.
     */
    public void initTitle() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_profile;
    }

    @Override
    public void setupViews() {
        initTitle();
        // Enables both gestures and registers this fragment, so onRefresh and onLoadMore receive
        // them.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnReFreshListener(this);
    }

    @Override
    protected void init() {
        // The header must come first because initData's resetProfileButtonStatus uses the platform
        // icons inflated there, and initView comes last so subclasses see populated fields.
        initListViewHeader();
        initData();
        initView();
    }

    private void initListViewHeader() {
        // Inflated with no parent because it is attached to the list as a header below, so it
        // scrolls with posts or brands.
        mListHeader = View.inflate(activity, R.layout.layout_user_profile_header, null);
        mHead = (ImageView) mListHeader.findViewById(R.id.profile_photo);
        mLikes = (TextView) mListHeader.findViewById(R.id.profile_likes);
        mProfile_setting = (TextView) mListHeader.findViewById(R.id.profile_upgrade_setting);
        mProfile_tw = (ImageView) mListHeader.findViewById(R.id.profile_account_tw);
        mProfile_fb = (ImageView) mListHeader.findViewById(R.id.profile_account_fb);
        mProfile_ins = (ImageView) mListHeader.findViewById(R.id.profile_account_ins);
        btnFollow = (FollowButton) mListHeader.findViewById(R.id.profile_btn_follow);
        mSign = (TextView) mListHeader.findViewById(R.id.profile_sign);
        followers = (TextView) mListHeader.findViewById(R.id.tv_profile_followers);
        following = (TextView) mListHeader.findViewById(R.id.tv_profile_following);
        noContentView = (LinearLayout) mListHeader.findViewById(R.id.layout_profile_no_content);
        tvNoContentToast = (TextView) mListHeader.findViewById(R.id.tv_no_content_toast);
        rgSwitchRoot = (RadioGroup) mListHeader.findViewById(R.id.rg_profile_tags);
        rbPost = (RadioButton) mListHeader.findViewById(R.id.rb_posts);
        rbBrands = (RadioButton) mListHeader.findViewById(R.id.rb_brands);
        llayout_indecator_left = (LinearLayout) mListHeader.findViewById(R.id.llayout_profile_indecator_left);
        llayout_indecator_right = (LinearLayout) mListHeader.findViewById(R.id.llayout_profile_indecator_right);

        mListView.addHeaderView(mListHeader);

        rgSwitchRoot.setOnCheckedChangeListener(this);
        mProfile_setting.setOnClickListener(this);
        mProfile_tw.setOnClickListener(this);
        mProfile_fb.setOnClickListener(this);
        mProfile_ins.setOnClickListener(this);
        followers.setOnClickListener(this);
        following.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
    }

    /**
     * Resets per-load flags, fetches the uid and applies icon state from whatever mUser and oauth
     * flags are held; on a first run mUser is null, so the flags keep their false defaults. The
     * new lists are shared with the new adapters, so later clear or addAll calls followed by
     * notifyDataSetChanged update the views.
     */
    public void initData() {
        mIsInited = true;
        isDestoryed = false;
        isGotNetworkProfile = false;
        mUid = initUser();
        resetProfileButtonStatus();
        brands = new ArrayList<UserTagCategory>();
        posts = new ArrayList<MomentBean>();
        tagCategoryAdapter = new SubscribeListAdapter(activity, brands, mUid);
        PostsGridDataBean gridDataBean = new PostsGridDataBean();
        gridDataBean.setMoments(posts);
        gridDataBean.setType(1);
        gridDataBean.setValue(mUid);
        postAdapter = new PostGridAdapter(activity, gridDataBean);
        initListview();
    }

    private void initListview() {
        // Shows the refresh state and the posts adapter at once, then reads the cache on the app's
        // executor; results come back through the handler in loadUserProfileCache.
        mListView.startRefresh();
        mListView.setAdapter(postAdapter);
        MyApplication.app.getService().submit(new Runnable() {
            @Override
            public void run() {
                loadUserProfileCache(mUid);
            }
        });
    }

    /**
     * Copies the authorization flags from mUser's share_platform; if mUser or share_platform is
     * null the flags keep their previous values. The saved user's own profile gets the self
     * styling, any other profile gets the other styling.
     */
    private void resetProfileButtonStatus() {
        if (mUser != null) {
            ProfilePlatformStatusBean shareStatusBean = mUser.getShare_platform();
            if (shareStatusBean != null) { // 分享平台授权状态
                isFbOauthed = shareStatusBean.getFacebook().isShow();
                isInsOauthed = shareStatusBean.getInstagram().isShow();
                isTwOauthed = shareStatusBean.getTwitter().isShow();
            }
        }
        if (isLoginUser()) { // 资料是LoginUser的
            updateSelfButtonState(isTwOauthed, mProfile_tw, ID_TW);
            updateSelfButtonState(isFbOauthed, mProfile_fb, ID_FB);
            updateSelfButtonState(isInsOauthed, mProfile_ins, ID_INS);
        } else {
            updateOtherButtonState(isTwOauthed, mProfile_tw, ID_TW);
            updateOtherButtonState(isFbOauthed, mProfile_fb, ID_FB);
            updateOtherButtonState(isInsOauthed, mProfile_ins, ID_INS);
        }
    }

    /**
     * Styles an icon for the saved user's own profile: the second drawable when authorized, the
     * first when not, and the icon is clickable only when not authorized so a tap starts
     * authorization. Twitter and Facebook results are also copied into app-wide fields; Instagram
     * has none. Example: Facebook not authorized gives profile_fb_1, isFacbbookOauth false and
     * clickable true.
     */
    private void updateSelfButtonState(boolean isOauthed, ImageView btn, int id) {
        switch (id) {
            case ID_TW:
                if (isOauthed) {
                    btn.setImageResource(R.drawable.profile_tw_2);
                    MyApplication.app.isTwitterOauth = true;
                } else {
                    btn.setImageResource(R.drawable.profile_tw_1);
                    MyApplication.app.isTwitterOauth = false;
                }
                break;
            case ID_FB:
                if (isOauthed) {
                    btn.setImageResource(R.drawable.profile_fb_2);
                    MyApplication.app.isFacbbookOauth = true;
                } else {
                    btn.setImageResource(R.drawable.profile_fb_1);
                    MyApplication.app.isFacbbookOauth = false;
                }
                break;
            case ID_INS:
                if (isOauthed) {
                    btn.setImageResource(R.drawable.profile_ins_2);
                } else {
                    btn.setImageResource(R.drawable.profile_ins_1);
                }
                break;
            default:
                break;
        }
        btn.setClickable(isOauthed ? false : true);

    }

    /**
     * Styles an icon for someone else's profile with the same drawables, but clickable only when
     * authorized, so a tap opens that user's platform link; app-wide fields are left alone.
     */
    private void updateOtherButtonState(boolean isOauthed, ImageView btn, int id) {
        switch (id) {
            case ID_TW:
                if (isOauthed) {
                    btn.setImageResource(R.drawable.profile_tw_2);
                } else {
                    btn.setImageResource(R.drawable.profile_tw_1);
                }
                break;
            case ID_FB:
                if (isOauthed) {
                    btn.setImageResource(R.drawable.profile_fb_2);
                } else {
                    btn.setImageResource(R.drawable.profile_fb_1);
                }
                break;
            case ID_INS:
                if (isOauthed) {
                    btn.setImageResource(R.drawable.profile_ins_2);
                } else {
                    btn.setImageResource(R.drawable.profile_ins_1);
                }
                break;
            default:
                break;
        }
        btn.setClickable(isOauthed ? true : false);
    }

    @Override
    public void onRefresh() {
        mIsRefreshing = true;
        postHasNext = true;
        brandsHasNext = true;
        mListView.resetNomoreStatus();
        getUserProfileData(mUid);
    }

    /**
     * Runs on the executor and loads only for the saved user, because only that user's responses
     * are saved. The main-thread post checks isGotNetworkProfile so a network profile that arrived
     * first wins. It then loads the cached list for the checked tab, and since isShowCachedData is
     * set, resetProfile requests no list for this cached profile.
     */
    private void loadUserProfileCache(String uid) {
        if (uid != null && uid.equals(MyApplication.app.getSavedUserId())) { // 仅当前登录用户时加载缓存
            final String cache = RequestCacheUtil.getCacheJson("getprofile");
            if (cache != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isGotNetworkProfile) return; // 网络资料已到达时不使用缓存
                        isShowCachedData = true;
                        requestUserProfileSuccess(cache);
                        if (rbBrands.isChecked()) {
                            loadUserTagsCategoryCache();
                        } else {
                            loadUserPostsCache();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on the handler's thread; posts is cleared first so the cached page replaces the current
     * items.
     */
    private void loadUserPostsCache() {
        String cache = RequestCacheUtil.getCacheJson("getprofilemoments");
        if (cache != null) {
            posts.clear();
            requestUserPostsSuccess(cache);
        }
    }

    private void loadUserTagsCategoryCache() {
        String cache = RequestCacheUtil.getCacheJson("getprofiletags");
        if (cache != null) {
            brands.clear();
            requestUserBrandsSuccess(cache);
        }
    }

    /**
     * On success, marks that network data has arrived, clears the cache flag and renders the
     * profile, and saves the raw JSON only for the saved user's profile. On failure, stops both
     * list indicators.
     */
    private void getUserProfileData(final String uid) {
        ActionCallbackListener<String> callback = new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isDestoryed) {
                    isGotNetworkProfile = true;
                    isShowCachedData = false;
                    requestUserProfileSuccess(response);
                    if (uid.equals(MyApplication.app.getSavedUserId())) {
                        RequestCacheUtil.saveRspData2File("getprofile", response);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                stopLoading();
                stopRefreshing();
            }
        };

        ActionParams params = new ActionParams();
        params.setOtheruid(uid);
        params.setCallback(callback);
        params.setAction("getprofile");
        api.doPost(activity, params);
    }

    /**
     * A null response leaves mUser unchanged, so the profile already held is rendered again.
     * updateSavedUserInfo runs on the caller's thread, not through the handler.
     */
    private void requestUserProfileSuccess(String response) {
        if(response != null){
            UserJsonBean userInfo = gson.fromJson(response, UserJsonBean.class);
            mUser = userInfo.getData();
        }

        if (mUser != null) resetProfile();

        updateSavedUserInfo();
    }

    /**
     * Applies the profile to the header on the handler's thread, reading mUser when the post runs,
     * not when it is queued. For network data it first schedules, 100 ms later, a first-page
     * request (time 0) for the checked tab. On the first pass it checks the posts tab; because
     * isGotProfileInfo is set first, the resulting onCheckedChanged, which fires only if posts was
     * not already checked, is handled. Later passes re-apply the current tab so the adapter and
     * indicators match.
     */
    private void resetProfile() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!isShowCachedData){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (rbBrands.isChecked()) { // 请求品牌列表
                                getUserTagsCategoryList(0, mUid);
                            } else { // 请求帖子列表
                                getUserPostsList(0, mUid);
                            }
                        }
                    }, 100);
                }
                ImageLoader.getInstance().displayImage(mUser.getAvatar(), mHead);

                if (!TextUtils.isEmpty(mUser.getUsername())) {
                    nickNameInTitle.setText(mUser.getUsername());
                }
                if (!StringUtils.isNullOrEmpty(mUser.getSign())) {
                    mSign.setText(mUser.getSign());
                    mSign.setVisibility(View.VISIBLE);
                } else {
                    mSign.setVisibility(View.GONE);
                }
                String likes = AppInfoUtil.replaceString(MyApplication.app, R.string.profile_likes_num, mUser.getLikes());
                String posts = AppInfoUtil.replaceString(MyApplication.app, R.string.profile_posts_num, mUser.getMoments());
                String brands = AppInfoUtil.replaceString(MyApplication.app, R.string.profile_brands_num, mUser.getBrands_number());
                mLikes.setText(likes);
                rbPost.setText(posts);
                rbBrands.setText(brands);
                isFollowing = mUser.isIsfollwer();
                btnFollow.setFollowed(isFollowing);

                setBeautyText(mUser.getFollowers(), " Followers", followers);
                setBeautyText(mUser.getFollowing(), " Following", following);
                if (!isGotProfileInfo) {
                    isGotProfileInfo = true;
                    rbPost.setChecked(true);
                    llayout_indecator_left.setVisibility(View.VISIBLE);
                } else {
                    onRadioButtonChecked(rgSwitchRoot.getCheckedRadioButtonId());
                }
                resetProfileButtonStatus();
            }
        });
    }

    /**
     * Bolds only the number part of the text. Example: "12" with " Followers" gives "12 Followers"
     * with characters 0 to 2 bold; an empty or null source becomes "0 Followers" with the "0"
     * bold.
     */
    private void setBeautyText(String source, String suffix, TextView tv_target){
        if(TextUtils.isEmpty(source))source="0";
        String beauty = source + suffix;
        SpannableStringBuilder style = new SpannableStringBuilder(beauty);
        int index = source == null ? 0 : source.length();
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_target.setText(style);
    }

    /**
     * Only for the saved user's own profile: copies avatar and username into the saved user and
     * into the userHead and userName preferences.
     */
    private void updateSavedUserInfo() {
        if (mUser != null && mUser.getUid().equals(MyApplication.app.getSavedUserId())) {
            MyApplication.app.getSavedUser().setAvatar(mUser.getAvatar());
            MyApplication.app.getSavedUser().setUsername(mUser.getUsername());
            InitManager.getInstance().putStringPref("userHead",mUser.getAvatar());
            InitManager.getInstance().putStringPref("userName",mUser.getUsername());
        }
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    /**
     * Uses the time of the last loaded item as the timeline cursor, or 0 when the list is empty,
     * which is the same request as a first page. Example: if the last post's time is 1500, the
     * next page is requested with timeline 1500. If posts is not checked, the brands branch runs.
     */
    private void loadMoreData() {
        if ((rbBrands.isChecked() && !brandsHasNext) || (rbPost.isChecked() && !postHasNext)) {
            stopLoading();
            return;
        }
        long time = 0;
        if (rbPost.isChecked()) {
            if (posts != null && posts.size() > 0) {
                time = posts.get(posts.size() - 1).getTime();
            }
            getUserPostsList(time, mUid);
        } else {
            if (brands != null && brands.size() > 0) {
                time = brands.get(brands.size() - 1).getTime();
            }
            getUserTagsCategoryList(time, mUid);
        }
    }

    /**
     * Sends getprofilemoments with the cursor; for the saved user each successful page, load-more
     * pages included, overwrites the cached posts, so the cache holds the latest page received.
     */
    private void getUserPostsList(long time, final String uid) {
        ActionCallbackListener<String> callback = new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isDestoryed) {
                    isShowCachedData = false;
                    requestUserPostsSuccess(response);
                    if (uid.equals(MyApplication.app.getSavedUserId())) {
                        RequestCacheUtil.saveRspData2File("getprofilemoments", response);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                stopLoading();
                stopRefreshing();
            }
        };

        ActionParams params = new ActionParams();
        params.setOtheruid(uid);
        params.setTimeline(time);
        params.setCallback(callback);
        params.setAction("getprofilemoments");
        api.doPost(activity, params);
    }

    /**
     * Parses and applies the page on the handler's thread. mIsRefreshing is cleared only for
     * network data, so after onRefresh, cached posts shown in the meantime are still cleared when
     * the network page arrives.
     */
    private void requestUserPostsSuccess(final String response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                rspDataType = RSP_DATA_TYPE.POSTS;
                MomentListBean data = gson.fromJson(response, MomentListBean.class);
                List<MomentBean> list = data.getData();
                updatePostList(list);
                if (!isShowCachedData) {
                    mIsRefreshing = false;
                }
                check2ShowNoContentView("post");
                postAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stops the indicators only for network data. A null or empty page marks the end of posts.
     * Example: after onRefresh with 20 cached posts shown, a network page of 10 clears the list
     * and leaves exactly those 10.
     */
    private void updatePostList(Object obj) {
        if (!isShowCachedData) {
            stopLoading();
            stopRefreshing();
        }
        if (mIsRefreshing) {
            posts.clear();
            postAdapter.notifyDataSetChanged();
        }
        if (obj == null) {
            postHasNext = false;
        } else {
            List<MomentBean> list = (List<MomentBean>) obj;
            if (list != null && list.size() > 0) {
                posts.addAll(list);
                postAdapter.notifyDataSetChanged();
            } else {
                postHasNext = false;
            }
        }
    }

    /**
     * Does nothing until a profile is held. It shows the empty-state view in the header when the
     * list named by rspDataType is empty, with a white list background and a message for the owner
     * or naming the other user; otherwise it hides the view and uses the gray background.
     */
    private void check2ShowNoContentView(String type) {
        if (mUser == null) {
            Ioc.getIoc().getLogger().d("no content view break");
            return;
        }
        if (!isShowNoContentView()) {
            noContentView.setVisibility(View.GONE);
            mListView.setBackgroundColor(AppInfoUtil.getColor(R.color.little_gray));
            return;
        } else {
            noContentView.setVisibility(View.VISIBLE);
            String uid = mUid;
            if (mUser != null) uid = mUser.getUid();
            if (type.equals("post")) {
                if (isUserOwner(uid)) {
                    tvNoContentToast.setText(AppInfoUtil.getStringFromR(activity, R.string.profile_no_content_owner_post));
                } else {
                    tvNoContentToast.setText(AppInfoUtil.replaceString(activity, R.string.profile_no_content_other_post, mUser.getUsername()));
                }
            } else if (type.equals("brand")) {
                if (isUserOwner(uid)) {
                    tvNoContentToast.setText(AppInfoUtil.getStringFromR(activity, R.string.profile_no_content_owner_brand));
                } else {
                    tvNoContentToast.setText(AppInfoUtil.replaceString(activity, R.string.profile_no_content_other_brand, mUser.getUsername()));
                }
            }
            mListView.setBackgroundColor(AppInfoUtil.getColor(R.color.white));
            Ioc.getIoc().getLogger().d("no content view had shown");
        }
    }

    private boolean isUserOwner(String uid) {
        // Compares against the given uid, whereas isLoginUser compares against mUid.
        return MyApplication.app.getSavedUserId().equals(uid);
    }

    /**
     * True unless the list matching rspDataType has items. Example: with rspDataType BRANDS, no
     * brands and 5 posts, the result is true.
     */
    private boolean isShowNoContentView() {
        boolean flag = true;
        if ((rspDataType == RSP_DATA_TYPE.BRANDS && brands.size() > 0) || (rspDataType == RSP_DATA_TYPE.POSTS && posts.size() > 0)) {
            flag = false;
        }
        Ioc.getIoc().getLogger().d("is show no content view: " + flag);
        return flag;
    }

    /**
     * Same as getUserPostsList but for getprofiletags and the brands list and cache.
     */
    private void getUserTagsCategoryList(long time, final String uid) {
        ActionCallbackListener<String> callback = new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isDestoryed) {
                    isShowCachedData = false;
                    requestUserBrandsSuccess(response);
                    if (uid.equals(MyApplication.app.getSavedUserId())) {
                        RequestCacheUtil.saveRspData2File("getprofiletags", response);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                stopLoading();
                stopRefreshing();
            }
        };

        ActionParams params = new ActionParams();
        params.setOtheruid(uid);
        params.setTimeline(time);
        params.setCallback(callback);
        params.setAction("getprofiletags");
        api.doPost(activity, params);
    }

    /**
     * Same as requestUserPostsSuccess, but fills brands and sets rspDataType to BRANDS before the
     * empty-state check.
     */
    private void requestUserBrandsSuccess(final String response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                rspDataType = RSP_DATA_TYPE.BRANDS;
                UserTagCategoryJsonBean data = gson.fromJson(response, UserTagCategoryJsonBean.class);
                List<UserTagCategory> list = data.getData();
                updateBrandsList(list);
                if (!isShowCachedData) {
                    mIsRefreshing = false;
                }
                check2ShowNoContentView("brand");
                tagCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same rules as updatePostList, applied to brands and brandsHasNext.
     */
    private void updateBrandsList(Object obj) {
        if (!isShowCachedData) {
            stopLoading();
            stopRefreshing();
        }
        if (mIsRefreshing) {
            brands.clear();
            tagCategoryAdapter.notifyDataSetChanged();
        }
        if (obj == null) {
            brandsHasNext = false;
        } else {
            List<UserTagCategory> list = (List<UserTagCategory>) obj;
            if (list != null && list.size() > 0) {
                brands.addAll(list);
                tagCategoryAdapter.notifyDataSetChanged();
            } else {
                brandsHasNext = false;
            }
        }
    }

    /**
     * Both indicator stops are posted through the handler so the list view is touched only on its
     * thread, whichever thread the caller is on.
     */
    private void stopLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListView.stopLoadMore();
            }
        });
    }

    private void stopRefreshing() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mListView.stopRefresh();
            }
        });
    }

    /**
     * The follow button does nothing while its text is empty or no profile is held. When
     * following, it opens SharePageActivity with the UNFOLLOW type instead of unfollowing at once;
     * the unfollow request is sent only when a DrawerBean of that type arrives at the handler at
     * the end of this class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_account_tw: // -tw
                clickedTwButton();
                break;

            case R.id.profile_account_fb: // -fb
                clickedFbButton();
                break;

            case R.id.profile_account_ins: // - ins
                clickedInsButton();
                break;
            case R.id.profile_btn_follow:
                if(!StringUtils.isNullOrEmpty(btnFollow.getText()) && mUser != null){
                    if(isFollowing){
                        Intent intent = new Intent(activity, SharePageActivity.class);
                        intent.putExtra("function_type", DrawerBean.FUNCTION_TYPE.UNFOLLOW.name());
                        startActivity(intent);
                    }else{
                        doFollowing("follow");
                    }
                }
                break;
            case R.id.profile_upgrade_setting:
                enter2SettingActivity();
                break;
            case R.id.tv_profile_followers:
                followBtnClicked("followers");
                break;
            case R.id.tv_profile_following:
                followBtnClicked("following");
                break;
        }
    }

    /**
     * 关注或取消关注
     * @param isfollow "follow" 或 "unfollow"
     */
    private void doFollowing(final String isfollow){
        // Success sets isFollowing from the requested action. Failure re-applies the previous
        // state to the button, undoing anything the button displayed in the meantime.
        ActionCallbackListener<String> callback = new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(String response) {
                if("unfollow".equals(isfollow)){
                    isFollowing = false;
                    btnFollow.setFollowed(isFollowing);
                }else{
                    isFollowing = true;
                    btnFollow.setFollowed(isFollowing);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                btnFollow.setFollowed(isFollowing);
            }
        };
        AppAction restApi = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setIsFollow(isfollow);
        params.setCallback(callback);
        params.setFuid(mUser.getUid());
        params.setAction("follower");
        restApi.doPost(activity, params);
    }

    /**
     * Opens FollowActivity for followers or following of the shown profile; it needs mUser to be
     * non-null.
     */
    private void followBtnClicked(String label){
        Intent intent = new Intent(activity,FollowActivity.class);
        intent.putExtra("show_follow_type", label);
        intent.putExtra("otheruid", mUser.getUid());
        startActivity(intent);
    }

    /**
     * The action depends on both authorization and whose profile this is: an authorized platform
     * on another user's profile opens its link in a web view, and an unauthorized platform on the
     * saved user's own profile opens authorization. The other two combinations do nothing, and the
     * icon is not clickable in those states. The Facebook and Instagram handlers below follow the
     * same rules.
     */
    private void clickedTwButton() {
        if (mUser != null) {
            ProfilePlatformStatusBean shareStatusBean = mUser.getShare_platform();
            if (shareStatusBean != null) { // 分享平台授权状态
                ProfileButtonBean twBean = shareStatusBean.getTwitter();
                if (twBean != null) {
                    if (isTwOauthed && !isLoginUser()) { // 跳转WebView
                        AppInfoUtil.showWebview(activity, mUser.getUsername(), twBean.getLink());
                    } else if (!isTwOauthed && isLoginUser()) { // 跳转授权
                        showSyncOauthPage(LoginWebOauthActivity.TW_OAUTH_URL);
                    }
                }
            }
        }
    }

    private void clickedFbButton() {
        if (mUser != null) {
            ProfilePlatformStatusBean shareStatusBean = mUser.getShare_platform();
            if (shareStatusBean != null) { // 分享平台授权状态
                ProfileButtonBean fbBean = shareStatusBean.getFacebook();
                if (fbBean != null) {
                    if (isFbOauthed && !isLoginUser()) { // 跳转WebView
                        AppInfoUtil.showWebview(activity, mUser.getUsername(), fbBean.getLink());
                    } else if (!isFbOauthed && isLoginUser()) { // 跳转授权
                        showSyncOauthPage(LoginWebOauthActivity.FB_OAUTH_URL);
                    }
                }
            }
        }
    }

    private void clickedInsButton() {
        if (mUser != null) {
            ProfilePlatformStatusBean shareStatusBean = mUser.getShare_platform();
            if (shareStatusBean != null) { // 分享平台授权状态
                ProfileButtonBean insBean = shareStatusBean.getInstagram();
                if (insBean != null) {
                    if (isInsOauthed && !isLoginUser()) { // 跳转WebView
                        AppInfoUtil.showWebview(activity, mUser.getUsername(), insBean.getLink());
                    } else if (!isInsOauthed && isLoginUser()) { // 跳转授权
                        showSyncOauthPage(LoginWebOauthActivity.INS_OAUTH_URL);
                    }
                }
            }
        }
    }

    /**
     * Clears the app-wide mid before launching the authorization page with the URL and from set to
     * true.
     */
    private void showSyncOauthPage(String uri) {
        Intent intent = new Intent();
        intent.setClass(activity, SyncShareOauthActivity.class);
        MyApplication.app.mid = "";
        intent.putExtra("webview_url", uri);
        intent.putExtra("from", true);
        startActivity(intent);
    }

    private boolean isLoginUser() {
        return MyApplication.app.getSavedUserId().equals(mUid);
    }

    private void enter2SettingActivity() {
        startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides the empty state so a message for the previous tab is not shown; the next response
        // for the new tab decides whether it reappears.
        noContentView.setVisibility(View.GONE);
        onRadioButtonChecked(checkedId);
    }

    /**
     * Swaps the adapter on the same list view and starts a refresh only when the target list is
     * empty, so switching back reuses items already loaded.
     */
    private void onRadioButtonChecked(int checkedId) {
        if (!isGotProfileInfo) { return; }
        switch (checkedId) {
            // 切换显示帖子
            case R.id.rb_posts:
                llayout_indecator_left.setVisibility(View.VISIBLE);
                llayout_indecator_right.setVisibility(View.INVISIBLE);
                mListView.setAdapter(postAdapter);
                if (posts.size() == 0) {
                    mListView.startRefresh();
                }
                break;
            // 切换显示品牌
            case R.id.rb_brands:
                llayout_indecator_right.setVisibility(View.VISIBLE);
                llayout_indecator_left.setVisibility(View.INVISIBLE);
                mListView.setAdapter(tagCategoryAdapter);
                if (brands.size() == 0) { // 品牌列表为空时才重新请求
                    mListView.startRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the platform named by the event as authorized and always applies the self-profile
     * styling, whichever profile is shown.
     */
    public void onEventMainThread(EventBusMessage.SYNC_OAUTH_TYPE type){
       if(type == EventBusMessage.SYNC_OAUTH_TYPE.INS){
           isInsOauthed = true;
           updateSelfButtonState(isInsOauthed, mProfile_ins, ID_INS);
       }else if(type == EventBusMessage.SYNC_OAUTH_TYPE.FB){
           isFbOauthed = true;
           updateSelfButtonState(isFbOauthed, mProfile_fb, ID_FB);
       }else if(type == EventBusMessage.SYNC_OAUTH_TYPE.TW){
           isTwOauthed = true;
           updateSelfButtonState(isTwOauthed, mProfile_tw, ID_TW);
       }
    }

    /**
     * Shows the new-message drawable when any of the four flags is set, and the plain drawable
     * only when all four are clear.
     */
    public void onEventMainThread(NewsBtnStatusBean newsBtnStatusBean) {
        boolean isShowRedLike = newsBtnStatusBean.isLikeShow();
        boolean isShowRedComment = newsBtnStatusBean.isCommentShow();
        boolean isShowRedFeedback = newsBtnStatusBean.isFeedbackShow();
        boolean isShowRedFriends = newsBtnStatusBean.isFriendsShow();

        if (!isShowRedLike && !isShowRedComment && !isShowRedFeedback && !isShowRedFriends) {
            ivProfileNews.setImageResource(R.drawable.mess_btn);
        } else {
            ivProfileNews.setImageResource(R.drawable.mess_btn_new);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("BaseProfileFrament destoryed");
        // Set after the superclass teardown so the network success callbacks from then on ignore
        // their responses.
        isDestoryed = true;
    }

    @Override
    protected void cancelAllRequest() {
        // Each request is cancelled by the action name used when it was sent.
        api.cancelRequestsByTAG("getprofile", true);
        api.cancelRequestsByTAG("getprofilemoments", true);
        api.cancelRequestsByTAG("getprofiletags", true);
    }

    /**
     * Only the UNFOLLOW type is acted on; other types and null beans are ignored.
     */
    public void onEventMainThread(DrawerBean bean) {
        if (bean != null) {
            DrawerBean.FUNCTION_TYPE type = bean.getType();
            if (DrawerBean.FUNCTION_TYPE.UNFOLLOW == type) { // to do unfollow
                doFollowing("unfollow");
            }
        }
    }
}
