// Stand-in for the old WeChat SDK's factory, which no registry serves. Its API answers unpaid:
// registerApp returns true, sendReq keeps the request in lastRequest (for tests) and returns false.
// Nothing here ever marks a payment done.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/** The last request any api object was asked to send, or null. */
	public static volatile PayReq lastRequest;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new UnpaidApi();
	}

	private static class UnpaidApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(PayReq req) {
			lastRequest = req;
			return false;
		}
	}
}
