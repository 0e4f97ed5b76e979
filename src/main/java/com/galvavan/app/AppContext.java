/*
 * Keeps the app's process-wide state in three places: the Application instance stored in onCreate,
 * a private preference file holding the signed-in user's keys, and plain static strings that one
 * screen sets and a later screen reads. isLogin, saveUserInfo, cleanLoginInfo and Logout all use
 * the same user.* keys, so renaming a key means changing every one of them. Each list getter
 * passes straight through to ApiClient with this as the context and lets its AppException reach
 * the caller. call and getInstance go through the stored instance, so they only work after
 * onCreate has run.
 */
package com.galvavan.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.base.BaseApplication;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.ActivitiesBeanList;
import com.galvavan.app.bean.BankBeanList;
import com.galvavan.app.bean.CtnBeanList;
import com.galvavan.app.bean.HomeBean;
import com.galvavan.app.bean.OrderBeanList;
import com.galvavan.app.bean.User;
import com.galvavan.app.bean.UserAddressBeanList;
import com.galvavan.app.bean.WasteBookBeanList;
import com.galvavan.app.call.CallbackActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局应用程序类: the signed-in user, the app's stored properties, the choices that screens hand on
 * to each other (region, withdrawal account, package, delivery) and the data calls behind the lists.
 */
public class AppContext extends BaseApplication {

	/**
	 * Name of the file behind getProperty and setProperty. It is a different file from
	 * BaseApplication's settings.pref, so getPreferences never sees a key written here.
	 */
	private static final String PROPS = "app.properties";

	/**
	 * Set in onCreate and not reset anywhere in this class. It is null before onCreate, so call
	 * would throw a NullPointerException if it ran that early.
	 */
	private static AppContext instance;

