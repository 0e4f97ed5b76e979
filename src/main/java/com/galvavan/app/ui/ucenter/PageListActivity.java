/*
 * Base for the full-screen user-center lists: initView sets the header from getHeadTitle, reads
 * the logged-in uid, then asks the subclass for its loader and fetches page 0 at once. uid has to
 * be set before createLoader runs, because the subclasses' request methods read it.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;

/**
 * 用户中心的分页列表界面：标题、返回和一个 ListView，数据由子类的 PageListLoader 取。
 */
public abstract class PageListActivity extends BaseActivity {
	protected int uid;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pagelist;
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.default_head_title)).setText(getHeadTitle());
		findViewById(R.id.default_returnButton).setOnClickListener(this);
		// Integer.valueOf throws if "user.uid" is missing or not a number, so these screens need a
		// logged-in user.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		// The loader is not stored; after this first load, only scrolling and the empty-view retry
		// call it again.
		createLoader((ListView) findViewById(R.id.listview),
				(TextView) findViewById(R.id.tv_empty)).load(0);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.default_returnButton) {
			finish();
		}
	}

	protected abstract String getHeadTitle();

	/** 建好列表的适配器和加载器 */
	protected abstract PageListLoader<?> createLoader(ListView listView, TextView emptyView);
}
