/*
 * Shows the user's shopping coupons on three swipeable pages (usable, used, expired), with a row
 * of three tab labels above them and a cursor image that slides under the selected label. onCreate
 * reads the starting page from the "mCurSel" string extra and sets up the header. initView then
 * builds the cursor, the labels and the pager, in that order. Tapping a label moves the pager, and
 * the pager's page-change listener slides the cursor and recolors the labels; both paths use
 * currIndex to track the selected page. The header's extra text button opens a detail list.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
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
 * 我的购物券tab切换
 */
public class UserCouponListTabActivity extends FragmentActivity {
    /**
     * The labels are static, so each onCreate overwrites them, and every listener colors whichever
     * labels were looked up last.
     */
    private static TextView tabView1;
    private static TextView tabView2;
    private static TextView tabView3;
    private List<Fragment> fragments;
    private int selectedColor;
    private int unSelectedColor;
    /**
     * Holds the most recently created instance; the header's detail button starts its activity
     * from it.
     */
    public static UserCouponListTabActivity self;
    private static final int pageSize = 3;
    private ViewPager viewPager;
    ImageView mback;
    TextView mHeadTitle;
    private ImageView imageView;
    /**
     * Selected page, 0 to 2. Each cursor animation starts at currIndex times the tab width, so
     * this value must always match where the cursor currently sits.
     */
    private int currIndex = 0;
    private int bmpW;
    /**
     * Left margin that centers the cursor bitmap inside the first third of the screen; set in
     * InitImageView.
     */
    private int offset = 0;// 动画图片偏移量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_wastebook);
        self = this;
        // Defaults to the first page when the extra is absent or empty.
        currIndex = 0;
        if (!StringUtils.isEmpty(this.getIntent().getStringExtra("mCurSel"))) {
            // Integer.valueOf throws NumberFormatException for text that is not a whole number.
            // Only 0, 1 and 2 match a case in the label-coloring switches.
            currIndex = Integer.valueOf(this.getIntent().getStringExtra("mCurSel"));
        }
        initHeadView("我的购物券");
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
        // The back arrow only closes this screen.
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCouponListTabActivity.this.finish();
            }
        });
        TextView default_head_tv = (TextView) this.findViewById(R.id.default_head_tv);
        default_head_tv.setVisibility(View.VISIBLE);
        default_head_tv.setText("明细");
        // The detail text opens UserCouponListActivity with a plain intent that carries no extras.
        default_head_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, UserCouponListActivity.class);
                self.startActivity(intent);
            }
        });
    }


    private void initView() {
        // The colors are read first because InitTextView and setCurPoint both apply them.
        selectedColor = this.getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = this.getResources().getColor(R.color.tab_title_normal_color);

        // Order matters: InitImageView sets offset and bmpW, InitTextView finds the labels, and
        // InitViewPager ends in setCurPoint, which needs all of them.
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
        // The order of this list sets each page's index: 0 usable, 1 used, 2 expired. It must
        // match the label order in InitTextView.
        Fragment UserCouponListFramentUse = new UserCouponListFramentUse();
        fragments.add(UserCouponListFramentUse);

        Fragment UserCouponListFramentUsed = new UserCouponListFramentUsed();
        fragments.add(UserCouponListFramentUsed);

        Fragment UserCouponListFramentExpired = new UserCouponListFramentExpired();
        fragments.add(UserCouponListFramentExpired);

        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        // The start page is selected before the change listener is attached, so onPageSelected
        // does not run for it; setCurPoint places the cursor and colors the labels instead.
        viewPager.setCurrentItem(currIndex);
        // currIndex already equals the argument here, so the animation starts and ends at the same
        // x and just parks the cursor. With mCurSel "2" and a 360 px tab width, the cursor stays
        // shifted by 720 px because fillAfter is set.
        setCurPoint(currIndex);
        // From this point, onPageSelected fires both for swipes and for the setCurrentItem calls
        // made by label taps.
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
            // With a null or empty list, getCount reports 0 pages, and this returns null instead
            // of indexing into the list.
            if (fragmentList == null || fragmentList.size() == 0) {
                return null;
            }
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns no titles, because the separate TextView labels act as the tab titles.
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
        // The first label starts highlighted; setCurPoint later recolors the labels for the
        // requested start page.
        tabView1.setTextColor(selectedColor);
        tabView2.setTextColor(unSelectedColor);
        tabView3.setTextColor(unSelectedColor);
        tabView1.setText("可使用");
        tabView2.setText("已使用");
        tabView3.setText("已过期");

        // Each listener carries the page index that its label opens.
        tabView1.setOnClickListener(new MyOnClickListener(0));
        tabView2.setOnClickListener(new MyOnClickListener(1));
        tabView3.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 初始化头标
     */
    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.cursor);
        // The cursor bitmap is decoded only to measure its width in pixels.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centers the cursor within one third of the screen. For example, a 1080 px screen and a
        // 200 px bitmap give (360 - 200) / 2 = 80 px of margin on each side.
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
     * Slides the cursor and recolors the labels whenever a page becomes selected. one is the
     * distance between tab positions: the margin on both sides plus the bitmap width. That is a
     * third of the screen width, up to integer rounding (80 + 200 + 80 = 360 in the example
     * above). It is computed when the listener is constructed, so InitImageView must run first.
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
            // Animates from the old tab position to the new one. For example, going from page 0 to
            // page 2 with one = 360 moves the cursor from 0 to 720 px. currIndex is updated right
            // after, so the next move starts from here.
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
        // The same tab distance as in MyOnPageChangeListener, recomputed from the current offset
        // and bmpW.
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
        // Umeng session statistics; each onResume call here is paired with the onPause call below.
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
