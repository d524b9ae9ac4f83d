/*
 * Implements IGetImage by preparing a per-mark folder path under the root filter-image folder, and
 * defines a private enum that pairs icon lookup names with drawable resource ids. The constructor
 * asks FileUtil to create the root folder, logs a failure and carries on. It then stores the
 * mark's folder path, which ends in a separator.
 */
package com.norsavik.tagg.callback;

import android.util.Log;

import com.norsavik.interfaces.IGetImage;
import com.norsavik.tagg.R;
import com.norsavik.tagg.utils.FileUtil;

import java.io.File;

public class ImageGetter implements IGetImage {

    /**
     * Holds root + separator + mark + separator, so a file name can be appended directly; it is
     * set once, from the constructor.
     */
    private String filterFolder;

    public ImageGetter(String mark) {
        initFilterFolder(mark);
    }
    private void initFilterFolder(String mark) {
        // Only the root folder is created here, not the mark subfolder, and a failure is only
        // logged, so filterFolder is still assigned.
        if (!FileUtil.createFileDir(FileUtil.rootOfFilterImgFolder)) {
            Log.d("TAGG", "create files folder failed,please check");
        }
        filterFolder = FileUtil.rootOfFilterImgFolder + File.separator + mark + File.separator;
    }

    /**
     * Twenty-one constants, each a lookup name with its drawable id: fourteen use edit_filter_
     * names, and seven use plain tool names such as rotate or warmth.
     */
    private enum FilterCategoryIcon {
        SELFIE("edit_filter_selfie", R.drawable.edit_filter_selfie),
        INSTAGRAM("edit_filter_instagram", R.drawable.edit_filter_instagram),
        FILM("edit_filter_film", R.drawable.edit_filter_film),
        VINTAGE("edit_filter_vintage", R.drawable.edit_filter_vintage),
        LOMO("edit_filter_lomo", R.drawable.edit_filter_lomo),
        BW("edit_filter_bw", R.drawable.edit_filter_bw),
        FREEZE("edit_filter_freeze", R.drawable.edit_filter_freeze),
        FADE("edit_filter_fade", R.drawable.edit_filter_fade),
        POLAROID("edit_filter_polaroid", R.drawable.edit_filter_polaroid),
        LEAK("edit_filter_leak", R.drawable.edit_filter_leak),
        TEXTURE("edit_filter_texture", R.drawable.edit_filter_texture),
        HDR("edit_filter_hdr", R.drawable.edit_filter_hdr),
        CARTOON("edit_filter_cartoon", R.drawable.edit_filter_cartoon),
        SKETCH("edit_filter_sketch", R.drawable.edit_filter_sketch),
        ROTATE("rotate", R.drawable.rotate_icon),
        WARMTH("warmth", R.drawable.warmth_icon),
        SATURATION("saturation", R.drawable.saturation_icon),
        /**
         * Its name string "fade" differs from FADE's "edit_filter_fade", so the two constants
         * never share a lookup name.
         */
        FADE_TOOL("fade", R.drawable.fade_icon),
        VIGNETTE("vignette", R.drawable.vignette_icon),
        SHARPNESS("sharpness", R.drawable.sharpness_icon),
        TILTSHIFT("tiltshift", R.drawable.tiltshift_icon);

        private String iconName;
        private int iconRes;

        /**
         * Fields are filled through the public setters rather than by direct assignment.
         */
        private FilterCategoryIcon(String iconName, int iconRes) {
            setIconName(iconName);
            setIconRes(iconRes);
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
