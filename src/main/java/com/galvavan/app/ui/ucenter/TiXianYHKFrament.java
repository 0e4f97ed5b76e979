/*
 * Shows a withdrawal form that moves money from the user's wallet to a chosen bank card. On view
 * creation it injects views, requests the wallet balance and stores it in the static FreeMoney,
 * which also sets the amount hint and whether the submit button shows. Tapping the card row opens
 * the card list, and the static handler, on message 4, copies the chosen card from AppContext into
 * the static card views. Submitting checks the card id and the amount against FreeMoney and a
 * minimum of 1, then posts the withdrawal. On success it opens the ledger list and closes the host
 * activity.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseFragment;
import com.galvavan.app.bean.MyWalletBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.ImageLoaderUtil;
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * @ClassName: TiXianYHKFrament
 * @Description:提现银行卡
 */
public class TiXianYHKFrament extends BaseFragment {

    @InjectView(R.id.rl_selectyhk)
    RelativeLayout rl_selectyhk;

    @InjectView(R.id.et_money)
    EditText et_money;

    @InjectView(R.id.btn_tj)
    Button btn_tj;

    /**
     * User id parsed from the stored "user.uid" property, sent with both the wallet and withdrawal
     * requests.
     */
    private int uid;
    private Double payvalue = 0.0;
    /**
     * Static so the static handler and onClick share the selected card id.
     */
    private static String payid;
    private static MyWalletBean mbean;// 我的钱包bean
    /**
     * Balance cap for a withdrawal, set from the wallet response. Being static, it holds 0 or an
     * earlier instance's value until that response arrives.
     */
    private static double FreeMoney;
    private static LoadingDialog mLoadingDialog;
    /**
     * Lets the static setBankLogo reach resources without an instance.
     */
    private static Activity self;
    protected static final String TAG = TiXianYHKFrament.class.getSimpleName();

    /**
     * Static card views written by initView, so the static handler updates the views of the most
     * recently created instance.
     */
    static ImageView image_yhk;
    static TextView tv_yhkname, tv_yhkno;
    static DisplayImageOptions options;
    static ImageLoader imageLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.admin_tixian_yhk;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment host attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initView, which sets listeners on the injected row and button.
        ButterKnife.inject(this, view);
        // The property must hold integer text, or Integer.valueOf throws NumberFormatException.
        uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        mLoadingDialog = new LoadingDialog(getActivity());
        self = getActivity();

        // Asynchronous: the loading dialog shown inside stays up until the response handler's
        // onFinish.
        MyWallet();// 我的钱包信息
        initView(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public void initView(View view) {
        tv_yhkno = (TextView) view.findViewById(R.id.tv_yhkno);// 银行卡号
        tv_yhkname = (TextView) view.findViewById(R.id.tv_yhkname);// 银行卡名称
        image_yhk = (ImageView) view.findViewById(R.id.image_yhk);// 银行卡图标

        // Both clicks are routed to onClick below.
        rl_selectyhk.setOnClickListener(this);
        btn_tj.setOnClickListener(this);

        initShowPic();
    }

    /**
     * 初始化图片加载器
     */
    public void initShowPic() {
        options = ImageLoaderUtil.initOptions();
        imageLoader = ImageLoaderUtil.ImageLoader();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_selectyhk:
                intent = new Intent(getActivity(), YHKListActivity.class);
                intent.putExtra("value", "tx");
                getActivity().startActivity(intent);
                break;
            case R.id.btn_tj: // 提交

                // The card id is read fresh from AppContext at submit time rather than relying on
                // the value the handler last stored.
                payid = AppContext.SelectTXYHKID(); // 提现银行id
                Log.e("tx", "=======payid==:" + AppContext.SelectTXYHKID());
                if (StringUtils.isEmpty(payid)) {
                    // Duration 1 is Toast.LENGTH_LONG and 0 is LENGTH_SHORT.
                    Toast.makeText(getActivity(), "请选择银行卡账号！", 1).show();
                } else {
                    // Blank input or the exact text "0" falls through to the enter-an-amount
                    // prompt. Other text must then pass isNumeric before it is parsed.
                    if (!StringUtils.isEmpty(et_money.getText().toString().trim()) && !"0".equals(et_money.getText().toString())) {
                        if (!isNumeric(et_money.getText().toString().trim())) {
                            Toast.makeText(getActivity(), "请输入正确的金额！", 0).show();
                        } else {
                            payvalue = Double.valueOf(et_money.getText().toString().trim());
                            // With FreeMoney 50, "60" is refused as over the balance, "0.5" and
                            // "0.0" are refused as under 1, and "20" is submitted.
                            if (payvalue > FreeMoney) {
                                Toast.makeText(getActivity(), "提现金额大于账户余额，不能提现！", 1).show();
                            } else if (payvalue < 1) {
                                Toast.makeText(getActivity(), "提现金额小于1元，不支持提现！", 1).show();
                            } else {
                                // Concatenating the Double sends its string form, so an input of
                                // "20" goes out as "20.0".
                                UserExtractionFreeMoney(uid, payid, payvalue + ""); //银行卡提现
                            }
                        }

                    } else {
                        Toast.makeText(getActivity(), "请输入提现金额！", 0).show();
                    }
                }
                break;
        }
    }

