/*
 * Builds the home screen: a title bar, an auto-advancing ad carousel with three position dots, a
 * flash-sale panel, a pull-to-refresh grid of recommended activities, and shortcut buttons that
 * open other screens. One background request through appContext returns a HomeBean. A main-thread
 * Handler then splits its map into three parts: "adlist" feeds the carousel pages, the first
 * "splist" entry fills the flash-sale panel, and "aclist" fills the grid adapter. The carousel
 * position currentItem is shared by the executor's ScrollTask, the Handler that moves the pager,
 * and the page-change listener. onStart creates the scroll executor and onStop shuts it down, so
 * auto-scrolling runs only while the screen is visible.
 */
package com.galvavan.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.R;
import com.galvavan.app.adapter.HomeTJACBeanListAdapter;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.CtnBean;
import com.galvavan.app.bean.HomeBean;
import com.galvavan.app.cache.CacheManager;
import com.galvavan.app.interf.OnTabReselectListener;
import com.galvavan.app.ui.home.ActivitiesDetailsByTJActivity;
import com.galvavan.app.ui.home.ActivitiesListActivity;
import com.galvavan.app.ui.snapup.SnapUpDetailsActivity;
import com.galvavan.app.ui.ucenter.AdminOrderListActivity;
import com.galvavan.app.ui.ucenter.MyInviteListActivity;
import com.galvavan.app.ui.ucenter.MyWalletActivity;
import com.galvavan.app.ui.ucenter.TixianActivity;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.kymjs.kjframe.KJBitmap;

/**
 * Listens for tab reselect, pull-to-refresh, grid item clicks and grid scrolling; the scroll and
 * reselect callbacks have empty bodies here.
 */
