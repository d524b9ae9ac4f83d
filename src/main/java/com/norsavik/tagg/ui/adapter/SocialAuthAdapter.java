/*
 * Customizes the ShareSDK authorization screen. onCreate restyles the title bar and keeps the
 * platform's action listener. The stock back button is hidden, and the title text is turned into a
 * left-aligned back control labelled "Authorize". Tapping that control finishes the activity and
 * then reports a cancel with ACTION_AUTHORIZING to the kept listener.
 */
package com.norsavik.tagg.ui.adapter;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.norsavik.tagg.R;
import com.norsavik.tagg.utils.Tools;

public class SocialAuthAdapter extends AuthorizeAdapter implements View.OnClickListener {
    private PlatformActionListener backListener;
    @Override
    public void onCreate() {
        // handleTitle runs before backListener is fetched; this works because the click handler
        // reads backListener only when tapped.
        handleTitle();
        backListener = ShareSDK.getPlatform(getActivity(), getPlatformName()).getPlatformActionListener();
    }

    private void handleTitle() {
        // The title bar is 48dp high; the title text area below is 100dp wide.
        final int navigationBarHeight = Tools.dip2px(48);
        int dpWidth = Tools.dip2px(100);
        // 隐藏分享SDK首页的logo
        hideShareSDKLogo();

        TitleLayout title = getTitleLayout();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
        lp.height = navigationBarHeight;
        title.setLayoutParams(lp);
        title.setBackgroundColor(0xffffffff);

        ImageView ivBack = title.getBtnBack();
        ivBack.setVisibility(View.GONE);
        // Hides the title layout's second child along with the back button.
        title.getChildAt(1).setVisibility(View.GONE);

        TextView tvTitle = title.getTvTitle();
        tvTitle.getPaint().setFakeBoldText(false);
        // The title text receives the back button's own layout params object, resized to 100dp by
        // 48dp; the back button is already GONE.
        lp = (LinearLayout.LayoutParams) ivBack.getLayoutParams();
        lp.width = dpWidth;
        lp.height = navigationBarHeight;
        tvTitle.setLayoutParams(lp);
        tvTitle.setCompoundDrawablePadding(Tools.dip2px(10));
        tvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvTitle.setClickable(true);
        tvTitle.setPadding(Tools.dip2px(10), 0, 0, 0);
        Drawable uploadImage = getActivity().getResources().getDrawable(R.drawable.title_back_btn);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // intrinsic size first.
        uploadImage.setBounds(0, 0, uploadImage.getIntrinsicWidth(), uploadImage.getIntrinsicHeight());
        tvTitle.setCompoundDrawables(uploadImage, null, null, null);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setTextColor(getActivity().getResources().getColor(R.color.main_black));
        tvTitle.setBackgroundResource(R.drawable.selector_transparent_translucent);
        String tvName = "Authorize";
        tvTitle.setText(tvName);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes first; the cancel callback only fires if the platform had
                // a listener.
                getActivity().finish();
                if (backListener != null) {
                    backListener.onCancel(ShareSDK.getPlatform(getActivity(), getPlatformName()), Platform.ACTION_AUTHORIZING);
                }
            }
        });
    }


    @Override
    public void onResize(int arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public boolean onFinish() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Toggles the checked state; the view must be a CheckedTextView or the cast throws.
        CheckedTextView ctvAgree = (CheckedTextView) v;
        ctvAgree.setChecked(!ctvAgree.isChecked());
    }
}
