/*
 * User-centre tab: shows the login name or a not-logged-in notice, and opens order, wallet,
 * coupon, call and help screens from a grid of rows. The root view is inflated once and reused,
 * and views are bound and click listeners attached only on the first onCreateView after onCreate.
 * onResume refreshes the login label every time the tab reappears and starts analytics page
 * tracking. onPause ends that tracking. Each row routes through the single onClick switch, and
 * most entries send a logged-out user to the login screen instead of their target.
 */
package com.galvavan.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.base.BaseFragment;
import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.call.CallSetActivity;
import com.galvavan.app.call.PhoneCallActivity;
import com.galvavan.app.ui.share.UcenterShareActivity;
import com.galvavan.app.call.ui.AboutActivity;
import com.galvavan.app.ui.ucenter.AdminUserSetActivity;
import com.galvavan.app.ui.ucenter.AppSetActivity;
import com.galvavan.app.ui.ucenter.DuijiangLog2Activity;
import com.galvavan.app.ui.ucenter.HelpCenterActivity;
import com.galvavan.app.ui.ucenter.MyInviteListActivity;
import com.galvavan.app.ui.ucenter.MyWalletActivity;
import com.galvavan.app.ui.ucenter.OrderListActivity;
import com.galvavan.app.ui.ucenter.PFocuListWapActivity;
import com.galvavan.app.ui.ucenter.UserCouponBangDingActivity;
import com.galvavan.app.util.ImageLoaderUtil;
import com.galvavan.app.util.UIHelper;
import com.galvavan.app.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心
 *
 */
public class UcenterFragment extends BaseFragment {
    /**
     * These fields are protected rather than private because the view injector in this package
     * assigns them directly. They stay null until the first onCreateView binds them.
     */
    @InjectView(R.id.default_head_title)
    protected TextView mHeadTitle;
    @InjectView(R.id.default_returnButton)
    protected ImageView mback;
    @InjectView(R.id.default_head_set)
    protected ImageView mrefresh;

    @InjectView(R.id.tv_loginname)
    protected TextView tv_loginname;
    @InjectView(R.id.ll_nopay)
    protected LinearLayout ll_nopay;
    @InjectView(R.id.ll_shouhuo)
    protected LinearLayout ll_shouhuo;
    @InjectView(R.id.ll_allorder)
    protected LinearLayout ll_allorder;
    @InjectView(R.id.rl_account)
    protected RelativeLayout rl_account;
    @InjectView(R.id.rl_mywallet)
    protected RelativeLayout rl_mywallet;

    @InjectView(R.id.rl_mycollection)
    protected RelativeLayout rl_mycollection;
    @InjectView(R.id.rl_addgwq)
    protected RelativeLayout rl_addgwq;
    @InjectView(R.id.rl_duijiang)
    protected RelativeLayout rl_duijiang;
    @InjectView(R.id.rl_call)
    protected RelativeLayout rl_call;

    @InjectView(R.id.rl_call_set)
    protected RelativeLayout rl_call_set;

    @InjectView(R.id.rl_myinvite)
    protected RelativeLayout rl_myinvite;
    @InjectView(R.id.rl_roulette)
    protected RelativeLayout rl_roulette;
    @InjectView(R.id.rl_gethuafei)
    protected RelativeLayout rl_gethuafei;

    @InjectView(R.id.rl_servicer)
    protected RelativeLayout rl_servicer;
    @InjectView(R.id.rl_aboutbjy)
    protected RelativeLayout rl_aboutbjy;

    protected DisplayImageOptions options;
    protected ImageLoader imageLoader;

