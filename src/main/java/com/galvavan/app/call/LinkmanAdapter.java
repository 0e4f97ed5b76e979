package com.galvavan.app.call;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;

import java.util.List;

/**
 * 拨号盘下的联系人搜索结果: rows show name and number ("name"/"number" of each ContentValues);
 * tapping a row calls that contact through Call_Fragment.call.
 */
public class LinkmanAdapter extends ListBaseAdapter<ContentValues> implements View.OnClickListener {

	public LinkmanAdapter(Context context, List<ContentValues> list) {
		mDatas = list;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_linkman, null);
			convertView.setOnClickListener(this);
		}
		ContentValues cv = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.linkman_name)).setText(cv.getAsString("name"));
		((TextView) convertView.findViewById(R.id.linkman_number)).setText(cv.getAsString("number"));
		// The row's tag is the contact that onClick dials.
		convertView.setTag(cv);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Call_Fragment.call((ContentValues) v.getTag());
	}
}
