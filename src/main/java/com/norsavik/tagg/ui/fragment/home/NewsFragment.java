/*
 * Requests the news messages once in init; the reply gives the unread counts and the message list.
 * The counts become a NewsBtnStatusBean that is posted on the event bus, and onEventMainThread
 * sets the four dots from such a status. A tap on an entry hides its dot and opens the matching
 * screen, and the back icon asks MainActivity to show the profile page.
 */
package com.norsavik.tagg.ui.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.model.MessageJsonBean;
import com.norsavik.tagg.model.NewsBtnStatusBean;
import com.norsavik.tagg.model.NewsJsonBean;
import com.norsavik.tagg.ui.CommentsListActivity;
import com.norsavik.tagg.ui.FeedbackActivity;
import com.norsavik.tagg.ui.FollowActivity;
import com.norsavik.tagg.ui.LikesListActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.adapter.ProfileNewsListAdapter;
import com.norsavik.tagg.ui.fragment.base.BaseFragment;

/**
 * News page of the home screen: entries to the like, comment, friend and feedback messages, each
 * with its unread dot, above the list of news messages.
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {

    private View likeDot, commentDot, friendDot, feedbackDot;
    private ListView lvNews;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_news;
    }

    @Override
    public void setupViews() {
        View root = getView();
        likeDot = root.findViewById(R.id.iv_news_like_dot);
        commentDot = root.findViewById(R.id.iv_news_comment_dot);
        friendDot = root.findViewById(R.id.iv_news_friend_dot);
        feedbackDot = root.findViewById(R.id.iv_news_feedback_dot);
        lvNews = (ListView) root.findViewById(R.id.lv_news);
        // All five views share this listener; onClick tells them apart by id.
        for (int id : new int[]{R.id.iv_news_back, R.id.rlayout_news_like, R.id.rlayout_news_comment,
                R.id.rlayout_news_friend, R.id.rlayout_news_feedback}) {
            root.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void init() {
        // Asks for messages of type "news" through the shared rest api, which adds the saved user
        // id.
        ActionParams params = new ActionParams();
        params.setAction("getmessages");
        params.setType("news");
        params.setCallback(new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                MessageJsonBean news = new Gson().fromJson(data, NewsJsonBean.class).getData();
                // A count above zero turns its dot on: 3 unread likes gives true and 0 gives
                // false.
                eventBus.post(new NewsBtnStatusBean(news.getUnread_likes() > 0, news.getUnread_comments() > 0,
                        news.getUnread_feedbacks() > 0, news.getUnread_friends() > 0));
                // Every successful reply replaces the list adapter.
                lvNews.setAdapter(new ProfileNewsListAdapter(activity, news.getMessages()));
            }

            // Failures are ignored, so the dots and the list keep their earlier state.
            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
        MyApplication.app.getRestApi().doPost(params);
    }

    @Override
    public void onClick(View v) {
        // Stays null only for the back icon, which returns before startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_news_back:
                // MainActivity receives this and moves its pager to the PROFILE page.
                eventBus.post(MainActivity.HOME_PAGE.PROFILE);
                return;
            case R.id.rlayout_news_like:
                // The dot is hidden locally right away, before the next status arrives.
                likeDot.setVisibility(View.GONE);
                intent = new Intent(activity, LikesListActivity.class);
                break;
            case R.id.rlayout_news_comment:
                commentDot.setVisibility(View.GONE);
                intent = new Intent(activity, CommentsListActivity.class);
                break;
            case R.id.rlayout_news_friend:
                friendDot.setVisibility(View.GONE);
                intent = new Intent(activity, FollowActivity.class);
                // Opens the follow screen on its friends list.
                intent.putExtra("show_follow_type", "friends");
                break;
            case R.id.rlayout_news_feedback:
                feedbackDot.setVisibility(View.GONE);
                intent = new Intent(activity, FeedbackActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * Sets all four dots at once, each visible exactly when its flag is true.
     */
    public void onEventMainThread(NewsBtnStatusBean status) {
        likeDot.setVisibility(status.isLikeShow() ? View.VISIBLE : View.GONE);
        commentDot.setVisibility(status.isCommentShow() ? View.VISIBLE : View.GONE);
        friendDot.setVisibility(status.isFriendsShow() ? View.VISIBLE : View.GONE);
        feedbackDot.setVisibility(status.isFeedbackShow() ? View.VISIBLE : View.GONE);
    }
}
