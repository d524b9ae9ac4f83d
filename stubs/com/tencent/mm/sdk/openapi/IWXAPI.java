// Stand-in for the WeChat SDK (not served): the API object MyApplication.wxAPI holds.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	/** Hands the request to WeChat; false when it could not be sent. */
	boolean sendReq(SendMessageToWX.Req req);
}
