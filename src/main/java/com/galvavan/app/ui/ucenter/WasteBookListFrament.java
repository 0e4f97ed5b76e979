/*
 * Fragment base for the funds-record tabs: each subclass supplies only request, which the loader
 * forwards to, while parsing through WasteBookBeanList.parseList and the WasteBookListdapter row
 * are shared. Each createLoader call makes a new list and hands it to both the adapter and the
 * loader.
 */
package com.galvavan.app.ui.ucenter;

import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.adapter.WasteBookListdapter;
import com.galvavan.app.bean.WasteBookBean;
import com.galvavan.app.bean.WasteBookBeanList;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金记录列表（时间、金额、类型），子类给出请求；WasteBookBeanList 解析，WasteBookListdapter 显示。
 */
public abstract class WasteBookListFrament extends PageListFrament {

	/** 请求第 p 页的记录 */
	protected abstract void request(int p, AsyncHttpResponseHandler handler);

	@Override
	protected PageListLoader<?> createLoader(ListView listView, TextView emptyView) {
		List<WasteBookBean> datas = new ArrayList<WasteBookBean>();
		WasteBookListdapter adapter = new WasteBookListdapter(getActivity(), datas,
				R.layout.list_cell_admin_wastebook);
		return new PageListLoader<WasteBookBean>(listView, emptyView, datas, adapter) {
			@Override
			protected void request(int p, AsyncHttpResponseHandler handler) {
				// The qualified call reaches the fragment's request; an unqualified call would
				// resolve to this same method and recurse.
				WasteBookListFrament.this.request(p, handler);
			}

			@Override
			protected List<WasteBookBean> parse(byte[] body) {
				WasteBookBeanList list = WasteBookBeanList.parseList(body);
				return list == null ? null : list.getList();
			}
		};
	}
}
