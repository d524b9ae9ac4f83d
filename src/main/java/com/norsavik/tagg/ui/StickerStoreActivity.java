/*
 * Runs the sticker store screen. Category JSON comes from a local cache on a background task and
 * from a network request, and both are parsed by the same method. refreshUI then puts a combined
 * category holding every sticker, newest first, at the head of the list, builds one radio tab per
 * category, and fills the grid with the selected category's stickers. stickerCategories,
 * mCategoryAll, indexOfSelectPage and the stickers list behind the grid adapter are shared by all
 * of these steps. Tapping a sticker loads its sample image, chooses a layout type from the image's
 * shape and opens StickerShareActivity for a result. An OK result or a StickerBean event closes
 * the store.
 */
package com.norsavik.tagg.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.model.StickerCategoryBean;
import com.norsavik.tagg.model.StickerStoreJsonBean;
import com.norsavik.tagg.ui.adapter.StickersGridAdapter;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.ui.widget.ProgressHUD;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.RequestCacheUtil;
import com.norsavik.tagg.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 表情商店
 */
public class StickerStoreActivity extends BaseNormalActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These fields are dereferenced in setupViews and init, so they must be bound before either
     * runs.
     */
    @Bind(R.id.sticker_gallery_root)
    View mRootView;
    @Bind(R.id.sticker_gallery_radioGroup)
    RadioGroup mTabRadioGroup;
    @Bind(R.id.sticker_gallery_hor_scroll)
    HorizontalScrollView mHorScroll;
    @Bind(R.id.grid_sticker)
    GridView mGridView;

    /**
     * Tab width in pixels, worked out once on first use; -1 means it has not been computed yet.
     */
    private int mNavRadioWidth = -1;
    /**************************************************************************/

    private int indexOfSelectPage = 0;
    /**
     * After refreshUI, index 0 holds the combined category and tab i shows element i.
     */
    private ArrayList<StickerCategoryBean> stickerCategories;
    /**
     * Kept so refreshUI can take the old combined entry out before building a new one.
     */
    private StickerCategoryBean mCategoryAll;
    /**
     * The list handed to stickerAdapter; it is cleared and refilled in place, never replaced.
     */
    private ArrayList<StickerBean> stickers;
    private StickersGridAdapter stickerAdapter;

    /**
     * Sticker tapped most recently; the share-state handler changes this object.
     */
    private StickerBean mCurrentSticker;
    private ProgressHUD imgProgress;
    /**
     * "normal" when the sample image is square, otherwise "new"; sent to the share screen.
     */
    private String type;
    public static final int REQUEST_CODE_OF_STICKER_DIALOG = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sticker_gallery;
    }

    @Override
    public void setupViews() {
        mGridView.setOnItemClickListener(itemClickListener);
        mTabRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void init() {
        initData();
        // updatePageWithData writes into this list and notifies stickerAdapter, so both must exist
        // before parsed data reaches refreshUI.
        stickers = new ArrayList<>();
        stickerAdapter = new StickersGridAdapter(this, stickers);
        mGridView.setAdapter(stickerAdapter);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int index, long times) {
            // The grid shows the stickers list, so the clicked position indexes it directly.
            mCurrentSticker = stickers.get(index);

            showImgLoadingDialog();
            // The image is only loaded to learn its shape. For example, 300x300 gives "normal" and
            // 480x270 gives "new".
            ImageLoader.getInstance().loadImage(mCurrentSticker.getSample_16x9(), new SimpleImageLoadingListener() {
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                    dismissImgLoadingDialog();
                    if (arg2.getWidth() == arg2.getHeight()) {
                        type = "normal";
                    } else {
                        type = "new";
                    }
                    showStickerDialog();
                }

                // On failure the share screen is not opened; the user only sees a toast.
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    dismissImgLoadingDialog();
                    Toast.makeText(StickerStoreActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                }

            });
        }
    };

    /**
     * A first (non-repeated) back-key event stops ImageLoader's engine. Returning false lets the
     * dialog handle the key as usual.
     */
    private void showImgLoadingDialog() {
        imgProgress = ProgressHUD.show(StickerStoreActivity.this, "Loading", true, null,
                new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            ImageLoader.getInstance().stop();
                        }
                        return false;
                    }
                });
    }

    /**
     * The reference is set to null, so a second call, from either loader callback, does nothing.
     */
    private void dismissImgLoadingDialog() {
        if (imgProgress != null) {
            if (imgProgress.isShowing()) {
                imgProgress.dismiss();
            }
            imgProgress = null;
        }
    }

    private void showStickerDialog() {
        Intent intent = new Intent(StickerStoreActivity.this, StickerShareActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", StickerShareActivity.FROM.STORE.name());
        intent.putExtra("share_sticker", mCurrentSticker);
        // Started for a result so that onActivityResult can close the store when sharing returns
        // RESULT_OK.
        startActivityForResult(intent, REQUEST_CODE_OF_STICKER_DIALOG);
        overridePendingTransition(R.anim.translate_from_top_and_alpha, R.anim.translate_none);
    }


    /**
     * When "is_sticker_store_cached" is true, the progress dialog is skipped. Cached JSON is
     * read on a background task and shown on the main thread, while the network request is
     * always sent. Both paths end in requestStickerSuccess.
     */
    private void initData() {
        boolean cached = getIntent().getBooleanExtra("is_sticker_store_cached", false);
        if (!cached) {
            showProgressDialog("");
        }
        // An empty or missing cache posts nothing, and the screen waits for the network response.
        MyApplication.app.getService().submit(new Runnable() {
            public void run() {
                final String jsonStr = RequestCacheUtil.getCacheJson("stickerstore");
                if (!TextUtils.isEmpty(jsonStr)) {
                    handler.post(new Runnable() {
                        public void run() {
                            StickerStoreActivity.this.requestStickerSuccess(jsonStr);
                        }
                    });
                }
            }
        });
        // The two sources can finish in either order; each successful parse replaces
        // stickerCategories, so the one parsed last decides what is shown.
        requestStickerStore();
    }

    private void requestStickerStore() {
        ActionCallbackListener callback = new ActionCallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                requestStickerSuccess(data);
                // The raw response is stored under the same key that initData reads, so the next
                // launch can show it before the network answers.
                RequestCacheUtil.saveRspData2File("stickerstore", data);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // On failure only the dialog is closed; categories already shown from the cache
                // stay on screen.
                dismissProgressDialog();
            }
        };
        AppAction appAction = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setAction("stickerstore");
        params.setCallback(callback);
        appAction.doPost(params);
    }

    private RadioButton getNavRadioButton(String text, int index) {
        if (mNavRadioWidth == -1) {
            // Four tabs fit across the screen after a 44dp margin. For example, if
            // Tools.dip2px(44) returns 132 and mScreenWidth is 1080, each tab is (1080 - 132) / 4
            // = 237 px wide.
            mNavRadioWidth = (mScreenWidth - Tools.dip2px(44)) / 4;
        }
        RadioButton radio = new RadioButton(this);
        radio.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radio.setText(text);
        // Ids start at 1, and onCheckedChanged subtracts 1 to get back the list index.
        radio.setId(index + 1);
        radio.setPadding(0, 0, 0, 0);
        radio.setTextColor(getResources().getColorStateList(R.color.selector_sticker_radio_text_color));
        radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        radio.getPaint().setFakeBoldText(true);
        radio.setSingleLine(true);
        radio.setEllipsize(TextUtils.TruncateAt.END);
        radio.setGravity(Gravity.CENTER);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(mNavRadioWidth, RadioGroup.LayoutParams.MATCH_PARENT);
        radio.setLayoutParams(params);
        if (index == indexOfSelectPage) {
            radio.setChecked(true);
        } else {
            radio.setChecked(false);
        }
        return radio;
    }

    public View getRootView() {
        return mRootView;
    }


    /**
     * Malformed JSON, a null bean or a null data list returns without changing anything, so the
     * previous categories stay on screen.
     */
    private void requestStickerSuccess(String data) {
        Gson gson = new Gson();
        StickerStoreJsonBean stickerstoreBean;
        try {
            stickerstoreBean = gson.fromJson(data, StickerStoreJsonBean.class);
        } catch (JsonParseException e) {
            return;
        }
        if (stickerstoreBean == null) {
            return;
        }
        ArrayList<StickerCategoryBean> bean = stickerstoreBean.getData();
        if (bean != null) {
            stickerCategories = bean;
            refreshUI();
            // Posted after each successful parse, whether the JSON came from the cache or the
            // network.
            eventBus.post(EventBusMessage.STICKER_CACHE.READ_CACHE);
        }
    }

    private void refreshUI() {
        if (stickerCategories != null) {
            if (mCategoryAll != null) {
                // Without this removal, the new combined category would also collect the old
                // combined entry's stickers, so every sticker would be counted twice. Example:
                // [A(2), B(3)] becomes [New(5), A, B].
                stickerCategories.remove(mCategoryAll);
            }
            mCategoryAll = generateStickerCategoriesAll(stickerCategories);
            stickerCategories.add(0, mCategoryAll);
            updateSelectedPage(indexOfSelectPage);
            refreshTopRadioGroup();
        }
    }

    private void refreshTopRadioGroup() {
        if (stickerCategories != null && stickerCategories.size() > 0) {
            // All tabs are rebuilt each time, with ids 1..n that match the current list.
            mTabRadioGroup.removeAllViews();
            for (int i = 0, length = stickerCategories.size(); i < length; i++) {
                StickerCategoryBean scb = stickerCategories.get(i);
                mTabRadioGroup.addView(getNavRadioButton(scb.getName(), i));
            }
        }
    }

    /**
     * Concatenates every category's stickers and sorts them by getTime descending. The result is
     * named with the "new" category string and is not yet in the list passed in.
     */
    private StickerCategoryBean generateStickerCategoriesAll(ArrayList<StickerCategoryBean> list) {
        StickerCategoryBean target = new StickerCategoryBean();

        ArrayList<StickerBean> items = new ArrayList<StickerBean>();
        for (StickerCategoryBean tmpList : list) {
            items.addAll(tmpList.getStickers());
        }

        Collections.sort(items, new Comparator<StickerBean>() {

            @Override
            public int compare(StickerBean lhs, StickerBean rhs) {
                // Returns 1 when rhs is later, which puts later stickers first; times 5 and 9 sort
                // as 9, 5, and equal times compare as 0.
                return (int) (rhs.getTime() > lhs.getTime() ? 1 : (lhs.getTime() == rhs.getTime() ? 0 : -1));
            }
        });

        target.setStickers(items);
        target.setName(AppInfoUtil.getStringFromR(R.string.sticker_category_new));
        return target;

    }


    @OnClick(R.id.stickers_gallery_back)
    void back() {
        finish();
        overridePendingTransition(R.anim.translate_none, R.anim.translate_to_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key goes through back() so the exit animation plays; all other keys fall
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            handled = true;
        }
        handled = handled || super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Undoes the +1 offset from getNavRadioButton; the tab with id 3 selects index 2.
        updateSelectedPage(checkedId - 1);
    }

    private void updateSelectedPage(int index) {
        indexOfSelectPage = index;
        fixPos(indexOfSelectPage);
        // An index past the end is still recorded and scrolled to; only the grid update is
        // skipped.
        if (stickerCategories == null || index > stickerCategories.size() - 1) {
            return;
        }
        StickerCategoryBean category = stickerCategories.get(index);
        if (category != null) {
            updatePageWithData(category.getStickers());
        }
    }

    private void updatePageWithData(ArrayList<StickerBean> pageData) {
        // Null page data leaves the grid showing the previous stickers.
        if (pageData != null) {
            stickers.clear();
            stickers.addAll(pageData);
            stickerAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Scrolls the tab strip so the tab at index is visible, using its on-screen x position.
     */
    private void fixPos(int index) {
        final RadioButton current = (RadioButton) mTabRadioGroup.getChildAt(index);
        if (current != null) {
            int[] location = new int[2];
            // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
            current.getLocationOnScreen(location);
            int x = location[0];
            int width = current.getWidth();
            final int result;
            if (x < width) {
                // With a 237 px tab at x = 100, the first tab scrolls by -(237 - 100) = -137 and
                // any other tab by -237. With x = 900 on a 1080 px screen, 900 + 237 exceeds 1080,
                // so a tab that is not last scrolls right by 237 and the last one by 900 - 237 =
                // 663.
                result = -(index == 0 ? width - x : width);
            } else if (x + width > mScreenWidth) {
                result = index == mTabRadioGroup.getChildCount() - 1 ? x - width : width;
            } else {
                result = 0;
            }
            // The scroll is posted to the handler and runs after the current work finishes.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mHorScroll.smoothScrollBy(result, 0);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not examined; any activity returning RESULT_OK closes the store.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Event-bus handler found by its name; any StickerBean posted closes the store.
     */
    public void onEventMainThread(StickerBean sticker) {
        finish();
    }

    public void onEventMainThread(EventBusMessage.STICKER_SHARE_STATE state) {
        if (state == EventBusMessage.STICKER_SHARE_STATE.SUCCESS) {
            // The last tapped sticker becomes the user's own with UNLOCK_USE_NUM uses, and the
            // grid redraws to show it.
            mCurrentSticker.setMy(true);
            mCurrentSticker.setMy_num(UNLOCK_USE_NUM);
            stickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Use count given to a sticker after a successful share.
     */
    public static final int UNLOCK_USE_NUM = 3;

    public void onEventMainThread(EventBusMessage.STICKER_CACHE_REFRESH type) {
        if (type == EventBusMessage.STICKER_CACHE_REFRESH.STORE_LIST) {
            refreshUI();
        }
    }

    /**
     * Replaces the categories with the posted list; refreshUI then adds the combined category
     * again at index 0.
     */
    public void onEventMainThread(ArrayList<StickerCategoryBean> stickers) {
        if (stickerCategories == null) {
            stickerCategories = new ArrayList<>();
        }
        stickerCategories.clear();
        stickerCategories.addAll(stickers);
        refreshUI();
    }

}
