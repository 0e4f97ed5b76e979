/*
 * Binds each MyWalletBankBean to one recycled TextView row that shows its name and card number.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.MyWalletBankBean;

import java.util.List;

/**
 * 我的银行卡/支付宝账户列表: each row is the title TextView (name and card or account number),
 * tagged with its MyWalletBankBean.
 */
public class AdminMyZFBBankListAdapter extends ListBaseAdapter<MyWalletBankBean> {

	public AdminMyZFBBankListAdapter(Context context, List<MyWalletBankBean> data) {
		// Shares the caller's list, so the adapter sees later changes to it. The context argument
		// is not kept.
		mDatas = data;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_admin_myzfbbank, null);
		}
		MyWalletBankBean bean = mDatas.get(position);
		TextView title = (TextView) convertView;
		// Joins the two values with two spaces: name "A" and cardNo "123" give "A  123". A null
		// value shows as "null".
		title.setText(bean.getName() + "  " + bean.getCardNo());
		title.setTag(bean);
		return convertView;
	}
}
