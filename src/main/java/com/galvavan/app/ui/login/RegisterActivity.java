/*
 * Registers a member by phone number, password and an SMS verification code, then logs the new
 * account in and opens the main screen. initView binds the views, routes clicks to onClick and
 * creates the 60-second resend countdown only when the network is up. Requesting a code calls
 * SendYZM, which stores the raw response text in yzm. The register button checks every field,
 * including that the typed code equals yzm, before calling register. Its parsed response goes to
 * initRegisterData, which on success posts a login form in a WebView, requests a recharge, saves
 * the user, starts MainActivity and finishes.
 */
package com.galvavan.app.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.bean.Result;
import com.galvavan.app.call.GlobleVar;
import com.galvavan.app.call.HuaFeiDialog;
import com.galvavan.app.ui.MainActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;
import com.galvavan.app.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 功能: 会员注册
 * 注册成功后，创建WebView 用户登陆
 */
public class RegisterActivity  extends BaseActivity {

    public static final int REQUEST_CODE_INIT = 0;
    protected static final String TAG = RegisterActivity.class.getSimpleName();

    private AppContext appContext;
    /**
     * Static handle to the latest instance, set in initView; used as the Context for toasts, the
     * dialog, the WebView and the MainActivity intent.
     */
    public static RegisterActivity self;
    /**
     * Static and recreated by each initView; the register and SendYZM handlers both show and
     * dismiss this one dialog.
     */
    private static LoadingDialog mLoadingDialog;
//新密码
    private EditText et_newpswd;
    private EditText et_rpswd;
    private EditText et_phone;
    private EditText et_yzm;
    private String newpswd;
    /**
     * Kept as a field because initRegisterData reads it after the asynchronous response, to post
     * the login form and to store the password.
     */
    private String rpswd;
    private String phone;
    /**
     * Holds the full response body from SendYZM and stays null until a code has been fetched.
     */
    private String yzm;
    Button btn_register;
    Button btn_login;
    private LinearLayout btn_yzm;
    /**
     * Label inside btn_yzm; TimeCount changes its text and color to show the countdown state.
     */
    private TextView tv_oldyzmcolor;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vipregister;
    }

    /**
     * Null when initView found no network, so onClick checks it before starting.
     */
    private TimeCount time;

    // 头部初始化
    TextView mHeadTitle;
    ImageView mback;
    /**
     * Sets the title and hides the refresh button and headcut image. The refresh button still gets
     * this activity as listener, but onClick has no case for its id, so it would fall to default.
     * The back arrow simply finishes.
     */
    private void initHeadView(String title) {
        mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(title);

        ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
        mrefresh.setVisibility(View.GONE);
        mrefresh.setOnClickListener(this);

        ImageView headcut = (ImageView) findViewById(R.id.headcut);
        headcut.setVisibility(View.GONE);

        mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            //登录
            case R.id.btn_login:
                // Finishes after opening the login screen, so going back from login does not
                // return here.
                UIHelper.showLoginActivity(this, LoginUserBean.LoginMake_Register, "nourl");
                finish();
                break;

            //验证码
            case R.id.btn_yzm:
                phone = et_phone.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(self, "请输入手机号码!", Toast.LENGTH_LONG).show();
                } else if (!StringUtils.isMobiPhoneNum(phone)) {
                    Toast.makeText(self, "用户手机号码不正确，你的验证码发送失败!", Toast.LENGTH_LONG).show();
                } else {
                    // 启动时无网络则未创建计时器
                    if (time != null) {
                        time.start();
                    }
                    SendYZM(phone);
                }
                break;

                //注册
            case R.id.btn_register:
                // The checks run in a fixed order and only the first failure shows a toast. For
                // example, a valid phone with passwords "abc" and "abd" stops at the mismatch
                // message, and the code is never checked.
                newpswd = et_newpswd.getText().toString().trim();
                rpswd = et_rpswd.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                String yzm1 = et_yzm.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(self, "请输入手机号码!", Toast.LENGTH_LONG).show();

                } else if (!StringUtils.isMobiPhoneNum(phone)) {
                    Toast.makeText(self, "用户手机号码格式不正确!", Toast.LENGTH_LONG).show();

                } else if (StringUtils.isEmpty(newpswd)) {
                    Toast.makeText(self, "请输入新密码!", Toast.LENGTH_LONG).show();

                } else if (StringUtils.isEmpty(rpswd)) {
                    Toast.makeText(self, "请输入确认密码!", Toast.LENGTH_LONG).show();

                } else if (!newpswd.equals(rpswd)) {
                    Toast.makeText(self, "新密码前后不一致!", Toast.LENGTH_LONG).show();

                } else if (StringUtils.isEmpty(yzm1)) {
                    Toast.makeText(self, "请输入验证码!", Toast.LENGTH_LONG).show();

                } else if (!yzm1.equals(yzm)){
                    Toast.makeText(self, "验证码错误!", Toast.LENGTH_LONG).show();
                }else {
                    // At this point rpswd equals newpswd and yzm equals the typed code, so these
                    // values are what the user entered.
                    register(rpswd, phone, yzm);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        appContext = (AppContext) getApplication();
        // self and the dialog must be set here, before any click, because onClick and the request
        // methods use both.
        self = this;
        mLoadingDialog = new LoadingDialog(self);

        initHeadView("注册");
        et_newpswd = (EditText) findViewById(R.id.et_newpswd);
        et_rpswd = (EditText) findViewById(R.id.et_rpswd);
        et_phone = (EditText)findViewById(R.id.et_phone);
        et_yzm=(EditText)findViewById(R.id.et_yzm);

        btn_register =(Button) findViewById(R.id.btn_register);
        btn_login = (Button)findViewById(R.id.btn_login);
        btn_yzm = (LinearLayout)findViewById(R.id.btn_yzm);
        tv_oldyzmcolor =(TextView)findViewById(R.id.tv_oldyzmcolor);
        tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.blue));

        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_yzm.setOnClickListener(this);


        if(!Util.isNetWorkAvailable()){
            Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
        }else{
            //防止60秒之内连续点击、
            time  = new TimeCount(60000, 1000);
        }
    }

    /**
     * Inner class so its callbacks can reach the activity's btn_yzm and label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and shows the retry text in red once the 60 seconds pass.
            tv_oldyzmcolor.setText("重新获取验证码");
            tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.red));
            btn_yzm.setClickable(true);

        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and grays the label.
            btn_yzm.setClickable(false);
            tv_oldyzmcolor.setTextColor(getResources().getColor(R.color.gray));
            tv_oldyzmcolor.setText(millisUntilFinished / 1000 +"秒");
        }

    }


    @Override
    public void initData() {

    }


    /**
     * Receives the parsed register response; a null bean is treated as a timeout.
     */
    public void initRegisterData(LoginUserBean user) {
        if (user == null) {
            Toast.makeText(appContext, "注册超时！", Toast.LENGTH_LONG).show();
        } else {
            Result res = user.getResult();
            Log.e("register","注册是否成功！" + res.OK());
            if (res.OK()) {
                // The WebView is created in code and never added to the layout. It posts a form
                // with the account name and confirmed password to the site's Account/Login page.
                WebView webView = new WebView(self);
                //登陆网页
                String url= ApiHttpClient.WAP_URL + "Account/Login";
                byte[] postDatas = EncodingUtils.getBytes( "LoginName=" + user.getUser().getAccount() + "&LoginPass=" + rpswd, "BASE64");
                webView.postUrl(url,  postDatas);

                //充话费，参数：用户Id，充值方式，充值金额
                RechargePhoneCard(user.getUser().getId(),3,10);


                // Stores delivery, username and password in the shared holders. Pwd and rememberMe
                // are set before saveUserInfo, so the saved record includes them.
                AppContext.Delivery(""+user.getUser().getDelivery());
                GlobleVar.LoginUsername(user.getUser().getUTelPhone());
                AppContext.PSWD(rpswd);
                user.getUser().setPwd(rpswd);
                user.getUser().setRememberMe(true);
                AppContext.getInstance().saveUserInfo(user.getUser());
                // 隐藏正在登陆Dialog
                hideWaitDialog();

                Intent intent = new Intent(self, MainActivity.class);
                intent.putExtra("paramInt", "0");
                startActivity(intent);
                finish();
            } else {
                // On a failed result, stored login info is cleared and the server's error message
                // is shown.
                AppContext.getInstance().cleanLoginInfo();
                hideWaitDialog();
                AppContext.showToast(res.getErrorMessage());
            }
        }

    }

    /**
     * Shows the loading dialog, then sends the password, phone and code through BJY12Api.Register.
     * onSuccess parses the bytes into a LoginUserBean and hands it to initRegisterData. Any parse
     * exception is routed to onFailure, which only dismisses the dialog. onFinish dismisses it
     * again, and each dismiss is guarded by a null check.
     */
    private void register(String LoginPass, String UTelPhone, String code) {
        mLoadingDialog.setLoadText("正在注册。。。");
        mLoadingDialog.show();
        AsyncHttpResponseHandler registerHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                try {
                    InputStream account = new ByteArrayInputStream(arg2);
                    LoginUserBean user = LoginUserBean.parseAddLoginUserBean(account);
                    initRegisterData(user);

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(arg0, arg1, arg2, e);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        };

        BJY12Api.Register(LoginPass, UTelPhone, code, registerHandler);
    }



    /**
     * The whole response body, converted to a string, becomes yzm with no parsing or trimming. A
     * typed code passes only if it equals that text exactly, for example body "1234" and input
     * "1234".
     */
    private void SendYZM(String phone) {
        mLoadingDialog.setLoadText("正在获取验证码");
        mLoadingDialog.show();
        AsyncHttpResponseHandler SendYZMHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[]
                    responseBody) {
                try {
                    mLoadingDialog.dismiss();
                    InputStream account = new ByteArrayInputStream(responseBody);
                    String json = StringUtils.toConvertString(account);
                    yzm = json;


                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {

                mLoadingDialog.dismiss();
            }
        };

        BJY12Api.SendYZM(phone, SendYZMHandler);
    }


    /**
     * Sends the recharge request and reads returnResult from the JSON reply. If it is true,
     * HuaFeiDialog starts with type "1". The application context is used with
     * FLAG_ACTIVITY_NEW_TASK because this activity has usually finished by the time the reply
     * arrives.
     */
    private void RechargePhoneCard(int UserId, int type, int money) {
        AsyncHttpResponseHandler RechargePhoneCardHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[]
                    responseBody) {
                try {
                    InputStream personal = new ByteArrayInputStream(responseBody);
                    String json = StringUtils.toConvertString(personal);
                    JSONObject jsonObject = new JSONObject(json);
                    boolean isok = jsonObject.getBoolean("returnResult");
                    // The value is discarded, but a missing returnMessage key still throws.
                    // Control then goes to the empty onFailure, so no dialog appears even when
                    // returnResult was true.
                    jsonObject.getString("returnMessage");
                    if (isok) {
                        Intent intent = new Intent(AppContext.getInstance(), HuaFeiDialog.class);
                        intent.putExtra("type", "1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getInstance().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseBody, e);
                }

            }

            // Failure and finish do nothing here; errors are only printed from onSuccess.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        };

        BJY12Api.RechargePhoneCard(UserId, type, money, RechargePhoneCardHandler);

    }




    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls are paired with onResume and onPause, so analytics times this
        // screen only while it is in the foreground.
        MobclickAgent.onPageStart("RegisterActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegisterActivity");
        MobclickAgent.onPause(this);
    }
}
