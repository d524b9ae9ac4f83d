/*
 * Shows a list of posts as pages of a vertical pager, with pull-to-refresh enabled only on the
 * first page. A refresh requests the feed with timeline 0, caches that response under the action
 * name and replaces the list. Selecting the page lastPos2loadMore from the end requests more posts
 * older than the last one's time and appends them. Both paths end in requestFeedSuccess, which
 * notifies the adapter and posts the current page index on the event bus. Drawer messages from the
 * bus lead to a delete confirmation or a report for a post id. Subclasses supply the action name,
 * the request parameters and which drawer sources they handle.
 */
package com.norsavik.tagg.ui.fragment.base;

import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.norsavik.tagg.R;
import com.norsavik.tagg.callback.DialogButtonListener;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.DialogParams;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.adapter.FeedFlowAdapter;
import com.norsavik.tagg.ui.custom.TaggSwipeRefreshLayout;
import com.norsavik.tagg.ui.framework.BaseDialog;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.RequestCacheUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC 帖子列表展示的抽象类, 包含上下切换, 刷新
 */
public abstract class BaseFeedFlowFragment extends BaseFragment
    implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener {

  /**
   * Filled by the generated view binder during onCreateView, so these are non-null from setupViews
   * until onDestroyView.
   */
  @Bind(R.id.rlayout_posts_title)
  RelativeLayout rlayoutTitle;
  @Bind(R.id.swipe_refresh_layout)
  public TaggSwipeRefreshLayout swipeRefreshLayout;
  @Bind(R.id.vp_feed_list) DirectionalViewPager vpFeedList;
  protected FeedFlowAdapter adapter;
  /**
   * 是否是刷新, true: 刷新, false: 加载更多
   */
  protected boolean isRefresh = true;
  /**
   * 当滑动到倒数第几页时, 加载更多
   */
  protected int lastPos2loadMore = 1;
  /**
   * The list the adapter pages over: a refresh clears it, loading more appends to it, and the
   * adapter sees changes through notifyDataSetChanged.
   */
  protected List<MomentBean> feeds = new ArrayList<>();
  /**
   * 当前的页码
   */
  protected int currentPage;
  /**
   * 默认页码
   */
  protected int defaultPage;

  /**
   * Runs after view binding; the title is pushed down by the status bar height so it is drawn
   * below the bar.
   */
  @Override public void setupViews() {
    RelativeLayout.LayoutParams params =
        ((RelativeLayout.LayoutParams) rlayoutTitle.getLayoutParams());
    params.topMargin = AppInfoUtil.getStatusBarHeight();
    rlayoutTitle.setLayoutParams(params);
    adapter = new FeedFlowAdapter(getChildFragmentManager(), feeds);
    vpFeedList.setAdapter(adapter);
    vpFeedList.setOrientation(DirectionalViewPager.VERTICAL);
    vpFeedList.setOnPageChangeListener(this);
    swipeRefreshLayout.setOnRefreshListener(this);
    // Dragging the refresh layout sends the same SCROLL message as scrolling between pages.
    swipeRefreshLayout.setListener(new TaggSwipeRefreshLayout.OnDraggListener() {
      @Override public void onDrag() {
        eventBus.post(EventBusMessage.PAGE_STATE.SCROLL);
      }
    });
  }

  /**
   * With isRefresh still true, the cached response replaces the list exactly as a fresh refresh
   * would; with no cache nothing changes.
   */
  protected void loadCache() {
    String cacheJson = RequestCacheUtil.getCacheJson(getActionName());
    if (cacheJson != null) {
      requestFeedSuccess(cacheJson);
    }
  }

  /**
   * Timeline 0 asks for the newest posts rather than posts before a given time.
   */
  @Override public void onRefresh() {
    isRefresh = true;
    eventBus.post(EventBusMessage.SHOW_REFRESH.HIDE);
    // 请求最新的帖子
    requestFeeds(0L);
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
    eventBus.post(EventBusMessage.PAGE_STATE.SCROLL);
  }

  /**
   * 页面选中后变化
   */
  @Override public void onPageSelected(int position) {
    // 恢复刷新的状态, 只在第一个页面打开刷新
    setSwipeRefreshLayoutState(position);
    // 是否需要加载更多数据？
    check2LoadMore(position);
    // 当前的页码
    currentPage = position;
    Logger.d("page selected : " + currentPage);
    // Example: with 10 feeds and lastPos2loadMore 1, selecting page 9 starts loading more and its
    // index is not posted here; requestFeedSuccess posts currentPage once the new posts arrive.
    if (position != feeds.size() -lastPos2loadMore) {
      eventBus.post(position);
    }
  }

  /**
   * Example: 5 feeds and lastPos2loadMore 1 load more only when position 4 is selected; a list of
   * zero or one post never loads more.
   */
  private void check2LoadMore(int position) {
    int size = feeds.size();
    // 数据不超过一条时, 不需要加载更多
    if (size <= 1) return;
    if (position == size - lastPos2loadMore) {
      // 加载更多的帖子
      isRefresh = false;
      loadMore();
    }
  }

  /**
   * Refresh is allowed only on the first page, so pulling down on a later page moves the pager
   * instead of refreshing.
   */
  private void setSwipeRefreshLayoutState(int position) {
    if (position != 0) {
      swipeRefreshLayout.setEnabled(false);
    } else {
      swipeRefreshLayout.setEnabled(true);
    }
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  /**
   * 加载更多帖子
   */
  protected void loadMore() {
    // The time of the last loaded post becomes the timeline, so the next page continues after it;
    // an empty list sends no request.
    int size = feeds.size();
    if (size == 0) return;
    requestFeeds(feeds.get(size - 1).getTime());
  }

  /**
   * 请求帖子
   */
  protected void requestFeeds(long timeline) {
    // Both outcomes stop the refresh spinner and post SHOW. Only refresh responses are cached, so
    // loadCache restores a first page, never an appended one.
    ActionCallbackListener callback = new ActionCallbackListener() {
      @Override public void onSuccess(String response) {
        swipeRefreshLayout.setRefreshing(false);
        // 如果是刷新请求, 就保存请求到缓存中
        if (isRefresh) {
          RequestCacheUtil.saveRspData2File(getActionName(), response);
        }
        requestFeedSuccess(response);
        eventBus.post(EventBusMessage.SHOW_REFRESH.SHOW);
      }

      @Override public void onFailure(String errorCode, String msg) {
        eventBus.post(EventBusMessage.SHOW_REFRESH.SHOW);
        swipeRefreshLayout.setRefreshing(false);
        requestFeedFailed(errorCode, msg);
      }
    };
    AppAction restApi = MyApplication.app.getRestApi();
    // Subclasses can add their own fields through getActionParams; action, callback and timeline
    // are always set here afterwards.
    ActionParams params = getActionParams();
    params.setAction(getActionName());
    params.setCallback(callback);
    params.setTimeline(timeline);
    restApi.doPost(activity, params);
  }

  protected abstract String getActionName();

  protected ActionParams getActionParams() {
    return new ActionParams();
  }

  protected void requestFeedSuccess(String response) {
    Logger.d(response);
    // A refresh clears the old posts before parsing, so the new response replaces them instead of
    // being appended.
    if (isRefresh) {
      feeds.clear();
    }
    List<MomentBean> newFeeds = parseMomentBean(response);
    // An empty page adds nothing; the adapter is told in either case, since a refresh cleared the list.
    if (newFeeds.size() > 0) {
      feeds.addAll(newFeeds);
    }
    adapter.notifyDataSetChanged();
    // Posts the page index as an Integer, the same kind of message onPageSelected sends.
    eventBus.post(currentPage);
  }

  protected void requestFeedFailed(String errorCode, String msg) {
    Logger.d("rsp failed, errorCode: " + errorCode + " msg: " + msg);
  }

  /**
   * Unwraps the Gson-parsed ActionResponse envelope and returns only its data list.
   */
  protected List<MomentBean> parseMomentBean(String response) {
    Gson gson = new Gson();
    ActionResponse<ArrayList<MomentBean>> feedResponse =
        gson.fromJson(response, new TypeToken<ActionResponse<ArrayList<MomentBean>>>() {
        }.getType());
    return feedResponse.getData();
  }

  /**
   * 设置预设好的数据
   */
  public void setFeeds(List<MomentBean> feeds) {
    // Replaces the list reference; setupViews hands the current list to the adapter, so this must
    // be called before setupViews to be shown.
    this.feeds = feeds;
  }

  /**
   * 设置默认滚到的页码
   */
  public void setDefaultPage(int defaultPage) {
    // Only stored here; subclasses decide when to scroll to it.
    this.defaultPage = defaultPage;
  }

  /**
   * 滚动到指定 item
   */
  protected void scroll2Page(int item) {
    vpFeedList.setCurrentItem(item);
  }

  /**
   * Handles drawer actions on the main thread: messages that are null, from another source, for
   * log-out or without a post id are ignored; DEL asks for confirmation first while REPORT is sent
   * at once.
   */
  public void onEventMainThread(DrawerBean drawerBean) {
    if (drawerBean == null) return;
    if (!isDealDrawerMsg(drawerBean.getFrom())) return;
    final DrawerBean.FUNCTION_TYPE type = drawerBean.getType();
    if (type == DrawerBean.FUNCTION_TYPE.LOG_OUT) return;
    final String mid = drawerBean.getData();
    if (mid == null || StringUtils.isNullOrEmpty(mid)) return;
    if (type == DrawerBean.FUNCTION_TYPE.DEL) {
      showDelConfirmDialog(mid);
    } else if (type == DrawerBean.FUNCTION_TYPE.REPORT) {
      onReportClicked(mid);
    }
  }

  /**
   * 点击举报
   */
  public void onReportClicked(String mid) {
    // A failed report is silently ignored; only success shows a toast.
    ActionCallbackListener callback = new ActionCallbackListener() {
      @Override public void onSuccess(String response) {
        AppInfoUtil.longToast(MyApplication.app, R.string.moment_report_success);
      }

      @Override public void onFailure(String errorCode, String msg) {

      }
    };
    ActionParams params = new ActionParams();
    params.setAction("reportmoment");
    params.setCallback(callback);
    params.setMid(mid);
    MyApplication.app.getRestApi().doPost(activity, params);
  }

  /**
   * 显示删除确认框
   */
  private void showDelConfirmDialog(String mid) {
    // Held in a final local so the anonymous listener can capture it.
    final String finalMid = mid;
    DialogButtonListener listener = new DialogButtonListener() {
      // The right button confirms the delete; the left button just closes the dialog.
      @Override public void onRightButtonClicked() {
        onDeleteClicked(finalMid);
      }

      @Override public void onLeftButtonClicked() {
      }
    };
    DialogParams params = new DialogParams();
    params.setMsg(AppInfoUtil.getStringFromR(R.string.post_delete_msg));
    params.setListener(listener);
    BaseDialog.showDialog(activity, params);
  }

  /**
   * 点击删除按钮回调
   */
  public void onDeleteClicked(String mid) {
    ActionCallbackListener callbackListener = new ActionCallbackListener() {
      @Override public void onSuccess(String response) {
        // A successful delete reloads the first page, so the removed post disappears from the
        // list.
        onRefresh();
      }

      @Override public void onFailure(String errorCode, String msg) {
        AppInfoUtil.longToast(MyApplication.app, "delete failed");
      }
    };
    ActionParams params = new ActionParams();
    params.setAction("deletemoment");
    params.setCallback(callbackListener);
    params.setMid(mid);
    MyApplication.app.getRestApi().doPost(activity, params);
  }

  /**
   * 传入的消息是否在处理范围之内
   */
  protected abstract boolean isDealDrawerMsg(DrawerBean.FROM from);

  @Override protected void cancelAllRequest() {
    // Called from onDestroyView, this cancels outstanding requests tagged with this feed's action
    // name.
    MyApplication.app.getRestApi().cancelRequestsByTAG(getActionName(), true);
  }

}
