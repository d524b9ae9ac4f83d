/*
 * Shows one of two overlay guides, picked by the "show_guide_type" extra, and closes on a tap of
 * its root. getLayoutResId supplies the layout, and init compares the extra with the GUIDE_TYPE
 * names to show one panel and hide the other. closePage finishes with a top-to-bottom slide.
 */
package com.norsavik.tagg.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseNormalActivity;

public class EditPageGuideActivity extends BaseNormalActivity {
    /**
     * Only the constant names are used, so the extra must equal "EDIT_PAGE" or "FILTER" exactly.
     */
    private enum GUIDE_TYPE {
        EDIT_PAGE,
        FILTER
    }
    private String type;
    @Bind(R.id.layout_edit_page_function)
    LinearLayout llayout_eidt_page;
    @Bind(R.id.layout_filter_function)
    LinearLayout llayout_filter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_page_guide;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void init() {
        initIntentFrom();
    }

    private void initIntentFrom(){
        if(getIntent() != null){
            type = getIntent().getStringExtra("show_guide_type");
            // A missing, empty or unmatched value leaves both panels at their layout visibility.
            if(!TextUtils.isEmpty(type)){
                if(GUIDE_TYPE.EDIT_PAGE.name().equals(type)){
                    llayout_eidt_page.setVisibility(View.VISIBLE);
                    llayout_filter.setVisibility(View.GONE);
                }else if(GUIDE_TYPE.FILTER.name().equals(type)){
                    llayout_eidt_page.setVisibility(View.GONE);
                    llayout_filter.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(R.id.layout_guide_root)
    public void closePage(){
        finish();
        // Called right after finish, so these animations replace the default exit transition for
        // this close.
        overridePendingTransition(R.anim.translate_from_top, R.anim.translate_to_bottom);
    }
}
