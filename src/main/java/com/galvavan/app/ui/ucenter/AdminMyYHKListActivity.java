/*
 * Shows the wallet's non-Alipay entries, taken from a MyWalletBean passed in the launching intent.
 * onCreate filters the bean's list into lvData, then initView builds the adapter over it and a
 * login screen is opened if the user is not logged in. When the bean's list is null, onCreate
 * returns after the header is built, with no adapter and no login check. The header's update
 * button opens AdminAddYHKActivity and closes this screen.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.adapter.AdminMyZFBBankListAdapter;
import com.galvavan.app.bean.MyWalletBankBean;
import com.galvavan.app.bean.MyWalletBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AdminMyYHKListActivity extends Activity {

	protected static final String TAG = AdminMyYHKListActivity.class
			.getSimpleName();
	private AppContext appContext;

	private ListView mListView;
	private AdminMyZFBBankListAdapter mAdapter;
	TextView mHeadTitle;
	ImageView mback;

	/**
	 * Filled once in onCreate, before initView builds the adapter over it.
	 */
	private List<MyWalletBankBean> lvData = new ArrayList<MyWalletBankBean>();
	AdminMyYHKListActivity self;
	public LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectshengfen_list);
		appContext = (AppContext) getApplication();
		self = this;

		mLoadingDialog = new LoadingDialog(this);

		initHeadView("我的银行卡");

		// The launching intent must carry a Bundle under "mBundle" holding a MyWalletBean under
		// "mModel".
		Bundle mBundle = (Bundle) getIntent().getExtras().get("mBundle");
		MyWalletBean mbean = (MyWalletBean) mBundle.get("mModel");
		List<MyWalletBankBean> list = mbean.getBankBeanList();
		if (list != null) {
			// keep everything except Alipay (ZFB) entries
			for (int i = 0; i < list.size(); i++) {
				Log.e("mywallet",
						"====类型=====" + list.get(i).getCode());
				// The null check comes before equals, so entries with no code are kept; for codes
				// ZFB, null, "X" the list holds the null and "X" entries in that order.
				if (list.get(i).getCode() != null
						&& list.get(i).getCode().equals("ZFB")) {
					continue;
				} else {
					lvData.add(list.get(i));
				}

			}

			initView();
			// Reached only when the list exists, after the list view is already built.
			if (!AppContext.getInstance().isLogin()) {
				UIHelper.showLoginActivity(this);
			}

		} else {
			// Leaves the header in place but the list view without an adapter.
			return;
		}
	}

	private void initHeadView(String title) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.VISIBLE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				self.finish();
			}
		});

		// The update button serves as an add button; finishing here means leaving the add screen
		// does not return to this list, so a new list needs a fresh launch with new extras.
		mrefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self, AdminAddYHKActivity.class);
				self.startActivity(intent);
				self.finish();
			}
		});
	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.shengfen_listview);
		mAdapter = new AdminMyZFBBankListAdapter(self, lvData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean bool = (parent.getAdapter() == mAdapter);
				if (bool) {
					MyWalletBankBean mModel;
					// The tag is read from the row when it is a TextView, otherwise from its
					// item_title child.
					if (view instanceof TextView) {
						mModel = (MyWalletBankBean) view.getTag();
					} else {
						TextView tv = (TextView) view
								.findViewById(R.id.item_title);
						mModel = (MyWalletBankBean) tv.getTag();
					}
				}
			}
		});
	}

}
