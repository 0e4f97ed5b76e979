/*
 * Hosts one CashListFragment in R.id.viewer under a header titled with the red-packet gift details
 * text, and reports resume and pause to MobclickAgent. The fragment is added only on a fresh
 * start; after recreation the fragment manager restores the existing one. The back button has its
 * own listener that finishes the activity, while the class's own click and item-click callbacks do
 * nothing.
 */
package com.galvavan.app.ui.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.umeng.analytics.MobclickAgent;

public class CashListActivity extends FragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	AppContext appContext;
	
	TextView mHeadTitle;
	Fragment mContent ;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private CashListFragment cash_Fragment;

	ImageView  mback;
	int wcolor,scolor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frament_cash);
		appContext = AppContext.getInstance();
		initHeadView();
		// A non-null state means the fragment manager will restore the previous fragment, and
		// replacing it here would throw that one away for a new instance.
		if (savedInstanceState == null) {
			setDefaultFragment();
			
		}
	}

	private void initHeadView() {
		
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText("红包赠送详情");
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		
		 mback = (ImageView) this.findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				CashListActivity.this.finish();
			}
		});
	
	}
	
	/**
	 * manager and transaction are kept in fields but only used inside this method; the transaction
	 * is committed right away.
	 */
	private void setDefaultFragment() {

		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		 cash_Fragment = new CashListFragment();
		 transaction.replace(R.id.viewer, cash_Fragment);
		 transaction.commit();
	}

	/**
	 * Empty: no list item clicks are handled at the activity level.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	/**
	 * Empty: the only click handled is on the back button, through its own listener.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	
}
