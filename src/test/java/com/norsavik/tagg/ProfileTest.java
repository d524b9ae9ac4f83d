/*
 * Robolectric tests that drive the profile, follow, user search, friend invite and account-linking
 * screens, each signing in as a known user and then checking what the screens show against the
 * data the server returns. Small helpers read a TextView's text, unwrap a list's adapter past
 * header views and collect one text per row, so assertions compare plain strings. Screens load
 * their data asynchronously, so each check that depends on a server reply first waits with waitFor
 * on a condition that only the loaded data makes true. Sign-in flows go through signInPage, which
 * plays the host's side of the login redirect.
 */
package com.norsavik.tagg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.UserTagCategory;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.FindFriendActivity;
import com.norsavik.tagg.ui.FollowActivity;
import com.norsavik.tagg.ui.InviteFriendActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MainActivity.HOME_PAGE;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.SearchFriendActivity;
import com.norsavik.tagg.ui.SharePageActivity;
import com.norsavik.tagg.ui.SyncShareOauthActivity;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.ui.adapter.SubscribeListAdapter;
import com.norsavik.tagg.ui.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Profiles, follows, friends and linked accounts. */
public class ProfileTest extends TaggTest {

    /**
     * User id of the profile the follow test opens; the tests expect its nickname to read dario
     * and its follows to show under that name.
     */
    private static final String DARIO = "u104";

