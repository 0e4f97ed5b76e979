/*
 * Builds the home screen: an auto-scrolling ad banner with page dots, a flash-sale grid sized at
 * runtime, a VIP grid, three sections of fixed image slots, and a cosmetics grid. Each section has
 * its own Runnable, run on a cached thread pool. The Runnable calls aplcation.getCtnBeanList with
 * a fixed category id and an item cap, stores the result in a shared field, and sends the handler
 * a success or failure code. The handler runs on the thread that built the activity. It copies
 * that field into the list behind an adapter, or binds images and click listeners to the slots.
 * Pulling to refresh clears each section and reruns the same loaders, while menu and header taps
 * open list, order, wallet or share screens.
 */
package com.galvavan.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.MainTabActivity;
import com.galvavan.app.R;
import com.galvavan.app.adapter.CosmeticAdapter;
import com.galvavan.app.adapter.HomeAdvPagerAdapter;
import com.galvavan.app.adapter.HomeFreeAdapter;
import com.galvavan.app.adapter.SnapupNewAdapter;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.CtnBean;
import com.galvavan.app.bean.CtnBeanList;
import com.galvavan.app.ui.home.ActivitiesDetailsByTJActivity;
import com.galvavan.app.ui.home.ActivitiesListActivity731;
import com.galvavan.app.ui.snapup.SnapUpDetailsActivity;
import com.galvavan.app.ui.ucenter.AdminOrderListActivity;
import com.galvavan.app.ui.ucenter.MyWalletActivity;
import com.galvavan.app.views.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.kymjs.kjframe.KJBitmap;

/**
 * Most sections keep two lists: one assigned by a worker Runnable and one read by the UI. The
 * handler is the only place where data moves from the first to the second.
 */
public class HomeActivityNew extends BaseActivity { 
	
	/**
	 * Sent as the string "2" under the "act" extra by every list, order and wallet intent launched
	 * from MyOnClicks.
	 */
	public static int GO_HomeActivity = 2;
	//控件
	private SwipeRefreshLayout swipeRefresh;
	
	/**
	 * mgridView shows flash-sale items in a single row whose width dynamicGridView sets after each
	 * load. The other two grids keep their layout sizes.
	 */
	private ShopGridView mgridView,vipGridView,consmetGridView;
	
	/**
	 * Bound in initViews. Several view ids differ from the field names: applsMenuLinear is
	 * R.id.ll_qiandao, familyMenuLinear is R.id.ll_tixian and drinksMenuLinear is R.id.ll_dingdan.
	 * MyOnClicks switches on those ids, not on the fields.
	 */
	private LinearLayout	newproMenuLinear,gwkMenuLinear,qgMenuLinear,shaperMenuLinear,
							applsMenuLinear,familyMenuLinear,drinksMenuLinear,cosMenuLinear;
	//广告item和抢购item
	private LinearLayout snapLiearclk;
	/**
	 * Section headers; tapping one opens the full list for that section through MyOnClicks.
	 */
	private RelativeLayout viprelat,applsRelat,furnishReta,drinksRelat,cosmeRelat;
	//家用电器	
	private ImageView applsImg1,applsImg2,applsImg3,applsImg4,applsImg5,applsImg6,applsImg7,applsImg8;
	//家居家纺
	private ImageView furnishImg1,furnishImg2,furnishImg3,furnishImg4,furnishImg5,furnishImg6,furnishImg7,furnishImg8;
	//酒水饮品
	private ImageView drinksImg1,drinksImg2,drinksImg3,drinksImg4,drinksImg5,drinksImg6,drinksImg7,drinksImg8;
	
	//广告的viewpager
	private AutoScrollViewPager viewPager;
	/**
	 * Wraps mAdvlistCtn, which is updated in place, so this adapter must be notified after every
	 * clear or addAll.
	 */
	private HomeAdvPagerAdapter advPagerAdapter;
	//抢购
	private SnapupNewAdapter snapAdapter;
	//vip
	private HomeFreeAdapter vipAdapter;
	
	//化妆品的adapter
	private CosmeticAdapter cosmAdapter;
	
	//数据集
	private List<CtnBean> advlistCtn,snaplistCtn,viplistCtn,applslistCtn,furnishlistCtn,drinkslistCtn,cosmlistCtn;
	/**
	 * The adapters own mAdvlistCtn, snaplistCtn, viplistCtn and cosmlistCtn. Workers assign
	 * advlistCtn, mSnaplistCtn, mViplistCtn, mapplslistCtn, furnishlistCtn, drinkslistCtn and
	 * mcosmlistCtn, which the handler reads on the UI side.
	 */
	private List<CtnBean> mAdvlistCtn,mSnaplistCtn,mViplistCtn,mapplslistCtn,mcosmlistCtn;
	/**
	 * The last CtnBeanList each worker received, assigned from a pool thread. A null result takes
	 * the failure path.
	 */
	private CtnBeanList ctBea,snapctBea,vipctBea,applsctBea,furnishctBea,drinksctBea,cosmectBea;
	//上下文
	private AppContext aplcation;
	
