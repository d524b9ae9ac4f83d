package com.norsavik.tagg.ui.fragment.home;

import android.view.View;

import com.norsavik.tagg.ui.fragment.base.BaseProfileFragment;

/**
 * Another user's profile, shown by UserProfileActivity for the uid it is given; the back icon
 * closes that screen.
 */
public class OtherProfileFragment extends BaseProfileFragment {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String initUser() {
        return uid;
    }

    @Override
    public void initView() {
        ivProfileNews.setVisibility(View.GONE);
        ivProfileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
