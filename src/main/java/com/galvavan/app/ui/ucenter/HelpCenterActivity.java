/*
 * A help screen that lists topic rows and opens each topic in BrowserActivity. initView creates
 * the loading dialog, injects the six annotated views, fills the header and registers the activity
 * itself as click listener on the rows and the header buttons. onClick maps the clicked id to a
 * URL suffix and a title, packs them into a Bundle and hands it to showBrowser. onResume and
 * onPause bracket each visit with analytics calls.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * showBrowser stores the whole argument Bundle as one extra under this key, so the receiving
     * screen must fetch that Bundle with this key before it can read browser_url and browser_title
     * from it.
     */
    protected static final String BUNDLE_KEY_ARGS = "help_url";
    protected static final String TAG = HelpCenterActivity.class.getSimpleName();
    private AppContext appContext;
    private HelpCenterActivity self;
    private LoadingDialog loading;
    private int uid = 0;
    @InjectView(R.id.help_ll_account)
    protected LinearLayout help_ll_account;
    @InjectView(R.id.help_ll_order)
    protected LinearLayout help_ll_order;
    @InjectView(R.id.help_ll_pay)
    protected LinearLayout help_ll_pay;
    @InjectView(R.id.help_ll_snapup)
    protected LinearLayout help_ll_snapup;
    @InjectView(R.id.help_rl_ggfk)
    protected RelativeLayout help_rl_ggfk;
    @InjectView(R.id.help_et_input)
    protected EditText help_et_input;
    /**
     * The header views are looked up with findViewById in initHeadView, not injected, so reset in
     * the injector leaves them alone.
     */
    TextView mHeadTitle;
    ImageView mback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helpcenter;
    }

    private void initHeadView(String title) {
        // findViewById returns null when the layout lacks this id, and setText on it would then
        // throw a NullPointerException.
        mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(title);

        ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
        mrefresh.setVisibility(View.GONE);
        mrefresh.setOnClickListener(this);
        ImageView headcut = (ImageView) findViewById(R.id.headcut);
        headcut.setVisibility(View.GONE);
        // The back arrow is shown and routed to onClick, whose default_returnButton case finishes
        // the activity.
        mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        mback.setOnClickListener(this);
    }

    @Override
    public void initView() {
        appContext = (AppContext) getApplication();
        self = this;
        loading = new LoadingDialog(self);
        // Injection must come before the setOnClickListener calls below; until it runs, the help_*
        // fields are null and those calls would throw.
        ButterKnife.inject(this);
        initData();
        initHeadView("帮助中心");
        help_ll_account.setOnClickListener(this);
        help_ll_order.setOnClickListener(this);
        help_ll_pay.setOnClickListener(this);
        help_ll_snapup.setOnClickListener(this);
        // onClick has no case for this id, so its clicks reach the default branch and do nothing.
        help_rl_ggfk.setOnClickListener(this);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each topic URL is this base plus a typeid suffix; the account row, for example, yields
        // the base followed by "22".
        String url = "http://app.shop.example/news?typeid=";
        switch (v.getId()) {
            case R.id.help_ll_account:
                // A new Bundle is built on every click, so no URL or title from an earlier topic
                // carries over.
                Bundle bundle1 = new Bundle();
                bundle1.putString("browser_url", url + "22");
                bundle1.putString("browser_title", "账户问题");
                showBrowser(self, bundle1);
                break;
            case R.id.help_ll_order:
                Bundle bundle2 = new Bundle();
                bundle2.putString("browser_url", url + "23");
                bundle2.putString("browser_title", "订单问题");
                showBrowser(self, bundle2);
                break;
            case R.id.help_ll_pay:
                Bundle bundle3 = new Bundle();
                bundle3.putString("browser_url", url + "24");
                bundle3.putString("browser_title", "支付问题");
                showBrowser(self, bundle3);
                break;
            case R.id.help_ll_snapup:
                Bundle bundle4 = new Bundle();
                bundle4.putString("browser_url", url + "4");
                bundle4.putString("browser_title", "配送方式");
                showBrowser(self, bundle4);
                break;
            case R.id.default_returnButton:
                self.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Static, so any caller holding a Context can open the browser screen with its own Bundle; the
     * Bundle travels as a single extra, not as separate strings.
     */
    public static void showBrowser(Context context, Bundle args) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BUNDLE_KEY_ARGS, args);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that the start and
        // end of the visit are paired.
        MobclickAgent.onPageStart("HelpCenterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HelpCenterActivity");
        MobclickAgent.onPause(this);
    }
}
