/*
 * Loads a bank list from the server and hands the chosen bank back to AddYHKActivity through that
 * class's static fields and handler. initView publishes the instance in a static field, binds the
 * adapter to the shared lvData list, starts the request and registers the click listener. The
 * response handler refills lvData in place and notifies the adapter, so the list bound at setup
 * stays the one shown. A pick writes the value and key into AddYHKActivity before sending message
 * 3, then closes this screen.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.adapter.AdminBankBeanListAdapter;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.BankBean;
import com.galvavan.app.bean.BankBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BankListActivity  extends BaseActivity{



	
	/**
	 * Static handle to the running instance, set in initView; used as the context for the dialog
	 * and adapter and to finish from inner listeners.
	 */
	public static BankListActivity self;
	
	private LoadingDialog loading;
	/**
	 * 适配器
	 */
	private AdminBankBeanListAdapter mAdapter;
	/**
	 * 结果集
	 */
	private List<BankBean> lvData = new ArrayList<BankBean>();

	private int uid;
    
	 
    private ListView mListView;

	@Override
	protected int getLayoutId() {
		return R.layout.admin_selectshengfen_list;
	}

    private void initHeadView(String str) {
		
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(str);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		
		ImageView  mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(this);
	}

	@Override
	public void initView() {
		
		self = this ;
		loading = new LoadingDialog(self);	

		// Integer.valueOf throws NumberFormatException if the stored "user.uid" property is
		// missing or not numeric, before any view is set up.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		initHeadView("选择开户银行");
		mListView = (ListView) findViewById(R.id.shengfen_listview);
		mAdapter = new AdminBankBeanListAdapter(self,lvData);
		mListView.setAdapter(mAdapter);
		
		// The request starts after the adapter is attached, so the response only has to change
		// lvData and notify.
		BankCode(uid);
		
		//银行列表点击监听：把选中的银行交回开户页面
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only clicks coming from this screen's adapter are handled.
				if (parent.getAdapter() == mAdapter) {

					BankBean mModel = null;
					// The code expects the selected BankBean as a tag, either on the row itself
					// when it is a TextView or on its title TextView; with no tag nothing happens
					// and the screen stays open.
					if (view instanceof TextView) {
						mModel = (BankBean) view.getTag();
					} else {

						TextView tv = (TextView) view
								.findViewById(R.id.shengfenlist_item_title);
						mModel = (BankBean) tv.getTag();
					}
					if (mModel != null) {

						// Both static fields are written before message 3 is sent, so the
						// receiving handler sees the new value and key.
						AddYHKActivity.cunchuText=""+mModel.getConfigValue();
						AddYHKActivity.cunchuKey=""+mModel.getConfigKey();
						AddYHKActivity.mhander.sendEmptyMessage(3);
						self.finish();
					}

				}
			}
		});
		
	}
	
	@Override
	public void initData() {
		
		
	}
	
	/**
	 * 获取银行列表
	 * @param uid
	 */
	private void BankCode( int uid){
		// The dialog is dismissed in onSuccess, onFailure and onFinish, so it closes whichever
		// path the request takes, even though dismiss may run twice.
		loading.setLoadText("正在加载。。。");
		loading.show();
		AsyncHttpResponseHandler	mBankCodeHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					loading.dismiss();
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					BankBeanList list = BankBeanList.parseList(inputStream);

					// Clearing and refilling the same list keeps the adapter's reference valid; if
					// parsing throws, onFailure only dismisses the dialog and the previous rows
					// stay.
					lvData.clear();
					lvData.addAll(list.getList());
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				loading.dismiss();
			}

			@Override
			public void onFinish() {
				loading.dismiss();

			}
		};
		BJY12Api.BankCode(uid,mBankCodeHandler);
	}

	
	
	  @Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart("BankListActivity");
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("BankListActivity");
			MobclickAgent.onPause(this);
		}
	
	@Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
       
            case R.id.default_returnButton:
            	// Going back clears the shared ShengFen and ShengFenID values with empty strings
            	// before finishing.
            	AppContext.ShengFen("");
            	AppContext.ShengFenID("");
            	self.finish();
                break;
        }
    }

}
