/*
 * Lets the user pick one area from a list fetched over HTTP and passes it on to
 * SelectShiQuActivity. initView reads the integer "value" extra and binds a ShengFenAdapter to
 * lvData. While lvData is empty, it requests the list with parent id 0; the response replaces
 * lvData's contents behind a loading dialog. Tapping a row stores the bean's name and id in
 * AppContext, sets value as its go_type and starts the next activity with the bean. Leaving
 * through the title-bar back button clears those stored values first, as does the Back key when
 * the KEY_DOUBLE_CLICK_EXIT lookup is true.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.adapter.ShengFenAdapter;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.AreaBean;
import com.galvavan.app.bean.AreaBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectShengFenActivity extends BaseActivity {
	/**
	 * Static reference set in initView and used as the Context for the dialog, adapter and Intent.
	 */
	public static SelectShengFenActivity self;
	/**
	 * Shared with the adapter and filled in place, so new rows appear after notifyDataSetChanged.
	 */
	private List<AreaBean> lvData = new ArrayList<AreaBean>();
	private ShengFenAdapter mAdapter;
	private ListView mListView;
	/**
	 * Copied onto the chosen bean as its go_type.
	 */
	private int value;
	private LoadingDialog loading;
	@Override
	protected int getLayoutId() {
		return R.layout.admin_selectshengfen_list;
	}

	private void initHeadView(String title) {
		TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(this);
	}

	@Override
	public void initView() {
		self = this;
		loading = new LoadingDialog(self);
		String values = this.getIntent().getStringExtra("value");
		// Integer.valueOf throws NumberFormatException when the extra is missing or not a decimal
		// integer, so callers must pass a string such as "2".
		value=Integer.valueOf(values);
		Log.e("SelectShengFenActivity", "==从哪个界面跳多来得===="+value);
		initHeadView("选择省份");
		mListView = (ListView) findViewById(R.id.shengfen_listview);
		mAdapter = new ShengFenAdapter(self, lvData);
		mListView.setAdapter(mAdapter);
		// On first setup lvData is still empty, so the list is requested.
		if (lvData.isEmpty()) {
			AreaBeanList(0);
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores clicks coming from any adapter other than this screen's.
				if (parent.getAdapter() == mAdapter) {
					AreaBean mModel = null;
					// The row may be the TextView itself or a layout containing it; either way,
					// the AreaBean comes from the TextView's tag.
					if (view instanceof TextView) {
						mModel = (AreaBean) view.getTag();
					} else {
						TextView tv = (TextView) view
								.findViewById(R.id.shengfenlist_item_title);
						mModel = (AreaBean) tv.getTag();
					}
					if (mModel != null) {
						// Name and id are reset to empty and then set from the bean; string
						// concatenation turns a null name or id into the text "null".
						AppContext.ShengFen("");
						AppContext.ShengFenID("");
						AppContext.ShengFen(mModel.getCityName()+"");
						AppContext.ShengFenID(mModel.getCityId()+"");
						// The bean carries value forward to the next screen, inside mBundle under
						// the key mModel, and this activity stays open.
						mModel.setGo_type(value);
						Intent intent = new Intent(self,SelectShiQuActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("mModel", mModel);
						intent.putExtra("mBundle", mBundle);
						self.startActivity(intent);
					}

				}
			}

		});


	}

	private void AreaBeanList(int pid) {
		loading.setLoadText("正在加载中。。。");
		loading.show();
		AsyncHttpResponseHandler AreaBeanListHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					AreaBeanList list = AreaBeanList.parseList(new ByteArrayInputStream(arg2));
					// onFinish dismisses the dialog again, so dismiss can run more than once per
					// request.
					loading.dismiss();
					// Contents are replaced rather than appended, so repeating the request adds no
					// duplicates.
					lvData.clear();
					lvData.addAll(list.getList());
					mAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure goes to onFailure, which only dismisses the dialog and
					// leaves lvData unchanged.
					onFailure(arg0, arg1, arg2, e);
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

		BJY12Api.AreaBeanList(pid, AreaBeanListHandler);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.default_returnButton:
			// Clears the stored province name and id, so AppContext holds no selection after
			// leaving this way.
			AppContext.ShengFen("");
			AppContext.ShengFenID("");
			self.finish();
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled here only when the KEY_DOUBLE_CLICK_EXIT lookup, with true as its second
		// argument, yields true; in both cases the event still goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			AppContext.ShengFen("");
			AppContext.ShengFenID("");
			self.finish();
			}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectShengFenActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectShengFenActivity");
		MobclickAgent.onPause(this);
	}


}
