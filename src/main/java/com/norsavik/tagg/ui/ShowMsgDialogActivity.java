package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.ui.common.BaseNormalActivity;

/**
 * Dialog-like page with one message and an OK button that closes it. The "function_type" extra
 * picks the message: TAKEN (the account is linked to another user) or MAX_COUNT (tag limit).
 */
public class ShowMsgDialogActivity extends BaseNormalActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_show_msg_dialog;
    }

    @Override
    public void setupViews() {
        TextView tvContent = (TextView) findViewById(R.id.tv_show_msg_content);
        if (DrawerBean.FUNCTION_TYPE.TAKEN.name().equals(getIntent().getStringExtra("function_type"))) {
            tvContent.setText(R.string.screens_msg_taken);
        } else {
            tvContent.setText(R.string.screens_msg_max_count);
        }
        findViewById(R.id.tv_show_msg_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                noTransition();
            }
        });
    }

    @Override
    public void init() {
    }
}
