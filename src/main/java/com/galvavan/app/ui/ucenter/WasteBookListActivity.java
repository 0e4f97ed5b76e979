/*
 * Shows financial records on three swipeable pages (income, spending and withdrawals), with three
 * tab labels above them and a cursor image that slides under the selected label. onCreate takes
 * the starting page from the "mCurSel" string extra and gives the header a back button. initView
 * then builds the cursor, the labels and the pager, in that order. Tapping a label moves the
 * pager, and the pager's page-change listener animates the cursor and recolors the labels; both
 * work from currIndex, which holds the selected page.
 */
package com.galvavan.app.ui.ucenter;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 财务记录tab切换
 */
public class WasteBookListActivity extends FragmentActivity {
    /**
     * The labels are static: each onCreate replaces them, and the click and page listeners color
     * whichever labels were looked up last.
     */
    private static TextView tabView1;
    private static TextView tabView2;
    private static TextView tabView3;
    private List<Fragment> fragments;

    private int selectedColor;
    private int unSelectedColor;
    /**
     * Set to the most recently created instance on each onCreate.
     */
    public static WasteBookListActivity self;
    private static final int pageSize = 3;
    private ViewPager viewPager;
    ImageView mback;
    TextView mHeadTitle;

    private ImageView imageView;
    /**
     * Selected page, 0 to 2. Every cursor animation starts at currIndex times the tab width, so
     * this value has to stay in step with the cursor.
     */
    private int currIndex = 0;
    private int bmpW;
    private int offset = 0;// 动画图片偏移量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_wastebook);
        self = this;
        currIndex = 0;
        if (!StringUtils.isEmpty(this.getIntent().getStringExtra("mCurSel"))) {
            // Integer.valueOf throws NumberFormatException if the extra is not a whole number.
            // Only 0, 1 and 2 map to a label in the color switches.
            currIndex = Integer.valueOf(this.getIntent().getStringExtra("mCurSel"));
        }
        initHeadView("财务记录");
        initView();
    }

    /**
     * 设置头标题
     */
    private void initHeadView(String headTitle) {
        TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(headTitle);
        ImageButton mrefresh = (ImageButton) this.findViewById(R.id.default_head_set);
        mrefresh.setVisibility(View.GONE);
        ImageView headcut = (ImageView) this.findViewById(R.id.headcut);
        headcut.setVisibility(View.GONE);
        ImageView mback = (ImageView) this.findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        // The back arrow only finishes this activity.
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WasteBookListActivity.this.finish();
            }
        });
    }

    private void initView() {
        // The colors are loaded first because the labels and setCurPoint apply them.
        selectedColor = this.getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = this.getResources().getColor(R.color.tab_title_normal_color);
        // InitViewPager ends in setCurPoint, which reads offset and bmpW from InitImageView and
        // the labels from InitTextView, so it must run last.
        InitImageView();
        InitTextView();
        InitViewPager();
    }

    /**
     * 初始化Adapter
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragments = new ArrayList<Fragment>();
        // The order of this list sets each page's index: 0 income, 1 spending, 2 withdrawal. It
        // must match the label order in InitTextView.
        Fragment all = new WasteBookListFramentInCome();
        fragments.add(all);
        Fragment nopay = new WasteBookListFramentPay();
        fragments.add(nopay);
        Fragment nodevier = new WasteBookListFramentWithdrawCash();
        fragments.add(nodevier);
        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        // The start page is selected before the listener is attached, so onPageSelected does not
        // fire for it; setCurPoint does the cursor placement and coloring instead.
        viewPager.setCurrentItem(currIndex);
        // With currIndex already equal to the target, the animation has zero length, and fillAfter
        // keeps the cursor at currIndex times the tab width. For example, page 1 with a 240 px tab
        // width shifts it by 240 px.
        setCurPoint(currIndex);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Viewpager适配器
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // With a null or empty list, getCount gives 0, and this returns null instead of
            // indexing.
            if (fragmentList == null || fragmentList.size() == 0) {
                return null;
            }
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns no titles, since the TextView labels serve as the tab titles.
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    /**
     * 初始化标签
     */
    private void InitTextView() {
        tabView1 = (TextView) findViewById(R.id.tab_1);
        tabView2 = (TextView) findViewById(R.id.tab_2);
        tabView3 = (TextView) findViewById(R.id.tab_3);
        // The first label starts highlighted, and setCurPoint recolors the labels for the actual
        // start page afterwards.
        tabView1.setTextColor(selectedColor);
        tabView2.setTextColor(unSelectedColor);
        tabView3.setTextColor(unSelectedColor);
        tabView1.setText("收入");
        tabView2.setText("支出");
        tabView3.setText("提现");

        // Each listener is bound to the page index that its label selects.
        tabView1.setOnClickListener(new MyOnClickListener(0));
        tabView2.setOnClickListener(new MyOnClickListener(1));
        tabView3.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 初始化头标
     */
    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.cursor);
        // The cursor bitmap is decoded only for its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centers the cursor in one third of the screen. For example, a 720 px screen and a 160 px
        // bitmap give (240 - 160) / 2 = 40 px per side.
        offset = (screenW / 3 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 头标点击监听
     */
    private class MyOnClickListener implements android.view.View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    tabView1.setTextColor(selectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    tabView3.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tabView2.setTextColor(selectedColor);
                    tabView1.setTextColor(unSelectedColor);
                    tabView3.setTextColor(unSelectedColor);
                    break;
                case 2:
                    tabView3.setTextColor(selectedColor);
                    tabView1.setTextColor(unSelectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    break;
            }
            viewPager.setCurrentItem(index);

        }
    }

    /**
     * Animates the cursor and recolors the labels when a page is selected. one is the tab width,
     * the margin twice plus the bitmap width, for example 40 + 160 + 40 = 240. It is captured when
     * the listener is created, which happens after InitImageView has set offset and bmpW.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Moves the cursor from the old tab position to the new one. For example, going from
            // page 2 to page 1 with one = 240 animates from 480 to 240 px. currIndex is updated
            // next, so later moves start from here.
            Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
            currIndex = index;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            imageView.startAnimation(animation);
            switch (index) {
                case 0:
                    tabView1.setTextColor(selectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    tabView3.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tabView2.setTextColor(selectedColor);
                    tabView1.setTextColor(unSelectedColor);
                    tabView3.setTextColor(unSelectedColor);
                    break;
                case 2:
                    tabView3.setTextColor(selectedColor);
                    tabView1.setTextColor(unSelectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    break;

            }
        }

    }

    /**
     * 将头标移到指定标签
     */
    private void setCurPoint(int positon) {
        if (positon < 0) {
            return;
        }
        // Recomputes the same tab width that the page listener uses.
        int one = offset * 2 + bmpW;
        int two = one * 2;

        Animation animation = new TranslateAnimation(currIndex * one, one * positon, 0, 0);
        currIndex = positon;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        imageView.startAnimation(animation);
        switch (positon) {
            case 0:
                tabView1.setTextColor(selectedColor);
                tabView2.setTextColor(unSelectedColor);
                tabView3.setTextColor(unSelectedColor);
                break;
            case 1:
                tabView2.setTextColor(selectedColor);
                tabView1.setTextColor(unSelectedColor);
                tabView3.setTextColor(unSelectedColor);
                break;
            case 2:
                tabView3.setTextColor(selectedColor);
                tabView1.setTextColor(unSelectedColor);
                tabView2.setTextColor(unSelectedColor);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session statistics; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    /**
     * 统计 onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
