package com.norsavik.tagg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.UserProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileTest extends TaggTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListAdapter rows(Activity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.user_profile_listview)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    @Test
    public void ownProfileShowsDataPostsAndBrands() {
        signIn(AMELIA);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.user_profile_nick).equals("amelia"));
        System.out.println("likes " + text(main, R.id.profile_likes) + " posts " + text(main, R.id.rb_posts)
                + " followers " + text(main, R.id.tv_profile_followers) + " sign " + text(main, R.id.profile_sign));
        waitFor(() -> rows(main).getCount() > 0);
        View row = rows(main).getView(0, null, null);
        row.findViewById(R.id.iv_post_1).performClick();
        System.out.println("post param " + MyApplication.app.postPageParam.getMoments().size());
        for (MomentBean m : MyApplication.app.postPageParam.getMoments()) System.out.println(m.getMid() + " " + m.getUid());
        main.findViewById(R.id.rb_brands).performClick();
        waitFor(() -> rows(main).getCount() > 0 && rows(main).getClass().getSimpleName().startsWith("Subscribe"));
        View brow = rows(main).getView(0, null, null);
        System.out.println("brands " + brow.findViewById(R.id.iv_subscribe_brand_1).getTag());
    }

    private static String followers(Activity a) {
        return text(a, R.id.tv_profile_followers);
    }

    @Test
    public void followAndUnfollowChangeBothCounts() {
        signIn(AMELIA);
        Activity dario = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("uid", "u104")).setup().get();
        waitFor(() -> text(dario, R.id.user_profile_nick).equals("dario"));
        System.out.println("dario " + followers(dario) + " / " + text(dario, R.id.tv_profile_following) + " btn " + text(dario, R.id.profile_btn_follow));
        dario.findViewById(R.id.profile_btn_follow).performClick();
        waitFor(() -> text(dario, R.id.profile_btn_follow).equals("Following"));
        ((com.norsavik.tagg.ui.widget.RefreshListView) dario.findViewById(R.id.user_profile_listview)).startRefresh();
        waitFor(() -> followers(dario).startsWith("2 "));
        dario.findViewById(R.id.profile_btn_follow).performClick();
        Intent confirm = nextStarted();
        System.out.println("confirm " + confirm);
        Activity page = Robolectric.buildActivity(com.norsavik.tagg.ui.SharePageActivity.class, confirm).setup().get();
        page.findViewById(R.id.tv_share_page_function).performClick();
        waitFor(() -> text(dario, R.id.profile_btn_follow).equals("Follow"));
        ((com.norsavik.tagg.ui.widget.RefreshListView) dario.findViewById(R.id.user_profile_listview)).startRefresh();
        waitFor(() -> followers(dario).startsWith("1 "));
    }

    /** Does the host's part of a sign-in: fetches the sign-in page and hands its redirect to the WebView's client. */
    static void signInPage(Activity a, int webViewId) throws Exception {
        android.webkit.WebView wv = (android.webkit.WebView) a.findViewById(webViewId);
        String url = org.robolectric.Shadows.shadowOf(wv).getLastLoadedUrl();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String location = c.getHeaderField("Location");
        c.disconnect();
        assertTrue(org.robolectric.Shadows.shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, location));
    }

    @Test
    public void linkingTwitterSendsBindAndProfileShowsIt() throws Exception {
        signIn(AMELIA);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.user_profile_nick).equals("amelia"));
        View tw = main.findViewById(R.id.profile_account_tw);
        System.out.println("tw clickable " + tw.isClickable());
        tw.performClick();
        Intent sync = nextStarted();
        System.out.println("sync " + sync + " " + sync.getStringExtra("webview_url"));
        Activity page = Robolectric.buildActivity(com.norsavik.tagg.ui.SyncShareOauthActivity.class, sync).setup().get();
        signInPage(page, R.id.wv_sync_share_oauth);
        waitFor(page::isFinishing);
        System.out.println("tw clickable " + tw.isClickable());
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(again, R.id.user_profile_nick).equals("amelia"));
        waitFor(() -> !again.findViewById(R.id.profile_account_tw).isClickable());
    }

    /** The texts of one view in every row of a list. */
    static java.util.List<String> column(Activity a, int listId, int textId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            out.add(((TextView) ad.getView(i, null, null).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private Activity follows(String type, String uid) {
        Activity a = Robolectric.buildActivity(com.norsavik.tagg.ui.FollowActivity.class,
                new Intent().putExtra("show_follow_type", type).putExtra("otheruid", uid)).setup().get();
        waitFor(() -> !column(a, R.id.list_follow, R.id.tv_follow_name).isEmpty());
        return a;
    }

    @Test
    public void followListsAndFriendMessages() {
        signIn(AMELIA);
        System.out.println("followers " + column(follows("followers", AMELIA), R.id.list_follow, R.id.tv_follow_name));
        System.out.println("following " + column(follows("following", AMELIA), R.id.list_follow, R.id.tv_follow_name));
        System.out.println("friends " + column(follows("friends", null), R.id.list_follow, R.id.tv_follow_name));
    }

    @Test
    public void searchFindsUsers() {
        signIn(AMELIA);
        Activity a = Robolectric.buildActivity(com.norsavik.tagg.ui.SearchFriendActivity.class).setup().get();
        android.widget.EditText edit = (android.widget.EditText) a.findViewById(R.id.search_friend_edit);
        edit.setText("r");
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        waitFor(() -> !column(a, R.id.search_friend_list, R.id.tv_follow_name).isEmpty());
        System.out.println("search " + column(a, R.id.search_friend_list, R.id.tv_follow_name));
        edit.setText("zzz");
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        waitFor(() -> a.findViewById(R.id.layout_item_container).getVisibility() == View.VISIBLE);
        System.out.println("search2 " + column(a, R.id.search_friend_list, R.id.tv_follow_name));
    }

    @Test
    public void inviteFromFindFriends() throws Exception {
        signIn(AMELIA);
        Activity find = Robolectric.buildActivity(com.norsavik.tagg.ui.FindFriendActivity.class).setup().get();
        find.findViewById(R.id.layout_twitter_root).performClick();
        Activity sync = Robolectric.buildActivity(com.norsavik.tagg.ui.SyncShareOauthActivity.class, nextStarted()).setup().get();
        signInPage(sync, R.id.wv_sync_share_oauth);
        Intent inv = nextStarted();
        System.out.println("inv " + inv + " " + inv.getStringExtra("show_invite_type"));
        Activity invite = Robolectric.buildActivity(com.norsavik.tagg.ui.InviteFriendActivity.class, inv).setup().get();
        waitFor(() -> !column(invite, R.id.list_invite, R.id.tv_invite_name).isEmpty());
        System.out.println("invite " + column(invite, R.id.list_invite, R.id.tv_invite_name));
    }
}
