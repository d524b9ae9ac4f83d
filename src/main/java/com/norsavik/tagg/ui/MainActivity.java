package com.norsavik.tagg.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.ui.adapter.HomePagerAdapter;

import de.greenrobot.event.EventBus;

/**
 * Home screen: the four pages of HomePagerAdapter. Fragments switch pages by posting a HOME_PAGE
 * on the event bus.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Declared in the pager's page order, so the ordinal is the page index.
     */
    public enum HOME_PAGE {
        DISCOVER, FEED, PROFILE, NEWS
    }

    private ViewPager vpHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vpHome = (ViewPager) findViewById(R.id.vp_home);
        vpHome.setOffscreenPageLimit(HOME_PAGE.values().length);
        vpHome.setAdapter(new HomePagerAdapter(getFragmentManager()));
        vpHome.setCurrentItem(HOME_PAGE.FEED.ordinal());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(HOME_PAGE page) {
        vpHome.setCurrentItem(page.ordinal());
    }

    public void onEventMainThread(EventBusMessage.CLOSE_ACTIVITY close) {
        finish();
    }
}
