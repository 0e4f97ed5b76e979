/*
 * Reads the device's active network through ConnectivityManager and reports it as a name, an APN
 * code, a debug string or an availability flag. It also shows a dialog that leads to the wireless
 * settings. Most checks use the application context from AppContext. When the context, the manager
 * or the active network is missing, they log and return a default of null, 0 or false.
 * getNetworkInfo instead takes the caller's Context. Nothing is kept between calls, so the methods
 * can be called in any order. The class also gives the external-storage data folder and the
 * default proxy host.
 */
package com.galvavan.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.BaseApplication;

import java.io.File;

public class Util {
	
	/**
	 * Codes returned by getNetWorkIntType; the CMNET code also covers any non-WAP APN name.
	 */
	public interface eAPNType
	{
		//未知
		int APN_UNKNOWN = 0;
		//移动CMNET
		int APN_CMNET = 1;
		//移动CMWAP
		int APN_CMWAP = 2;
		//WIFI
		int APN_WIFI = 3;
	}
	
	public static String LOG_TAG = "NetWorkUtil";
	/**
	 * Returns "WIFI" for Wi-Fi. For other networks it returns the extra info, which for mobile
	 * data is the APN name and can itself be null.
	 */
	public static String getNetWorkType()
	{
		String netTypeName = null;
		if (AppContext.context() == null)
		{
			Log.e(LOG_TAG, "getNetWorkType context == null");
		}
		else
		{
			BaseApplication application = AppContext.context();
			ConnectivityManager manager = (ConnectivityManager) application
					.getSystemService(AppContext.context().CONNECTIVITY_SERVICE);

			if (manager == null)
			{
				Log.e(LOG_TAG, "getNetWorkType manager == null");
			}
			else
			{
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();

				if (networkinfo == null)
				{
					Log.e(LOG_TAG, "getNetWorkType networkinfo == null");
				}
				else
				{
					// The comparison is case-sensitive, so only the exact type name "WIFI" takes
					// this branch.
					if (networkinfo.getTypeName().equals("WIFI"))
					{
						Log.d(LOG_TAG, "getNetWorkType networkinfo getTypeName " + networkinfo.getTypeName());
						netTypeName =  networkinfo.getTypeName();
					}
					else
					{
						Log.d(LOG_TAG, "getNetWorkType networkinfo getExtraInfo " + networkinfo.getExtraInfo()
								+ " getTypeName " + networkinfo.getTypeName());
						netTypeName =  networkinfo.getExtraInfo();
					}
				}
			}
		}
		return netTypeName;
	}
	
	/**
	 * Maps the active network to an eAPNType code, starting from APN_UNKNOWN (0) when anything is
	 * missing. For example, Wi-Fi gives 3 and extra info "CMWAP" gives 2. "cmnet" or any other
	 * non-null name, including "cmwap" in lower case, gives 1. Null extra info gives 0.
	 */
	public static int getNetWorkIntType()
	{
		int mobileType = 0;
		if (AppContext.context() == null)
		{
			Log.e(LOG_TAG, "getNetWorkType context == null");
		}
		else
		{
			BaseApplication application = AppContext.context();
			ConnectivityManager manager = (ConnectivityManager) application
					.getSystemService(AppContext.context().CONNECTIVITY_SERVICE);
			
			if (manager == null)
			{
				Log.e(LOG_TAG, "isNetWorkAlivable manager == null");
			}
			else
			{
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				
				if (networkinfo == null)
				{
					Log.e(LOG_TAG, "isNetWorkAlivable networkinfo == null");
				}
				else
				{
					// Unlike getNetWorkType, this checks the type name for null before comparing.
					if (networkinfo.getTypeName() != null && networkinfo.getTypeName().equals("WIFI"))
					{
						mobileType = eAPNType.APN_WIFI;
					}
					else
					{
						if (networkinfo.getExtraInfo() != null)
						{
							if(networkinfo.getExtraInfo().equals("CMWAP"))
							{
								mobileType = eAPNType.APN_CMWAP;
							}
							else
							{
								mobileType = eAPNType.APN_CMNET;
							}
						}
						else 
						{
							mobileType = eAPNType.APN_UNKNOWN;
						}
					}
				}
			}
		}
		return mobileType;
	}

