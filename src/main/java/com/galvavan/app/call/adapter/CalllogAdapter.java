/*
 * Binds a list of call-log entries to rows showing name or number, call duration, date and a
 * direction icon, and handles taps on them. Each row carries two click targets that share this
 * adapter as listener: the main area is tagged with a map holding the entry, the left area with
 * the bare entry, and onClick tells them apart by the tag's type. The main area opens a dialog to
 * delete that number's history or view it; the left area places a call through the hosting
 * IndexActivity.
 */
package com.galvavan.app.call.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.MainTabActivity;
import com.galvavan.app.R;
import com.galvavan.app.call.bean.CalllogItem;
import com.galvavan.app.ui.IndexActivity;
import com.galvavan.app.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener so every row's two tappable areas route back to one onClick.
 */
public class CalllogAdapter extends BaseAdapter implements View.OnClickListener {
	protected Activity activity;
	protected List<CalllogItem> rowList;

	public CalllogAdapter(Activity activity, List<CalllogItem> rowList) {
		this.activity = activity;
		this.rowList = rowList;
	}

	@Override
	public int getCount() {
		return rowList.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns null rather than throwing for an index at or past the end of the list.
		return pos < rowList.size() ? rowList.get(pos) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids are not stable when the list changes.
		return position;

	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; the holder caches the lookups
		// and the listeners are set once here, not on every bind.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.call_calllog_list_item, null);
			holder = new ViewHolder();
			holder.textview_calllog_name = (TextView) convertView
					.findViewById(R.id.textview_calllog_name);
			holder.textview_calllog_num = (TextView) convertView
					.findViewById(R.id.textview_calllog_num);
			holder.textview_calllog_date = (TextView) convertView
					.findViewById(R.id.textview_calllog_date);
			holder.imageview_calllog_type = (ImageView) convertView
					.findViewById(R.id.imageview_calllog_type);
			holder.layout_calllog = convertView
					.findViewById(R.id.layout_calllog);
			holder.layout_calllog.setOnClickListener(this);
			holder.layout_calllog_left = convertView
					.findViewById(R.id.layout_calllog_left);
			holder.layout_calllog_left.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalllogItem item = (CalllogItem) getItem(position);
		
		
		// Splits seconds into minutes and remaining seconds, e.g. 125 gives 2 and 5, shown as
		// "2分5秒"; under a minute, e.g. 45, only "45秒" is shown.
		long miao=item.getDuration()/60;
		long sencond=item.getDuration()%60;
		String shijian="通话时间:";
		if(miao==0){
			shijian+=sencond+"秒";
		}else{
			shijian+=miao+"分"+sencond+"秒";
		}
		
		// With a name, the name goes on top and the number is prefixed to the duration; otherwise
		// the number takes the name's place.
		if(!"".equals(item.getName())&&item.getName()!=null){
			holder.textview_calllog_name.setText(item.getName());
			holder.textview_calllog_num.setText(item.getPhone()+" "+shijian);
		}else{
			holder.textview_calllog_name.setText(item.getPhone());
			holder.textview_calllog_num.setText(shijian);
		}
		
		// Tags are reset on every bind because recycled rows would otherwise keep the previous
		// entry; the two different tag types let onClick know which area was tapped.
		holder.layout_calllog_left.setTag(item);
		Map<String,Object> itemview=new HashMap<String, Object>();
		itemview.put("calllogItem", item);
		holder.layout_calllog.setTag(itemview);
		holder.textview_calllog_date.setText(item.getDate());
		// Type "1" shows the incoming icon, "2" the outgoing icon, and any other value the missed
		// icon.
		if (item.getType().equals("1")) {
			holder.imageview_calllog_type.setImageDrawable(activity
					.getResources().getDrawable(R.drawable.ic_calllog_in));
		} else if (item.getType().equals("2")) {
			holder.imageview_calllog_type.setImageDrawable(activity
					.getResources().getDrawable(R.drawable.ic_calllog_out));
		} else {
			holder.imageview_calllog_type.setImageDrawable(activity
					.getResources().getDrawable(R.drawable.ic_calllog_missed));
		}
		

		return convertView;
	}

	class ViewHolder {
		ImageView imageview_calllog_type;
		TextView textview_calllog_name;
		TextView textview_calllog_num;
		TextView textview_calllog_date;
		View layout_calllog;
		View layout_calllog_left;
	}



	@Override
	public void onClick(View v) {
		Object o=v.getTag();
		// A map tag means the main row area was tapped; any other tag is the entry set on the left
		// area.
		if(o instanceof Map){
			final CalllogItem citem=(CalllogItem)((Map<String,Object>)o).get("calllogItem");
		final String phone=citem.getPhone();
			
		Log.e("calllogadapter", "=============phone========="+phone);
		String name=citem.getName();
		// Falls back to the number for the dialog title when the entry has no name.
		if(StringUtils.isEmpty(name))
		{
			name=phone;
		}
		new AlertDialog.Builder(activity)
		.setTitle(name+"")
		.setItems(new String[]{"清空该人通话记录"},
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ContentResolver resolver =activity.getContentResolver();
				// Removes every system call-log row whose number equals this entry's number, not
				// just the tapped call, then opens MainTabActivity.
				resolver.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{phone});
					
				Intent in= new Intent(activity,MainTabActivity.class);

				activity.startActivity(in);
				
			}
				}).setNegativeButton("查看记录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								((IndexActivity)activity).showlog(citem);
							}
				}).show();
		
			
		}else{
			// The left area's tag is the entry itself, passed straight to the host activity to
			// place a call.
			CalllogItem calllogItem=(CalllogItem)v.getTag();
			((IndexActivity)activity).call(calllogItem);
		}


	}

}
