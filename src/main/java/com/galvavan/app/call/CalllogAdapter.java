/*
 * Binds a list of CalllogItem to list rows and reuses inflated rows through ViewHolder. Each row
 * shows the name or number, a duration built from seconds, the date and an icon chosen by type.
 * The adapter is also the click listener for two areas of each row, and it tells them apart by
 * tag: the left area carries the item itself, the rest carries a one-entry Map. The host activity
 * must be a PhoneCallActivity, because clicks cast it to reach call() and showlog().
 */
package com.galvavan.app.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.ui.MainActivity;
import com.galvavan.app.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalllogAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Kept by reference from the constructor, so changes the caller makes to the list show up
     * after a data-set-changed notification.
     */
    protected List<CalllogItem> rowList;
    protected Activity activity;
    
    
    
	public CalllogAdapter(Activity activity, List<CalllogItem> calllogList) {
		this.activity = activity;
		this.rowList = calllogList;
		
		
	}

	@Override
	public int getCount() {
		return rowList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position at or past the end instead of throwing.
		return (position < rowList.size()) ? rowList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder and click listeners are set only when a row is inflated. Reused rows keep
		// them, and only the text and tags below are refreshed for each position.
		if (convertView == null) {
			convertView = (View) activity.getLayoutInflater().inflate(R.layout.call_calllog_list_item, null);
			holder = new ViewHolder();
			holder.textview_calllog_name = (TextView) convertView.findViewById(R.id.textview_calllog_name);
			holder.textview_calllog_num = (TextView) convertView.findViewById(R.id.textview_calllog_num);
			holder.textview_calllog_date = (TextView) convertView.findViewById(R.id.textview_calllog_date);
			holder.imageview_calllog_type=(ImageView) convertView.findViewById(R.id.imageview_calllog_type);
			holder.layout_calllog=(View)convertView.findViewById(R.id.layout_calllog);
			holder.layout_calllog.setOnClickListener(this);
			holder.layout_calllog_left=convertView.findViewById(R.id.layout_calllog_left);
			holder.layout_calllog_left.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalllogItem itemAt = (CalllogItem) getItem(position);
		
		// Splits the seconds into minutes and remainder: 125 gives minitues 2 and remainSeconds 5.
		// Under 60 seconds only the seconds part is shown.
		long seconds = itemAt.getDuration();
		long minitues=seconds/60;
		long remainSeconds=seconds%60;
		String shijian="通话时间:";
		if(minitues==0){
			
			shijian=shijian+remainSeconds+"秒";
			
		}
		else{
			shijian=shijian+minitues+"分"+remainSeconds+"秒";
		}
		
		// With no name, the number takes the name line and the second line holds only the
		// duration.
		if("".equals(itemAt.getName())||itemAt.getName()==null){
			holder.textview_calllog_name.setText(itemAt.getPhone());
			
			holder.textview_calllog_num.setText(shijian);
			
		}else{
			
			holder.textview_calllog_name.setText(itemAt.getName());
			
			holder.textview_calllog_num.setText(itemAt.getPhone()+" "+shijian);
			
		}
		// The left area gets the bare item and the rest gets a Map, which is how onClick chooses
		// between dialing and opening the menu.
		holder.layout_calllog_left.setTag(itemAt);
		
		Map<String,CalllogItem> map =new HashMap<String,CalllogItem>();
		map.put("calllogItem", itemAt);
		holder.layout_calllog.setTag(map);
		holder.textview_calllog_date.setText(itemAt.getDate());
		// Type "1" shows the incoming icon and "2" the outgoing one; any other value shows the
		// missed icon. getType() must be non-null here.
		if(itemAt.getType().equals("1")){
			
			holder.imageview_calllog_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_calllog_in));
		}else if(itemAt.getType().equals("2")){
			
			holder.imageview_calllog_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_calllog_out));
		}else{
			
			holder.imageview_calllog_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_calllog_missed));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView textview_calllog_name;
		TextView textview_calllog_num;
		TextView textview_calllog_date;
		ImageView imageview_calllog_type;
		View layout_calllog_left; 
		View layout_calllog;
		
		
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Map tags come from the main row area and open a dialog titled with the name, or with the
		// number when the name is empty.
		if (tag instanceof Map) {
			final CalllogItem calllogItem =((Map<String,CalllogItem>)tag).get("calllogItem");
			
			final String phone=calllogItem.getPhone();
			
			String disname=calllogItem.getName();
			if(StringUtils.isEmpty(disname)){
				disname=phone;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(disname+"");
			builder.setItems(new String[]{"清空该人通话记录"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						ContentResolver cr = CalllogAdapter.this.activity.getContentResolver();
						// Deletes every call-log row whose number equals phone exactly, then
						// starts MainActivity with paramInt "4".
						cr.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{phone});
						
						Intent mIntent = new Intent(CalllogAdapter.this.activity, MainActivity.class);
						mIntent.putExtra("paramInt", "4");
						CalllogAdapter.this.activity.startActivity(mIntent);
					}
				}
			});
			// The negative button is used as a second action and hands the item to the host's
			// showlog.
			builder.setNegativeButton("查看记录", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((PhoneCallActivity)CalllogAdapter.this.activity).showlog(calllogItem);
				}				
			} );
			builder.show();
			
		} else {
		// Any other tag is taken to be the bare CalllogItem set on the left area, and tapping it
		// dials through the host.
		final	CalllogItem tag1=(CalllogItem) v.getTag();
			((PhoneCallActivity)this.activity).call(tag1);
		
		}
		
	}

	
}
