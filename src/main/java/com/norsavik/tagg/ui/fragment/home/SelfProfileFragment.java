/*
 * Adapts the shared profile screen to the signed-in user. The profile id comes from the saved user
 * id, and the title bar is pushed below the status bar. The header shows the news and settings
 * icons and hides the follow button. Back and news taps do not navigate directly; they post a
 * HOME_PAGE value on the event bus, and subscribers act on it.
 */
package com.norsavik.tagg.ui.fragment.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.fragment.base.BaseProfileFragment;
import com.norsavik.tagg.utils.AppInfoUtil;

public class SelfProfileFragment extends BaseProfileFragment {


    @Override
    public String initUser() {
        return MyApplication.app.getSavedUserId();
    }


    @Override
    public void initTitle() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlayoutTitle.getLayoutParams();
        // The top margin equals the status bar height, so the title bar starts below the status
        // bar area instead of under it.
        params.topMargin = AppInfoUtil.getStatusBarHeight();
        rlayoutTitle.setLayoutParams(params);
    }

    @Override
    public void initView() {
        ivProfileBack.setImageResource(R.drawable.bar_explore_nav_btn);
        ivProfileNews.setVisibility(View.VISIBLE);
        mProfile_setting.setVisibility(View.VISIBLE);
        btnFollow.setVisibility(View.GONE);
    }


    /**
     * Posts FEED instead of finishing the fragment; the back icon here is swapped to a navigation
     * drawable in initView.
     */
    @OnClick(R.id.iv_profile_back)
    public void onProfileBackClicked() {
        eventBus.post(MainActivity.HOME_PAGE.FEED);
    }

    @OnClick(R.id.iv_profile_enter_news)
    public void enterNewsPage() {
        eventBus.post(MainActivity.HOME_PAGE.NEWS);
    }
}