	/**
	 * The hundreds digit picks the section, and the last digit is 1 for success and 2 for failure.
	 * All fourteen values must stay distinct for the handler's switch.
	 */
	private static final int ADV_SUCCES = 101;//广告轮播
	private static final int ADV_FAIURE = 102;//广告轮播
	
	private static final int SNAP_SUCEES = 201;//抢购
	private static final int SNAP_FAIURE = 202;//抢购
	
	private static final int VIP_SUCEES = 301;//免费
	private static final int VIP_FAIURE = 302;//免费
	
	private static final int APPLS_SUCEES = 401;//家用电器
	private static final int APPLS_FAIURE = 402;//家用电器
	
	private static final int FURNISH_SUCEES = 501;//家居家纺
	private static final int FURNISH_FAIURE = 502;//家居家纺
	
	private static final int DRINKS_SUCEES = 601;//酒水饮品
	private static final int DRINKS_FAIURE = 602;//酒水饮品
	
	private static final int COSMETIC_SUCEES = 701;//化妆品
	private static final int COSMETIC_FAIURE = 702;//化妆品
	/**
	 * 图片轮播点
	 */
	private ImageView imageView;
	/**
	 * Holds the banner dots. initaddot empties it and fills it again on each successful ad load.
	 */
	private ViewGroup viewgroup;
	private int[] ids = { R.drawable.lunbo1, R.drawable.lunbo2, R.drawable.lunbo3 };
	private List<ImageView> listImg;
	/**
	 * Index of the banner page last selected; onRefreshAdvData resets it to 0.
	 */
	private int adposition=0;
	/**
	 * One dot per banner page. It stays null until the first ADV_SUCCES, when initaddot creates
	 * it.
	 */
	private ImageView[] images = null;
	