	/**
	 * Asks android.net.Proxy for the system default proxy host; null means none is set.
	 */
	public static String getDefaultHost()
	{
		return Proxy.getDefaultHost();
	}

	/**
	 * Returns the external storage root plus "/tongtong/"; the trailing slash lets callers append
	 * a file name directly. Nothing checks or creates the folder.
	 */
	public static String getDataDir() {
		File localFile = Environment.getExternalStorageDirectory();
		String strDir = localFile + "/tongtong/";
		return strDir;
	}
	
////////网络连接相关////////////////////
	
	public static String getNetworkInfo(Context context) {
		
		
		// Fields are appended with no separator between them, e.g.
		// "DetailedState:CONNECTEDState:CONNECTEDType:1…". An empty string means there was no
		// manager or no active network.
		StringBuffer sInfo = new StringBuffer();
		
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (cwjManager != null)
		{
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null)
			{
				// The same values go to the log with "|" separators and an empty tag.
				Log.d("","XYZ_NetState_|TypeName:"+info.getTypeName()+"|Type:"+info.getType()
						+"|State:"+info.getState()+"|ExtraInfo:"+info.getExtraInfo()
						+"|Reason:"+info.getReason()+"|SubtypeName:"+info.getSubtypeName()
						+"|Subtype:"+info.getSubtype()+"|DetailedState:"+info.getDetailedState());
				sInfo.append("DetailedState:"+info.getDetailedState());
				sInfo.append("State:"+info.getState());
				sInfo.append("Type:"+info.getType());
				sInfo.append("TypeName:"+info.getTypeName());
				sInfo.append("ExtraInfo:"+info.getExtraInfo());
				sInfo.append("Reason:"+info.getReason());
				sInfo.append("Subtype:"+info.getSubtype());
				sInfo.append("SubtypeName:"+info.getSubtypeName());
			}
		}
		return sInfo.toString();
	}
	
	public static boolean isNetWorkEnable() {
		
		// Gives the same result as isNetWorkAvailable.
		return isNetWorkAvailable();
		
	}
	
	/**
	 * True only when there is an active network that reports itself available. Whether it is
	 * connected is only logged, so a network that is available but still connecting also counts.
	 */
	public static boolean isNetWorkAvailable() {
		
		boolean bRet = false;

		if(AppContext.context() == null)
		{
			Log.e(LOG_TAG,"isNetWorkAvailable context == null");
		}
		else
		{
			ConnectivityManager manager = (ConnectivityManager) AppContext.context().getSystemService(
					Context.CONNECTIVITY_SERVICE);

			if (manager == null)
			{
				Log.e(LOG_TAG,"isNetWorkAvailable manager == null");
			}
			else  
			{
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				
				if ( networkinfo !=null )
				{
					if(!networkinfo.isAvailable())
					{
						Log.e(LOG_TAG,"isNetWorkAvailable isAvailable:" + networkinfo.isAvailable() + " reason:" + networkinfo.getReason());
					}
					else
					{
						Log.d(LOG_TAG,"isNetWorkAvailable networkinfo avilable state" + networkinfo.isConnected());
						bRet = true;
					}	
				}
			}	
		}
		return bRet;
	}

	public static void CheckNetWork()
	{
	}
	
	/**
	 * 网络连接失败的时候显示对话框，决定是否进入设置页面
	 * @param activity
	 */
	public static void toNetSeting(final Activity activity){
		// Builds the dialog in the given activity. The confirm button opens the system wireless
		// settings screen. The other button has an empty handler and just lets the dialog close.
		AlertDialog dlg=new AlertDialog.Builder(activity)
		.setIcon(R.drawable.icon)
		.setTitle("网络连接失败!是否进入网络设置界面?")
		.setPositiveButton("进入", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		})
		.setNegativeButton("不进入",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.create();
		dlg.show();
	}

	
}
