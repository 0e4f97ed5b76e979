/*
 * Binds each flash-sale activity to a list row. It formats the start time, title, price and
 * red-packet ratio, loads the picture, and wires up a share button and a booking button. Rows are
 * inflated once, and their child views are cached in a ViewHolder kept as the view's tag, so
 * recycled rows skip the lookups. The row's bean is also stored as the tag of both buttons, which
 * is how the click listeners find the activity the row is currently showing. Whether booking is
 * open is decided at bind time by comparing the base class's server time with the activity's
 * booking window.
 */
package com.galvavan.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.ui.snapup.SnapupOrderActivity;
import com.galvavan.app.util.TimeZoneUtil;
import com.galvavan.app.util.UIHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.kymjs.kjframe.KJBitmap;

/**
 * 
 * @ClassName: SnapUpListAdapter
 * @Description: 抢购首页ListView适配器
 * 
 */

public class SnapUpListAdapter extends ListBaseAdapter<ActivitiesBean> {

	KJBitmap bitmapLoader = new KJBitmap();
	/**
	 * Every load case (in progress, empty URI, failure) shows the same placeholder.
	 * resetViewBeforeLoading clears a recycled ImageView first, so it never briefly shows the
	 * picture of the row it held before. Results are cached both in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.list_dface)
			.showImageForEmptyUri(R.drawable.list_dface)
			.showImageOnFail(R.drawable.list_dface).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.resetViewBeforeLoading(true)
			.displayer(new FadeInBitmapDisplayer(100)).build();

	/**
	 * Process-wide image loader; the options above are passed with each display call.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;

		// A recycled view without a tag was not built here, so it is inflated anew rather than
		// cast to ViewHolder.
		if (convertView == null
				|| (convertView != null && convertView.getTag() == null)) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cell_snapup, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// mDatas and getmServerTime come from the base adapter, and position is expected to lie
		// within mDatas.
		final ActivitiesBean act = mDatas.get(position);
		// The begin time is assumed to be "yyyy-MM-dd HH:mm:ss". Dropping the first five characters
		// leaves "MM-dd HH:mm:ss", so "2020-05-17 10:00:00" becomes "05-17 10:00:00" and then
		// "05月17日10:00:00开抢". A shorter string or one without "-" and " " throws here.
		String value = act.getBeginTime().toString();
		String rightStr = value.substring(5);
		String[] dateParts = rightStr.split("-");
		String[] timeParts = dateParts[1].split(" ");
		vh.tv_begintime.setText(dateParts[0] + "月" + timeParts[0] + "日"
				+ timeParts[1] + "开抢");

		vh.title.setText(act.getTitle().trim().toString());
		// The price is printed with two decimals. A price rendered as "9.9" therefore
		// shows as "￥9.90元".
		vh.qgMoney.setText("￥" + String.format("%.2f", Double.valueOf(act.getPrice())) + "元");

		vh.hongBao.setVisibility(View.VISIBLE);
		vh.hongBao.setText("首月赠送" + act.getFisrtMonthMoneyRatio() + "%现金红包");
		// getPic1 is treated as a path and appended to a fixed host.
		imageLoader.displayImage("http://files.shop.example" + act.getPic1(),
				vh.imagePic, options);

		// The listener reads the bean from the view's tag rather than capturing act, because this
		// view is reused and its tag is rebound on every call.
		vh.imageShare.setTag(act);
		vh.imageShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitiesBean act = (ActivitiesBean) v.getTag();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享：我正在使用乐购客户端，你也来试试吧。");
				intent.putExtra(Intent.EXTRA_TEXT, "我正在使用乐购客户端，你也来试试吧。"
						+ act.getTitle() + "http://www.shop.example/download.html");
				v.getContext().startActivity(
						Intent.createChooser(intent, "选择分享"));
			}
		});

		Log.e("snapup", "=====系统时间2=====" + getmServerTime());
		// ------预约时间段------//
		TimeZoneUtil.stringToLong(act.getBeginTime()
				.toString(), "yyyy-MM-dd HH:mm:ss");
		TimeZoneUtil.stringToLong(act.getEndTime().toString(),
				"yyyy-MM-dd HH:mm:ss");
		long BookingBeginTime = TimeZoneUtil.stringToLong(act
				.getBookingBeginTime().toString(), "yyyy-MM-dd HH:mm:ss");
		Log.e("snapup", "=====预约开始时间=====" + BookingBeginTime);

		long BookingEndTime = TimeZoneUtil.stringToLong(act.getBookingEndTime()
				.toString(), "yyyy-MM-dd HH:mm:ss");
		Log.e("snapup", "=====预约结束时间=====" + BookingEndTime);

		// Both ends are inclusive: a server time exactly equal to BookingEndTime still shows the
		// booking label. The booking times are parsed with the same fixed pattern as the begin
		// time.
		if ((getmServerTime() >= BookingBeginTime)
				&& (getmServerTime() <= BookingEndTime)) {
			vh.btnYuYue.setText("立即预约");
			vh.btnYuYue.setVisibility(View.VISIBLE);

		} else {
			vh.btnYuYue.setText("预约结束");

		}
		vh.btnYuYue.setTag(act);
		vh.btnYuYue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looking up btn_yuyue on the clicked view returns the view itself, since it
				// carries that id.
				Button tv = (Button) v.findViewById(R.id.btn_yuyue);
				final ActivitiesBean act = (ActivitiesBean) v.getTag();
				// Login is checked before the ended state, so a logged-out user is sent to log in
				// even when booking has ended.
				if (!AppContext.getInstance().isLogin()) {
					UIHelper.showLoginActivity(AppContext.getInstance());
				} else if (tv.getText().toString().trim().equals("预约结束")) {
					Toast.makeText(AppContext.getInstance(), "预约已经结束", 1).show();
				} else {

					Intent mIntent = new Intent(AppContext.getInstance(),
							SnapupOrderActivity.class);
					// The activity is started from the application context rather than from an
					// activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					Bundle mBundle = new Bundle();
					// The order screen receives the whole bean, serialized under the key
					// activities.
					mBundle.putSerializable("activities", act);

					mIntent.putExtras(mBundle);

					AppContext.getInstance().startActivity(mIntent);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView imagePic;// 商品图
		TextView title;// 标题
		private TextView tv_begintime;// 开抢时间
		TextView qgMoney;// 钱
		TextView hongBao;// 红包
		ImageView imageShare;// 分享
		Button btnYuYue;// 预约
		Button btn_qg;// 抢购

		public ViewHolder(View view) {
			imagePic = (ImageView) view.findViewById(R.id.image_pic);
			title = (TextView) view.findViewById(R.id.tv_title);
			tv_begintime = (TextView) view.findViewById(R.id.tv_begintime);
			qgMoney = (TextView) view.findViewById(R.id.tv_money);
			hongBao = (TextView) view.findViewById(R.id.tv_hongbao);
			imageShare = (ImageView) view.findViewById(R.id.image_share);
			btnYuYue = (Button) view.findViewById(R.id.btn_yuyue);
			btn_qg = (Button) view.findViewById(R.id.btn_qg);

		}
	}

}
