/*
 * Cart tab entry point that never stays on screen. initView titles the header 购物车, then at once
 * launches ShoppingCartActivity and finishes itself, so the cart is really shown by that activity.
 * The layout id, the tab-reselect and click callbacks and initData add no behaviour.
 */
package com.galvavan.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.interf.OnTabReselectListener;
import com.galvavan.app.ui.home.ShoppingCartActivity;

public class GouWuCheActivity extends BaseActivity implements OnTabReselectListener{
	protected static final String TAG = GouWuCheActivity.class.getSimpleName();
	private static final String CACHE_KEY_PREFIX = "GouWuChelist_";
	TextView mHeadTitle;//头部标题
	ImageButton mrefresh;//刷新
	ImageView mback;
	
	private Activity aty;
	private AppContext appContext;
	@Override
	public void onTabReselect() {
	}


	@Override
	public void onClick(View arg0) {
		
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_shoppingcartlistview;
	}


	@Override
	public void initView() {
		appContext = (AppContext) getApplication();
		aty=this;
		initHeadView("购物车");
		// Calling finish right after startActivity drops this shell from the back stack, so
		// pressing back from the cart skips it.
		Intent intent=new Intent(aty,ShoppingCartActivity.class);
		aty.startActivity(intent);
		aty.finish();
	}

	@Override
	public void initData() {
		
	}
	/*
	 * 创建顶部
	 * */
	private void initHeadView(String title) {
		// The same header views as other screens; refresh, headcut and back are hidden because the
		// screen closes at once.
		mHeadTitle=(TextView)findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		mrefresh=(ImageButton)findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut=(ImageView)findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		mback=(ImageView)findViewById(R.id.default_returnButton);
		mback.setVisibility(View.GONE);
	}
	
}
