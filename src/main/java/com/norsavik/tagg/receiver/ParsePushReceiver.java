/*
 * Turns a Parse push broadcast into UI signals. It parses the JSON under "com.parse.Data" into a
 * ParsePushBean, uses its jump type to set one of three flags, posts the flags on the default
 * EventBus, and then sends a "broad_cast_new_message" broadcast.
 */
package com.norsavik.tagg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norsavik.tagg.model.NewsBtnStatusBean;
import com.norsavik.tagg.model.ParsePushBean;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

/**
 * 接受parse.com推送消息的接收器
 *
 */
public class ParsePushReceiver extends BroadcastReceiver {
    /**
     * These flags are only ever set to true here, so a type that has arrived stays flagged for the
     * life of this receiver instance and is repeated in every later post.
     */
    private boolean hasLike = false;
    private boolean hasComment = false;
    private boolean hasFriend = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ParsePushReceiver", "receive parse push message");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String parseData = bundle.getString("com.parse.Data");
                Logger.json(parseData);
                if (!TextUtils.isEmpty(parseData)) {
                    Gson gson = new Gson();
                    ParsePushBean bean = gson.fromJson(parseData, ParsePushBean.class);
                    // A missing bean or jump leaves type null, which matches no case, but the
                    // event is still posted with the current flags.
                    String type = (bean != null && bean.getJump() != null) ? bean.getJump().getType() : null;
                    if (PUSH_TYPE.like.name().equals(type)) {
                        hasLike = true;
                    } else if (PUSH_TYPE.comment.name().equals(type)) {
                        hasComment = true;
                    } else if (PUSH_TYPE.friend.name().equals(type)) {
                        hasFriend = true;
                    }
                    // The third status is always false; for example, a "comment" push that follows
                    // a "like" posts (true, true, false, false).
                    EventBus.getDefault().post(new NewsBtnStatusBean(hasLike, hasComment, false, hasFriend));
                }
            }
        }
        // Sent on every call, even when the intent, its extras or the data are missing.
        Intent mainIntent = new Intent("broad_cast_new_message");
        context.sendBroadcast(mainIntent);
    }

    private enum PUSH_TYPE {
        like, comment, friend
    }
}