	/**
	 * Every section loader is submitted here. At start and on each refresh, up to seven loaders
	 * run at once, and idle pool threads are reused.
	 */
	private ExecutorService threadPool = Executors.newCachedThreadPool();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_new_layout);	
		aplcation = (AppContext) getApplication();
		
		// Order matters: setContentView must come before any findViewById. initViews assigns
		// vipGridView, which initVipViews uses, and initClicks registers listeners on views the
		// init methods have already found.
		initViews();
		
		initSnapViews();
		initVipViews();
		initApplians();
		initFurnish();
		initDrinks();
		initCosmets();
		initClicks();
		initAdvData();
	}
	//初始化广告数据
	private void initAdvData() {
		// Runs the banner fetch off the UI thread; the result arrives later as ADV_SUCCES or
		// ADV_FAIURE.
		AdvThread advthread=new AdvThread();
		threadPool.execute(advthread);
	}
	@Override
	public void initView() {

	}
	@Override
	public void initData() {


	}

	private void initViews() {
		//下拉刷新
		swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.home_refresh_id);
		//设置下拉刷新的颜色
		swipeRefresh.setColorSchemeResources(R.color.swiperefresh_color1,R.color.swiperefresh_color2,
											 R.color.swiperefresh_color3,R.color.swiperefresh_color4);
		//vip的gridview
		vipGridView=(ShopGridView) findViewById(R.id.vipgrid_id);
		
		((TextView)findViewById(R.id.default_head_title)).setText("首页");
		// The shared header's back and update buttons are hidden on this screen.
		ImageButton imgbut=(ImageButton) findViewById(R.id.default_returnButton);
		imgbut.setVisibility(View.GONE);
		ImageButton imgdelbut=(ImageButton) findViewById(R.id.default_head_update);
		imgdelbut.setVisibility(View.GONE);
		//标签菜单
		newproMenuLinear=(LinearLayout) findViewById(R.id.ll_newpro);
		gwkMenuLinear=(LinearLayout) findViewById(R.id.ll_gwk);
		qgMenuLinear=(LinearLayout) findViewById(R.id.ll_qg);
		shaperMenuLinear=(LinearLayout) findViewById(R.id.ll_sjrz);
		applsMenuLinear=(LinearLayout) findViewById(R.id.ll_qiandao);
		familyMenuLinear=(LinearLayout) findViewById(R.id.ll_tixian);
		drinksMenuLinear=(LinearLayout) findViewById(R.id.ll_dingdan);
		cosMenuLinear=(LinearLayout) findViewById(R.id.ll_cosmet_id);
		
		//广告条轮播
		viewPager=(AutoScrollViewPager) findViewById(R.id.home_adv_viewpager_id);
		// Created once and kept for the activity's life. Refresh and load change its contents but
		// never replace it, because the adapter holds this instance.
		mAdvlistCtn=new ArrayList<CtnBean>();
		advPagerAdapter=new HomeAdvPagerAdapter(this, mAdvlistCtn);
		viewPager.setAdapter(advPagerAdapter);
		// Auto-scroll starts on the empty pager. It is stopped on refresh and started again after
		// each successful ad load.
		viewPager.startAutoScroll(2000);		
	}
	//抢购模块
	private void initSnapViews() {
		// The whole flash-sale strip is clickable, and MyOnClicks sends it to tab 3.
		snapLiearclk=(LinearLayout) findViewById(R.id.snap_liearclk_id);
		
		mgridView=(ShopGridView) findViewById(R.id.home_snap_grid_id);
		//设置适配器
		snaplistCtn=new ArrayList<CtnBean>();
		// The adapter and the click listener share snaplistCtn, so an item's position is also its
		// index in that list.
		snapAdapter=new SnapupNewAdapter(this, snaplistCtn);
		mgridView.setAdapter(snapAdapter);
		mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cid string is parsed with Integer.valueOf, so a non-numeric cid throws
				// NumberFormatException.
				CtnBean bean= snaplistCtn.get(position);
				if(bean!=null){
					// Only ACTID is set on the bean, which is passed serialized under the
					// "activities" extra.
					ActivitiesBean ab=new ActivitiesBean();
					ab.setACTID(Integer.valueOf(bean.getCid()));
					Intent mIntent= new Intent(HomeActivityNew.this, SnapUpDetailsActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("activities", ab);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			}
		});
		//启动请求数据的线程
		SnaThread snaThread=new SnaThread();
		threadPool.execute(snaThread);
	}
	//抢购数量过多，动态的让gridview滑动
	private void dynamicGridView(GridView gridview, int count) {
		// Gives the grid one column per item and a fixed total width. With density 2,
		// snap_comtou_width giving 100 and count 8, allWidth is (int)(100*2*8) = 1600, and each
		// column is snap_width*2 pixels.
		if (gridview != null) {

			DisplayMetrics dm = new DisplayMetrics();
			// 填充当前窗口的信息
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// 屏幕的比例
			float density = dm.density;
			int wid = dm.widthPixels;
			int hit = dm.heightPixels;
			// Logs the screen size and density that feed the width calculation.
			Log.i("Log.i", "wid== " + wid + " hit=== " + hit + " density== " + density);

			float mwit = getResources().getDimension(R.dimen.snap_width);
			float mcout = getResources().getDimension(R.dimen.snap_comtou_width);
			int allWidth = (int) (mcout * density * count);
			int itemWidth = (int) (mwit * density);
			int itemMargin = (int) (106 * density);
			// LinearLayout params assume the grid's parent is a LinearLayout, so moving the grid
			// into another layout type needs matching params.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			gridview.setLayoutParams(params);
			gridview.setColumnWidth(itemWidth);
			gridview.setHorizontalSpacing(1);
			gridview.setStretchMode(GridView.NO_STRETCH);
			// With count columns, every item sits in a single row.
			gridview.setNumColumns(count);
		}
	}
	//vip模块
	private void initVipViews() {
		//点击vip模块跳转至vip列表
		viprelat=(RelativeLayout) findViewById(R.id.vip_relat_clck_id);
		
		viplistCtn=new ArrayList<CtnBean>();
		vipAdapter=new HomeFreeAdapter(this, viplistCtn);
		// Same sharing as the flash-sale grid: viplistCtn backs both the adapter and the lookup in
		// onItemClick.
		vipGridView.setAdapter(vipAdapter);
		vipGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CtnBean bean=viplistCtn.get(position);
				if(bean!=null){
					Intent mIntent=new Intent(HomeActivityNew.this, ActivitiesDetailsByTJActivity.class);
					// The detail screen gets the item's cid as a String extra.
					mIntent.putExtra("cid", bean.getCid());
					startActivity(mIntent);
				}
			}
		});
		//启动数据请求线程
		VIPThread vipThread=new VIPThread();
		threadPool.execute(vipThread);
	}
	//家用电器
	private void initApplians() {
		
		// Seven slots are bound here, and the APPLS_SUCEES branch fills at most seven of them.
		applsRelat=(RelativeLayout) findViewById(R.id.appls_relat_click_id);
		
		applsImg1=(ImageView) findViewById(R.id.appls_img1_id);
		applsImg2=(ImageView) findViewById(R.id.appls_img2_id);
		applsImg3=(ImageView) findViewById(R.id.appls_img3_id);
		applsImg4=(ImageView) findViewById(R.id.appls_img4_id);
		applsImg5=(ImageView) findViewById(R.id.appls_img5_id);
		applsImg6=(ImageView) findViewById(R.id.appls_img6_id);
		applsImg7=(ImageView) findViewById(R.id.appls_img7_id);
		
		// The slots stay empty until the handler binds images and listeners from the loaded list.
		ApplsThread applsThread=new ApplsThread();
		threadPool.execute(applsThread);
	}
	//家居家纺
	private void initFurnish() {
		// This section has eight slots, matching the cap of eight in FURNISH_SUCEES.
		furnishReta=(RelativeLayout) findViewById(R.id.furnish_relat_click_id);
		furnishImg1=(ImageView) findViewById(R.id.furnshi_img1_id);
		furnishImg2=(ImageView) findViewById(R.id.furnshi_img2_id);
		furnishImg3=(ImageView) findViewById(R.id.furnshi_img3_id);
		furnishImg4=(ImageView) findViewById(R.id.furnshi_img4_id);
		furnishImg5=(ImageView) findViewById(R.id.furnshi_img5_id);
		furnishImg6=(ImageView) findViewById(R.id.furnshi_img6_id);
		furnishImg7=(ImageView) findViewById(R.id.furnshi_img7_id);
		furnishImg8=(ImageView) findViewById(R.id.furnshi_img8_id);
		
		FurnishThread furThread=new FurnishThread();
		threadPool.execute(furThread);
	}
	
	//酒水饮品
	private void initDrinks() {
		// Seven slots are bound here, matching the cap of seven in DRINKS_SUCEES.
		drinksRelat=(RelativeLayout) findViewById(R.id.drinks_relat_click_id);
		
		drinksImg1=(ImageView) findViewById(R.id.drinks_img1_id);
		drinksImg2=(ImageView) findViewById(R.id.drinks_img2_id);
		drinksImg3=(ImageView) findViewById(R.id.drinks_img3_id);
		drinksImg4=(ImageView) findViewById(R.id.drinks_img4_id);
		drinksImg5=(ImageView) findViewById(R.id.drinks_img5_id);
		drinksImg6=(ImageView) findViewById(R.id.drinks_img6_id);
		drinksImg7=(ImageView) findViewById(R.id.drinks_img7_id);
		
		DrinksThread driksthread=new DrinksThread();
		threadPool.execute(driksthread);
	}
	
	//化妆品
	private void initCosmets() {
		cosmeRelat=(RelativeLayout) findViewById(R.id.cosm_relat_click_id);
		// The cosmetics grid uses the same adapter and listener sharing as the VIP grid.
		consmetGridView=(ShopGridView) findViewById(R.id.cosmet_grid_id);
		//适配器初始化
		cosmlistCtn=new ArrayList<CtnBean>();
		cosmAdapter=new CosmeticAdapter(this, cosmlistCtn);
		//设置适配器
		consmetGridView.setAdapter(cosmAdapter);
		consmetGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CtnBean bean=cosmlistCtn.get(position);
				if(bean!=null){
					Intent mIntent=new Intent(HomeActivityNew.this, ActivitiesDetailsByTJActivity.class);
					mIntent.putExtra("cid", bean.getCid());
					startActivity(mIntent);
				}
			}
		});
		//获取数据
		CosmThread costhread=new CosmThread();
		threadPool.execute(costhread);
	}
	
	//下拉刷新广告数据
	private void onRefreshAdvData(){
		// Clearing and notifying first drops the old pages before the fetch. Without it,
		// ADV_SUCCES would append new pages after the old ones.
		viewPager.stopAutoScroll();
		adposition=0;
		mAdvlistCtn.clear();		
		advPagerAdapter.notifyDataSetChanged();
		initAdvData();
	}
	//下拉刷新抢购数据
	private void onRefreshSnpData(){
		// The handler appends with addAll, so the list must be emptied first, or each refresh
		// would repeat every item.
		snaplistCtn.clear();
		snapAdapter.notifyDataSetChanged();
		SnaThread snaThread=new SnaThread();
		threadPool.execute(snaThread);
	}
	
	//下拉刷新vip数据
	private void onRefreshVipData(){
		viplistCtn.clear();
		vipAdapter.notifyDataSetChanged();
		VIPThread vipThread=new VIPThread();
		threadPool.execute(vipThread);
	}
	
	//下拉刷新家用电器
	private boolean aplsFlag=false;//家用电器刷新标志，true表示刷新了，false表示没有刷新
	private void onRefreshapplsData(){
		// Null until the first load succeeds. The worker replaces the field anyway when its
		// request returns.
		if(mapplslistCtn!=null){
			mapplslistCtn.clear();
		}
		aplsFlag=true;//家用电器刷新了
		ApplsThread applsThread=new ApplsThread();
		threadPool.execute(applsThread);
	}
	//下拉刷新家居数据
	private boolean furnishFlag=false;//家居家纺刷新标志，true表示刷新了，false表示没刷新
	private void onRefreshFurnishDada(){
		if(furnishlistCtn!=null){
			furnishlistCtn.clear();
		}
		furnishFlag=true;//家居家纺刷新了
		FurnishThread furThread=new FurnishThread();
		threadPool.execute(furThread);
	}
	//下拉刷新酒水数据
	private boolean drinksFlag=false;//酒水刷新标志，true表示刷新了，false表示没刷新
	private void onRefreshDrinksData(){
		if(drinkslistCtn!=null){
			drinkslistCtn.clear();
		}
		// Each refresh sets this, but the DRINKS_SUCEES branch does not read it.
		drinksFlag=true;//酒水刷新了
		DrinksThread driksthread=new DrinksThread();
		threadPool.execute(driksthread);
	}
	//下拉刷新化妆品
	private void onRefreshCosmetsData(){
		// Emptied and notified for the same reason as the flash-sale list: COSMETIC_SUCEES appends
		// rather than replaces.
		if(cosmlistCtn!=null){
			cosmlistCtn.clear();
			cosmAdapter.notifyDataSetChanged();
		}
		CosmThread costhread=new CosmThread();
		threadPool.execute(costhread);
	}
	private void initClicks() {
		
		//下拉刷新数据
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The pull is disabled while loaders run. The handler turns the spinner off and
				// re-enables pulling on every message it gets, so both come back when the first
				// section answers.
				swipeRefresh.setRefreshing(true);//执行刷新
				swipeRefresh.setEnabled(false);
				onRefreshAdvData();//广告
				onRefreshSnpData();//抢购
				onRefreshVipData();//VIP免费
				onRefreshapplsData();//家用电器
				onRefreshFurnishDada();//家居家纺
				onRefreshDrinksData();//酒水饮品
				onRefreshCosmetsData();//化妆品
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				adposition=position;
				// Each dot is first set white, then set blue unless it matches the page. With
				// three pages and position 1, dots 0 and 2 end blue and dot 1 white. This needs
				// images, which only exists after initaddot.
				for (int i = 0; i < images.length; i++) {
					images[i].setBackgroundResource(R.drawable.point_white);
					if (i != position) {
						images[i].setBackgroundResource(R.drawable.point_blue);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {	
			}
		});
		// One listener serves all menus and headers and picks the action by view id.
		MyOnClicks myclicks= new MyOnClicks();
		newproMenuLinear.setOnClickListener(myclicks);
		gwkMenuLinear.setOnClickListener(myclicks);
		qgMenuLinear.setOnClickListener(myclicks);
		shaperMenuLinear.setOnClickListener(myclicks);
		applsMenuLinear.setOnClickListener(myclicks);
		familyMenuLinear.setOnClickListener(myclicks);
		drinksMenuLinear.setOnClickListener(myclicks);
		cosMenuLinear.setOnClickListener(myclicks);
		
		snapLiearclk.setOnClickListener(myclicks);
		viprelat.setOnClickListener(myclicks);
		applsRelat.setOnClickListener(myclicks);
		furnishReta.setOnClickListener(myclicks);
		drinksRelat.setOnClickListener(myclicks);
		cosmeRelat.setOnClickListener(myclicks);
		
		
	}
	
	private class MyOnClicks implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int clickid= v.getId();
			switch (clickid) {
			case R.id.ll_newpro://订单列表
				Intent intent=new Intent(HomeActivityNew.this,AdminOrderListActivity.class);
				// Every intent here sends GO_HomeActivity as a string under "act".
				intent.putExtra("act", GO_HomeActivity+"");
				intent.putExtra("mCurSel", "0");
				startActivity(intent);
				break;
			case R.id.ll_gwk://购物卡
				Intent mk = new Intent(HomeActivityNew.this, MyWalletActivity.class);
				mk.putExtra("act", GO_HomeActivity+"");
				startActivity(mk);
				break;
			case R.id.ll_qg://抢购
				// Changes the tab through a static MainTabActivity call instead of starting an
				// activity; the flash-sale strip does the same.
				MainTabActivity.switchMode(3);
				break;
			case R.id.ll_qiandao://家用电器
				Intent	applsitn=new Intent(HomeActivityNew.this,ActivitiesListActivity731.class);
				applsitn.putExtra("act", GO_HomeActivity+"");
				// Category screens share one activity: cid is a fixed string, and vip is empty for
				// ordinary categories. The header case for the same category sends identical
				// extras.
				applsitn.putExtra("cid", "64");
				applsitn.putExtra("vip", "");
				applsitn.putExtra("title", "家用电器");
				startActivity(applsitn);
				break;
			case R.id.ll_sjrz://邀请
				// Plain-text share sent through the system chooser, with a subject and a message
				// holding a download link.
				Intent yaoqing = new Intent(Intent.ACTION_SEND);
				yaoqing.setType("text/plain");// 纯文本
				yaoqing.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享：我正在使用优选客户端参与免费购物，你也来试试吧。");
				yaoqing.putExtra(android.content.Intent.EXTRA_TEXT, "我正在使用优选客户端参与免费购物，你也来试试吧。http://www.mall.example/download.html");
				startActivity(Intent.createChooser(yaoqing, "选择分享"));
				break;
			case R.id.ll_tixian://家居家纺
				Intent furn=new Intent(HomeActivityNew.this,ActivitiesListActivity731.class);
				furn.putExtra("act", GO_HomeActivity+"");
				furn.putExtra("cid", "49");
				furn.putExtra("vip", "");
				furn.putExtra("title", "家居家纺");
				startActivity(furn);
				break;
			case R.id.ll_dingdan://酒水饮品
				Intent drinks=new Intent(HomeActivityNew.this,ActivitiesListActivity731.class);
				drinks.putExtra("act", GO_HomeActivity+"");
				drinks.putExtra("cid", "45");
				drinks.putExtra("vip", "");
				drinks.putExtra("title", "酒水饮品");
				startActivity(drinks);
				break;
			case R.id.ll_cosmet_id://化妆品
				Intent cosm=new Intent(HomeActivityNew.this,ActivitiesListActivity731.class);
				cosm.putExtra("act", GO_HomeActivity+"");
				cosm.putExtra("cid", "47");
				cosm.putExtra("vip", "");
				cosm.putExtra("title", "化妆护肤");
				startActivity(cosm);
				break;
			case R.id.vip_relat_clck_id://vip
				Intent vipIntnet=new Intent(HomeActivityNew.this,ActivitiesListActivity731.class);
				vipIntnet.putExtra("act", GO_HomeActivity+"");
				// The VIP list reverses the pattern: cid is empty and vip is "true".
				vipIntnet.putExtra("cid", "");
				vipIntnet.putExtra("vip", "true");
				vipIntnet.putExtra("title", "VIP免费购物");
				startActivity(vipIntnet);
				break;
			case R.id.snap_liearclk_id://抢购条目点击
				MainTabActivity.switchMode(3);
				break;
			case R.id.appls_relat_click_id://家用电器
				Intent appsInten=new Intent(HomeActivityNew.this,ActivitiesListActivity731.class);
				appsInten.putExtra("act", GO_HomeActivity+"");
				appsInten.putExtra("cid", "64");
				appsInten.putExtra("vip", "");
				appsInten.putExtra("title", "家用电器");
				startActivity(appsInten);
				break;
			case R.id.furnish_relat_click_id://家居家纺
				Intent furnishInten=new Intent(HomeActivityNew.this,ActivitiesListActivity731.class);
				furnishInten.putExtra("act", GO_HomeActivity+"");
				furnishInten.putExtra("cid", "49");
				furnishInten.putExtra("vip", "");
				furnishInten.putExtra("title", "家居家纺");
				startActivity(furnishInten);
				break;
			case R.id.drinks_relat_click_id://酒水饮品
				Intent drinksInten=new Intent(HomeActivityNew.this,ActivitiesListActivity731.class);
				drinksInten.putExtra("act", GO_HomeActivity+"");
				drinksInten.putExtra("cid", "45");
				drinksInten.putExtra("vip", "");
				drinksInten.putExtra("title", "酒水饮品");
				startActivity(drinksInten);
				break;
			case R.id.cosm_relat_click_id://化妆品
				Intent cosmInten=new Intent(HomeActivityNew.this,ActivitiesListActivity731.class);
				cosmInten.putExtra("act", GO_HomeActivity+"");
				cosmInten.putExtra("cid", "47");
				cosmInten.putExtra("vip", "");
				cosmInten.putExtra("title", "化妆护肤");
				startActivity(cosmInten);
				break;
			default:
				break;
			}
		}
	}
	

	/**
	 * 初始化广告条的点阵
	 */
	private void initaddot(int msize) {
		// Called on every ADV_SUCCES, so the old dots are removed before new ones are added; a
		// refresh would otherwise double them. A size of 0 leaves the group empty.
		viewgroup = (ViewGroup) findViewById(R.id.adv_ground_id);
		viewgroup.removeAllViews();
		images = new ImageView[msize];
		int imgleth = images.length;
		for (int i = 0; i < imgleth; i++) {
			imageView = new ImageView(this);
			// Sizes here are raw pixels, not scaled by density: each dot is 10 by 10 with 5 pixels
			// of margin on each side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			imageView.setPadding(5, 0, 5, 0);
			images[i] = imageView;
			// Dot 0 starts white because the pager shows page 0 after a load.
			if (i == 0) {
				images[i].setBackgroundResource(R.drawable.point_white);
			} else {
				images[i].setBackgroundResource(R.drawable.point_blue);
			}
			viewgroup.addView(imageView);
		}
	}
	
	/**
	 * Empty; this screen's clicks are handled by MyOnClicks.
	 */
	@Override
	public void onClick(View arg0) {
	}


