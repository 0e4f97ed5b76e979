/*
 * Supplies WasteBookListFrament's page request for the cash records of one trade, read from the
 * host activity's "tradebean" extra.
 */
package com.galvavan.app.ui.ucenter;

import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.bean.TradeProductBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 红包赠送详情：宿主 CashListActivity 的 intent 里 "tradebean" 那件商品的现金红包记录（api/CashDetail）。
 */
public class CashListFragment extends WasteBookListFrament {

	@Override
	protected void request(int p, AsyncHttpResponseHandler handler) {
		// The bean is read on each page request and is not cached.
		TradeProductBean bean = (TradeProductBean) getActivity().getIntent().getSerializableExtra("tradebean");
		BJY12Api.getCashList(bean.getTradeID(), p, handler);
	}
}
