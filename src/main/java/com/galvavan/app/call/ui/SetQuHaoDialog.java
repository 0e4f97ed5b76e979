/*
 * Edits the quhao value kept by GlobleVar through a single text field. onCreate pre-fills the
 * field from GlobleVar.setquhao() unless that value is null, empty or the text "null". The
 * register button saves the trimmed text and closes, and the close button leaves without saving
 * what was typed.
 */
package com.galvavan.app.call.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.call.common.GlobleVar;

public class SetQuHaoDialog extends Activity {
	public static String TAG = "CreateCustomDialog";
	
	private Button btn_close;
	private Button btn_register;
	private EditText et_quhao;
	
	private Context appContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(SetQuHaoDialog.this);
		setContentView(R.layout.call_quhao);
		
		appContext = AppContext.getInstance();
		
		et_quhao = (EditText)findViewById(R.id.et_quhao);
		
		// The equals calls are made on the constants, so a null stored value reaches the final
		// null test without throwing.
		if(!"".equals(GlobleVar.setquhao()) && !"null".equals(GlobleVar.setquhao()) && GlobleVar.setquhao()!=null)
		{
			et_quhao.setText(GlobleVar.setquhao());
		}
		
		btn_close = (Button) findViewById(R.id.close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With a blank field (whitespace only counts as blank after trim), closing clears
				// the stored value to "". With text in the field, the stored value is kept and the
				// typed text is dropped. Example: stored "123", user empties the field, close →
				// stored becomes "".
				if("".equals(et_quhao.getText().toString().trim()) || "null".equals(et_quhao.getText().toString().trim()) || et_quhao.getText().toString().trim()==null )
				{
					GlobleVar.setquhao("");
				}
				finish();
			}
		});
		
		btn_register = (Button) findViewById(R.id.bangding);
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only non-blank input other than the literal "null" is saved; e.g. "  123 " is
				// stored as "123". Otherwise a short toast appears and the dialog stays open.
				if(!"".equals(et_quhao.getText().toString().trim()) && !"null".equals(et_quhao.getText().toString().trim()) && et_quhao.getText().toString().trim()!=null )
				{
					GlobleVar.setquhao(et_quhao.getText().toString().trim());
					finish();
				}
				else
				{
					Toast.makeText(appContext, "请输入你的座机本地区号", 0).show();
				}
				
			}
		});
	}
	
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
    // Back calls onDestroy() and then lets the superclass handle the key.
    if (keyCode == KeyEvent.KEYCODE_BACK){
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
