/*
 * A follow-button checkbox that swaps its left icon and background with its state and disables
 * itself once checked. Because of this, a tap can never uncheck it, and only a setChecked(false)
 * call from code enables it again.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.norsavik.tagg.R;
import com.norsavik.tagg.utils.Tools;

public class TaggerFollowCheckbox extends CheckBox {

    private Drawable mCheckedDrawable = null;
    private Drawable mNormalDrawable = null;

    public TaggerFollowCheckbox(Context context) {
        super(context);
        init();
    }

    public TaggerFollowCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TaggerFollowCheckbox(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        int width = Tools.dip2px(28);
        int height = Tools.dip2px(26);
        mCheckedDrawable = getResources().getDrawable(R.drawable.mom_follow_btn_checked);
        mNormalDrawable = getResources().getDrawable(R.drawable.mom_follow_btn);
        // setCompoundDrawables draws with the drawables' own bounds, so each one is sized to 28 by
        // 26 dp here before use.
        mCheckedDrawable.setBounds(0, 0, width, height);
        mNormalDrawable.setBounds(0, 0, width, height);
        // The parent constructor ran setChecked before the icons were loaded.
        setChecked(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The enabled state always mirrors the check state, with checked meaning disabled.
        setEnabled(!checked);
        if (checked) {
            setCompoundDrawables(mCheckedDrawable, null, null, null);
            setBackgroundResource(R.drawable.shape_white_bg);
        } else {
            setCompoundDrawables(mNormalDrawable, null, null, null);
            setBackgroundResource(R.drawable.shape_follow_cb_bg);
        }
    }
}
