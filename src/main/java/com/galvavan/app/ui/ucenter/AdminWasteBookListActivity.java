/*
 * Shows a user's finance records on three swipeable pages, each a ListView, with a tab strip above
 * that stays in step with the ScrollLayout. A tap on a tab or a swipe to a page runs setCurPoint,
 * which picks a state number (1, 2 or 3 for pages 0, 1 and 2) and starts loadLvData. That fetches
 * the list on a background thread and posts it to mHandler, which replaces the shared datas1 on
 * the UI thread. All three lists share one adapter over datas1, so every page shows whatever was
 * fetched last. The user id is read once a login is known, either in onCreate or later in
 * onResume.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.R;
import com.galvavan.app.adapter.WasteBookListdapter;
import com.galvavan.app.bean.WasteBookBean;
import com.galvavan.app.bean.WasteBookBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.UIHelper;
import com.galvavan.app.widget.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class AdminWasteBookListActivity extends Activity implements View.OnClickListener
{
	
	/**
	 * Set in onCreate; the back button and the LoadingDialog use it as their context.
	 */
	public static AdminWasteBookListActivity self = null;

	private static final String TAG = "AdminOrderListActivity";
	
	/**
	 * Values kept in mCurrentState; setCurPoint assigns only ALL, NOPAY and NOFAHUO.
	 */
	public static int ALL = 0;// 全部
	public static int NOPAY = 1;// 待支付
	public static int NOFAHUO = 2;// 待发货
	public static int NOSHOUHUO = 3;// 待取货
	public static int NOPINGJIA = 4;// 待评价
	
	private LoadingDialog loading;
	
	private AppContext appContext;
	
	ListView mListView1;
	
	ListView mListView2;
	
	ListView mListView3;
	
	WasteBookListdapter adapter1;
	
	List<WasteBookBean> datas1 = new ArrayList<WasteBookBean>();
	
	private ScrollLayout mScrollLayout;
	
	private TextView tv_one;
	
	private TextView tv_two;
	
	private TextView tv_three;
	
	protected int mCurrentPage = 1;// 当前页面
	
	private int mCurrentState = ALL;// 选中导航栏
	
	private TextView mHeadTitle;
	
	private ImageButton mrefresh;
	
	/**
	 * Tab views, one per ScrollLayout page, indexed by the tag that init sets on each.
	 */
	private LinearLayout mImageViews[];
	
	private int mViewCount;
	
	/**
	 * Index of the selected tab; that tab's view is the one kept disabled.
	 */
	private int mCurSel;
	
	/**
	 * Stays 0 until a login is seen; onResume relies on that 0 to know the first load is still
	 * due.
	 */
	private int uid;// 用户ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.admin_wastebooklist);
		appContext = (AppContext)getApplication();
		self = this;
		loading = new LoadingDialog(self);
		appContext = (AppContext)getApplication();
		initHeadView();
		init();
		initView();
		if (!AppContext.getInstance().isLogin())
		{
			UIHelper.showLoginActivity(self);
		}
		else
		{
			// Integer.valueOf throws NumberFormatException if the stored uid is not a number. init
			// has already selected page 0, so setCurPoint(0) would return early; the state 1 load
			// is therefore started directly here.
			uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
			loadLvData(uid, 1, 0, true);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Covers a return from the login screen opened in onCreate: uid is still 0 then, so the
		// first load happens here, and only once.
		if (uid == 0 && AppContext.getInstance().isLogin())
		{
			uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
			loadLvData(uid, 1, 0, true);
		}
	}
	
	/**
	 * 初始化脚标
	 */
	private void init()
	{
		tv_one = (TextView)findViewById(R.id.titleone);
		tv_two = (TextView)findViewById(R.id.titletwo);
		tv_three = (TextView)findViewById(R.id.titlethree);
		mScrollLayout = (ScrollLayout)findViewById(R.id.ScrollLayout);
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.lllayout);
		// The tab strip is read by index up to the page count, so lllayout needs at least as many
		// children as ScrollLayout.
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new LinearLayout[mViewCount];
		for (int i = 0; i < mViewCount; i++)
		{
			mImageViews[i] = (LinearLayout)linearLayout.getChildAt(i);
			// An enabled tab is an unselected one; the selected tab is disabled below, and a
			// disabled view does not fire its click listener.
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			// The tag carries the page index that onClick reads back.
			mImageViews[i].setTag(i);
		}
		mCurSel = 0;
		mImageViews[mCurSel].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener()
		{
			public void OnViewChange(int viewIndex)
			{
				setCurPoint(viewIndex);
			}
		});
	}
	
	/**
	 * 设置当前的脚标
	 * 
	 * @param index
	 */
	private void setCurPoint(int index)
	{
		// Out-of-range indexes and the already selected page are ignored, so repeated calls for
		// the same page do not reload.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index)
		{
			return;
		}
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
		// Example: a tap on the second tab gives index 1, which sets NOPAY and calls loadLvData
		// with state 2; the result comes back as msg.what 2. The chosen title turns green
		// (0xff228b22) and the others turn black.
		if (index == 0)
		{
			mCurrentState = ALL;
			loadLvData(uid, 1, 0, true);
			tv_one.setTextColor(0xff228b22);
			tv_two.setTextColor(0xff000000);
			tv_three.setTextColor(0xff000000);
		}
		else if (index == 1)
		{
			mCurrentState = NOPAY;
			loadLvData(uid, 2, 0, true);
			tv_one.setTextColor(0xff000000);
			tv_two.setTextColor(0xff228b22);
			tv_three.setTextColor(0xff000000);
		}
		else if (index == 2)
		{
			mCurrentState = NOFAHUO;
			loadLvData(uid, 3, 0, true);
			tv_one.setTextColor(0xff000000);
			tv_two.setTextColor(0xff000000);
			tv_three.setTextColor(0xff228b22);
		}
	}
	
	/**
	 * 标题
	 */
	private void initHeadView()
	{
		mHeadTitle = (TextView)findViewById(R.id.default_head_title);
		mHeadTitle.setText("财务记录");
		mrefresh = (ImageButton)findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		ImageView headcut = (ImageView)this.findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		ImageView mback = (ImageView)this.findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		mback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				self.finish();
			}
		});
	}
	
	public void initView()
	{
		mListView1 = (ListView)findViewById(R.id.listview1);
		// One adapter over datas1 backs all three lists, so every refresh of datas1 changes what
		// each page shows.
		adapter1 = new WasteBookListdapter(this, datas1, R.layout.list_cell_admin_wastebook);
		mListView1.setAdapter(adapter1);
		mListView2 = (ListView)findViewById(R.id.listview2);
		mListView2.setAdapter(adapter1);
		mListView3 = (ListView)findViewById(R.id.listview3);
		mListView3.setAdapter(adapter1);
	}
	
	@Override
	public void onClick(View v)
	{
		// The tag is the page index set in init. setCurPoint runs before snapToScreen, so the data
		// load starts as the scroll begins.
		int pos = (Integer)(v.getTag());
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
	}
	
	Handler mHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					// Runs on the UI thread. The dialog is dismissed first, so it closes whatever
					// the message holds.
					loading.dismiss();
					// on failure msg.obj holds the exception instead of a list
					WasteBookBeanList wastebookbeanlist = msg.obj instanceof WasteBookBeanList ? (WasteBookBeanList)msg.obj : null;
					if (wastebookbeanlist != null)
					{
						// msg.what mirrors the state passed to loadLvData. Each branch replaces
						// the whole list with the fetched result rather than appending to it.
						if (msg.what == 1)
						{
							datas1.clear();
							datas1.addAll(wastebookbeanlist.getList());
							adapter1.notifyDataSetChanged();
						}
						else if (msg.what == 2)
						{
							datas1.clear();
							datas1.addAll(wastebookbeanlist.getList());
							adapter1.notifyDataSetChanged();
						}
						else if (msg.what == 3)
						{
							datas1.clear();
							datas1.addAll(wastebookbeanlist.getList());
							adapter1.notifyDataSetChanged();
						}
						else if (msg.what == -1)
						{
							loading.setLoadText("加载异常");
							loading.hide();
						}
					}
				}
			};
	
	/**
	 * Shows the loading dialog, then fetches on a new thread so the call cannot block the UI. The
	 * result reaches the views only through mHandler. page and isRefresh are passed through
	 * unchanged.
	 */
	private void loadLvData(final int uid, final int state, final int page, final boolean isRefresh)
	{
		loading.setLoadText("正在加载中。。。");
		loading.show();
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				try
				{
					WasteBookBeanList wastebookRe = appContext.getWasteBookBeanList(uid, state, page, isRefresh);
					if (state == 1)
					{
						msg.what = 1;
					}
					else if (state == 2)
					{
						msg.what = 2;
					}
					else if (state == 3)
					{
						msg.what = 3;
					}
					msg.obj = wastebookRe;
				}
				catch (AppException e)
				{
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Sent after either outcome, so the handler can close the dialog.
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