//广告栏请求数据线程	
private class AdvThread implements Runnable{
	@Override
	public void run() {
		// Fixed category id and an item cap of 3, passed to getCtnBeanList as they stand.
		int cid=1081;
		int top=3;
		try {
			// This runs on a pool thread. The list is published through the advlistCtn field, and
			// the message carries only a code, so the handler must read the field.
			ctBea=aplcation.getCtnBeanList(cid, top, true);
			Message msg=new Message();
			if(ctBea!=null){
				advlistCtn=ctBea.getList();
				msg.what=ADV_SUCCES;
				handler.sendMessage(msg);
			}else{
				msg.what=ADV_FAIURE;
				handler.sendMessage(msg);
			}
		} catch (AppException e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=ADV_FAIURE;
			handler.sendMessage(msg);
		}
	}
}	

//vip按钮
	private class VIPThread implements Runnable{
		@Override
		public void run() {
			// The VIP request is capped at 6 items.
			int vipcid=3088;
			int viptop=6;
			// The message is created before the try, so the success, null and exception paths each
			// send the same object once.
			Message msg=new Message();
			try {
				vipctBea=aplcation.getCtnBeanList(vipcid, viptop, true);
				if(vipctBea!=null){
					mViplistCtn=vipctBea.getList();
					msg.what=VIP_SUCEES;
					handler.sendMessage(msg);
				}else{
					msg.what=VIP_FAIURE;
					handler.sendMessage(msg);
				}
			} catch (AppException e) {
				e.printStackTrace();
				msg.what=VIP_FAIURE;
				handler.sendMessage(msg);
			}
		}
	}	