	/**
	 * Plain statics shared by every screen. Each setter overwrites the value for all readers, and
	 * the only reset here is Logout blanking pswd.
	 */
	private static String shengFen = "", shengFenID = "", shiQu = "", shiQuID = "", xianCheng = "", xianChengID = "";
	private static String selectTXID = "", selectTXNAME = "", selectTXYHKID = "", selectYHKNAME = "", selectYHKIMAGE = "";
	private static String selectTaoCan = "", delivery = "", pswd = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored after super.onCreate has set BaseApplication's context, so both static access
		// paths are ready before any activity starts.
		instance = this;
		// The lists' pictures (universal-image-loader) need the loader configured once per process.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static AppContext getInstance() {
		return instance;
	}

	private SharedPreferences props() {
		return getSharedPreferences(PROPS, MODE_PRIVATE);
	}

	public String getProperty(String key) {
		return props().getString(key, null);
	}

	/**
	 * commit writes to disk before it returns, on the calling thread.
	 */
	public void setProperty(String key, String value) {
		props().edit().putString(key, value).commit();
	}

	/**
	 * The user counts as logged in only when user.uid was saved and is not the text "0". For
	 * example, saveUserInfo on a User whose getId() is 0 stores "0", and isLogin stays false.
	 */
	public boolean isLogin() {
		String uid = getProperty("user.uid");
		return uid != null && !"0".equals(uid);
	}

	/**
	 * The id is saved as text so that isLogin can read it back through getProperty. All five keys
	 * go into one commit, so they are written together.
	 */
	public void saveUserInfo(User user) {
		props().edit().putString("user.uid", String.valueOf(user.getId()))
				.putString("user.account", user.getAccount())
				.putString("user.phone", user.getUTelPhone())
				.putString("user.name", user.getName())
				.putString("user.isRememberMe", String.valueOf(user.isRememberMe()))
				.commit();
	}

	/**
	 * Removes exactly the five keys that saveUserInfo writes. Other properties, such as app.id and
	 * cookie, stay.
	 */
	public void cleanLoginInfo() {
		props().edit().remove("user.uid").remove("user.account").remove("user.phone")
				.remove("user.name").remove("user.isRememberMe").commit();
	}

	/**
	 * Clears the saved user keys, then the HTTP client's cookies and the stored cookie property,
	 * then blanks pswd. Afterwards isLogin returns false.
	 */
	public void Logout() {
		cleanLoginInfo();
		ApiClient.cleanCookie();
		setProperty("cookie", "");
		pswd = "";
	}

	/**
	 * If the app's own package is not found, this returns an empty PackageInfo instead of null.
	 * Callers then get default fields, versionCode 0 and versionName null.
	 */
	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}

	/**
	 * Built once by appending the current millisecond time to the device's ANDROID_ID, then saved.
	 * Every later call returns the saved value, so the id changes only if app.properties is
	 * cleared.
	 */
	public String getAppId() {
		String id = getProperty("app.id");
		if (id == null) {
			id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + System.currentTimeMillis();
			setProperty("app.id", id);
		}
		return id;
	}

	/** Places a callback call through the call server (CallbackActivity). */
	public static void call(String number, String name) {
		// The application is the context here, so FLAG_ACTIVITY_NEW_TASK is needed; Android
		// requires it to start an activity from outside an activity.
		Intent intent = new Intent(instance, CallbackActivity.class);
		intent.putExtra("number", number);
		intent.putExtra("name", name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		instance.startActivity(intent);
	}

	public static void showToast(String message) {
		showToastShort(message);
	}

	/**
	 * Reads settings.pref through BaseApplication, not app.properties, under the key "refresh."
	 * followed by the given key. An unset key returns an empty string.
	 */
	public static String getLastRefreshTime(String key) {
		return getPreferences().getString("refresh." + key, "");
	}

	/**
	 * Each getter from here on forwards to the matching ApiClient call with this as context and
	 * caches nothing itself.
	 */
	public HomeBean getHomeList(boolean isRefresh) throws AppException {
		return ApiClient.getHomeList(this);
	}

	public CtnBeanList getCtnBeanList(int cid, int top, boolean isRefresh) throws AppException {
		return ApiClient.getHomeNew(this, cid, top);
	}

	public ActivitiesBeanList getSnapUpList(boolean isRefresh) throws AppException {
		return ApiClient.getSnapUpList(this);
	}

	public ActivitiesBeanList getActivitiesBeanList(String catalog, String IsGenPre, String IsVIPPre, int page,
			String orderby, String key, String start_price, String end_price, boolean isRefresh) throws AppException {
		return ApiClient.getActivitiesBeanList(this, catalog, IsGenPre, IsVIPPre, page, orderby, key, start_price, end_price);
	}

	public ActivitiesBean getActivitiesBean(int id, boolean isRefresh) throws AppException {
		return ApiClient.getActivitiesBean(this, id);
	}

	public OrderBeanList getOrderBeanList(int uid, int state, int page, boolean isRefresh) throws AppException {
		return ApiClient.getOrderList(this, uid, state, page);
	}

	public OrderBeanList getAdminSnapList(int uid, int state, int page, boolean isRefresh) throws AppException {
		return ApiClient.getAdminSnapList(this, uid, state, page);
	}

	public UserAddressBeanList getUserAddressBeanList(int uid, boolean isRefresh) throws AppException {
		return ApiClient.getUserAddressBeanList(this, uid);
	}

	public WasteBookBeanList getWasteBookBeanList(int uid, int state, int page, boolean isRefresh) throws AppException {
		return ApiClient.getWasteBookBeanList(this, uid, state, page);
	}

	public BankBeanList getBankBeanList(int uid, boolean isRefresh) throws AppException {
		return ApiClient.getBankBeanList(this, uid);
	}

	/**
	 * Static accessor pairs named after their fields: the form with no argument reads the field
	 * and the one-argument form overwrites it. All fields start as empty strings.
	 */
	public static String ShengFen() { return shengFen; }
	public static void ShengFen(String s) { shengFen = s; }
	public static String ShengFenID() { return shengFenID; }
	public static void ShengFenID(String s) { shengFenID = s; }
	public static String ShiQu() { return shiQu; }
	public static void ShiQu(String s) { shiQu = s; }
	public static String ShiQuID() { return shiQuID; }
	public static void ShiQuID(String s) { shiQuID = s; }
	public static String XianCheng() { return xianCheng; }
	public static void XianCheng(String s) { xianCheng = s; }
	public static String XianChengID() { return xianChengID; }
	public static void XianChengID(String s) { xianChengID = s; }
	public static String SelectTXID() { return selectTXID; }
	public static void SelectTXID(String s) { selectTXID = s; }
	public static String SelectTXNAME() { return selectTXNAME; }
	public static void SelectTXNAME(String s) { selectTXNAME = s; }
	public static String SelectTXYHKID() { return selectTXYHKID; }
	public static void SelectTXYHKID(String s) { selectTXYHKID = s; }
	public static String SelectYHKNAME() { return selectYHKNAME; }
	public static void SelectYHKNAME(String s) { selectYHKNAME = s; }
	public static void SelectYHKIMAGE(String s) { selectYHKIMAGE = s; }
	public static String SelectTaoCan() { return selectTaoCan; }
	public static void SelectTaoCan(String s) { selectTaoCan = s; }
	public static String Delivery() { return delivery; }
	public static void Delivery(String s) { delivery = s; }
	public static String PSWD() { return pswd; }
	public static void PSWD(String s) { pswd = s; }
}
