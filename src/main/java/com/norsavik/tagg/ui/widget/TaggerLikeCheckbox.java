package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.norsavik.tagg.R;
import com.norsavik.tagg.utils.Tools;

/**
 * 妈妈广场点赞组件，包含了点赞需要的两种图片资源
 * 并提供了在选中和未选中之间的切换 <br/>
 */
public class TaggerLikeCheckbox extends CheckBox {

    private Drawable mCheckedDrawable = null;
    private Drawable mNormalDrawable = null;

    public TaggerLikeCheckbox(Context context) {
        super(context);
        init();
    }

    public TaggerLikeCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TaggerLikeCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化图片资源并计算他们的尺寸
     */
    private void init() {
        
        float dpValue = 32.0F;
        // The icons get a fixed 32dp square size; setCompoundDrawables draws with each drawable's
        // own bounds, so without setBounds the icons would not show.
        int radius = Tools.dip2px(dpValue);
        mCheckedDrawable = getResources().getDrawable(R.drawable.mom_like_btn_checked);
        mNormalDrawable = getResources().getDrawable(R.drawable.mom_like_btn);
        
        mCheckedDrawable.setBounds(0, 0, radius, radius);
        mNormalDrawable.setBounds(0, 0, radius, radius);
        // The parent constructor ran setChecked before the icons were loaded.
        setChecked(isChecked());
    }

    

    /**
     * Clicks reach here through toggle(), so the left icon follows every state change. The
     * superclass constructor calls this before init(), with no icons yet, so init() calls it again.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            setCompoundDrawables(mCheckedDrawable, null, null, null);
        } else {
            setCompoundDrawables(mNormalDrawable, null, null, null);
        }
    }
}
