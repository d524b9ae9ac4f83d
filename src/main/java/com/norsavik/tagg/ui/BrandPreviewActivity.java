/*
 * Shows a brand preview list under a title bar, using the layout from getLayoutResId. init sets
 * the title text and attaches a BrandPreviewAdapter, setupViews pushes the title bar below the
 * status bar, and onDestroy drops the adapter reference.
 */
package com.norsavik.tagg.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.adapter.BrandPreviewAdapter;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.utils.AppInfoUtil;

public class BrandPreviewActivity extends BaseAppCompatActivity {

  @Bind(R.id.brand_preview_list)
  ListView mListView;
  @Bind(R.id.iv_title_back)
  ImageView mBack;
  @Bind(R.id.tv_title_name)
  TextView Brands;

  private BrandPreviewAdapter mListAdapter;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_brand_preview;
  }

  @Override
  public void init() {
    Brands.setText(AppInfoUtil.getStringFromR(R.string.title_brands));
    mListAdapter = new BrandPreviewAdapter(this);
    mListView.setAdapter(mListAdapter);
  }

  @Override
  public void setupViews() {
    // rlayoutTitle comes from the base class, and its params are cast to
    // LinearLayout.LayoutParams, so its parent must be a LinearLayout.
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlayoutTitle.getLayoutParams();
    lp.topMargin = AppInfoUtil.getStatusBarHeight();
    rlayoutTitle.setLayoutParams(lp);
  }

  @OnClick(R.id.iv_title_back)
  public void back() {
    finish();
    backTransition();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    release();
  }

  private void release() {
    mListAdapter = null;
  }
}