    /**
     * Set true in onCreate and false after the first bind in onCreateView. This ensures that
     * binding and listener setup run once per fragment instance, even when onCreateView runs again
     * for the cached view.
     */
    protected boolean isFlag = false;
    /**
     * Cached inflated layout, reused across view recreations so the bound fields and listeners
     * stay valid.
     */
    private View rootView;
    /**
     * Passed to the settings and invite screens as the string extra "act". The "" + concatenation
     * turns 1 into "1".
     */
    public static int GO_UcenterActivity = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arms the one-time bind in onCreateView. A new fragment instance always starts with this
        // set.
        isFlag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the login screen updates the label without a
        // reload. It depends on tv_loginname already being bound, which the lifecycle guarantees
        // because onCreateView runs before onResume.
        if (!AppContext.getInstance().isLogin()) {
            tv_loginname.setText("(未登录)");
            tv_loginname.setTextColor(getResources().getColor(R.color.red));
        } else {
            // The account name is read from the app's stored property "user.account", not from the
            // login check itself.
            tv_loginname.setText(AppContext.getInstance().getProperty("user.account"));
            tv_loginname.setTextColor(getResources().getColor(R.color.black));
        }
        // Paired with onPageEnd in onPause under the same page name, so each visit to the tab is
        // counted as one page session.
        MobclickAgent.onPageStart("UcenterFragment");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once. Later calls reuse the same view tree, together with
        // the widgets already bound to it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ucenter, container, false);
        }
        // A view may have only one parent in Android. The cached root may still be attached to the
        // previous container, so it is detached here before being returned again, which avoids the
        // exception from adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Binding must happen before initView, because initView reads the injected fields. Running
        // it again would only repeat the listener setup, so the flag limits it to the first call.
        if (isFlag) {
            ButterKnife.inject(this, rootView);
            initView(rootView);
            isFlag = false;
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        initHeadView();
        initShowPic();
        initRLClick();
        // The network check only shows a notice and blocks nothing. It is made once, when the view
        // is first set up, not on each resume.
        if (!Util.isNetWorkAvailable()) {
            Toast.makeText(getActivity(), "网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    public void initShowPic() {
        options = ImageLoaderUtil.initOptions();
        imageLoader = ImageLoaderUtil.ImageLoader();
    }

    private void initHeadView() {
        mHeadTitle.setText("个人中心");
        mrefresh.setVisibility(View.VISIBLE);
        mrefresh.setOnClickListener(this);
        mback.setVisibility(View.GONE);
    }

    /**
     * Every listener is this fragment, so every tap lands in onClick and is told apart by view id.
     */
    public void initRLClick() {
        ll_nopay.setOnClickListener(this);
        ll_shouhuo.setOnClickListener(this);
        ll_allorder.setOnClickListener(this);
        rl_account.setOnClickListener(this);
        rl_mywallet.setOnClickListener(this);
        rl_myinvite.setOnClickListener(this);

        rl_addgwq.setOnClickListener(this);
        rl_duijiang.setOnClickListener(this);
        rl_roulette.setOnClickListener(this);
        rl_gethuafei.setOnClickListener(this);
        rl_mycollection.setOnClickListener(this);
        rl_servicer.setOnClickListener(this);
        rl_aboutbjy.setOnClickListener(this);
        rl_call.setOnClickListener(this);
        rl_call_set.setOnClickListener(this);

        // The login label is clickable too, but onClick acts on it only while logged out.
        tv_loginname.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Most cases guard with a login check: when logged out they open the login screen with the
        // user-centre marker and "nourl", then return before any intent is built. The entries for
        // reward share, phone call, call settings, help and about skip the check.
        switch (v.getId()) {
            case R.id.tv_loginname://登录
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                }
                break;
            // Opens the share screen with empty content, url and title extras.
            case R.id.rl_gethuafei:
                intent = new Intent(getActivity(), UcenterShareActivity.class);
                intent.putExtra("content", "");
                intent.putExtra("url", "");
                intent.putExtra("title", "");
                getActivity().startActivity(intent);
                break;
            case R.id.ll_nopay:
                //待付款
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), OrderListActivity.class);
                // OrderListActivity takes the starting selection as a string extra "mCurSel". This
                // row sends "1", the pick-up row sends "3" and the all-orders row sends "0".
                intent.putExtra("mCurSel", "1");
                getActivity().startActivity(intent);
                break;
            case R.id.ll_shouhuo:
                //待取货
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("mCurSel", "3");
                getActivity().startActivity(intent);
                break;
            case R.id.ll_allorder:
                //所有订单
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("mCurSel", "0");
                getActivity().startActivity(intent);
                break;
            case R.id.rl_account:
                //账号安全
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), AdminUserSetActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_mywallet:
                //我的钱包
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), MyWalletActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_mycollection:
                //我的收藏
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), PFocuListWapActivity.class);
                // The collection list is a web page: the URL is the app's web base
                // ApiHttpClient.WAP_URL followed by the "Activities/MyConcern" path.
                intent.putExtra("url", ApiHttpClient.WAP_URL + "Activities/MyConcern");
                // This row and the help row add FLAG_ACTIVITY_NEW_TASK; the other entries start
                // their screens without extra flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);

                break;

            case R.id.rl_call:
                intent = new Intent(getActivity(), PhoneCallActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_call_set:
                intent = new Intent(getActivity(), CallSetActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_myinvite://我的邀请
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), MyInviteListActivity.class);
                // Passes the same "act" marker as the settings entry, telling the opened screen
                // that it was launched from the user centre.
                intent.putExtra("act", "" + GO_UcenterActivity);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_addgwq:
                //添加购物券
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), UserCouponBangDingActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_duijiang:
                //兑奖记录
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), DuijiangLog2Activity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_servicer:
                intent = new Intent(getActivity(), HelpCenterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_aboutbjy:
                //关于
                intent = new Intent(getActivity(), AboutActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.default_head_set:
                //设置
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity(), LoginUserBean.LoginMake_Ucenter, "nourl");
                    return;
                }
                intent = new Intent(getActivity(), AppSetActivity.class);
                intent.putExtra("act", "" + GO_UcenterActivity);
                getActivity().startActivity(intent);
                break;
            // A tap on any view id that has no case here is ignored.
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page session opened in onResume, so every resume should be followed by this
        // pause call.
        MobclickAgent.onPageEnd("UcenterFragment");
    }
}
