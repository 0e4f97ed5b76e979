/*
 * Shows two withdrawal pages, Alipay first and bank card second, in a ViewPager under two tab
 * labels and a sliding cursor image, starting on the page given by the optional mCurSel extra.
 * Tapping a tab moves the pager, and each page change animates the cursor and recolors the labels.
 * currIndex is the shared record of the current page and gives each animation its start point. On
 * back, when AppContext.get for KEY_DOUBLE_CLICK_EXIT (default true) returns true, it clears the
 * selected Alipay and bank card ids.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TixianActivity extends FragmentActivity {
    ImageView mback;
    TextView mHeadTitle;

    private ViewPager viewPager;
    private List<Fragment> fragments;

    private ImageView imageView;

    private int offset = 0;
    private int currIndex = 0;
    private int bmpW;

    private static TextView tabView1, tabView2;
    private int selectedColor;
    private int unSelectedColor;
    private static final int pageSize = 2;
    /**
     * Static reference to the latest created instance; onKeyDown finishes through it.
     */
    public static TixianActivity self = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.admin_tixian_layout);

        self = this;

        currIndex = 0;
        // When present, the extra must be a decimal integer string or Integer.valueOf throws;
        // without it the first page is shown.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("mCurSel"))){
            currIndex = Integer.valueOf(getIntent().getStringExtra("mCurSel"));
        }

        initHeadView("申请提现");
        initView();
    }

    private void initHeadView(String title) {
        TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(title);

        ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
        mrefresh.setVisibility(View.GONE);

        ImageView headcut = (ImageView) findViewById(R.id.headcut);
        headcut.setVisibility(View.GONE);

        ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
        default_head_tv.setVisibility(View.GONE);
    }

    /**
     * Order matters. The colors are read before InitTextView uses them, and InitImageView sets
     * offset and bmpW before InitViewPager, whose setCurPoint call and listener fields compute the
     * step width from them.
     */
    private void initView() {

        selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = getResources().getColor(R.color.tab_tixiantitle_normal_color);

        InitImageView();
        InitTextView();
        InitViewPager();
    }

    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        // List order fixes page indices: 0 is the Alipay fragment and 1 the bank card fragment,
        // matching tab_1 and tab_2.
        fragments = new ArrayList<Fragment>();
        TiXianZFBFrament all = new TiXianZFBFrament();
        fragments.add(all);
        TiXianYHKFrament nopay = new TiXianYHKFrament();
        fragments.add(nopay);
        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        // The page listener is registered only afterwards, so setCurPoint is called directly to
        // color the labels and place the cursor for the starting page.
        viewPager.setCurrentItem(currIndex);
        setCurPoint(currIndex);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            if (fragmentList != null && fragmentList.size() != 0) {
                return fragmentList.get(arg0);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }


    private void InitTextView() {
        tabView1 = (TextView) findViewById(R.id.tab_1);
        tabView2 = (TextView) findViewById(R.id.tab_2);
        tabView1.setTextColor(selectedColor);
        tabView2.setTextColor(unSelectedColor);
        tabView1.setText("转出到支付宝");
        tabView2.setText("转出到银行卡");

        tabView1.setOnClickListener(new MyOnClickListener(0));
        tabView2.setOnClickListener(new MyOnClickListener(1));

    }

    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centers the cursor under the first half of the screen: on a 1080-pixel screen with a
        // 200-pixel bitmap, offset is (540 - 200) / 2 = 170.
        offset = (screenW / 2 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);
    }

    private void setCurPoint(int position) {
        if (position >= 0) {
            // One tab step: 2 × 170 + 200 = 540 in the example, which is half the screen width.
            int one = offset * 2 + bmpW;
            int two = one * 2;

            // The start x uses the old currIndex, so the animation must be built before currIndex
            // is updated; on the first call both are equal, and the cursor just jumps into place
            // and setFillAfter holds it there.
            Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
            switch (position) {
                case 0:
                    tabView1.setTextColor(selectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tabView2.setTextColor(selectedColor);
                    tabView1.setTextColor(unSelectedColor);
                    break;
                case 2:
                    tabView1.setTextColor(unSelectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    break;

                default:
                    break;
            }
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed once when the listener is constructed, so offset and bmpW must already be set,
         * and later changes to them do not affect the step.
         */
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int index) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {

            // Slides from one × old index to one × new index, e.g. 0 to 540 pixels when moving to
            // the bank card page.
            Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
            currIndex = index;
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
            switch (index) {
                case 0:
                    tabView1.setTextColor(selectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tabView2.setTextColor(selectedColor);
                    tabView1.setTextColor(unSelectedColor);
                    break;
                case 2:
                    tabView1.setTextColor(unSelectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    break;
            }
        }

    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    tabView1.setTextColor(selectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tabView2.setTextColor(selectedColor);
                    tabView1.setTextColor(unSelectedColor);
                    break;
                case 2:
                    tabView1.setTextColor(unSelectedColor);
                    tabView2.setTextColor(unSelectedColor);
                    break;
            }
            // When the page actually changes, setCurrentItem triggers onPageSelected, which
            // animates the cursor and sets the colors again.
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears both selections so a later visit starts with no account chosen; the key event is
        // still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
            AppContext.SelectTXID("");
            AppContext.SelectTXYHKID("");
            self.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activity session timing is reported to Umeng analytics on resume and pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
