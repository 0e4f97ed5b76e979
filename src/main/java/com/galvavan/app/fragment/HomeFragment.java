package com.galvavan.app.fragment;

import com.galvavan.app.base.BaseFragment;

/**
 * 首页: the web pages clear MAKE_SHOWAD whenever they navigate, so the home ad is not shown again.
 */
public class HomeFragment extends BaseFragment {

	public static boolean MAKE_SHOWAD = true;//是否显示广告
}
