// Stand-in for the old WeChat SDK's API interface, which no registry serves.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Returns whether the request was paid; the stand-in never pays. */
	boolean sendReq(PayReq req);
}
