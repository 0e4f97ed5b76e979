/*
 * Static helpers over the app's default SharedPreferences, reached through
 * AppContext.getInstance(), plus constants and two checks. Most settings come as an overloaded
 * pair: the no-argument form reads the key with null as the default, and the one-argument form
 * writes it with commit(), which returns only after the write. clear and clearpswd store an empty
 * string instead of removing the key, so later reads return "" rather than null. isMobileNO tests
 * a number string, and isRunning looks for a package among running tasks.
 */
package com.galvavan.app.call;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvavan.app.AppContext;

import java.util.List;

public class GlobleVar {

    public static final float SOFT_VERSION = 1.0f;  //软件版本号
    public static int SOFT_VER = 1;
    public static final String MY_SDK_URL = "http://sdk.example/";
    public static final String PHONE_SERVICE = "0770000000";//客服电话
    public static final String PHONE_PAY = "18500000000";//充值电话
    public static String meixie_down_url="";
    
    /**
     * Returns null until a username has been written. CallbackActivity treats null as not logged
     * in.
     */
    public static String LoginUsername(){
    	String s = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).getString("callusername", null);
    	return s;
    }

    public static String Loginpassword(){
    	String s = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).getString("callpassword", null);
    	return s;
    }
    
    /**
     * The setter overloads share the getter's name and key, so the reader and writer for
     * "callpassword" must stay in step.
     */
    public static void Loginpassword(String password){
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("callpassword", password);
    	editor.commit();
    }
    
    public static void LoginUsername(String username){
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("callusername", username);
    	editor.commit();
    }
    
    /**
     * Only the username key is emptied; the password is left alone unless clearpswd is also
     * called.
     */
    public static void clear()
    {
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("callusername", "");
    	editor.commit();
    }
    public static void clearpswd()
    {
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("callpassword", "");
    	editor.commit();
    }
    
    public static String yu(){
    	String s = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).getString("yu", null);
    	return s;
    }
    
    public static void yu(String yu){
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("yu", yu);
    	editor.commit();
    }
    
    /**
     * Written by CallbackActivity each time the server accepts a call, so this holds the most
     * recent accepted number.
     */
    public static String baohao(){
    	String s = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).getString( "baohao", null);
    	return s;
    }
    
    public static void baohao(String baohao){
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("baohao", baohao);
    	editor.commit();
    }
    
    public static String baohaoName(){
    	String s = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).getString( "baohaoname", null);
    	return s;
    }
    
    /**
     * The parameter is named baohao, but the value goes to the "baohaoname" key, which is read by
     * baohaoName().
     */
    public static void baohaoName(String baohao){
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("baohaoname", baohao);
    	editor.commit();
    }
    
    
    /**
     * Although named set, this no-argument form only reads the "setbaohao" key; the overload below
     * writes it.
     */
    public static String setbaohao(){
    	String s = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).getString( "setbaohao", null);
    	return s;
    }
    
    public static void setbaohao(String shezhibaohao){
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("setbaohao", shezhibaohao);
    	editor.commit();
    }
    
    /**
     * Read by CallbackActivity for 7- and 8-digit numbers. Null, "" and "null" there all mean no
     * prefix.
     */
    public static String setquhao(){
    	String s = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).getString( "setquhao", null);
    	return s;
    }
    
    public static void setquhao(String setquhao){
    	
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("setquhao", setquhao);
    	editor.commit();
    }
    
    public static boolean isMobileNO(String mobiles) {
    	
    	String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
    	// Null, "", and the literal "null" return false before matching. matches() needs the whole
    	// string to fit, so "13912345678" passes and "+8613912345678" fails.
    	if (mobiles == null||mobiles.equals("")||mobiles.equals("null")) return false;
    	else return mobiles.matches(telRegex);
    	
    	}
    
    /**
     * Returns true if any of up to 100 tasks from getRunningTasks has the package as its top or
     * base activity.
     */
    public static boolean isRunning(Context context,String PackageName){
    	
    	//获取ActivityManager
    	ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	//获得当前运行的task(任务)
    	List<ActivityManager.RunningTaskInfo> taskInfoList = mActivityManager.getRunningTasks(100);
    	// Either end of the task counts, so a package that launched the task matches even when
    	// another app's activity is on top.
    	for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
    	//找到属于该包名的task
    	if(taskInfo.topActivity.getPackageName().equals(PackageName) 
    	|| taskInfo.baseActivity.getPackageName().equals(PackageName)){
    	return true;
    	}
    	}
    	
         return false;
    	
    	}
}