    /**
     * 我的钱包
     */
    private void MyWallet() {
        mLoadingDialog.show();
        AsyncHttpResponseHandler mWalletHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    mbean = MyWalletBean.parse(new ByteArrayInputStream(responseBody));
                    if (mbean != null) {
                        // A zero or negative balance hides the submit button, so no withdrawal can
                        // start.
                        if (mbean.getWdm() <= 0.0) {
                            et_money.setHint("账户余额为0！不能申请提现哦！");
                            btn_tj.setVisibility(View.GONE);
                        } else {
                            et_money.setHint("本次最多可转出" + mbean.getWdm() + "元");
                            btn_tj.setVisibility(View.VISIBLE);
                        }
                        // Set after the hint, so FreeMoney always matches the amount shown in the
                        // hint.
                        FreeMoney = mbean.getWdm();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are passed to onFailure, which does nothing in this handler, so
                    // the hint and button keep their layout defaults.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so both dialogs close either way.
                hideWaitDialog();
                mLoadingDialog.dismiss();
            }
        };
        BJY12Api.MyWallet(uid, mWalletHandler);
    }

    /**
     * 提现
     *
     * @param uid 用户ID
     * @param outMoney 提现金额
     */
    private void UserExtractionFreeMoney(int uid, String bankCards, String outMoney) {
        mLoadingDialog.show();
        AsyncHttpResponseHandler mUserExtractionMoneyHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is turned into a string and parsed as JSON with a boolean
                    // "returnResult" and a string "returnMessage".
                    InputStream inputStream = new ByteArrayInputStream(responseBody);
                    String json = StringUtils.toConvertString(inputStream);
                    Log.e("zfbtixian", "txjson:" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing key throws JSONException, which the catch passes to onFailure's
                    // generic failure toast.
                    boolean isok = jsonObject.getBoolean("returnResult");
                    String msg = jsonObject.getString("returnMessage");
                    if (isok) {
                        AppContext.showToastShort("提现申请成功！请耐心等待系统审核！");
                        Intent intent = new Intent(getActivity(), WasteBookListActivity.class);
                        // Opens the ledger list with "mCurSel" set to "2", then finishes the host
                        // activity; this needs the fragment still attached so getActivity is not
                        // null.
                        intent.putExtra("mCurSel", "2");
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else {
                        // The server's message is appended so the user sees why the request was
                        // refused.
                        AppContext.showToastShort("提现申请失败！" + msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppContext.showToastShort("提现申请失败");
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
                mLoadingDialog.dismiss();
            }
        };
        BJY12Api.UserExtractionFreeMoney(uid, bankCards, outMoney, mUserExtractionMoneyHandler);
    }

    //判断是否为合法金额（整数或小数）
    public boolean isNumeric(String str) {
        // Requires digits, optionally followed by a dot and more digits: "12" and "12.50" match,
        // while "12.", ".5", "-3" and "1,000" do not.
        Pattern pattern = Pattern.compile("[0-9]+(\\.[0-9]+)?");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @SuppressLint("NewApi")
    public static void setBankLogo(String str) {
        if (str.contains("农业银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_abc));
        } else if (str.contains("中国银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_boc));
        } else if (str.contains("建设银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_ccb));
        } else if (str.contains("光大银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_ceb));
        } else if (str.contains("兴业银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_cib));
        } else if (str.contains("中信银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_citic));
        } else if (str.contains("招商银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_cmb));
        } else if (str.contains("民生银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_cmbc));
        } else if (str.contains("交通银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_comm));
        } else if (str.contains("广发银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_gdb));
        } else if (str.contains("华夏银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_hx));
        } else if (str.contains("工商银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_icbc));
        } else if (str.contains("邮政")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_psbc));
        } else if (str.contains("平安银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_spabank));
        } else if (str.contains("浦发银行")) {
            image_yhk.setBackground(self.getResources().getDrawable(R.drawable.bank_spdb));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart("TiXianYHKFrament");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TiXianYHKFrament");
    }

    /**
     * @Description: 选择银行卡
     */
    public static Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(android.os.Message msg) {
            String zfbaccount;
            // Only message code 4 is handled; any other code is ignored.
            if (msg.what == 4) {
                Log.e("tx", "=======tx3==:" + AppContext.SelectTXYHKID());
                payid = AppContext.SelectTXYHKID();
                zfbaccount = AppContext.SelectTXNAME();
                // When no card name is stored, the card views keep their current text.
                if (!StringUtils.isEmpty(zfbaccount)) {
                    // Takes the last four characters of the card number for the "tail" label, so
                    // the stored value needs at least four characters, or substring throws.
                    String value = zfbaccount.substring(zfbaccount.length() - 4, zfbaccount.length());
                    tv_yhkno.setText("尾号：" + value);
                    tv_yhkname.setText(AppContext.SelectYHKNAME());
                    // The displayed name and the logo both come from the same bank name, so they
                    // always describe the same card.
                    setBankLogo(AppContext.SelectYHKNAME());
                }
            }
        }
    };


}
