/*
 * Shows the device's image albums in a list and lets the user pick one. init() loads the
 * ImageBucket list on a background executor and hands it to a main-thread Handler, which either
 * fills the ListView or shows the empty view. Picking an album posts that ImageBucket on the
 * default EventBus. The back view, title, title image and back key all play a slide-up animation,
 * and the activity finishes only when it ends. On destroy, the first image of each album is
 * released from the image cache.
 */
package com.norsavik.tagg.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.ImageBucket;
import com.norsavik.tagg.model.ImageItem;
import com.norsavik.tagg.ui.adapter.AlbumsListAdapter;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.utils.AlbumHelper;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 组件名称：相册列表页面 <br>
 */

public class AlbumsActivity extends BaseNormalActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView mBack, titleImg;
    private TextView mNull;
    private ListView mListView;
    /**
     * Stays null until the background load delivers its result; releaseImageCache checks for this.
     */
    private List<ImageBucket> mData;
    private AlbumsListAdapter mAdapter;
    private EventBus eventBus = EventBus.getDefault();
    private LinearLayout mainContent;

    private TextView title;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_albums;
    }

    @Override
    public void setupViews() {
        mBack = (ImageView) findViewById(R.id.albums_back);
        mNull = (TextView) findViewById(R.id.albums_null);
        mListView = (ListView) findViewById(R.id.albums_list);
        title = (TextView) findViewById(R.id.tv_ablums_title);
        titleImg = (ImageView) findViewById(R.id.iv_albums_title_img);
        mainContent = (LinearLayout) findViewById(R.id.layout_main_content);

        mBack.setOnClickListener(this);
        title.setOnClickListener(this);
        titleImg.setOnClickListener(this);

        // The title extra is optional; without it the layout's own text remains.
        String albums_title = getIntent().getStringExtra("albums_title");
        if (albums_title != null) {
            title.setText(albums_title);
        }
        showEnterAnimationOfMainContent();
    }

    @Override
    public void init() {
        // The album scan runs off the main thread, and its result comes back only through the
        // handler message because views must be touched on the main thread.
        MyApplication.app.getService().submit(new Runnable() {

            @Override
            public void run() {
                List<ImageBucket> list = AlbumHelper.getInstance().getImagesBucketList();
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = list;
                handler.sendMessage(message);
            }

        });
    }

    private void showEnterAnimationOfMainContent() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_from_top_and_alpha);
        mainContent.startAnimation(anim);
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * binds to the main looper and handleMessage runs there. It does not check msg.what.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            mData = (List<ImageBucket>) msg.obj;
            if (mData == null || mData.size() <= 0) {
                mListView.setVisibility(View.GONE);
                mNull.setVisibility(View.VISIBLE);
            } else {
                mNull.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // The adapter and item listener are set only when the list is non-empty, so
                // onItemClick never sees a null mData.
                mAdapter = new AlbumsListAdapter(AlbumsActivity.this, mData);
                mListView.setAdapter(mAdapter);
                mListView.setOnItemClickListener(AlbumsActivity.this);
            }
        }

    };


    @Override
    public void dismissProgressDialog() {
        // Clearing the field after dismissing makes later calls do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.albums_back:
            case R.id.tv_ablums_title:
            case R.id.iv_albums_title_img:
                back();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and the
        // activity closes only after the slide-up ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        showCloseAnimationOfMainContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        releaseImageCache();
    }

    @Override
    public void onEventMainThread(Activity activity) {

    }

    private void releaseImageCache() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                // Any exception, such as an album with no images, is swallowed so the remaining
                // albums are still released.
                try {
                    String url = ((ImageItem) mData.get(i).getImageList().get(0)).getThumbnailPath();
                    if (StringUtils.isNullOrEmpty(url)) {
                        url = ((ImageItem) mData.get(i).getImageList().get(0)).getImagePath();
                    }
                    Tools.releaseImage("file://" + url);
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageBucket _bucket = mData.get(position);
        // The chosen bucket is posted before the close animation starts, so subscribers receive it
        // while this screen is still visible.
        eventBus.post(_bucket);
        showCloseAnimationOfMainContent();
    }

    private void showCloseAnimationOfMainContent() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_to_top);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AlbumsActivity.this.finish();
                AlbumsActivity.this.noTransition();
            }
        });
        mainContent.startAnimation(anim);
    }
}