public class HomeActivity extends BaseActivity implements OnTabReselectListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * The full cache key and the last-refresh-time key are this prefix alone ("homelist_"),
     * because getCacheKey adds nothing to it.
     */
    private static final String CACHE_KEY_PREFIX = "homelist_";
    public final static String TAG = HomeActivity.class.getSimpleName();
    /**
     * 用于识别从哪个页面跳转过来
     */
    public static int GO_HomeActivity = 2;
    private AppContext appContext;
    private Activity aty;
    private ViewPager viewPager;// 广告图片轮播
    private TextView tv_title;
    private TextView tv_begintime; // 抢购时间
    private GridView mListView;// 推荐活动列表
    private MyAdapter mMyAdapter;
    private RelativeLayout ll_newtj;// 最新推荐
    private RelativeLayout rl_yqhy;// 邀请好友
    private ImageView image_qg;
    private LinearLayout ll_qg,ll_new;// 限时抢购;最新活动
    private LinearLayout ll_sjrz,ll_qd,ll_tx,ll_order,ll_share;// 商家入驻；签到有礼；申请提现;我的订单;天天分享
    private LinearLayout ll_qg_detail;//广告抢购区域列表点击条目
    private LinearLayout ll_yfj;

    /**
     * Replaced in every onStart, because an executor cannot be restarted once onStop has shut it
     * down.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private List<CtnBean> pic_list = new ArrayList<CtnBean>();// 广告图片集合
    private List<ActivitiesBean> snapUpList = new ArrayList<ActivitiesBean>(); //抢购
    private List<CtnBean> activitiesUpList = new ArrayList<CtnBean>(); // 推荐活动list
    private HomeTJACBeanListAdapter mAdapter;
    private KJBitmap kjb = new KJBitmap();// 加载图片
    private List<ImageView> imageViews;// 广告图片 
    private List<View> dots;// 点的集合
    /**
     * Written by the ScrollTask thread and by the page listener on the main thread, then read by
     * the Handler that moves the pager.
     */
    private int currentItem = 0; // 当前图片的索引号
    /**
     * Stays null until a load returns at least one flash-sale item; the image and detail-row
     * clicks do nothing while it is null.
     */
    private ActivitiesBean SnapUpbean = null; // 放入抢购的活动对象

    private SwipeRefreshLayout mSwipeRefreshLayout;

    TextView mHeadTitle;
    ImageView mback;

    @Override
    protected int getLayoutId() {
        return R.layout.frament_homelist_gridview;
    }

    @Override
    public void initView() {
        initHeadView("首页");
        appContext = (AppContext) this.getApplication();// 实例appContext,请求网络数据使用
        aty=this;
        // The carousel and flash-sale views are set up before initTJACView starts the first load,
        // so the load's handler finds mMyAdapter, tv_begintime and image_qg already assigned.
        initPicShow();
        initQGView();
        initTJACView();
        initOnclickView();
        // This only warns; the first load has already been started by initTJACView either way.
        if (!Util.isNetWorkAvailable()) {// 没有网络提示
        Toast.makeText(HomeActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
    }
       
    }

    // 初始化标题
    private void initHeadView(String title) {
        // Reuses the shared header layout with only the title shown; the refresh button, head
        // image and back arrow are hidden because this is a top-level screen.
        mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        // 设置默认值
        mHeadTitle.setText(title);

        ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
        mrefresh.setVisibility(View.GONE);

        ImageView headcut = (ImageView) findViewById(R.id.headcut);
        headcut.setVisibility(View.GONE);

        mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.GONE);
    }
    

    @SuppressLint("NewApi")
    private void initPicShow() {
        // The three dot views match the three pages MyAdapter reports; onPageSelected indexes this
        // list by page position.
        dots = new ArrayList<View>();// 点的集合
        dots.add(this.findViewById(R.id.v_dot0));
        dots.add(this.findViewById(R.id.v_dot1));
        dots.add(this.findViewById(R.id.v_dot2));

        tv_title = (TextView) this.findViewById(R.id.tv_title);

        viewPager = (ViewPager) this.findViewById(R.id.vp);

        mMyAdapter = new MyAdapter();
        
        initPicData(pic_list);
        // initPicData runs before setAdapter, so imageViews holds placeholder pages when the
        // ViewPager first asks for them.
        viewPager.setAdapter(mMyAdapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
      
    }
    
    public void onStart() {
        // Creates a new single-thread executor on each start, because the previous one was shut
        // down in onStop.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 当Activity显示出来后，两秒后开始每三秒钟切换一次图片显示
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3, TimeUnit.SECONDS);
        super.onStart();
    };
    
    /**
     * shutdown stops future runs of ScrollTask, so the pager does not advance while the screen is
     * hidden.
     */
    public void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    };

    // 初始化为图片数据
    public void initPicData(List<CtnBean> pic_list) {
        // A fresh list is built on every call. The adapter reports every page as changed, so
        // pages the ViewPager has already instantiated are rebuilt from the new list.
        imageViews = new ArrayList<ImageView>();
        // The three built-in banners used to pad the carousel when the server sends fewer than
        // three ads.
        int to[]= new int[]{R.drawable.lunbo1, R.drawable.lunbo2, R.drawable.lunbo3};
        // Every branch yields at least three pages: 0 ads gives 3 built-ins, 1 ad gives 2
        // built-ins plus the ad, 2 ads gives 1 built-in plus both ads, and n ads (n of 3 or more)
        // gives n pages.
        if(pic_list.size()==0){
            for (int i = 0; i < to.length; i++) {
                ImageView imageView = new ImageView(aty);
                Drawable btnDrawable= aty.getResources().getDrawable(to[i]);
                imageView.setImageDrawable(btnDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 多余裁剪
                imageViews.add(imageView);
            }
        }else{
            if(pic_list.size()==1){
                // When the single ad has no image path, the branch below shows all three built-ins
                // instead.
                if(pic_list.get(0).getCtnImg()!=null){
                    for (int i = 0; i < 2; i++) {
                        ImageView imageView = new ImageView(aty);
                        Drawable btnDrawable= aty.getResources().getDrawable(to[i]);
                        imageView.setImageDrawable(btnDrawable);
                        // 去除多余部分
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageViews.add(imageView);
                    }
                    // 添加广告图
                    ImageView imageView = new ImageView(aty);
                    // The ad image loads asynchronously from the server's image host plus the
                    // bean's relative path; list_dface is shown while it loads or if loading
                    // fails.
                    kjb.displayWithLoadBitmap(imageView, "http://f.myshop.example" + pic_list.get(0).getCtnImg().toString(), R.drawable.list_dface);
                    // 去除多余部分
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageViews.add(imageView);
                }else{
                    for (int i = 0; i < 3; i++) {
                        ImageView imageView = new ImageView(aty);
                        Drawable btnDrawable= aty.getResources().getDrawable(to[i]);
                        imageView.setImageDrawable(btnDrawable);
                        // 去除多余部分
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageViews.add(imageView);
                    }
                    
                }
            }else if(pic_list.size()==2){
                // With two ads, the first built-in banner becomes page 0 and the two ads fill
                // pages 1 and 2.
                ImageView imageView = new ImageView(aty);
                Drawable btnDrawable= aty.getResources().getDrawable(to[0]);
                imageView.setImageDrawable(btnDrawable);
                // 去除多余部分
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.add(imageView);

                for (int i = 0; i < pic_list.size(); i++) {
                    ImageView imageView1 = new ImageView(aty);
                    kjb.displayWithLoadBitmap(imageView1, "http://f.myshop.example"
                            + pic_list.get(i).getCtnImg().toString(), R.drawable.list_dface);
                    // 去除多余部分
                    imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageViews.add(imageView1);
                }
            }else{
                // With three or more ads, every page is a downloaded ad and no built-in banner is
                // used.
                for (int i = 0; i < pic_list.size(); i++) {
                    ImageView imageView = new ImageView(aty);
                    kjb.displayWithLoadBitmap(imageView, "http://f.myshop.example"
                            + pic_list.get(i).getCtnImg().toString(), R.drawable.list_dface);
                    // 去除多余部分
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageViews.add(imageView);
                }
            }
        }
        
    }

    //区域护肤-限时抢购
    public void initQGView() {
        // The flash-sale image and its detail row share myOnClick, which opens the same detail
        // screen for both.
        tv_begintime = (TextView) this.findViewById(R.id.tv_begintime);
        image_qg = (ImageView) this.findViewById(R.id.image_qg);
        image_qg.setOnClickListener(myOnClick);
        ll_qg_detail=(LinearLayout) this.findViewById(R.id.ll_qg_detail);
        ll_qg_detail.setOnClickListener(myOnClick);
    }

    //区域护肤-最新推荐
    public void initTJACView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mListView = (GridView) findViewById(R.id.listview);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2,
                R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        // mAdapter is only null on the first setup, so only that setup starts a network load;
        // later calls just reattach the existing adapter.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter = getListAdapter();
            mListView.setAdapter(mAdapter);
            requestData(false);
        }

    }

    /**
     * Every shortcut row shares the single myOnClick listener, which tells the rows apart by view
     * id.
     */
    public void initOnclickView(){
        rl_yqhy=(RelativeLayout) this.findViewById(R.id.rl_yaoqing);//邀请好友
        ll_newtj = (RelativeLayout) this.findViewById(R.id.ll_ntj);//最新推荐
        ll_newtj.setOnClickListener(myOnClick);
        rl_yqhy.setOnClickListener(myOnClick);
        
        ll_new = (LinearLayout) this.findViewById(R.id.ll_newpro);//最新活动
        ll_yfj = (LinearLayout) this.findViewById(R.id.ll_gwk);//我的钱包
        ll_qg = (LinearLayout) this.findViewById(R.id.ll_qg);//限时抢购
        ll_sjrz = (LinearLayout) this.findViewById(R.id.ll_sjrz);//商家申请
        ll_qd = (LinearLayout) this.findViewById(R.id.ll_qiandao);//签到
        ll_tx = (LinearLayout) this.findViewById(R.id.ll_tixian);//申请提现
        ll_order = (LinearLayout) this.findViewById(R.id.ll_dingdan);//我的订单
        ll_share = (LinearLayout) this.findViewById(R.id.ll_share);//每天分享
        ll_new.setOnClickListener(myOnClick);
        ll_yfj.setOnClickListener(myOnClick);
        ll_qg.setOnClickListener(myOnClick);
        ll_sjrz.setOnClickListener(myOnClick); 
        ll_qd.setOnClickListener(myOnClick);
        ll_tx.setOnClickListener(myOnClick);
        ll_order.setOnClickListener(myOnClick);
        ll_share.setOnClickListener(myOnClick);
    }
	

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View arg0) {
    }
    

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on resume only when the saved refresh time for the cache key is more than
        // getAutoRefreshTime (43200) behind the current time.
        if (onTimeRefresh()) {
            onRefresh();
        }
    }

    public HomeTJACBeanListAdapter getListAdapter() {
        return new HomeTJACBeanListAdapter();
    }

    /**
     * The refresh flag is ignored: every call goes straight to getHomeData, which always asks
     * appContext for a refreshed list.
     */
    public void requestData(boolean refresh) {
        getHomeData();
    }

    private String getCacheKey() {
        return new StringBuilder(getCacheKeyPrefix()).toString();
    }

    public String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    /**
     * Returns true only when data is cached under the key and refresh is false; a forced refresh
     * always bypasses the cache.
     */
    protected boolean isReadCacheData(boolean refresh) {
        String key = getCacheKey();
        return CacheManager.isExistDataCache(aty, key) && !refresh;
    }

    private void readCacheData(String cacheKey) {
    }

    /**
     * Compares the stored last-refresh time with the current time string; needAutoRefresh is true
     * here, so the result depends only on whether the difference exceeds the threshold.
     */
    private boolean onTimeRefresh() {
        String lastRefreshTime = AppContext.getLastRefreshTime(getCacheKey());
        String currTime = StringUtils.getCurTimeStr();
        long diff = StringUtils.calDateDifferent(lastRefreshTime, currTime);
        return needAutoRefresh() && diff > getAutoRefreshTime();
    }

    protected boolean needAutoRefresh() {
        return true;
    }

    protected long getAutoRefreshTime() {
        // 60 * 60 * 12 = 43200, the threshold compared against the time difference in
        // onTimeRefresh.
        return 60 * 60 * 12; // 12小时
    }

    // 请求首页数据网络数据
    private void getHomeData() {
        // The Handler is created on the main thread, so handleMessage runs there and can touch
        // views even though the fetch runs on a worker thread.
        final Handler handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                // Runs for both success (what 1) and failure (what -1), so the pull-to-refresh
                // spinner is always cleared and swiping re-enabled.
                executeOnLoadFinish();
                if (msg.what == 1) {
                    HomeBean date = (HomeBean) msg.obj;
                    if (date == null) {
                        Toast.makeText(aty, "访问网络异常", Toast.LENGTH_LONG).show();
                    } else {
                        // Clearing first and then rebuilding pages means a response without
                        // "adlist" falls back to the three built-in banners.
                        pic_list.clear();
                        if(date.getList().get("adlist")!=null){
                            pic_list.addAll((List<CtnBean>) date.getList().get("adlist"));
                        }
                        initPicData(pic_list);
                        // Because getItemPosition returns POSITION_NONE, this call makes the pager
                        // drop its current pages and request them again from the new imageViews
                        // list.
                        mMyAdapter.notifyDataSetChanged();
                        snapUpList.clear();
                        if(date.getList().get("splist")!=null){
                            snapUpList = (List<ActivitiesBean>) date.getList().get("splist");
                        }
                        // Only the first flash-sale item is used; it becomes SnapUpbean and fills
                        // the start-time text and image.
                        if(snapUpList!=null && snapUpList.size()>0){
                            SnapUpbean = (snapUpList.get(0));
                            // 广告抢购
                            String[] aa = snapUpList.get(0).getBeginTime().toString().substring(5).split("-");
                            // Splits "dd HH:mm..." on the space into the day and the time part.
                            String[] bb = aa[1].split(" ");
                            // parseInt drops a leading zero from the month, so "07" prints as 7; a
                            // string that does not match the expected format throws here on the
                            // main thread.
                            tv_begintime.setText(Integer.parseInt(aa[0])+"月"+bb[0]+"日"+bb[1]+"开抢");
                                // pic1 is shown when present, otherwise the image falls back to
                                // pic2.
                                if(SnapUpbean!=null && SnapUpbean.getPic1()!= null){
                                kjb.displayWithLoadBitmap(image_qg,
                                        "http://f.myshop.example"+ snapUpList.get(0).getPic1().toString(),R.drawable.list_dface);
                            }else{
                                kjb.displayWithLoadBitmap(image_qg,
                                        "http://f.myshop.example"+ snapUpList.get(0).getPic2().toString(),R.drawable.list_dface);
                            }
                                
                        }
                        
                        // Clearing first makes a pull-to-refresh replace the grid contents rather
                        // than append to them.
                        activitiesUpList.clear();//清空活动list，防止下拉刷新用
                        if(date.getList().get("aclist")!=null){
                            activitiesUpList.addAll((List<CtnBean>) date.getList().get("aclist"));
                        }
                        // Clears the adapter's own list before adding the new items, so the grid
                        // mirrors activitiesUpList exactly.
                        mAdapter.getData().clear();
                        mAdapter.addData(activitiesUpList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // The network call runs on a plain thread because it blocks; the result is handed back
        // through the Handler.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // Always true, so every call asks appContext for fresh data rather than a
                    // cached copy.
                    boolean isRefresh = true;
                    HomeBean list = appContext.getHomeList(isRefresh);
                    msg.what = 1;
                    msg.obj = list;
                } catch (AppException e) {
                    e.printStackTrace();
                    // A failed fetch sends what = -1, which the handler ignores apart from
                    // clearing the refresh state.
                    msg.what = -1;
                }
                // Sent in both the success and failure paths, so the refresh state is always
                // reset.
                handler.sendMessage(msg);
            }
        }.start();
    }
    
    // 点击事件
    BtnOnClickListener myOnClick = new BtnOnClickListener();

    /**
     * One listener instance serves every shortcut view; each case opens a screen based on the
     * clicked view's id.
     */
    class BtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ll_newpro://最新活动
                Intent intent_list= new Intent(aty,ActivitiesListActivity.class);
                // The "act" extra carries GO_HomeActivity as the string "2", so the list screen
                // can tell it was opened from here.
                intent_list.putExtra("act", GO_HomeActivity+"");
                startActivity(intent_list);
                break;
            case R.id.ll_gwk://我的钱包
              Intent intent = new Intent(aty,MyWalletActivity.class);
              aty.startActivity(intent);
                break;
            case R.id.ll_qg://限时抢购
              Intent intent_qg= new Intent(aty,SnapUpActivity.class);
              aty.startActivity(intent_qg);
              break;
            case R.id.ll_tixian://申请提现
                Intent intentTx = new Intent(aty,TixianActivity.class);
                aty.startActivity(intentTx);
                break;
            case R.id.ll_dingdan://我的订单
                Intent intentOrder = new Intent(aty,AdminOrderListActivity.class);
               aty.startActivity(intentOrder);
               break;
            case R.id.ll_share://天天分享
                // Builds a plain-text share intent; the chooser lets the user choose which app
                // receives the text.
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_SUBJECT, "分享：我正在使用好物汇客户端，你也来试试吧。");
                textIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用好物汇客户端，你也来试试吧。http://www.myshop.example/");
                aty.startActivity(Intent.createChooser(textIntent, "选择分享"));
                break;
            case R.id.rl_yaoqing:
                Intent intentYQ = new Intent(aty,MyInviteListActivity.class);
                aty.startActivity(intentYQ);
                break;
            case R.id.ll_ntj:// 最新推荐
                Intent intent_tj= new Intent(aty,ActivitiesListActivity.class);
                intent_tj.putExtra("act", GO_HomeActivity+"");
                startActivity(intent_tj);
                break;
            case R.id.image_qg://限时抢购
            case R.id.ll_qg_detail:
                // Before the first load returns a flash-sale item, SnapUpbean is null and the
                // click does nothing.
                if(SnapUpbean!=null){
                    Intent mIntent = new Intent(aty,SnapUpDetailsActivity.class);
                    Bundle mBundle = new Bundle();
                    // The whole bean is passed as a Serializable extra under the key "activities".
                    mBundle.putSerializable("activities", SnapUpbean);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                }
                break;
            }
        }
        
    }

    /**
     * 广告图片轮播适配器
     */
    private class MyAdapter extends PagerAdapter {

        /**
         * Exposes pages for positions 0 to 2, which lines up with the three dot views and the
         * three pages every initPicData branch produces at minimum.
         */
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every page is stale after
            // notifyDataSetChanged, so it destroys and rebuilds each page from imageViews.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * 将当前position对应的图片加入ViewPager
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(imageViews.get(position));           
            ImageView imageView=null;
            switch (position) {
            case 0:
                imageView = imageViews.get(position);
                imageView.setOnClickListener(new View.OnClickListener() {                
                    @Override
                    public void onClick(View arg0) {
                    }
                });
                break;
            case 1:
                imageView = imageViews.get(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                    }
                });
                break;
            case 2:
                imageView = imageViews.get(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                    }
                });
                break;
            }
            
            // Returns the same view that was added to the container, which is the object
            // isViewFromObject compares against.
            return imageViews.get(position);

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so the pager state is not restored after the activity is
            // recreated.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        // 上一个选中页面的索引
        private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Syncing currentItem with the user's swipe makes the next auto-scroll continue from
            // the page the user chose.
            currentItem=position;
            // oldPosition records the previously focused dot, so only that dot is reset before the
            // new one is highlighted.
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }
    }
    

    @Override
    public void onRefresh() {
        // Scrolls the grid to the top so the reloaded items are shown from the first one.
        mListView.setSelection(0);
        // Disables the swipe layout while loading, so a second pull cannot start another request
        // until executeOnLoadFinish enables it again.
        setSwipeRefreshLoadingState();
        requestData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the grid's adapter, whose items are the CtnBeans taken from
        // "aclist".
        CtnBean bean = (CtnBean) parent.getAdapter().getItem(position);
        if(bean!=null){
            Intent mIntent = new Intent(aty,ActivitiesDetailsByTJActivity.class);
            // Only the cid is passed; the detail screen is given just this id and no other item
            // data.
            mIntent.putExtra("cid", bean.getCid());
            startActivity(mIntent);
        }
        
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        
    }

    @Override
    public void onTabReselect() {
        
    }

    /**
     * 利用线程池定时执行动画轮播
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // The lock is on the ViewPager object, while the scheduled task runs on the executor
            // thread.
            synchronized (viewPager) {
                
                System.out.println("currentItem: " + currentItem);
                // Wraps around by the page count, e.g. with three pages: 0 to 1, 1 to 2, then 2
                // back to 0.
                currentItem = (currentItem + 1) % imageViews.size();
                // Views can only be changed on the main thread, so the task posts an empty message
                // and the Handler below moves the pager.
                handler.obtainMessage().sendToTarget();// 通过Handler切换图片
            }
        }

    }

    /**
     * 接收轮播任务消息并切换图片的handler
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread because this Handler is created with the activity; it reads
            // the currentItem already advanced by ScrollTask.
            viewPager.setCurrentItem(currentItem);
        }

    };
    

    /**
     * Called from the load handler after every response, successful or not.
     */
    public void executeOnLoadFinish(){
        setSwipeRefreshLoadedState();
        // Resets the load state inherited from the base class to 0 once a load has finished.
        mState = 0;
    }
    
    /**
     * 设置顶部正在加载的状态
     */
    private void setSwipeRefreshLoadingState() {
        // The null check covers calls made before initTJACView has looked up the swipe layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 设置顶部加载完毕的状态
     */
    private void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }
    
    /**
     * 判断是否需要加载全部数据的状态布局
     */
    public boolean needShowEmptyNoData() {
        return true;
    }
    

}
