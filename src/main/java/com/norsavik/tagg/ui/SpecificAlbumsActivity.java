/*
 * Loads the device's image buckets on the application's executor and passes the list back through
 * a main-thread Handler, which shows the first bucket. showBucket rebuilds mData and the grid
 * adapter together, so a grid position is an index into mData for onItemClick. The camera cell is
 * an ImageItem whose path is a marker string; onItemClick checks for it before it treats a path as
 * a photo.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.camera.CameraActivity;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.ImageBucket;
import com.norsavik.tagg.model.ImageItem;
import com.norsavik.tagg.ui.adapter.AlbumsGridAdapter;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.utils.AlbumHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one album in a grid, the first album at start. The title opens AlbumsActivity,
 * whose chosen ImageBucket comes back on the event bus and replaces the grid. With
 * "albums_attach_camera_icon" the first cell opens the camera. A picked photo goes to
 * PictureCropActivity through the "path" extra.
 */
public class SpecificAlbumsActivity extends BaseNormalActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Marker path for the camera cell; it is compared with equals in onItemClick.
     */
    private static final String CAMERA_ITEM_PATH = "albumsCamera";

    private TextView tvTitle, tvEmpty;
    private GridView gvAlbums;
    private List<ImageItem> mData;

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and can
     * touch views.
     */
    private Handler bucketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj is the list that init passes to obtainMessage.
            List<ImageBucket> buckets = (List<ImageBucket>) msg.obj;
            // A null or empty list gives a null bucket, which shows the empty text.
            showBucket(buckets == null || buckets.isEmpty() ? null : buckets.get(0));
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_specific_albums;
    }

    @Override
    public void setupViews() {
        tvTitle = (TextView) findViewById(R.id.tv_specific_albums_title);
        tvEmpty = (TextView) findViewById(R.id.tv_specific_albums_empty);
        gvAlbums = (GridView) findViewById(R.id.gv_specific_albums);
        gvAlbums.setOnItemClickListener(this);
        findViewById(R.id.tv_specific_albums_back).setOnClickListener(this);
        findViewById(R.id.llayout_specific_albums_title).setOnClickListener(this);
    }

    @Override
    public void init() {
        // The bucket scan runs off the main thread; only the result comes back, through
        // bucketHandler.
        MyApplication.app.getService().submit(new Runnable() {
            @Override
            public void run() {
                bucketHandler.sendMessage(bucketHandler.obtainMessage(0,
                        AlbumHelper.getInstance().getImagesBucketList()));
            }
        });
    }

    private void showBucket(ImageBucket bucket) {
        // Replaced on every call, together with a new adapter, so clicks always index the list the
        // grid shows.
        mData = new ArrayList<ImageItem>();
        // The camera cell takes position 0 and moves each photo up by one: with the extra set, the
        // bucket's first image sits at grid position 1.
        if (getIntent().getBooleanExtra("albums_attach_camera_icon", false)) {
            ImageItem cameraItem = new ImageItem();
            cameraItem.imagePath = CAMERA_ITEM_PATH;
            mData.add(cameraItem);
        }
        if (bucket != null) {
            // With no bucket the title keeps its previous text.
            tvTitle.setText(bucket.getBucketName());
            mData.addAll(bucket.getImageList());
        }
        // Only a null bucket shows the empty text; a bucket with no images hides it and leaves an
        // empty grid.
        tvEmpty.setVisibility(bucket == null ? View.VISIBLE : View.GONE);
        gvAlbums.setAdapter(new AlbumsGridAdapter(this, mData));
    }

    /**
     * A bucket chosen in AlbumsActivity arrives here and replaces the grid.
     */
    public void onEventMainThread(ImageBucket bucket) {
        showBucket(bucket);
    }

    /**
     * Closes this page when the post flow ends.
     */
    public void onEventMainThread(EventBusMessage.CLOSE_POST_FLOW_ACTIVITY state) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The current title is passed on to the album list screen.
        if (v.getId() == R.id.llayout_specific_albums_title) {
            Intent intent = new Intent(this, AlbumsActivity.class);
            intent.putExtra("albums_title", tvTitle.getText().toString());
            startActivity(intent);
            noTransition();
        } else {
            finish();
            backTransition();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mData.get(position).getImagePath();
        Intent intent;
        if (CAMERA_ITEM_PATH.equals(path)) {
            intent = new Intent(this, CameraActivity.class);
            // Passes false for "camera_show_local_albums" to the camera.
            intent.putExtra("camera_show_local_albums", false);
        } else {
            intent = new Intent(this, PictureCropActivity.class);
            intent.putExtra("path", path);
        }
        startActivity(intent);
        switchTransition();
    }
}
