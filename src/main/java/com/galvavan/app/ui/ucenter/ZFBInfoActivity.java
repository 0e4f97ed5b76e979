/*
 * Shows one saved ZFB account: its holder name, account number and phone fill three edit fields.
 * The data comes from the MyWalletBankBean passed in the "zfbmodel" extra. Of the header controls,
 * only the back button is wired, through myOnClick, and it closes the screen. The activity's own
 * onClick does nothing. onResume and onPause report the page to Umeng analytics.
 */
package com.galvavan.app.ui.ucenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.MyWalletBankBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class ZFBInfoActivity extends BaseActivity {



    /**
     * Static, and replaced with a new dialog bound to the current instance on each initView.
     */
    private static LoadingDialog mLoadingDialog;
    private  static ZFBInfoActivity self;
    private int uid;
    private MyWalletBankBean aBean;
    private EditText et_name;
    private EditText et_zfbaccount;
    private EditText et_mobile;
    private String name;
    private String zfbaccount;
    private String mobile;
    @Override
    protected int getLayoutId() { return R.layout.admin_zfbinfo;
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
        TextView default_head_tv = (TextView) findViewById(R.id.default_head_tv);
        default_head_tv.setVisibility(View.GONE);
    }

    /**
     * Handles header clicks, because the activity's own onClick is empty. Only the back button
     * acts; any other id is ignored.
     */
    View.OnClickListener myOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.default_returnButton:
                    ZFBInfoActivity.this.finish();
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    public void initView() {
        self = this;
        mLoadingDialog = new LoadingDialog(self);
        // uid is parsed from the stored "user.uid" property.
        uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        // The caller must put the bean under "zfbmodel", because the three fields below are filled
        // from it straight away.
        aBean = (MyWalletBankBean) getIntent().getSerializableExtra("zfbmodel");
        initHeadView("支付宝信息");
        et_name =(EditText)findViewById(R.id.et_zfbname);
        et_zfbaccount =(EditText)findViewById(R.id.et_zfbaccount);
        et_mobile =(EditText)findViewById(R.id.et_mobile);
        et_name.setText(aBean.getUserName());
        et_zfbaccount.setText(aBean.getCardNo());
        et_mobile.setText(aBean.getPhone());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZFBInfoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ZFBInfoActivity");
        MobclickAgent.onPause(this);
    }
}
