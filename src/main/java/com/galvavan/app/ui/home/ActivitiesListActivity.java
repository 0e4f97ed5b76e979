/*
 * Shows a paged grid of activity items from the server, with a category popup, a sort popup,
 * pull-down refresh and footer load-more. Each product load goes through loadProData, which calls
 * appContext.getActivitiesBeanList on a background thread and posts the result to lvProHandler.
 * That handler passes it to handleLvData: INIT and REFRESH replace datas, and SCROLL appends items
 * whose ACTID is new. The grid adapter holds that same datas list. Popup selections post codes to
 * hander, which dismisses the popup and reloads page 1 with a category or sort key.
 */
package com.galvavan.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.adapter.ActivitiesBeanListGricViewAdapter;
import com.galvavan.app.adapter.ClassifyAdapter1;
import com.galvavan.app.adapter.ClassifyAdapter2;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.ActivitiesBeanList;
import com.galvavan.app.bean.ProductType;
import com.galvavan.app.ui.empty.EmptyLayout;
import com.galvavan.app.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesListActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	protected static final String TAG = ActivitiesListActivity.class.getSimpleName();

	private LinearLayout ll_sort;
	private LinearLayout layout;
	private ListView rootList, childList;
	private FrameLayout flChild;
	private LinearLayout ly_head;
	private TextView iv_price_status;
	ClassifyAdapter1 cla1;
	ClassifyAdapter2 cla2;
	private LinearLayout ll_category;
	private PopupWindow mPopWin;

	ActivitiesBeanListGricViewAdapter adapter;
	private static final String CACHE_KEY_PREFIX = "ActivitiesActivitylist_";
	private EmptyLayout mErrorLayout;
	GridView mGridView;
	PullToRefreshView mPullToRefreshView;
	ImageView mback;
	private Handler lvProHandler;
	private View view_item;
	/**
	 * Running total of the counts reported by successful loads: set to the count on INIT or
	 * REFRESH, increased on SCROLL, and read by onFooterRefresh to pick the next page.
	 */
	private int lvProSumData;
	/**
	 * Action codes carried in Message.arg1 so handleLvData knows whether to replace or append;
	 * CHANGE_CATALOG is handled the same way as INIT and REFRESH.
	 */
	public static final int LISTVIEW_ACTION_INIT = 0x01;
	public static final int LISTVIEW_ACTION_REFRESH = 0x02;
	public static final int LISTVIEW_ACTION_SCROLL = 0x03;
	public static final int LISTVIEW_ACTION_CHANGE_CATALOG = 0x04;
	private ActivitiesListActivity self;
	private AppContext appContext;
	/**
	 * Parsed from the "act" extra; when it equals ShoppingCartActivity.GO_ShoppingCartActivity,
	 * leaving this screen reopens the shopping cart.
	 */
	private int go_value=0;
	private TextView text_category;
	List<ActivitiesBean> datas = new ArrayList<ActivitiesBean>();
	/**
	 * Only onFooterRefresh updates this; category and sort reloads request page 1 without changing
	 * it.
	 */
	protected int mCurrentPage = 1;
	private String mCurrentCate = ""; // 默认类型，表示全部分类
	private int flag = -1;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Top-level and child category lists behind cla1 and cla2 in the category popup; getShopType
	 * refills them in place so the adapters keep pointing at the same list objects.
	 */
	private List<ProductType> fDatas = new ArrayList<ProductType>();
	private List<ProductType> sDatas = new ArrayList<ProductType>();
	/**
	 * Maps popup selections to reloads: 0 loads mCurrentCate, 1 loads all categories, and 11, 22
	 * and 33 load all categories ordered by "Price", "hot" or "View". Each starts from page 1 with
	 * INIT, so the results replace the grid.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Any code posted here, including one with no matching branch, closes the open popup.
			if (mPopWin != null) {
				mPopWin.dismiss();
			}
			if(msg.what==0){
				loadProData(mCurrentCate, "", "", "", "","","", 1, lvProHandler, LISTVIEW_ACTION_INIT);
			}else if(msg.what==1){
				loadProData("", "", "", "", "","","", 1, lvProHandler, LISTVIEW_ACTION_INIT);
			}else if(msg.what==11){
				loadProData("", "", "", "Price", "","","", 1, lvProHandler, LISTVIEW_ACTION_INIT);
			}else if(msg.what==22){
				loadProData("", "", "", "hot", "","","", 1, lvProHandler, LISTVIEW_ACTION_INIT);
			}else if(msg.what==33){
				loadProData("", "", "", "View", "","","", 1, lvProHandler, LISTVIEW_ACTION_INIT);
			}
		};
	};
	TextView mHeadTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 将该Activity添加到容器中 **/
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activitylist_new718);
		appContext = (AppContext) getApplication();
		self = this;
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		// The launching intent must carry "act" as a decimal string; Integer.valueOf throws
		// NumberFormatException on a missing or non-numeric value.
		go_value= Integer.valueOf(getIntent().getStringExtra("act"));
		initHeadView("产品列表");
		// initView creates the adapter and pull view that initData hands to getLvHandler, so it
		// must run before initData.
		initView();
		initTypeView();
		initData();
	}

	private void initHeadView(String txt) {
		mHeadTitle = (TextView) findViewById(R.id.default_head_title);
		mHeadTitle.setText(txt);
		ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView) findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);

		mback = (ImageView) findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaving from the cart flow reopens ShoppingCartActivity before finishing;
				// onKeyDown makes the same choice for the back key.
				if(go_value == ShoppingCartActivity.GO_ShoppingCartActivity){
					Intent intent = new Intent(self, ShoppingCartActivity.class);
					startActivity(intent);
					self.finish();
				}else{
					self.finish();
				}
			}
		});
	}

	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		
		mPullToRefreshView=(PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		
		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				ActivitiesBean bean;
				// The bean is read from the tag of a TextView, either the clicked view itself or
				// its ggv_title child; a cell whose tag is null opens nothing.
				if (view instanceof TextView) {
					bean = (ActivitiesBean) view.getTag();
				} else {
					TextView tv = (TextView) view.findViewById(R.id.ggv_title);
					bean = (ActivitiesBean) tv.getTag();
				}
				if (bean != null) {
					Intent mIntent = new Intent(self, ActivitiesDetailsActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("activities",
							bean);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
				}
			}
		});

		adapter = new ActivitiesBeanListGricViewAdapter(this, datas,
				R.layout.list_cell_activitys);
		mGridView.setAdapter(adapter);

		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// 仅在列表顶部时允许下拉刷新
				if (firstVisibleItem == 0) {
					mSwipeRefreshLayout.setEnabled(true);
				} else {
					mSwipeRefreshLayout.setEnabled(false);
				}
			}
		});
        mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	public void initTypeView() {
		ly_head = (LinearLayout) findViewById(R.id.ly_head);
		text_category = (TextView) findViewById(R.id.text_category);
		iv_price_status = (TextView) findViewById(R.id.tv_price);
		ll_category = (LinearLayout) findViewById(R.id.total_category);
		ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
		ll_category.setOnClickListener(mylistener);
		ll_sort.setOnClickListener(mylistener);
	}

	public void initData() {
		// The page size 20 equals the count loadProData posts on success, so every successful
		// result reaches notifyDataSetChanged.
		lvProHandler = this.getLvHandler(mPullToRefreshView, adapter,
				20);
		
		// datas starts empty, so the first load always runs when the screen is created.
		if (datas.isEmpty()) {
			loadProData("", "", "", "", "","","",mCurrentPage, lvProHandler,
					LISTVIEW_ACTION_INIT);
		}

	}
	
   /**
    * Loads the next page for the current category. Each load adds 20 to lvProSumData, so 20 gives
    * page 2 and 40 gives page 3.
    */
   @Override
   public void onFooterRefresh(PullToRefreshView view) {
	   mCurrentPage=lvProSumData/20+1;
	   loadProData(mCurrentCate, "", "", "", "","","",mCurrentPage, lvProHandler,LISTVIEW_ACTION_SCROLL);
	   // The footer indicator ends right after the thread starts, not when the page arrives. Later
	   // pages pass only mCurrentCate, with empty sort, key and price arguments.
	   mPullToRefreshView.onFooterRefreshComplete();
   }

	private void loadProData(String catalog,String IsGenPre,String IsVIPPre,
			String orderby,String key1,
			String start_price,String end_price,
			int pageIndex, Handler handler, int action) {

		new Thread() {
			public void run() {
				Message msg = new Message();
				// REFRESH and SCROLL pass isRefresh true to getActivitiesBeanList; INIT passes
				// false.
				boolean isRefresh = false;
				if (action == LISTVIEW_ACTION_REFRESH
						|| action == LISTVIEW_ACTION_SCROLL)
					isRefresh = true;
				try {
					ActivitiesBeanList list = appContext.getActivitiesBeanList(catalog,
							IsGenPre,IsVIPPre,pageIndex,
							orderby,key1,
							start_price,end_price,
							isRefresh);
					// Success always reports 20 in what, whatever the list size, and handleLvData
					// adds it to lvProSumData, so page numbering counts loads rather than items.
					msg.what = 20;
                     msg.obj = list;
			    } catch (AppException e) {
					e.printStackTrace();
					// A negative what marks a failure. The handler then keeps the data, ends the
					// refresh spinner and, if the list is empty, shows the network error layout.
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前action
				// objtype 1 is the only case handleLvData acts on; any other value would leave
				// datas untouched.
				msg.arg2 = 1;	
				// lvProHandler is created on the main thread, so its handleMessage runs there and
				// can touch views and datas.
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void handleLvData(int what, Object obj, int objtype,
							  int actiontype) {
		// INIT falls through to REFRESH, so INIT, REFRESH and CHANGE_CATALOG all replace the whole
		// list and end the swipe spinner.
		switch (actiontype) {
		case LISTVIEW_ACTION_INIT:
		
        case LISTVIEW_ACTION_REFRESH:
		case LISTVIEW_ACTION_CHANGE_CATALOG:
			executeOnLoadFinish();
			int newdata = 0;

			switch (objtype) {
			case 1:
				// 封装实体类
				ActivitiesBeanList newList = (ActivitiesBeanList) obj;
				
				// Replacing resets the running total, so a refresh after three loaded pages sets
				// it back to 20, and the next footer load asks for page 2 again.
				lvProSumData = what;
				if (actiontype == LISTVIEW_ACTION_REFRESH) {
					if (datas.size() > 0) {
						for (ActivitiesBean  newitem : newList.getList()) {
							boolean b = false;
							for (ActivitiesBean  olditem : datas) {
								if (newitem.getId() == olditem.getId()) {
									b = true;
									break;
								}
							}
							if (!b)
								newdata++;
						}
					}
				}
				// The same list object is cleared and refilled because the grid adapter holds
				// datas itself; notifyDataSetChanged then redraws from it.
				datas.clear();// 先清除原有数据
				datas.addAll(newList.getList());
			
				// An empty page hides the grid and shows the empty layout with NODATA. Any other
				// result restores the grid and sets HIDE_LAYOUT.
				if(newList.getList().size()==0){
					mErrorLayout.setErrorType(EmptyLayout.NODATA);
					mErrorLayout.setVisibility(View.VISIBLE);
					mPullToRefreshView.setVisibility(View.GONE);
					mGridView.setVisibility(View.GONE);
				}else{
					mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					mGridView.setVisibility(View.VISIBLE);
				}
				
				break;
			}
			
			break;
			
		case LISTVIEW_ACTION_SCROLL:
			switch (objtype) {
			case 1:
				// 封装实体类
				ActivitiesBeanList list = (ActivitiesBeanList) obj;
				// Example: with lvProSumData at 40, a successful page makes it 60, so the next
				// footer load requests page 60/20+1 = 4.
				lvProSumData += what;
				// An item is appended only if no existing item has an ACTID equal to it by ==.
				// Each check scans the whole list, and scroll results leave the empty or error
				// layout as it was.
				if (datas.size() > 0) {
					for (ActivitiesBean  item : list.getList()) {
						boolean b = false;
						for (ActivitiesBean  temp : datas) {
							if (item.getACTID() == temp.getACTID()) {
								b = true;
								break;
							}
						}
						if (!b) {
							datas.add(item);
						}
					}
				} else {
					datas.addAll(list.getList());
				}
				break;
		   }
			break;
		}
	}
	
	private Handler getLvHandler(final PullToRefreshView lv,
			final BaseAdapter adapter, final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only failures post a negative what.
				if (msg.what >= 0) {
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					// The grid is redrawn only when what is at most pageSize; since success always
					// reports 20, every successful load qualifies.
					if (msg.what < pageSize) {
						adapter.notifyDataSetChanged();
						
					} else if (msg.what == pageSize) {
						adapter.notifyDataSetChanged();
						
					}
				} else if (msg.arg1 != LISTVIEW_ACTION_SCROLL) {
					executeOnLoadFinish();
					if (datas.isEmpty()) {
						mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
				}
				int adapterCount = adapter.getCount();
				if (msg.arg1 != LISTVIEW_ACTION_REFRESH) {
					int arg1 = msg.arg1;
				}
			}
		};
	}

	// implements OnRefreshListener
	@Override
	public void onRefresh() {
		// The swipe layout stays disabled until a result or failure calls executeOnLoadFinish.
		setSwipeRefreshLoadingState();
		// A pull-down refresh drops the chosen category and loads page 1 of all categories with no
		// sort key.
		text_category.setText("全部分类");
		mCurrentCate = "";
		loadProData("", "", "", "","","","", 1, lvProHandler,
				LISTVIEW_ACTION_REFRESH);
	}

	public void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
	}

	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重复刷新
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	private MyButtonListener mylistener = new MyButtonListener();

	/**
	 * One listener serves both header buttons and dispatches on the view id.
	 */
	public class MyButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.total_category:
				// 点击 分类
				showPopupWindowCate(ly_head.getWidth(), ly_head.getHeight());
				getShopType(1, 0);
				break;
			case R.id.ll_sort:
				// 排序
				showPopupWindowScort(ly_head.getWidth(), ly_head.getHeight(),
						getSortData());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Both lists are rebuilt on each open. The header view takes position 0 in rootList, which
	 * moves fDatas entries to positions 1 and up.
	 */
	private void showPopupWindowCate(int width, int height) {
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_category, null);
		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		rootList.addHeaderView(LayoutInflater.from(self).inflate(
				R.layout.classify_item1, null));
		cla1 = new ClassifyAdapter1(AppContext.getInstance(), fDatas);
		rootList.setAdapter(cla1);
		cla1.notifyDataSetChanged();
		flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
		childList = (ListView) layout.findViewById(R.id.childcategory);
		cla2 = new ClassifyAdapter2(AppContext.getInstance(), sDatas);
		childList.setAdapter(cla2);
		flChild.setVisibility(View.INVISIBLE);

		// The popup spans the header's width and two thirds of its height. Being focusable, it
		// takes input until dismissed, and the background drawable lets outside touches close it.
		mPopWin = new PopupWindow(layout, width, height * 2 / 3, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(ll_category, 5, 1);
		mPopWin.update();

		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 排序初始标题
				iv_price_status.setText("排序方式");

				// Position 0 is the header row for all categories and reloads at once. Other rows
				// only open the child pane and fetch its entries; products load when a child is
				// picked.
				if (position == 0) {
					text_category.setText("全部分类");
					mCurrentCate = "";
					hander.sendEmptyMessage(1);
				} else {
					flChild.setVisibility(View.VISIBLE);
					// With a header present, the parent's adapter wraps cla1 and its
					// getItem(position) skips the header, giving fDatas[position - 1].
					ProductType bean = (ProductType) ((Adapter) parent
							.getAdapter()).getItem(position);
					text_category.setText(bean.getTypeName() + "");
					mCurrentCate = bean.getTypeID();
					// TypeID must be a decimal string here, or Integer.valueOf throws
					// NumberFormatException.
					getShopType(2, Integer.valueOf(mCurrentCate));
				}
				
				if (position == 0) {
					cla2.clearData();
					cla1.notifyDataSetChanged();
				}
				// The selection index is counted in fDatas terms: clicking position 2 marks index
				// 1, and the header row gives -1.
				cla1.setSeclection(position - 1);
				cla1.notifyDataSetChanged();
			}
		});

		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProductType bean = (ProductType) ((Adapter) parent.getAdapter())
						.getItem(position);
				text_category.setText(bean.getTypeName() + "");
				// Message 0 loads mCurrentCate, which now holds the clicked child.
				mCurrentCate = bean.getTypeID();
				hander.sendEmptyMessage(0);

			}
		});

	}

	/**
	 * Reuses the category layout without a header, so positions match scortdata indexes and the
	 * child pane stays hidden. It overwrites the rootList, cla1, flChild and childList fields that
	 * the category popup also uses.
	 */
	private void showPopupWindowScort(int width, int height,
			List<ProductType> scortdata) {

		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_category, null);
		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		cla1 = new ClassifyAdapter1(AppContext.getInstance(), scortdata);
		rootList.setAdapter(cla1);
		cla1.notifyDataSetChanged();
		flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
		childList = (ListView) layout.findViewById(R.id.childcategory);
		flChild.setVisibility(View.INVISIBLE);
		Log.i("Log.i", "is null stat");
		mPopWin = new PopupWindow(layout, width, height * 2 / 3, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(ll_category, 5, 1);
		mPopWin.update();

		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a sort resets the category label and mCurrentCate, because the sort
				// messages load all categories.
				text_category.setText("全部分类");
				mCurrentCate = "";

				ProductType bean = (ProductType) ((Adapter) parent.getAdapter())
						.getItem(position);
				// TypeIDs come from getSortData: "1", "2" and "3" send 11, 22 and 33. Any other id
				// sends nothing, so the popup stays open.
				if (bean.getTypeID().equals("1")) {
					iv_price_status.setText("价格排序");
					hander.sendEmptyMessage(11);
				} else if (bean.getTypeID().equals("2")) {
					iv_price_status.setText("热门排序");
					hander.sendEmptyMessage(22);
				} else if (bean.getTypeID().equals("3")) {
					iv_price_status.setText("销量排序");
					hander.sendEmptyMessage(33);
				}
				cla1.setSeclection(position);
				Log.i("Log.i", "position-1== " + position);
				cla1.notifyDataSetChanged();

			}
		});

	}

	/** type 为 1 时加载一级分类，否则加载 pid 下的子分类 */
	private void getShopType(final int type, final int pid) {
		// Created on the calling main thread so the list updates run there; what 1 refills the
		// top-level list and what 2 refills the child list.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					List<ProductType> fdata = (List<ProductType>) msg.obj;
					fDatas.clear();
					fDatas.addAll(fdata);
					cla1.notifyDataSetChanged();
				} else if (msg.what == 2) {
					List<ProductType> binddata = (List<ProductType>) msg.obj;
					sDatas.clear();
					sDatas.addAll(binddata);
					cla2.notifyDataSetChanged();
				}
			};
		};

		new Thread() {
			public void run() {
				Message msg = null;
				List<ProductType> list;
				// Top-level categories are fetched with parent id "0", children with the clicked
				// pid.
				if (type == 1) {
					msg = new Message();
					msg.what = 1;
					list = ApiClient.getShopType(appContext,"0");
				} else {
					msg = new Message();
					msg.what = 2;
					list = ApiClient.getShopType(appContext,String.valueOf(pid));
				}
				msg.obj = list;
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * Builds the three sort options locally; their TypeIDs are the values the sort popup's click
	 * handler matches.
	 */
	private List<ProductType> getSortData() {
		ProductType bean1;
		ProductType bean2;
		ProductType bean3;
		List<ProductType> data = new ArrayList<ProductType>();
		bean1 = new ProductType();
		bean1.setTypeName("价格排序");
		bean1.setTypeID("1");
		data.add(bean1);

		bean2 = new ProductType();
		bean2.setTypeName("热门排序");
		bean2.setTypeID("2");
		data.add(bean2);

		bean3 = new ProductType();
		bean3.setTypeName("销量排序");
		bean3.setTypeID("3");
		data.add(bean3);

		return data;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When the KEY_DOUBLE_CLICK_EXIT setting, read with default true, is on, the back key
		// makes the same choice as the return button; super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			if (go_value == ShoppingCartActivity.GO_ShoppingCartActivity) {
				Intent intent = new Intent(self, ShoppingCartActivity.class);
				startActivity(intent);
				self.finish();
			} else {
				self.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}


}
