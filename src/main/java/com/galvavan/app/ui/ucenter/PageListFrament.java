/*
 * Fragment base for the paged user-center tabs: once the view exists, initView reads the uid,
 * builds the subclass's loader and loads page 0. The loader is kept in a field so subclasses can
 * trigger a reload later, as the order tabs do after a cancel.
 */
package com.galvavan.app.ui.ucenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.BaseFragment;

/**
 * 用户中心 tab 页里的分页列表碎片：一个 ListView 加空提示，数据由子类的 PageListLoader 取。
 */
public abstract class PageListFrament extends BaseFragment {
	protected int uid;
	protected PageListLoader<?> loader;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pagelist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void initView(View view) {
		// Integer.valueOf throws when "user.uid" is absent or not numeric, so a tab is only usable
		// for a logged-in user.
		uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		loader = createLoader((ListView) view.findViewById(R.id.listview),
				(TextView) view.findViewById(R.id.tv_empty));
		loader.load(0);
	}

	/** 建好列表的适配器和加载器 */
	protected abstract PageListLoader<?> createLoader(ListView listView, TextView emptyView);
}
