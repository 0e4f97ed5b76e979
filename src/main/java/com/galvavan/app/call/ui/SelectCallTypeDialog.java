/*
 * Offers two ways to dial the number passed in the intent extra
 * "com.galvavan.app.baohao.phoneNumberTemp". The close button opens the system dialer on that
 * number through makeCall1. The register button passes it to AppContext.call with an empty second
 * argument. Both buttons then finish the dialog.
 */
package com.galvavan.app.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;

public class SelectCallTypeDialog extends Activity {
	private Button btn_close;
	private Button btn_register;
	private Context appContext;
	String numero;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.call_baohaoselect);
		appContext = AppContext.getInstance();
		
		// Read once in onCreate; both buttons use this same value as it arrived.
		numero = getIntent().getStringExtra("com.galvavan.app.baohao.phoneNumberTemp");
		
		btn_close = (Button) findViewById(R.id.close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				makeCall1(numero);
				finish();
				
			}
		});
		
		btn_register = (Button) findViewById(R.id.bangding);
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContext.call(numero,"");
				finish();
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// As in the other dialogs, back calls onDestroy() and then defers to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onDestroy();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sets IsAllowed to true in the private (mode 0) SETTING_INFO preferences before starting the
	 * dialer; commit writes synchronously, so the flag is saved before startActivity runs.
	 * ACTION_DIAL only fills in the number and the user still has to press call.
	 * FLAG_ACTIVITY_NEW_TASK opens the dialer in its own task.
	 */
	private void makeCall1(String number)
	{
		SharedPreferences settings = SelectCallTypeDialog.this.getSharedPreferences("SETTING_INFO", 0);
		settings.edit().putBoolean("IsAllowed", true).commit();
		Log.e("type", "=====tel===" + number);
		Uri uri = Uri.parse("tel:" + number);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
