/*
 * A wallet hub screen whose rows each open another screen. initView sets the header, stores self,
 * then initRLClickView finds the eight rows and attaches the shared myOnClick listener. The
 * listener's switch maps each row id, and the back arrow, to its action. Two of the rows also pass
 * the extra "value" set to "notx".
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的钱包
 */
@SuppressLint("NewApi")
public class MyWalletActivity extends BaseActivity {
    TextView mHeadTitle;
    ImageView mback;
    /**
     * Set in initView; myOnClick uses it as the Context for every Intent it starts.
     */
    private MyWalletActivity self;
    private RelativeLayout rl_zhye, rl_gwj, rl_yfk, rl_jifen, rl_zfb, rl_yhk, rl_cwjl, rl_gwjbd;

    @Override
    protected int getLayoutId() {
        return R.layout.admin_mywallet;
    }

    @Override
    public void initView() {

        // initHeadView runs before self is set; this works because it only attaches myOnClick, and
        // the listener reads self only later, on a click.
        initHeadView("我的钱包");
        self = this;
        initRLClickView();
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
        mback.setOnClickListener(myOnClick);
    }

    /**
     * The fields rl_zfb and rl_yhk are bound to the ids rl_myzfb and rl_myyhk, and those ids are
     * the ones the switch below matches.
     */
    public void initRLClickView() {
        rl_zhye = (RelativeLayout) findViewById(R.id.rl_zhye);
        rl_gwj = (RelativeLayout) findViewById(R.id.rl_gwj);
        rl_yfk = (RelativeLayout) findViewById(R.id.rl_yfk);
        rl_jifen = (RelativeLayout) findViewById(R.id.rl_jifen);
        rl_zfb = (RelativeLayout) findViewById(R.id.rl_myzfb);
        rl_yhk = (RelativeLayout) findViewById(R.id.rl_myyhk);
        rl_cwjl = (RelativeLayout) findViewById(R.id.rl_cwjl);
        rl_gwjbd = (RelativeLayout) findViewById(R.id.rl_gwjbd);
        // All eight rows share myOnClick, so the action for a row depends only on its view id.
        rl_gwjbd.setOnClickListener(myOnClick);
        rl_zhye.setOnClickListener(myOnClick);
        rl_gwj.setOnClickListener(myOnClick);
        rl_yfk.setOnClickListener(myOnClick);
        rl_jifen.setOnClickListener(myOnClick);
        rl_zfb.setOnClickListener(myOnClick);
        rl_yhk.setOnClickListener(myOnClick);
        rl_cwjl.setOnClickListener(myOnClick);
    }

    /**
     * A field initializer runs when the activity object is built, before initView, so myOnClick is
     * already non-null when initHeadView and initRLClickView attach it.
     */
    View.OnClickListener myOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_zhye://账户余额
                    Intent intentZHYE = new Intent(self, MyWalletZHYEActivity.class);
                    self.startActivity(intentZHYE);
                    break;
                case R.id.rl_yfk://预付款
                    Intent intentYFK = new Intent(self, MyWalletYUFUKActivity.class);
                    self.startActivity(intentYFK);
                    break;
                case R.id.rl_gwjbd://购物券绑定
                    Intent intentGWJQBD = new Intent(self, UserCouponBangDingActivity.class);
                    self.startActivity(intentGWJQBD);
                    break;
                case R.id.rl_gwj://购物券
                    Intent intentGWJ = new Intent(self, UserCouponListTabActivity.class);
                    self.startActivity(intentGWJ);
                    break;
                case R.id.rl_jifen://积分
                    Intent intenJF = new Intent(self, MyWalletJiFenActivity.class);
                    self.startActivity(intenJF);
                    break;
                case R.id.rl_myyhk: //银行卡
                    Intent yhk = new Intent(self, YHKListActivity.class);
                    // Only the bank card and rl_myzfb targets receive this extra; the other rows
                    // start their screens with a bare Intent.
                    yhk.putExtra("value", "notx");
                    self.startActivity(yhk);
                    break;
                case R.id.rl_myzfb: //支付宝
                    Intent zhifubao = new Intent(self, ZFBListActivity.class);
                    zhifubao.putExtra("value", "notx");
                    self.startActivity(zhifubao);
                    break;
                case R.id.rl_cwjl://财务记录
                    Intent intenTG = new Intent(self, WasteBookListActivity.class);
                    self.startActivity(intenTG);
                    break;
                case R.id.default_returnButton://返回
                    // This calls the activity's own finish, which is the same call as
                    // self.finish().
                    finish();
                    break;
            }
        }
    };


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name in onPause.
        MobclickAgent.onPageStart("MyWalletActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyWalletActivity");
        MobclickAgent.onPause(this);
    }
}
