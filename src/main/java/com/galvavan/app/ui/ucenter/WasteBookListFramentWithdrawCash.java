/*
 * Funds-record tab for withdrawals: every page request passes WasteBookBeanList.TYPE_WithdrawCash,
 * together with the uid and page index, to BJY12Api.WasteBookBeanList.
 */
package com.galvavan.app.ui.ucenter;

import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.bean.WasteBookBeanList;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 财务记录：提现
 */
public class WasteBookListFramentWithdrawCash extends WasteBookListFrament {

	@Override
	protected void request(int p, AsyncHttpResponseHandler handler) {
		BJY12Api.WasteBookBeanList(uid, WasteBookBeanList.TYPE_WithdrawCash, p, handler);
	}
}
