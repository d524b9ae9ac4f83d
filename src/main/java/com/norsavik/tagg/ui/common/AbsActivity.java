package com.norsavik.tagg.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

/**
 * Base of the layout-driven screens: sets the layout, binds the views, registers on the event bus
 * from onCreate until onDestroy, then runs setupViews() and init().
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        eventBus.register(this);
        setupViews();
        init();
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void setupViews();

    public void init() {
    }

    /**
     * Gives every screen at least one event method, which EventBus requires of a subscriber.
     */
    public void onEventMainThread(Activity activity) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        ButterKnife.unbind(this);
    }
}
