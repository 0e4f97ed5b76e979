/*
 * Binds each RebateBean to one TextView row whose text is built from the bean's back count and
 * total money.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.RebateBean;

import java.util.List;

/**
 * 返利选项 (Spinner): one row per RebateBean; getItem gives the bean, whose PRID the callers use.
 */
public class FanLiAdapter extends ListBaseAdapter<RebateBean> {

	public FanLiAdapter(Context context, List<RebateBean> data) {
		mDatas = data;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused unchanged, and the cast below requires the root of
		// list_cell_fanli to be a TextView.
		if (convertView == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_fanli, null);
		}
		// The text is set on every bind because a recycled row still shows its previous bean.
		RebateBean bean = mDatas.get(position);
		// 例: 赠送现金红包:12月赠送：120.0元
		((TextView) convertView).setText("赠送现金红包:" + bean.getBackCount()
				+ "月赠送：" + bean.getaLLMoney() + "元");
		return convertView;
	}
}
