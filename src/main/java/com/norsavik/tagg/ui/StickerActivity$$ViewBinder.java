/*
 * Wires StickerActivity's annotated views and handlers onto an instance in the ButterKnife style.
 * bind looks up each required view by id, casts it into the matching field and attaches click and
 * long-click handlers that call the activity's methods; unbind clears the same fields. The base
 * class binds and unbinds its own views first.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;
import com.norsavik.tagg.ui.widget.RefreshListView;

public class StickerActivity$$ViewBinder<T extends StickerActivity> extends
        BaseAppCompatActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base-class views are bound before this class's four fields.
        super.bind(finder, target, source);
        View view;
        // The description string names the field and method so a missing required view fails with
        // a readable message.
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "field 'mBack' and method 'back'");
        target.mBack = (ImageView) finder.castView(view, R.id.iv_title_back, "field 'mBack'");
        // The debouncing listener filters rapid repeat clicks before calling back().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.sticker_cam, "field 'mCam', method 'switch2Camera', and method 'switch2CameraAlbums'");
        target.mCam = (ImageView) finder.castView(view, R.id.sticker_cam, "field 'mCam'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switch2Camera();
            }
        });
        // The long-click result comes straight from switch2CameraAlbums, which always returns
        // true, so the long press is consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.switch2CameraAlbums();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.sticker_listview, "field 'mListView'");
        target.mListView = (RefreshListView) finder.castView(view, R.id.sticker_listview, "field 'mListView'");

        view = (View) finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
        target.tvTitleName = (TextView) finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    }

    @Override
    public void unbind(T target) {
        // Clears the base bindings, then drops each view reference set in bind.
        super.unbind(target);
        target.mBack = null;
        target.mCam = null;
        target.mListView = null;
        target.tvTitleName = null;
    }
}
