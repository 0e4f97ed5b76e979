/*
 * Shows a dialog-styled activity about call credit, registered with AppManager. It picks one of
 * two sets of texts from the "type" extra of its launching intent. The close button simply
 * finishes it. The share button replaces it with ShareActivity.
 */
package com.galvavan.app.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvavan.app.AppManager;
import com.galvavan.app.R;

public class HuaFeiDialog extends Activity {
	public static String TAG = "CreateCustomDialog";
	
	private Button call_btn_close;
	private Button call_btn_share;
	private TextView call_hf_fz;
	private TextView call_hf_disone;
	private TextView call_hf_distwo;
	private TextView call_hf_disthree;
	private TextView call_hf_disfore;
	/**
	 * Starts at 1, but onCreate always overwrites it from the intent extra before it is read.
	 */
	private int type=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.dialog_huafei);
		
		Intent intent = getIntent();
		// The launching intent must carry "type" as a decimal string such as "2"; a missing or
		// non-numeric extra makes Integer.valueOf throw NumberFormatException and the activity
		// fails to start.
		type=Integer.valueOf(intent.getStringExtra("type"));
		
		call_hf_fz=(TextView)findViewById(R.id.call_hf_fz);
		call_hf_disone=(TextView)findViewById(R.id.call_hf_disone);
		call_hf_distwo=(TextView)findViewById(R.id.call_hf_distwo);
		call_hf_disthree=(TextView)findViewById(R.id.call_hf_disthree);
		call_hf_disfore=(TextView)findViewById(R.id.call_hf_disfore);
		// Type 1 shows the welcome texts with the amount 50 and an invitation to share. Type 2
		// shows the share-success texts with 10. Any other number leaves whatever texts the layout
		// itself defines.
		if(type==1){
			call_hf_fz.setText("50");
			call_hf_disone.setText("亲，");
			call_hf_distwo.setText("感谢使用星辰掌上商城");
			call_hf_disthree.setText("首次下载赠送星辰话费");
			call_hf_disfore.setText("赶快把免费电话分享给自己的朋友吧，分享即赚10分钟话费");
		}else if(type==2){
			call_hf_fz.setText("10");
			call_hf_disone.setText("恭喜您分享成功");
			call_hf_distwo.setText("获得本次分享话费");
			call_hf_disthree.setText("送人玫瑰留有余香，爱您哦 亲！");
			call_hf_disfore.setText("提示：邀请好友送话费不封顶哦，分享送话费每月最多50分钟");
		}
		
		call_btn_close=(Button)findViewById(R.id.call_btn_close);
		call_btn_close.setOnClickListener(new View.OnClickListener() {    //取消按钮监听
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		call_btn_share=(Button)findViewById(R.id.call_btn_share);
		call_btn_share.setOnClickListener(new View.OnClickListener() {    //分享按钮监听
			@Override
			public void onClick(View v) {
				// ShareActivity is started before finish(), so the share screen takes this
				// dialog's place instead of opening beneath it.
				Intent callIntent = new Intent(HuaFeiDialog.this,ShareActivity.class);
				callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callIntent);
				finish();
			}
		});

	}
	
    // 按下返回键时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key onDestroy is invoked first, and the event still falls through to the
		// default key handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			onDestroy();
		}
		return super.onKeyDown(keyCode, event);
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
