/*
 * Lets the user pick one of three check boxes, each tied to one of the values "10", "9" or "8",
 * and stores the pick through GlobleVar.setbaohao(String). onCreate reads the stored value with
 * GlobleVar.setbaohao() and pre-checks the matching box. It then attaches listeners that keep the
 * boxes mutually exclusive and record the pick in select_value. The register button writes
 * select_value back only if a listener has set it, while the close button finishes without saving.
 */
package com.galvavan.app.call.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.call.common.GlobleVar;

public class SelectCallTSDialog extends Activity {
	public static String TAG = "CreateCustomDialog";
	
	private Button btn_close;
	private Button btn_register;
	private CheckBox ck1;
	private CheckBox ck2;
	private CheckBox ck3;
	
	private Context appContext;
	
	/**
	 * Stays 0 until a check-box listener runs with a checked state; a nonzero value is what the
	 * register button stores.
	 */
	private int select_value;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(SelectCallTSDialog.this);
		setContentView(R.layout.call_baohaotishi);
		
		appContext = AppContext.getInstance();
		
		btn_close = (Button) findViewById(R.id.close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btn_register = (Button) findViewById(R.id.bangding);
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one box must be checked to save and close. Otherwise a toast with
				// duration 0 (Toast.LENGTH_SHORT) appears and the dialog stays open.
				if(ck1.isChecked() || ck2.isChecked() || ck3.isChecked())
				{
					// select_value is still 0 when the user only accepts the pre-checked box,
					// because the boxes are set before any listener exists; the stored value is
					// then left unchanged.
					if(select_value!=0)
					{
						GlobleVar.setbaohao(select_value+"");
					}
					finish();
				}
				else
				{
					Toast.makeText(SelectCallTSDialog.this, "请选择一项", 0).show();
				}
			}
		});
		
		ck1 = (CheckBox)findViewById(R.id.ck1);
		ck2 = (CheckBox)findViewById(R.id.ck2);
		ck3 = (CheckBox)findViewById(R.id.ck3);
		
		// Mapping of the stored value: "10" checks ck1, "9" checks ck2, and "8" or any other
		// value, null included, checks ck3. No listener is attached yet, so these calls touch
		// neither select_value nor the stored value.
		if("10".equals(GlobleVar.setbaohao()))
        {
        	ck1.setChecked(true);
        	ck2.setChecked(false);
        	ck3.setChecked(false);
        }
        else if("9".equals(GlobleVar.setbaohao()))
        {
        	ck2.setChecked(true);
        	ck1.setChecked(false);
        	ck3.setChecked(false);
        }
        else if("8".equals(GlobleVar.setbaohao()))
        {
        	ck3.setChecked(true);
        	ck1.setChecked(false);
        	ck2.setChecked(false);
        }
        else
        {
        	ck3.setChecked(true);
        	ck1.setChecked(false);
        	ck2.setChecked(false);
        }
		// Checking a box records its value and unchecks the other two. Unchecking a box that was
		// checked fires that box's listener with false, which stores "8" only when the stored
		// value is null, empty or the text "null". Example: with nothing stored, ck3 starts
		// checked; tapping ck1 sets select_value to 10, and unchecking ck3 stores "8" until
		// register overwrites it with "10".
		ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
            @Override 
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) { 
                    select_value = 10;
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                } else {
                	if(GlobleVar.setbaohao()==null || "".equals(GlobleVar.setbaohao())|| "null".equals(GlobleVar.setbaohao()) )
                	{
                		GlobleVar.setbaohao("8");
                	}
                }
            } 
        });
		// Same scheme as the ck1 listener, with the value 9.
		ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
            @Override 
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) { 
                    select_value = 9;
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                } else {
                	if(GlobleVar.setbaohao()==null || "".equals(GlobleVar.setbaohao())|| "null".equals(GlobleVar.setbaohao()) )
                	{
                		GlobleVar.setbaohao("8");
                	}
                }
            } 
        });
		// Same scheme again, with the value 8.
		ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
            @Override 
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) { 
                    select_value = 8;
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    
                } else {
                	if(GlobleVar.setbaohao()==null || "".equals(GlobleVar.setbaohao())|| "null".equals(GlobleVar.setbaohao()) )
                	{
                		GlobleVar.setbaohao("8");
                	}
                }
            } 
        });
	}
	
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
    // Back calls onDestroy() directly and then hands the key to the superclass, which by default
    // finishes the activity.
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
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onPause() {
		super.onPause();

	}
	
	


}
