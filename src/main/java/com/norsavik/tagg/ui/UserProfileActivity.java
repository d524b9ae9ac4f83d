/*
 * Shows another user's profile by placing an OtherProfileFragment in user_profile_frame. The uid
 * comes either from an app-wide URL-launch field or from the uid extra, which TalentWallActivity,
 * for one, sets.
 */
package com.norsavik.tagg.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.fragment.home.OtherProfileFragment;
import com.orhanobut.logger.Logger;

public class UserProfileActivity extends AppCompatActivity {
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        if (MyApplication.app.isLaunchFromUrl){
            uid=MyApplication.app.userIdOfTalletMan;
            // Resetting the flag makes the app-wide uid one-shot, so later launches read the
            // intent extra instead.
            MyApplication.app.isLaunchFromUrl=false;
        }else {
            Intent intent = getIntent();
            uid = intent.getStringExtra("uid");
        }
        Logger.d("uid=="+uid);

        OtherProfileFragment otherProfileFragment=new OtherProfileFragment();
        otherProfileFragment.setUid(uid);
        FragmentTransaction ft=getFragmentManager().beginTransaction();
        ft.replace(R.id.user_profile_frame,otherProfileFragment);
        ft.commit();
    }
}
