/*
 * Shows a saved bank card's details in a form whose header has only a back button. initView sets
 * up the header, reads the user id from the app properties and the card bean from the "yhkmodel"
 * extra, and then calls initView02, which copies the bean's values into the form fields.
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
import com.umeng.analytics.MobclickAgent;

/**
 * 储蓄卡信息
 */
public class YHKInfoActivity extends BaseActivity {
    protected static final String TAG = YHKInfoActivity.class.getSimpleName();
    /**
     * Static; set to the most recently created instance in initView.
     */
    private static YHKInfoActivity self;
    private static TextView tv_cunchunka;
    private static TextView tv_area;
    private EditText et_kfname1, et_yhkno, et_sfzno, et_zhihangname, et_phone;
    private String kfname, yhkno, sfzno, zhihangname, phone;
    public static String cunchuText = "", cunchuKey = "";
    private int uid;
    private MyWalletBankBean aBean;

    @Override
    protected int getLayoutId() {
        return R.layout.admin_yhkinfo;
    }

    @Override
    public void initView() {
        self = this;
        initHeadView("储蓄卡信息");
        // Integer.valueOf throws NumberFormatException when the "user.uid" property is not a whole
        // number.
        this.uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        // The caller must put a MyWalletBankBean under "yhkmodel", because initView02 reads it
        // without a null check.
        aBean = (MyWalletBankBean) this.getIntent().getSerializableExtra("yhkmodel");
        // Runs after the bean is read, since initView02 fills the fields from it.
        this.initView02();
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
        mback.setOnClickListener(myOnClick);
        TextView default_head_tv = (TextView) this.findViewById(R.id.default_head_tv);
        default_head_tv.setVisibility(View.GONE);
    }

    /**
     * Only the back button is given this listener; any other id matches no case and does nothing.
     */
    View.OnClickListener myOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.default_returnButton://返回
                    finish();
                    break;
            }
        }
    };

    public void initView02() {
        et_kfname1 = (EditText) findViewById(R.id.et_khname);
        et_yhkno = (EditText) findViewById(R.id.et_yhkno);
        et_sfzno = (EditText) findViewById(R.id.et_sfzno);
        tv_cunchunka = (TextView) findViewById(R.id.tv_cunchunka);
        tv_area = (TextView) findViewById(R.id.tv_area);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_zhihangname = (EditText) findViewById(R.id.et_zhihangname);
        // Only the name, card name, card number and phone are filled. The ID number, branch and
        // area views keep what the layout gives them. Prefixing "" turns each value into text.
        et_kfname1.setText("" + aBean.getUserName());
        tv_cunchunka.setText("" + aBean.getName());
        et_yhkno.setText("" + aBean.getCardNo());
        et_phone.setText("" + aBean.getPhone());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd take the same page name so that Umeng can pair them; each is
        // matched with the session calls next to it.
        MobclickAgent.onPageStart("YHKInfoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("YHKInfoActivity");
        MobclickAgent.onPause(this);
    }

}
