/*
 * Base for a single-post feed screen that takes its starting state from the application's
 * postPageParam when constructed: the value, the preloaded posts and the page to open on. After
 * setup it jumps to that page and, 500 ms later, posts that page index on the event bus. Pending
 * posts are removed in onDestroy. The back button finishes the activity, and only drawer messages
 * from POSTS are handled.
 */
package com.norsavik.tagg.ui.fragment.base;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;

import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.ui.MyApplication;

/**
 * DESC 单帖列表的抽象类
 */
public abstract class BasePostFragment extends BaseFeedFlowFragment {

  protected String value;

  private final Handler handler = new Handler(Looper.getMainLooper());

  public BasePostFragment() {
    PostPageParam postPageParam = MyApplication.app.postPageParam;
    setValue(postPageParam.getValue());
    // Filled in the constructor, before setupViews gives the list to the adapter, so the pager
    // starts with these posts.
    feeds.addAll(postPageParam.getMoments());
    setDefaultPage(postPageParam.getFixPos());
  }

  @Override
  public @LayoutRes int getLayoutResId() {
    return R.layout.fragment_post_feed_flow;
  }

  @Override
  public void setupViews() {
    super.setupViews();
  }

  @Override protected void init() {
    scroll2Page(defaultPage);
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        eventBus.post(BasePostFragment.this.defaultPage);
      }
    }, 500);
  }

  @Override public void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @OnClick(R.id.iv_title_back)
  public void back() {
    activity.finish();
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override protected boolean isDealDrawerMsg(DrawerBean.FROM from) {
    return from == DrawerBean.FROM.POSTS;
  }
}
