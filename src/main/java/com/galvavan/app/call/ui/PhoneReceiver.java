/*
 * Acts on outgoing-call broadcasts according to the mode string from GlobleVar.setbaohao(), first
 * launching SplashActivity and then the home screen if the app is not running. Mode null, empty or
 * "8" leaves the call alone. "10" cancels it and shows SelectCallTypeDialog unless the IsAllowed
 * preference is set, and "9" cancels it and passes the number to AppContext.call.
 */
package com.galvavan.app.call.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.galvavan.app.AppContext;
import com.galvavan.app.call.common.GlobleVar;

public class PhoneReceiver extends BroadcastReceiver {
	Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		getClass().getSimpleName();
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			phoneNumberTemp = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

			// 启动后台页面
			if (!GlobleVar.isRunning(context, "com.galvavan.app")) {
				
				Intent myIntent = new Intent();
				myIntent.setComponent(new ComponentName("com.galvavan.app", "com.galvavan.app.SplashActivity"));
				myIntent.setAction(android.content.Intent.ACTION_VIEW);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);

				Intent startIntent = new Intent();
				startIntent.setAction(Intent.ACTION_MAIN);
				startIntent.addCategory(Intent.CATEGORY_HOME);
				// The home intent is sent after the splash launch, so the home screen is started
				// last.
				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startIntent);
			}
			
			try {

				if (GlobleVar.setbaohao() == null
						|| "".equals(GlobleVar.setbaohao())
						|| "8".equals(GlobleVar.setbaohao())) {
					return;
				} else if ("10".equals(GlobleVar.setbaohao())) {
					clearAbortBroadcast();

					// An empty number returns before the preference is read, so IsAllowed is not
					// reset for that call.
					if (phoneNumberTemp == null || phoneNumberTemp.equals("")) {
						return;
					}

					SharedPreferences settings = context.getSharedPreferences(
							"SETTING_INFO", 0);
					boolean IsAllowed = settings.getBoolean("IsAllowed", false);

					if (!IsAllowed) {
						Intent in = new Intent(context, SelectCallTypeDialog.class);
						in.putExtra("com.galvavan.app.baohao.phoneNumberTemp", phoneNumberTemp);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						setResultData(null);
						context.startActivity(in);
					}
					// IsAllowed lets one call through. When it is true the call proceeds
					// untouched, and it is reset to false either way, so the next call shows the
					// dialog again.
					settings.edit().putBoolean("IsAllowed", false).commit();

				} else if ("9".equals(GlobleVar.setbaohao())) {
					// setResultData(null) cancels the outgoing call before the number is handed to
					// AppContext.call.
					setResultData(null);
					clearAbortBroadcast();
					if (AppContext.getInstance() != null) {
						AppContext.getInstance()
								.call(phoneNumberTemp, "");
					}

				}

			} catch (Exception e) {

			}
		}
	}

	String phoneNumberTemp;
	TelephonyManager tm;
}
