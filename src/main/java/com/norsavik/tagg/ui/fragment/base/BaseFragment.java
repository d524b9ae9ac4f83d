/*
 * Base fragment that inflates the subclass's layout, binds its views and registers with the
 * default EventBus in onCreateView, then calls setupViews followed by init once the activity is
 * created. onDestroyView undoes this by unbinding, unregistering and calling the cancelAllRequest
 * hook. It also tracks whether the fragment is paused.
 */
package com.norsavik.tagg.ui.fragment.base;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norsavik.tagg.model.EventBusMessage;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

  protected AppCompatActivity activity;
  protected LayoutInflater inflater;
  protected EventBus eventBus = EventBus.getDefault();
  protected boolean isPaused = false;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    this.inflater = inflater;
    activity = getSupportActivity();
    View view = inflater.inflate(getLayoutResId(), container, false);
    ButterKnife.bind(this, view);
    // EventBus throws when registering an already registered subscriber, so the check prevents a
    // second registration.
    if (!eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Views are configured before init runs, so init can rely on them.
    setupViews();
    init();
  }

  protected void init() {}

  @Override public void onResume() {
    super.onResume();
    isPaused = false;
  }

  @Override public void onPause() {
    super.onPause();
    isPaused = true;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
    cancelAllRequest();
  }

  protected void cancelAllRequest(){

  }

  public abstract void setupViews();

  public abstract @LayoutRes int getLayoutResId();

  public AppCompatActivity getSupportActivity() {
    return (AppCompatActivity) super.getActivity();
  }

  /**
   * EventBus refuses to register a subscriber that has no onEvent method; this empty handler lets
   * subclasses without their own handlers register.
   */
  public void onEventMainThread(EventBusMessage.EMPTY_MESSAGE event) {}

}
