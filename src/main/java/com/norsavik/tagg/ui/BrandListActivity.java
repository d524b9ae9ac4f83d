/*
 * Shows the brands for the category named by the "kind" extra, with a header grid of featured
 * brands above an alphabetical list and a side letter bar for jumping. onCreate binds views and
 * adds the header, and initList then builds both adapters over empty lists and starts the
 * "typebrend" request. The request callback fills those lists, and readyData sorts the brands and
 * builds the letter-to-position index that onTouchingLetterChanged scrolls with. A floating letter
 * overlay is attached in onResume, detached in onPause, and hidden 1.5 seconds after the last
 * letter touch.
 */
package com.norsavik.tagg.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.model.BrandCategoryBean;
import com.norsavik.tagg.model.BrandCategoryJsonBean;
import com.norsavik.tagg.ui.adapter.BrandListAdapter;
import com.norsavik.tagg.ui.adapter.BrandListGridAdapter;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.widget.MyLetterListView;
import com.norsavik.tagg.ui.widget.UnScrollGridView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.BrandNameComp;
import com.norsavik.tagg.utils.StringUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BrandListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
    MyLetterListView.OnTouchingLetterChangedListener {

  @Bind(R.id.iv_title_back) ImageView mBack;
  @Bind(R.id.tv_title_name) TextView mName;
  @Bind(R.id.brands_list) ListView mListView;
  @Bind(R.id.brands_letter_list) MyLetterListView mLetterListView;

  private View mHeader;
  private UnScrollGridView mHeaderGrid;
  private BrandListGridAdapter mHeaderAdapter;
  private BrandListAdapter mAdapter;
  private List<BrandBean> mBrands;
  private List<BrandBean> mSelectedBrands;

  /**
   * Maps each letter key to the index of the first brand with that key in the sorted list;
   * readyData fills it.
   */
  private HashMap<String, Integer> mAphaIndexer;
  /**
   * Sized to the brand count; it holds a key only at the first index of each key group and null
   * elsewhere.
   */
  private String[] mSections;
  private Handler mHandler;
  /**
   * A Runnable posted on mHandler rather than a separate thread; it hides the overlay.
   */
  private OverlayThread mOverlayThread;
  private TextView mOverlay;

  /**
   * Stays empty when the intent has no "kind" extra; it is used both as the title text and as the
   * request's kind.
   */
  private String mKind = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_brand_list);
    // Views must be bound before initListHeader and initList touch mListView, mName and
    // mLetterListView.
    ButterKnife.bind(this);

    // Created here on the main thread, so runnables posted to it later run on the UI thread.
    mHandler = new Handler();
    if (getIntent() != null && getIntent().hasExtra("kind")) {
      mKind = getIntent().getStringExtra("kind");
    }

    initListHeader();

    mLetterListView.setOnTouchingLetterChangedListener(this);

    final ImageLoader imageLoader = ImageLoader.getInstance();
    imageLoader.stop();

    initList();
  }

  private void initListHeader() {
    View rootView = getLayoutInflater().inflate(R.layout.layout_brand_list_header, null);
    mHeader = rootView.findViewById(R.id.brand_list_header);
    mHeaderGrid = (UnScrollGridView) rootView.findViewById(R.id.brand_list_header_grid);
    // The whole inflated root is added as a header, so list indexes are offset by
    // getHeaderViewsCount when scrolling to a brand.
    mListView.addHeaderView(rootView);
  }

  @Override protected void onResume() {
    super.onResume();
    // Adding on each resume and removing on each pause keeps the overlay attached only while the
    // activity is in the foreground.
    initOverlay();
  }

  @Override protected void onPause() {
    super.onPause();
    removeOverlay();
  }

  @Override public void handleStateSendMessage(Message msg) {

  }

  private void initList() {
    mName.setText(mKind);
    mAphaIndexer = new HashMap<>();
    mOverlayThread = new OverlayThread();

    mSelectedBrands = new ArrayList<>();
    mHeaderAdapter = new BrandListGridAdapter(this, mSelectedBrands);
    mHeaderGrid.setAdapter(mHeaderAdapter);
    mHeaderGrid.setOnItemClickListener(this);

    mBrands = new ArrayList<>();
    mAdapter = new BrandListAdapter(this, mBrands, true);
    mListView.setAdapter(mAdapter);
    mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

    showProgressDialog("");
    getBrandList(mKind);
  }

  private void getBrandList(String kind) {
    ActionCallbackListener<String> callbackListener = new ActionCallbackListener<String>() {
      @Override public void onSuccess(String data) {
        dismissProgressDialog();
        Logger.json(data);
        Gson gson = new Gson();
        BrandCategoryJsonBean jsonBean = gson.fromJson(data, BrandCategoryJsonBean.class);

        // The choice list feeds the header grid, which is made visible only when it has at least
        // one brand.
        final BrandCategoryBean categoryBean = jsonBean.getData();
        if (categoryBean != null) {
          List<BrandBean> choice = categoryBean.getChoice();
          if (choice != null && choice.size() > 0) {
            mSelectedBrands.clear();
            mSelectedBrands.addAll(choice);
            mHeader.setVisibility(View.VISIBLE);
            mHeaderAdapter.notifyDataSetChanged();
          }

          List<BrandBean> lists = categoryBean.getLists();
          if (lists != null && lists.size() > 0) {
            // readyData sorts lists in place before it is copied into mBrands, so the indexer
            // positions match the order the adapter shows.
            readyData(lists);
            mBrands.clear();
            mBrands.addAll(lists);
            handler.post(new Runnable() {
              @Override public void run() {
                mAdapter.notifyDataSetChanged();
              }
            });
          }
        }
      }

      @Override public void onFailure(String errorCode, final String msg) {
        mHandler.post(new Runnable() {
          @Override public void run() {
            dismissProgressDialog();
            AppInfoUtil.longToast(msg);
          }
        });
      }
    };
    AppAction restApi = MyApplication.app.getRestApi();
    ActionParams params = new ActionParams();
    params.setKind(kind);
    params.setAction("typebrend");
    params.setCallback(callbackListener);
    restApi.doPost(params);
  }

  /**
   * The getParent check makes a pause without a successful add do nothing; any exception from
   * removeView is ignored.
   */
  private void removeOverlay() {
    try {
      if (mOverlay != null && mOverlay.getParent() != null) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(mOverlay);
      }
    } catch (Exception e) {

    }
  }

  private void initOverlay() {
    try {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      if (mOverlay == null) {
        LayoutInflater inflater = LayoutInflater.from(this);
        mOverlay = (TextView) inflater.inflate(R.layout.text_im_contact_overlay, null);
        mOverlay.setVisibility(View.INVISIBLE);
      }
      // Floating letter overlay that neither takes focus nor intercepts touches
      WindowManager.LayoutParams lp =
          new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
              WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                  | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
      wm.addView(mOverlay, lp);
    } catch (Exception e) {

    }
  }

  /**
   * Walks the sorted list once and derives a key per brand with StringUtils.getAlpha. A key joins
   * brandsKey only when it differs from the last one added, and it enters the indexer and
   * mSections only when it differs from the previous brand's key. For keys A, A, B, brandsKey is
   * [A, B], the indexer maps A to 0 and B to 2, and mSections is [A, null, B].
   */
  private void readyData(List<BrandBean> lists) {
    mSections = new String[lists.size()];
    Collections.sort(lists, new BrandNameComp());
    List<String> brandsKey = new ArrayList<>();

    for (int i = 0; i < lists.size(); i++) {
      String name = lists.get(i).getBrend();
      String currentStr = StringUtils.getAlpha(name);
      // Repeated keys are dropped only when adjacent, so the letter bar has no duplicates as long
      // as the sort groups equal keys together.
      if (brandsKey.size() <= 0) {
        brandsKey.add(currentStr);
      } else {
        String lastTempStr = brandsKey.get(brandsKey.size() - 1);
        if (!lastTempStr.equals(currentStr)) {
          brandsKey.add(currentStr);
        }
      }

      String previewStr = "";
      if ((i - 1) >= 0) {
        previewStr = StringUtils.getAlpha(lists.get(i - 1).getBrend());
      }
      if (!previewStr.equals(currentStr)) {
        mAphaIndexer.put(currentStr, i);
        mSections[i] = currentStr;
      }
    }

    if (brandsKey != null && brandsKey.size() > 0) {
      String[] sections = new String[brandsKey.size()];
      for (int i = 0; i < brandsKey.size(); i++) {
        sections[i] = brandsKey.get(i);
      }

      // The distinct keys, in list order, become the letters on the side bar.
      mLetterListView.setAlphas(sections);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    // Only the header grid is registered with this listener; a click there opens BrandActivity
    // with the chosen brand's id as "bid".
    switch (adapterView.getId()) {
      case R.id.brand_list_header_grid: {
        String id = mHeaderAdapter.getBrandId(position);
        Intent intent = new Intent(this, BrandActivity.class);
        intent.putExtra("bid", id);
        startActivity(intent);
        break;
      }
    }
  }

  @OnClick(R.id.iv_title_back) public void back() {
    finish();
    backTransition();
  }

  @Override
  public void onTouchingLetterChanged(final String s) {
    mOverlay.setText(s);
    mOverlay.setVisibility(View.VISIBLE);
    // Removing the pending hide before reposting restarts the 1500 ms timer, so the overlay stays
    // visible while letters keep changing.
    mHandler.removeCallbacks(mOverlayThread);
    mHandler.postDelayed(mOverlayThread, 1500);
    // A letter with no brand leaves the list where it is. Otherwise the header count is added:
    // with B at index 2 and one header, setSelection(3).
    if (mAphaIndexer.get(s) != null) {
      try {
        int position = mAphaIndexer.get(s);
        mListView.setSelection(position + mListView.getHeaderViewsCount());
      } catch (Exception e) {
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(this);
  }

  private class OverlayThread implements Runnable {
    @Override
    public void run() {
      mOverlay.setVisibility(View.GONE);
    }
  }
}
