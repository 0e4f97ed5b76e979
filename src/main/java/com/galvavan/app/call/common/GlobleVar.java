/*
 * Holds app-wide constants and reads and writes login and number settings in the default shared
 * preferences of the application context. Each setting has a getter that returns null when the key
 * was never written and a same-named setter that writes the value with a synchronous commit. Two
 * helpers check whether a string has the form of a mobile number and whether a given package
 * appears in the running tasks.
 */
package com.galvavan.app.call.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galvavan.app.AppContext;

import java.util.List;

public class GlobleVar {
	/**
	 * Mutable, unlike the constants below, so other code may assign the download address at run
	 * time.
	 */
	public static String meixie_down_url = "";//下载地址
	public static final String MY_SDK_URL = "http://sdk.example/";//用户sdk接口地址
	public static int SOFT_VER = 1;
	public static final float SOFT_VERSION= 1.0f;// 本软件版本号
	public static final String PHONE_SERVICE = "0000000000";//客服电话
	public static final String PHONE_PAY = "10000000000";//充值电话

	/**
	 * Reads the username under key "callusername"; null if never stored, "" after clear().
	 */
	public static String LoginUsername() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		String aa = settings.getString("callusername", null);		
		return aa;
	}
	
	/**
	 * Reads the password under key "callpassword"; null if never stored, "" after clearpswd().
	 */
	public static String Loginpassword() {
		String aa = null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		aa = settings.getString("callpassword", null);		
		return aa;
	}	
	/**
	 * commit() writes to disk before returning, so a following read sees the new value.
	 */
	public static  void Loginpassword(String str) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("callpassword", str);
		editor.commit();
	}
	
	public static void LoginUsername(String str) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("callusername", str);
		editor.commit();
	}
	
	/**
	 * Writes an empty string rather than removing the key, so LoginUsername() then returns ""
	 * instead of null and callers must check for both.
	 */
	public static void clear() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("callusername", "");
		editor.commit();
	}
	/**
	 * Like clear(), stores "" so Loginpassword() returns "" rather than null afterwards.
	 */
	public static void clearpswd() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("callpassword", "");
		editor.commit();
	}
	
	/**
	 * Returns the value stored under key "yu", or null if none was saved.
	 */
	public static String yu() {
		String aa = null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		aa = settings.getString("yu", null);
		return aa;
	}

	public static void yu(String str) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("yu", str);
		editor.commit();
	}
	
	
	/**
	 * Returns the value under key "baohao"; kept separate from "setbaohao" below.
	 */
	public static String baohao() {
		String aa = null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		aa = settings.getString("baohao", null);		
		return aa;
	}
	
	public static void baohao(String str) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("baohao", str);
		editor.commit();
	}
	public static String baohaoName() {
		String aa = null;
		// Logs the application context before the lookup; getDefaultSharedPreferences needs it to
		// be set.
		Log.e("globlevar","=====context:"+AppContext.getInstance());
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		aa = settings.getString("baohaoname", null);		
		return aa;
	}
	
	public static void baohaoName(String str) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("baohaoname", str);
		editor.commit();
	}
	
	//设置中的手机号，区号
	public static String setbaohao() {
		String aa = null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		aa = settings.getString("setbaohao", null);		
		return aa;
	}
	
	public static void setbaohao(String str) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("setbaohao", str);
		editor.commit();
	}
		
	/**
	 * Area code from the settings screen, stored under key "setquhao", or null if unset.
	 */
	public static String setquhao() {
		String aa = null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		aa = settings.getString("setquhao", null);		
		return aa;
	}
	
	public static void setquhao(String str) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("setquhao", str);
		editor.commit();
	}
	
	public static boolean isMobileNO(String mobiles)
	{
	String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
	// Null, empty and the literal text "null" are all rejected before the pattern is applied.
	if (mobiles == null || mobiles.equals("") || mobiles.equals("null") ) return false;
	else return mobiles.matches(telRegex);
	}	
	
	/* 判断某个应用是否在运行中的任务里 */
	public static boolean isRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 tasks returned are examined.
		List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : taskInfoList) {
			// Compares the argument against the package names of each task's top and base
			// activity, so it must be a package name despite the parameter's name.
			if(info.topActivity.getPackageName().equals(className)||info.baseActivity.getPackageName().equals(className)){
				isRunning = true;
				break;
			}

		}
		return isRunning;
	}
}
