/*
 * Loads a list of bank entries on a background thread and lets the user pick one to hand back to
 * AdminAddYHKActivity. onCreate builds the header and list; initView triggers loadLvData when
 * lvData is empty. The worker thread posts exactly one Message to the handler from getLvHandler,
 * which dismisses the loading dialog and, on success, refills lvData in place and notifies the
 * adapter. A tap writes the entry's value and key into AdminAddYHKActivity's static fields, sends
 * message 3 to its static handler, then finishes this screen.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.R;
import com.galvavan.app.adapter.AdminBankBeanListAdapter;
import com.galvavan.app.bean.BankBean;
import com.galvavan.app.bean.BankBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AdminBankListActivity extends Activity {

	private final static String TAG = "AdminBankListActivity";

	private ListView mListView;
	private AdminBankBeanListAdapter mAdapter;
	private ImageButton mrefresh;

	/**
	 * The handler refreshes this list in place with clear and addAll, then notifies the adapter
	 * that was built over it.
	 */
	private List<BankBean> lvData = new ArrayList<BankBean>();
	private Handler lvHandler;
	private TextView mHeadTitle;

	private LoadingDialog loading;
	private AppContext appContext;// 全局Context
	/**
	 * Static and set in onCreate, so it holds the most recently created instance; the back button
	 * and item clicks finish through it.
	 */
	public static AdminBankListActivity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectshengfen_list);
		appContext = (AppContext) getApplication();
		self = this;
		// Built before initView runs, because initView may call loadLvData, which shows this
		// dialog at once.
		loading = new LoadingDialog(self);

		appContext = (AppContext) getApplication();
		initHeadView();

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initHeadView() {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText("选择存储卡");
		mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdminBankListActivity.self.finish();
			}
		});

	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.shengfen_listview);
		mAdapter = new AdminBankBeanListAdapter(self, lvData);
		mListView.setAdapter(mAdapter);
		lvHandler = this.getLvHandler();

		// On a fresh instance the list is always empty, so each creation loads once with uid 0 and
		// isRefresh false.
		if (lvData.isEmpty()) {
			loadLvData(0, lvHandler, false);
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean bool = (parent.getAdapter() == mAdapter);
				if (bool) {
					BankBean mModel;
					// The tag is read from the row itself when the row is a TextView, otherwise
					// from its shengfenlist_item_title child.
					if (view instanceof TextView) {
						mModel = (BankBean) view.getTag();
					} else {
						TextView tv = (TextView) view
								.findViewById(R.id.shengfenlist_item_title);
						mModel = (BankBean) tv.getTag();
					}
					if (mModel != null) {
						// Both fields are set before the message is sent so the other screen's
						// handler reads the new pair; appending "" turns a null into the text
						// "null".
						AdminAddYHKActivity.cunchuText = mModel
								.getConfigValue() + "";
						AdminAddYHKActivity.cunchuKey = mModel.getConfigKey()
								+ "";
						AdminAddYHKActivity.mhander.sendEmptyMessage(3);
						AdminBankListActivity.self.finish();
					}
				}
			}
		});
	}

	private void loadLvData(final int uid, final Handler handler,
			final boolean isRefresh) {

		loading.setLoadText("正在加载中。。。");
		loading.show();

		new Thread() {
			@Override
			public void run() {
				// what starts at 0; if a non-AppException is thrown the message goes out with what
				// 0 and no obj, and the handler only dismisses the dialog.
				Message msg = new Message();
				try {

					BankBeanList list = appContext.getBankBeanList(uid,
							isRefresh);
					msg.what = 1;
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent in every outcome, so the dialog opened in loadLvData is always dismissed.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Called from onCreate via initView, so the Handler is bound to the main thread and
	 * handleMessage may touch the adapter.
	 */
	private Handler getLvHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				loading.dismiss();
				if (msg.what == 1) {
					BankBeanList list = (BankBeanList) msg.obj;
					lvData.clear();
					lvData.addAll(list.getList());

					mAdapter.notifyDataSetChanged();

				} else if (msg.what == -1) {
					// Runs after dismiss above, changing the dialog text and then hiding it.
					loading.setLoadText("加载异常");
					loading.hide();

				}

			}
		};
	}

}
