/*
 * Sets up and clears the app's WebViews and routes page URLs to native screens. initWebView picks
 * a cache mode from isNetworkConnected and stores the app cache under the files directory.
 * clearWebViewCache must be given the same directory name to delete that cache, along with
 * cookies, history and the WebView databases. shouldOverrideUrlLoading takes a URL and, for known
 * path fragments, starts the matching activity instead of letting the WebView load it.
 * onUrlFinishedTimer hides the empty state and ends pull-to-refresh two seconds after it is
 * called.
 */
package com.galvavan.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvavan.app.AppContext;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.fragment.HomeFragment;
import com.galvavan.app.refresh.PullToRefreshLayout;
import com.galvavan.app.MainTabActivity;
import com.galvavan.app.ui.POrderRstCartWapActivity;
import com.galvavan.app.ui.ProductDetailsWapActivity;
import com.galvavan.app.ui.ProductListWapActivity;
import com.galvavan.app.ui.ShoppingCartWapActivity;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.ui.pay.PayOrderWapActivity;
import com.galvavan.app.ui.ucenter.PingjiaNativeActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale") public class WebviewUtil {

	/**
	 * Log tag, the class's simple name.
	 */
	private static String TAG = WebviewUtil.class.getSimpleName();

	
	/**
	 * True while the active network is connected or still connecting, false when there is none.
	 * The context must not be null.
	 */
	public static boolean isNetworkConnected(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return ni.isConnectedOrConnecting();
		}
		return false;
	}
	
	
	/**
	 * The cache mode is fixed from connectivity at call time. Online, pages follow normal HTTP
	 * caching; offline, they come from the cache when present and from the network otherwise. The
	 * app cache path is the files directory with APP_CACHE_DIRNAME appended as-is, so the name
	 * should begin with "/".
	 */
	@SuppressLint({ "JavascriptInterface", "NewApi" }) public static void initWebView(Context self, WebView webView, String APP_CACHE_DIRNAME){
		WebSettings webSettings = webView.getSettings();
		// 设置缓存模式
		if (isNetworkConnected(self)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// 开启DOM storage API功能
		webSettings.setDomStorageEnabled(true);
		// 开启database storage API功能
		webSettings.setDatabaseEnabled(true);


		// 获取 - APP_CACHE_DIRNAME - 目录路径
		String cacheDirPath = self.getFilesDir().getAbsolutePath()
				+ APP_CACHE_DIRNAME;
		// 设置Application Caches缓存目录
		webSettings.setAppCachePath(cacheDirPath);
		// 开启Application Caches功能
		webSettings.setAppCacheEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}

		// Wide viewport together with overview mode zooms out so that a page's layout width fits
		// the view.
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);
		// 加载图片
		webSettings.setLoadsImagesAutomatically(true);

	}
	
	
	/**
	 * Returns true when the URL was handled here, false to let the WebView load it. Branches are
	 * tested in order and the first matching fragment wins, so a more specific fragment must stay
	 * above any shorter one it contains. For example, "order/paysuccess" is checked before
	 * "order/pay", so ".../order/paysuccess?id=1" loads in the WebView rather than opening the pay
	 * screen. oldurl is passed to the login screen, and makeValue only affects the home-page case.
	 */
	@SuppressLint("DefaultLocale") public static boolean shouldOverrideUrlLoading(final Context self,final WebView view, String url,String oldurl,String makeValue){
		
		boolean flag = false;
		
		// Matching is done on the lower-cased URL, while the original URL is passed on to
		// the next screens; url must be non-null, otherwise this line throws before the null
		// checks below.
		String u_url = url.toLowerCase();
		
		// Both login branches pass oldurl rather than url; they differ only in the LoginUserBean
		// mark.
		if (u_url!=null && u_url.contains("login?returnurl=")) {
			// 当接收到跳转地址包含login?returnurl=
			
			// 跳转到登录页面
			UIHelper.showLoginActivity(self,LoginUserBean.LoginMake_PDetail,oldurl);
			flag = true;
		} else if (u_url!=null && u_url.contains("account/login")) {
			// 当接收到跳转地址包含 account/login

			// 跳转到登录页面
			UIHelper.showLoginActivity(self,LoginUserBean.LoginMake_ShopCart,oldurl);
			flag = true;
		} else if (u_url!=null && u_url.contains("activities/list")) {
			// 当接收到跳转地址包含 activities/list

			if(ProductListWapActivity.self!=null){
				// Any open instance, tracked by its static self field, is finished first, so only
				// one copy of each screen stays on the stack.
				ProductListWapActivity.self.finish();
			}
			
			// 商品列表
			Intent  intent = new Intent(self, ProductListWapActivity.class);
			intent.putExtra("url", "" + url);
			// NEW_TASK lets the start succeed even when self is not an Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			self.startActivity(intent);
			
			flag = true;
		} else if (u_url!=null && u_url.contains("activities/detail")) {
			// 当接收到跳转地址包含 activities/detail
			if(ProductDetailsWapActivity.self!=null){
				ProductDetailsWapActivity.self.finish();
			}
			// 商品详情
			Intent  intent = new Intent(self, ProductDetailsWapActivity.class);
			intent.putExtra("url", "" + url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			self.startActivity(intent);
			flag = true;
		} else if (u_url!=null && u_url.contains("order/accountcart")) {
			// 当接收到跳转地址包含 order/accountcart

			// 购物车
			// 用户未登陆的状态下：

			boolean flag_username = AppContext.getInstance().isLogin();
			// When the user is logged out, the login screen opens instead. flag stays true either
			// way, so the cart URL is never loaded in the WebView.
			if (!flag_username) {
				// 跳转到登录页面
				UIHelper.showLoginActivity(self,LoginUserBean.LoginMake_PDetail,oldurl);
			} else { // 登陆状态下：

				// 进入购物车
				if(ShoppingCartWapActivity.self!=null){
					ShoppingCartWapActivity.self.finish();
				}
							
				Intent  intent = new Intent(self,
						ShoppingCartWapActivity.class);
				intent.putExtra("make", "pdetail");
				// The cart screen gets "pdetail" as its make extra, along with the URL in its
				// original case.
				intent.putExtra("url", "" + url);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				self.startActivity(intent);
			}
			flag = true;
		} else if (u_url!=null && u_url.contains("order/rstcart")) {
			// 当接收到跳转地址包含 order/rstcart

			// 立即购买
			if(POrderRstCartWapActivity.self!=null){
				POrderRstCartWapActivity.self.finish();
			}
			
			Intent  intent = new Intent(self,
					POrderRstCartWapActivity.class);
			intent.putExtra("url", "" + url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			self.startActivity(intent);

			flag = true;
		} else if (u_url!=null && u_url.contains("order/paysuccess")) {
			// 当接收到跳转地址包含 order/paysuccess
			flag = false;
		} else if (u_url!=null && u_url.contains("order/pay")) {
			// 当接收到跳转地址包含 order/pay 支付页面
			if(PayOrderWapActivity.self!=null){
				PayOrderWapActivity.self.finish();
			}
			
			// After the pay screen starts, the current screen is finished, so self must be an
			// Activity here.
			Intent  intent = new Intent(self,
					PayOrderWapActivity.class);
			intent.putExtra("url", "" + url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			self.startActivity(intent);
			((Activity)self).finish();

			flag = true;

		} else if (u_url!=null && u_url.contains("comment/tradecomment")) {
			// 跳转到评价页面
			// 给商品评价
			String trid = url.substring(url.indexOf("=")+1, url.length());
			
			// trid is everything after the first "=" of the original URL, e.g.
			// ".../comment/tradecomment?trid=42" gives "42". With no "=", indexOf returns -1 and
			// the whole URL is used.
			if(PingjiaNativeActivity.self!=null){
				PingjiaNativeActivity.self.finish();
			}
						
			Intent  intent = new Intent(self, PingjiaNativeActivity.class);
			intent.putExtra("trid","" + trid);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			self.startActivity(intent);

			flag = true;
		} else if (u_url!=null && u_url.equals(ApiHttpClient.WAP_URL)) 
        {
			
					// Exact match on the home-page URL turns ad display off. If makeValue contains
					// "mainsc", tab 0 of the main screen is selected. Otherwise the main screen is
					// started with paramInt "0" and the current Activity is finished.
					HomeFragment.MAKE_SHOWAD = false;
					
					if (makeValue != null && makeValue.contains("mainsc")) {
						MainTabActivity.switchMode(0);
					} else {
						// 进入首页
						Intent intent = new Intent(self,
								MainTabActivity.class);
						intent.putExtra("paramInt", "0");
						self.startActivity(intent);
						((Activity) self).finish();
					}
					
					flag = true;
		} 
		
		// false also covers every URL that no branch matched.
		return flag;

	}

	
	
	//删除webview缓存
	public static void clearWebViewCache(Context mContext,WebView mWebView,String APP_CACHE_DIRNAME) {
		// Cookies, WebView history and the WebView cache go first, then the two WebView databases,
		// then both cache folders. A failed database delete is printed, and the folder cleanup
		// still runs.
		removeCookie(mContext,mWebView);
		try {
			mContext.deleteDatabase("webview.db");
			mContext.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 删除之前APP开辟的得Cache目录
		File appCacheDir = new File(mContext.getFilesDir().getAbsolutePath()
				+ APP_CACHE_DIRNAME);

		// Built exactly as initWebView builds its app cache path, so the same APP_CACHE_DIRNAME
		// must be passed here.
		Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(mContext.getCacheDir().getAbsolutePath()
				+ "/webviewCache");

		Log.e(TAG, "appCacheDir path=" + webviewCacheDir.getAbsolutePath());

		// 删除webview 自带的缓存目录
		if (webviewCacheDir.exists()) {
			// deleteFile removes the folder together with all its contents.
			deleteFile(webviewCacheDir);
		}
		// 删除webview 开辟的缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

	}
	
	// 清除webview缓存
	public static void removeCookie(Context mContext,WebView mWebView) {

		// 保证cookieSync manager被初始化  
		CookieSyncManager.createInstance(mContext);
		
		// createInstance must come before getInstance, which is why it is called first on every
		// use.
		CookieSyncManager.getInstance().startSync();
		// Only session cookies are removed; persistent cookies remain.
		CookieManager.getInstance().removeSessionCookie();

		// Passing true also deletes the disk cache files, not just the memory cache.
		mWebView.clearCache(true); 
		mWebView.clearHistory();
	}
	
	/**
	 * Deletes depth first: the children of a directory are removed before the directory itself,
	 * since a non-empty directory cannot be deleted. A missing file is only logged.
	 */
	public static void deleteFile(File file) {

		Log.i(TAG, "delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if(file.isFile()){


				file.delete();

			}else if(file.isDirectory()){


				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// For a plain file this is a second delete on a file already removed, and it just
			// returns false.
			file.delete();
		}else{

			Log.e(TAG, "delete file no exists " + file.getAbsolutePath());

		}
	}
	
	
	
	/**
	 * Must be called on a thread with a Looper, such as the main thread. The Handler binds to the
	 * calling thread, so the view updates run there, while the Timer fires on its own background
	 * thread after 2000 ms.
	 */
	@SuppressLint("HandlerLeak") public static void onUrlFinishedTimer(final EmptyLayout mEmptyLayout, final PullToRefreshLayout refreshLayou){
		// 两秒后恢复页面显示并结束刷新
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Only message code 1, sent by the task below, triggers the update.
				if (msg.what == 1) {

					refreshLayou.setVisibility(View.VISIBLE);
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					refreshLayou.refreshFinish(PullToRefreshLayout.SUCCEED);

				}
				super.handleMessage(msg);
			}

		};

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {

				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// 1000 * 2 = 2000 ms, fired once.
		timer.schedule(task, 1000 * 2);
		
	}
	
	
}
