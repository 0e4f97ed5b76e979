/*
 * Lets the user move wallet balance out to a chosen Alipay account. When the view is created it
 * loads the wallet from the server, which sets the amount hint, shows or hides the submit button
 * and stores the withdrawable limit in FreeMoney. The account row opens ZFBListActivity, and the
 * static handler, on message 3, reads the selected account id and name from AppContext and shows
 * the name partly masked. Submitting checks the selection and the amount against FreeMoney and a
 * minimum of 1, then posts the request. On success it opens the ledger list and finishes the host
 * activity.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.galvavan.app.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TiXianZFBFrament extends BaseFragment {
    protected static final String TAG = TiXianZFBFrament.class.getSimpleName();
    /**
     * Static, so the selected account id is shared by every instance and by the static handler;
     * onClick reads it again from AppContext before using it.
     */
    private static String payid;
    @InjectView(R.id.rl_selectzfb)
    RelativeLayout ll_zfb;
    /**
     * Not injected: initView fills it, and it is static so the static handler can write the masked
     * account name into it.
     */
    static TextView tv_zfbaccount;
    @InjectView(R.id.et_money)
    EditText et_money;
    @InjectView(R.id.btn_tj)
    Button btn_tj;
    private Double payvalue = 0d;
    private int uid;
    private static MyWalletBean mbean;
    /**
     * Holds the last loaded withdrawable balance and is shared across instances; until a wallet
     * response arrives it is 0, so any positive amount is rejected as larger than the balance.
     */
    private static double FreeMoney;


    @Override
    protected int getLayoutId() {
        return R.layout.admin_tixian_zfb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before MyWallet and initView, because the wallet response and the
        // click setup both use the injected views.
        ButterKnife.inject(this, view);
        // The stored uid must be a decimal integer string, or Integer.valueOf throws here.
        uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        MyWallet();
        initView(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 3 is handled and others are ignored; it writes to tv_zfbaccount, so
            // initView must already have run.
            if (msg.what == 3) {
                payid = AppContext.SelectTXID();
                String zfbaccount = AppContext.SelectTXNAME();
                if (!StringUtils.isEmpty(zfbaccount)) {
                    // Names shorter than six characters are shown unchanged; for longer ones
                    // "13812345678" becomes "13***345678".
                    if (zfbaccount.length() < 6) {
                        tv_zfbaccount.setText("账户：" + zfbaccount);
                    } else {
                        // mask the third to fifth characters of the account
                        char[] ch = null;
                        boolean strZn = false;
                        if (strZn == false) {
                            ch = zfbaccount.toCharArray();
                            ch[2] = '*';
                            ch[3] = '*';
                            ch[4] = '*';
                        }
                        tv_zfbaccount.setText("账户：" + String.valueOf(ch));
                    }
                }
            }
        }
    };

    @Override
    public void initView(View view) {
        tv_zfbaccount = (TextView) view.findViewById(R.id.tv_zfbaccount);
        ll_zfb.setOnClickListener(this);
        btn_tj.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_tj:
                payid = AppContext.SelectTXID();
                if (StringUtils.isEmpty(payid)) {
                    Toast.makeText(getActivity(), "请选择支付宝账号！", Toast.LENGTH_LONG).show();
                } else {
                    // Checks run in order: account, then empty or literal "0" input, then numeric
                    // form, then the FreeMoney limit, then the minimum of 1, and only the first
                    // failing check shows a toast. The "0" test uses the untrimmed text, so "0.0"
                    // passes it and is then stopped by the below-1 check.
                    if (StringUtils.isEmpty(et_money.getText()
                            .toString().trim())
                            || "0".equals(et_money.getText().toString())) {
                        Toast.makeText(getActivity(), "请输入提现金额！",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (isNumeric(et_money.getText().toString().trim())) {
                            payvalue = Double.valueOf(et_money.getText()
                                    .toString().trim());
                            // With FreeMoney 50, "60" shows the balance toast, "0.5" shows the
                            // minimum toast, and "20" is sent as "20.0", the Double's own text
                            // form.
                            if (payvalue > FreeMoney) {
                                Toast.makeText(getActivity(),
                                        "提现金额大于账户余额，不能提现！", Toast.LENGTH_LONG)
                                        .show();
                            } else if (payvalue < 1) {
                                Toast.makeText(getActivity(),
                                        "提现金额小于1元，不支持提现！", Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                UserExtractionFreeMoney(uid, payid, payvalue
                                        + "");
                            }
                        } else {
                            Toast.makeText(getActivity(), "请输入正确的金额！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
            case R.id.rl_selectzfb:
                intent = new Intent(getActivity(), ZFBListActivity.class);
                intent.putExtra("value", "tx");
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * A parse exception is passed to onFailure, so the user sees the same toast as for a network
     * failure; onFinish hides the wait dialog in both cases.
     */
    private void MyWallet() {
        AsyncHttpResponseHandler mWalletHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    mbean = MyWalletBean.parse(new ByteArrayInputStream(
                            responseBody));
                    if (mbean != null) {
                        // A balance of zero or less hides the submit button; any other balance
                        // shows the limit in the hint and makes the button visible again.
                        if (mbean.getWdm() <= 0) {
                            et_money.setHint("账户余额为0！不能申请提现哦！");
                            btn_tj.setVisibility(View.GONE);
                        } else {
                            et_money.setHint("本次最多可转出" + mbean.getWdm() + "元");
                            btn_tj.setVisibility(View.VISIBLE);
                        }
                        // Updated only when parsing returns a bean, so a failed load keeps the
                        // previous value.
                        FreeMoney = mbean.getWdm();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                AppContext.showToastShort("提现申请失败");
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        };
        BJY12Api.MyWallet(uid, mWalletHandler);
    }

    /**
     * bankCards carries the selected Alipay account id and outMoney the amount as text; the reply
     * must be JSON holding returnResult and returnMessage.
     */
    private void UserExtractionFreeMoney(int uid, String bankCards,
                                         String outMoney) {
        AsyncHttpResponseHandler mUserExtractionMoneyHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    InputStream inputStream = new ByteArrayInputStream(responseBody);
                    String json = StringUtils.toConvertString(inputStream);
                    JSONObject jsonObject = new JSONObject(json);
                    // Both keys are required; if either is missing, JSONObject throws and the
                    // catch passes the error to onFailure, which shows a failure toast.
                    boolean isok = jsonObject.getBoolean("returnResult");
                    String msg = jsonObject.getString("returnMessage");
                    if (isok) {
                        AppContext.showToastShort("提现申请成功！请耐心等待系统审核！");
                        Intent intent = new Intent(getActivity(), WasteBookListActivity.class);
                        // The ledger list is opened with mCurSel "2", and the host activity is
                        // finished so back does not lead to this form.
                        intent.putExtra("mCurSel", "2");
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else {
                        AppContext.showToastShort("提现申请失败！" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                AppContext.showToastShort("提现申请失败");
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        };
        BJY12Api.UserExtractionFreeMoney(uid, bankCards, outMoney,
                mUserExtractionMoneyHandler);
    }

    /**
     * Returns true only if every character of the string is in the pattern's class and the string
     * also parses as a double; onClick passes it trimmed text.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9//.]+");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        // the pattern alone lets through inputs such as "." or "1.2.3"
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are reported to Umeng analytics under the same page name, so time on this
        // page is recorded.
        MobclickAgent.onPageStart("TiXianZFBFrament");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TiXianZFBFrament");
    }
}