//抢购请求数据线程		
private class SnaThread implements Runnable{
	@Override
	public void run() {
		Message msg=new Message();
		// Flash-sale request capped at 8; the grid then gets one column per returned item.
		int sncid=1082;
		int sntop=8;
		try {
			snapctBea=aplcation.getCtnBeanList(sncid, sntop, true);
			if(snapctBea!=null){
				mSnaplistCtn=snapctBea.getList();
				msg.what=SNAP_SUCEES;
				handler.sendMessage(msg);
			}else{
				msg.what=SNAP_FAIURE;
				handler.sendMessage(msg);
			}
		} catch (AppException e) {
			e.printStackTrace();
			msg.what=SNAP_FAIURE;
			handler.sendMessage(msg);
		}
	}
}	
//家用电器数据加载线程
private class ApplsThread implements Runnable{
	@Override
	public void run() {
		int applscid=3089;
		// The request asks for up to 8 items, while the section shows at most 7.
		int applstop=8;
		Message msg=new Message();
		try {
			applsctBea=aplcation.getCtnBeanList(applscid, applstop, true);
			if(applsctBea!=null){
				mapplslistCtn=applsctBea.getList();
				msg.what=APPLS_SUCEES;
				handler.sendMessage(msg);
			}else{
				msg.what=APPLS_FAIURE;
				handler.sendMessage(msg);
			}
		} catch (AppException e) {
			e.printStackTrace();
			msg.what=APPLS_FAIURE;
			handler.sendMessage(msg);
		}
	}
}	

