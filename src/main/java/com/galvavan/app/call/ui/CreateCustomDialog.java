/*
 * Shows a prompt screen with two ways out. One button clears GlobleVar and exits through
 * AppManager. The other replaces this screen with LoginDialog. Unlike the other screens here, it
 * does not register itself with AppManager.addActivity.
 */
package com.galvavan.app.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.call.common.GlobleVar;

public class CreateCustomDialog extends Activity 
{
	public static String TAG = CreateCustomDialog.class.getSimpleName();

	private Button btn_close;
	private Button btn_register;
	private TextView txt_dis;
	private Context appContext;
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.call_nobangding);							
		appContext = AppContext.getInstance();		
		btn_close = (Button)findViewById(R.id.close);
		btn_close.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View view) 
			{
				// GlobleVar is cleared before AppExit runs, and this screen then finishes itself
				// as well. AppExit receives the application singleton rather than this activity.
				GlobleVar.clear();
				AppManager.getAppManager().AppExit(appContext);
				CreateCustomDialog.this.finish();
			}
		});	
		btn_register = (Button)findViewById(R.id.bangding);
		btn_register.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{
				// LoginDialog is started first and this screen finishes afterwards, so the login
				// screen takes its place instead of stacking on top of it.
				Intent localIntent = new Intent(CreateCustomDialog.this,LoginDialog.class);
				CreateCustomDialog.this.startActivity(localIntent);
				
				CreateCustomDialog.this.finish();
			}
		});				
				
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
			onDestroy();
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() 
	{	
		super.onResume();	
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
}