    /**
     * Casts without checking: a missing view gives a NullPointerException and a view that is not a
     * TextView gives a ClassCastException, either of which fails the test.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A ListView with header views wraps its adapter in HeaderViewListAdapter, whose count
     * includes the headers; unwrapping makes counts and positions refer to data rows only. May
     * return null while the list has no adapter yet.
     */
    private static ListAdapter rows(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** The texts of one view in every row of a list. */
    private static List<String> column(Activity a, int listId, int textId) {
        ListAdapter ad = rows(a, listId);
        List<String> out = new ArrayList<>();
        // The null check makes a list with no adapter yield an empty list, so waitFor conditions
        // built on isEmpty or size simply keep polling.
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            // Each row is built fresh, with no view to reuse and no parent, and its text is read
            // from that new view rather than from what is on screen.
            out.add(((TextView) ad.getView(i, null, null).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private Activity profile(String uid) {
        Activity a = build(UserProfileActivity.class, new Intent().putExtra("uid", uid));
        // A non-empty nickname means the profile reply has arrived, so callers can read the counts
        // and the follow button straight away.
        waitFor(() -> !text(a, R.id.user_profile_nick).isEmpty());
        return a;
    }

    /**
     * Pull to refresh until the profile reads the given count (a pull while the list is still
     * refreshing is ignored, so it is pulled again once that refresh ends).
     */
    private void refreshUntil(Activity a, int id, String expected) {
        RefreshListView list = (RefreshListView) a.findViewById(R.id.user_profile_listview);
        waitFor(() -> {
            if (text(a, id).equals(expected)) {
                return true;
            }
            // Each failed poll starts another refresh and returns false so waitFor keeps polling;
            // a pull made while a refresh is running is dropped, and the next poll pulls again.
            list.startRefresh();
            return false;
        });
    }

    /** The host's part of a sign-in: fetch the sign-in page and hand its redirect to the WebView's client. */
    private static void signInPage(Activity a, String provider) throws Exception {
        WebView web = a.findViewById(R.id.wv_sync_share_oauth);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://" + Constants.appRootPath + "/login/" + provider, url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed so that the 302 and its Location header can be read here.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String redirect = c.getHeaderField("Location");
        c.disconnect();
        // The WebView's client must take over the redirect URL itself (return true) instead of
        // letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
    }

    @Test
    public void yourProfileShowsYourDataPostsAndBrands() {
        signIn(AMELIA);
        Activity main = build(MainActivity.class, new Intent());
        // Waiting on the nickname ensures the profile reply is in before the other header texts
        // are checked.
        waitFor(() -> text(main, R.id.user_profile_nick).equals("amelia"));
        assertEquals("Coffee, cameras and long walks.", text(main, R.id.profile_sign));
        assertEquals("3 posts", text(main, R.id.rb_posts));
        assertEquals("2 Followers", text(main, R.id.tv_profile_followers));
        assertEquals("3 Following", text(main, R.id.tv_profile_following));

        waitFor(() -> rows(main, R.id.user_profile_listview).getCount() > 0);
        // The adapter has a single row while the header counts 3 posts; the feed flow opened from
        // that row's first picture carries all 3 moments.
        assertEquals(1, rows(main, R.id.user_profile_listview).getCount());
        // Swiping to the profile page first puts the list on screen, so shownRow can return a
        // laid-out row; the header count as position gives the first data row.
        StartUpTest.swipeTo(main, HOME_PAGE.PROFILE);
        ListView list = main.findViewById(R.id.user_profile_listview);
        tap(DiscoverTest.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.iv_post_1));
        assertEquals(FeedFlowActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The moments handed to FeedFlowActivity are read from the application's postPageParam,
        // where the profile leaves them.
        List<MomentBean> posts = MyApplication.app.postPageParam.getMoments();
        assertEquals(3, posts.size());
        for (MomentBean m : posts) {
            assertEquals(AMELIA, m.getUid());
        }

        tap(main.findViewById(R.id.rb_brands));
        // The wait checks the adapter type as well as the count, because the posts adapter is
        // already non-empty when the brands tab is tapped.
        waitFor(() -> rows(main, R.id.user_profile_listview) instanceof SubscribeListAdapter
                && rows(main, R.id.user_profile_listview).getCount() > 0);
        View cells = rows(main, R.id.user_profile_listview).getView(0, null, null);
        UserTagCategory latest = (UserTagCategory) cells.findViewById(R.id.iv_subscribe_brand_1).getTag();
        assertEquals("coffee", latest.getTag());
    }

    @Test
    public void followingAndUnfollowingChangeBothUsersCounts() {
        signIn(AMELIA);
        Activity dario = profile(DARIO);
        assertEquals("dario", text(dario, R.id.user_profile_nick));
        assertEquals("2 posts", text(dario, R.id.rb_posts));
        assertEquals("1 Followers", text(dario, R.id.tv_profile_followers));
        // Amelia does not follow dario yet, so the button offers Follow and his follower count
        // starts at 1.
        assertEquals("Follow", text(dario, R.id.profile_btn_follow));

        tap(dario.findViewById(R.id.profile_btn_follow));
        waitFor(() -> text(dario, R.id.profile_btn_follow).equals("Following"));
        // The button changes as soon as the follow is sent, but the follower count is only read
        // again on refresh, so it is pulled until it reads 2.
        refreshUntil(dario, R.id.tv_profile_followers, "2 Followers");
        assertEquals(Arrays.asList("dario", "Tagg Team", "chloe", "bruno"), yourFollowing());

        // unfollowing is confirmed on the share page first
        tap(dario.findViewById(R.id.profile_btn_follow));
        // The second tap does not unfollow at once: it starts SharePageActivity, whose function
        // entry confirms the unfollow.
        Activity confirm = build(SharePageActivity.class, nextStarted());
        tap(confirm.findViewById(R.id.tv_share_page_function));
        waitFor(() -> text(dario, R.id.profile_btn_follow).equals("Follow"));
        refreshUntil(dario, R.id.tv_profile_followers, "1 Followers");
        assertEquals(Arrays.asList("Tagg Team", "chloe", "bruno"), yourFollowing());
    }

    /** The people you follow, as your following list shows them. */
    private List<String> yourFollowing() {
        Activity list = build(FollowActivity.class,
                new Intent().putExtra("show_follow_type", "following").putExtra("otheruid", AMELIA));
        // Waits for the first rows, then reads the column again, so the returned names come from
        // the loaded list.
        waitFor(() -> !column(list, R.id.list_follow, R.id.tv_follow_name).isEmpty());
        return column(list, R.id.list_follow, R.id.tv_follow_name);
    }

    @Test
    public void theFollowListsAndFriendMessagesShowWhatTheServerHolds() {
        signIn(AMELIA);
        Activity followers = build(FollowActivity.class,
                new Intent().putExtra("show_follow_type", "followers").putExtra("otheruid", AMELIA));
        // The list fills asynchronously, so the wait is on the exact row count before the order of
        // names is compared.
        waitFor(() -> column(followers, R.id.list_follow, R.id.tv_follow_name).size() == 2);
        assertEquals(Arrays.asList("chloe", "bruno"), column(followers, R.id.list_follow, R.id.tv_follow_name));

        Activity following = build(FollowActivity.class,
                new Intent().putExtra("show_follow_type", "following").putExtra("otheruid", "u103"));
        waitFor(() -> column(following, R.id.list_follow, R.id.tv_follow_name).size() == 2);
        assertEquals(Arrays.asList("dario", "amelia"), column(following, R.id.list_follow, R.id.tv_follow_name));

        // The friends list takes no otheruid; its name view carries a message per follower.
        Activity friends = build(FollowActivity.class, new Intent().putExtra("show_follow_type", "friends"));
        waitFor(() -> column(friends, R.id.list_follow, R.id.tv_follow_name).size() == 2);
        List<String> messages = column(friends, R.id.list_follow, R.id.tv_follow_name);
        // startsWith allows any text after the message, and the actual text is passed as the
        // failure message.
        assertTrue(messages.get(0), messages.get(0).startsWith("chloe started following you."));
        assertTrue(messages.get(1), messages.get(1).startsWith("bruno started following you."));
    }

    @Test
    public void aUserSearchFindsUsersAndSaysWhenNoneMatch() {
        signIn(AMELIA);
        Activity search = build(SearchFriendActivity.class, new Intent());
        EditText name = search.findViewById(R.id.search_friend_edit);
        View noMatch = search.findViewById(R.id.layout_item_container);
        // Enter on an empty field sends nothing and leaves no loading dialog up
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Dialog loading = ShadowDialog.getLatestDialog();
        // No dialog at all counts as well as a dismissed one, since getLatestDialog returns null
        // when none was created.
        assertTrue(loading == null || !loading.isShowing());
        name.setText("r");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> !column(search, R.id.search_friend_list, R.id.tv_follow_name).isEmpty());
        // "r" matches bruno and dario but not amelia or chloe, and the no-match view stays hidden.
        assertEquals(Arrays.asList("bruno", "dario"), column(search, R.id.search_friend_list, R.id.tv_follow_name));
        assertEquals(View.GONE, noMatch.getVisibility());

        name.setText("zzz");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // With no match the list empties and the no-match view becomes visible instead.
        waitFor(() -> noMatch.getVisibility() == View.VISIBLE);
        assertTrue(column(search, R.id.search_friend_list, R.id.tv_follow_name).isEmpty());
    }

    @Test
    public void anInviteSendsTheChosenFriends() throws Exception {
        signIn(AMELIA);
        Activity find = build(FindFriendActivity.class, new Intent());
        // Twitter is not linked yet: the invite goes through its sign-in page first (the entry
        // shows with the list, once the friends are in)
        View twitter = find.findViewById(R.id.layout_twitter_root);
        waitFor(twitter::isShown);
        tap(twitter);
        signInPage(build(SyncShareOauthActivity.class, nextStarted()), "twitter");
        // After the sign-in, the next started screen is the invite list, told through its extra
        // which network to invite from.
        Intent next = nextStarted();
        assertEquals("twitter", next.getStringExtra("show_invite_type"));
        Activity invite = build(InviteFriendActivity.class, next);
        waitFor(() -> column(invite, R.id.list_invite, R.id.tv_invite_name).size() == 2);
        assertEquals(Arrays.asList("Greta", "Hugo"), column(invite, R.id.list_invite, R.id.tv_invite_name));
        // The send button in the title bar stays unclickable until at least one friend is checked.
        assertFalse(invite.findViewById(R.id.tv_title_right).isClickable());

        ListView friends = invite.findViewById(R.id.list_invite);
        // Checks the first data row, Greta, which the second visit no longer lists.
        tap(DiscoverTest.shownRow(friends, friends.getHeaderViewsCount()).findViewById(R.id.cb_invite));
        assertTrue(invite.findViewById(R.id.tv_title_right).isClickable());
        tap(invite.findViewById(R.id.tv_title_right));
        String sent = invite.getString(R.string.invite_success);
        // The success toast shows once the server has answered the invite.
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));

        // the server holds Greta as invited: the list offers only Hugo now
        Activity again = build(InviteFriendActivity.class, new Intent().putExtra("show_invite_type", "twitter"));
        waitFor(() -> !column(again, R.id.list_invite, R.id.tv_invite_name).isEmpty());
        assertEquals(Arrays.asList("Hugo"), column(again, R.id.list_invite, R.id.tv_invite_name));

        // Facebook's invite dialog can't show here: its friends come the same way
        tap(find.findViewById(R.id.layout_facebook_root));
        signInPage(build(SyncShareOauthActivity.class, nextStarted()), "facebook");
        // The Facebook entry goes through the same sign-in page and then asks for the invite list
        // of type facebook.
        assertEquals("facebook", nextStarted().getStringExtra("show_invite_type"));
    }

    @Test
    public void linkingTwitterSendsBindAndTheProfileShowsItLinked() throws Exception {
        signIn(AMELIA);
        Activity main = build(MainActivity.class, new Intent());
        waitFor(() -> text(main, R.id.user_profile_nick).equals("amelia"));
        View twitter = main.findViewById(R.id.profile_account_tw);
        // An unlinked account's entry is clickable; linking is expected to turn that off.
        assertTrue(twitter.isClickable());
        StartUpTest.swipeTo(main, HOME_PAGE.PROFILE);
        tap(twitter);
        Activity link = build(SyncShareOauthActivity.class, nextStarted());
        signInPage(link, "twitter");
        // The link screen finishes after handling the redirect, and by then the profile's entry
        // must no longer be clickable.
        waitFor(link::isFinishing);
        assertFalse(twitter.isClickable());

        // a fresh profile reads the linked account from the server
        Activity again = build(MainActivity.class, new Intent());
        waitFor(() -> text(again, R.id.user_profile_nick).equals("amelia"));
        View twitter2 = again.findViewById(R.id.profile_account_tw);
        // The new MainActivity has its own views, so the linked state must come from the profile
        // reply, shown by the entry turning unclickable and its icon being the linked Twitter
        // drawable.
        waitFor(() -> !twitter2.isClickable());
        assertEquals(R.drawable.profile_tw_2,
                shadowOf(((android.widget.ImageView) twitter2).getDrawable()).getCreatedFromResId());
    }
}
