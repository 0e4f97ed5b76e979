/*
 * Confirms logout in a title-less dialog activity whose prompt comes from the "content" extra.
 * Confirming clears the app's login state through AppContext.Logout, then requests the site's
 * logout path in an offscreen WebView. It then removes all WebView cookies, opens the login screen
 * with the user-center mark, and finishes.
 */
package com.galvavan.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.util.UIHelper;

public class LoginOutDialog extends Activity {

	public static String TAG = "LoginOutDialog";
	private LinearLayout ll_close;
	private LinearLayout ll_sure;
	private AppContext appContext;
	private String content;
	private TextView tv_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);

		setContentView(R.layout.dialog_loginout);
		appContext = (AppContext) getApplication();
		content = getIntent().getStringExtra("content");

		ll_close = (LinearLayout) findViewById(R.id.ll_close);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		tv_content = (TextView) findViewById(R.id.tv_content);

		// Prefixing "" shows "null" rather than throwing when no "content" extra was passed.
		tv_content.setText("" + content);

		ll_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ll_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				appContext.Logout();
				// The WebView is never attached to a layout; it is created only to send the logout
				// request, and loadUrl returns without waiting for the page.
				WebView webview = new WebView(LoginOutDialog.this);
				String logurl = ApiHttpClient.WAP_URL + "Account/LogOut";
				webview.loadUrl(logurl);
				removeCookie(appContext);
				// The third argument is the literal four-letter string "null", not a null
				// reference.
				UIHelper.showLoginActivity(appContext,
						LoginUserBean.LoginMake_Ucenter, "null");
				finish();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onDestroy();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	private void removeCookie(Context context) {
		// CookieSyncManager.getInstance throws unless createInstance has run first; the final sync
		// pushes the cookie removal to storage.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
}
