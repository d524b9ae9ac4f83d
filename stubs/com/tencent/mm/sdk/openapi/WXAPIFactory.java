// Stand-in for the WeChat SDK (not served): makes the IWXAPI for MyApplication.wxAPI. WeChat is not
// installed here, so every request is reported as not sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.d("WXAPI", "WeChat not installed, request not sent: " + req.transaction);
				return false;
			}
		};
	}
}