//家居家纺加载数据线程
private class FurnishThread implements Runnable{
	@Override
	public void run() {
		int furcid=3090;
		// The request asks for up to 8 items, matching the 8 slots.
		int furtop=8;
		Message msg=new Message();
		try {
			furnishctBea=aplcation.getCtnBeanList(furcid, furtop, true);
			if(furnishctBea!=null){
				furnishlistCtn=furnishctBea.getList();
				msg.what=FURNISH_SUCEES;
				handler.sendMessage(msg);
			}else{
				msg.what=FURNISH_FAIURE;
				handler.sendMessage(msg);
			}
		} catch (AppException e) {
			e.printStackTrace();
			msg.what=FURNISH_FAIURE;
			handler.sendMessage(msg);
		}
	}
}
	//酒水饮品加载线程
private class DrinksThread implements Runnable{
	@Override
	public void run() {
		int drinkscid=3091;
		// The request asks for up to 8 items, while the section shows at most 7.
		int drinkstop=8;
		Message msg=new Message();
		try {
			drinksctBea=aplcation.getCtnBeanList(drinkscid, drinkstop, true);
			if(drinksctBea!=null){
				drinkslistCtn=drinksctBea.getList();
				msg.what=DRINKS_SUCEES;
				handler.sendMessage(msg);
			}else{
				msg.what=DRINKS_FAIURE;
				handler.sendMessage(msg);
			}
		} catch (AppException e) {
			e.printStackTrace();
			msg.what=DRINKS_FAIURE;
			handler.sendMessage(msg);
		}
	}
}
	//化妆品加载线程
private class CosmThread implements Runnable{
	@Override
	public void run() {
		int coscid=3092;
		// The request asks for up to 8 items, all shown in the cosmetics grid.
		int costop=8;
		Message msg=new Message();
		try {
			cosmectBea=aplcation.getCtnBeanList(coscid, costop, true);
			if(cosmectBea!=null){
				mcosmlistCtn=cosmectBea.getList();
				msg.what=COSMETIC_SUCEES;
				handler.sendMessage(msg);
			}else{
				msg.what=COSMETIC_FAIURE;
				handler.sendMessage(msg);
			}
		} catch (AppException e) {
			e.printStackTrace();
			msg.what=COSMETIC_FAIURE;
			handler.sendMessage(msg);
		}
	}
	
}
	/**
	 * Created in a field initializer, so it is tied to the thread that builds the activity. That
	 * lets handleMessage touch views the workers must not touch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, success or failure from any section, ends the refresh state.
			swipeRefresh.setRefreshing(false);//关闭刷新
			swipeRefresh.setEnabled(true);
			switch (msg.what) {
			case ADV_SUCCES://广告栏
				if (advlistCtn != null) {
					// The dots are rebuilt before the pages are added, so their number matches
					// advlistCtn.size().
					initaddot(advlistCtn.size());
					mAdvlistCtn.addAll(advlistCtn);
					advPagerAdapter.notifyDataSetChanged();
					// Restarts the auto-scroll that onRefreshAdvData stopped.
					viewPager.startAutoScroll(2000);					
				}
				break;
				
			case ADV_FAIURE:
				Log.i("Log.i", "图片轮播数据位空");
				break;
			
			case SNAP_SUCEES://抢购
				if(mSnaplistCtn!=null){
					snaplistCtn.addAll(mSnaplistCtn);
					snapAdapter.notifyDataSetChanged();
					// Measured after addAll, so the width covers every item now in the adapter
					// list.
					final int size=snaplistCtn.size();
					dynamicGridView(mgridView, size);
				}
				break;
			case SNAP_FAIURE:
				Log.i("Log.i", "获取抢购数据失败为空");
				break;
			case VIP_SUCEES:
				if(mViplistCtn!=null){
					viplistCtn.addAll(mViplistCtn);
					vipAdapter.notifyDataSetChanged();
				}
				break;
			case VIP_FAIURE:
				Log.i("Log.i", "VIP数据获取失败");
				break;
				
			case APPLS_SUCEES://家用电器
					if(mapplslistCtn!=null){
						// Each branch creates its own KJBitmap to load the remote images into the
						// slots.
						KJBitmap bitmapLoader= new KJBitmap();
						int size=mapplslistCtn.size();
						// Capped to the seven slots: with 8 items only the first 7 show. With 3
						// items, slots 0 to 2 are bound and the rest are left as they were, unless
						// aplsFlag blanked them.
						if(size>7){
							size=7;
						}
						ImageView applsimgs[]={applsImg1,applsImg2,applsImg3,applsImg4,applsImg5,applsImg6,applsImg7};
						if(aplsFlag){//刷新时重置
							for (int i = 0, length=applsimgs.length; i < length; i++) {
								applsimgs[i].setImageResource(R.color.transparent);
							}
						}
						for (int i = 0; i < size; i++) {//赋值
							// The image URL is a fixed host prefix followed by the item's
							// getCtnImg path.
							bitmapLoader.displayWithLoadBitmap(applsimgs[i], "http://img.mall.example"+mapplslistCtn.get(i).getCtnImg(),
									R.drawable.list_dface);
						}
						for (int i = 0; i < size; i++) {//点击事件
							// The cid is copied into a local on each pass, so each listener opens
							// its own item rather than the last one.
							String cid=mapplslistCtn.get(i).getCid();
							//设置监听
							applsimgs[i].setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent mIntent=new Intent(HomeActivityNew.this, ActivitiesDetailsByTJActivity.class);
									mIntent.putExtra("cid", cid);
									startActivity(mIntent);
								}
							});
						}
					}
				break;
			case APPLS_FAIURE:
				Log.i("Log.i", "家电数据获取失败");
				break;
				
			case FURNISH_SUCEES://家居家纺
					if(furnishlistCtn!=null){
						KJBitmap bitmapLoader= new KJBitmap();
						int size=furnishlistCtn.size();
						// Capped to the eight furnishing slots.
						if(size>8){
							size=8;
						}
						ImageView imgs[]={furnishImg1,furnishImg2,furnishImg3,furnishImg4,furnishImg5,furnishImg6
								,furnishImg7,furnishImg8};
						// After a refresh, all eight slots are cleared to transparent before the
						// new images load.
						if(furnishFlag){//刷新时重置
							for (int i = 0, length=imgs.length; i < length; i++) {
								imgs[i].setImageResource(R.color.transparent);
							}
						}
						for (int i = 0; i < size; i++) {//赋值
							bitmapLoader.displayWithLoadBitmap(imgs[i], "http://img.mall.example"+furnishlistCtn.get(i).getCtnImg(),
									R.drawable.list_dface);
						}
						for (int i = 0; i < size; i++) {//点击事件
							String cid=furnishlistCtn.get(i).getCid();
							//设置监听
							imgs[i].setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent mIntent=new Intent(HomeActivityNew.this, ActivitiesDetailsByTJActivity.class);
									mIntent.putExtra("cid", cid);
									startActivity(mIntent);
								}
							});
						}
					}
				break;
			case FURNISH_FAIURE:
				Log.i("Log.i", "家居家纺数据获取失败");
				break;
				
			case DRINKS_SUCEES://酒水饮品
					if(drinkslistCtn!=null){
						KJBitmap bitmapLoader= new KJBitmap();
						int size=drinkslistCtn.size();
						// Capped to the seven drink slots bound in initDrinks.
						if(size>7){
							size=7;
						}
						ImageView imgs[]={drinksImg1,drinksImg2,drinksImg3,drinksImg4,drinksImg5,drinksImg6
								,drinksImg7};
						for (int i = 0; i < size; i++) {//赋值
							bitmapLoader.displayWithLoadBitmap(imgs[i], "http://img.mall.example"+drinkslistCtn.get(i).getCtnImg(),
									R.drawable.list_dface);
						}
						for (int i = 0; i < size; i++) {//点击事件
							String cid=drinkslistCtn.get(i).getCid();
							//设置监听
							imgs[i].setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent mIntent=new Intent(HomeActivityNew.this, ActivitiesDetailsByTJActivity.class);
									mIntent.putExtra("cid", cid);
									startActivity(mIntent);
								}
							});
						}
					}
				break;
			case DRINKS_FAIURE:
				Log.i("Log.i", "酒水数据获取失败");
				break;
			case COSMETIC_SUCEES://化妆品数据加载成功
				if(mcosmlistCtn!=null){
				// Appended to the adapter's list, which onRefreshCosmetsData empties beforehand.
				cosmlistCtn.addAll(mcosmlistCtn);
				cosmAdapter.notifyDataSetChanged();
					
				}
				break;
			case COSMETIC_FAIURE:
				Log.i("Log.i", "化妆品数据获取失败");
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onDestroy() {
		// Stops the banner auto-scroll, which was started in initViews and again after each ad
		// load and is otherwise stopped only by a refresh.
		viewPager.stopAutoScroll();
		super.onDestroy();
	}
}
