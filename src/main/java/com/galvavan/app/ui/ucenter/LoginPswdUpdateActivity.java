/*
 * Lets the signed-in user change the login password. initView reads the user id and account name
 * from AppContext properties, finds the three password fields and registers the activity as
 * TextWatcher on each, so afterTextChanged enables the update button only while all three hold
 * text. A click on the button, handled by myOnClick, trims and checks the inputs, then
 * ChangeLoginPassword shows the loading dialog and sends the request through BJY12Api. The
 * response handler parses a JSON reply and, on success, logs the user out and opens the login
 * screen. The dialog and the activity are kept in static fields that the handler reads.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class LoginPswdUpdateActivity extends BaseActivity implements TextWatcher {

    protected static final String TAG = LoginPswdUpdateActivity.class.getSimpleName();
    private int uid;
    private String oldpswd;
    private String newpswd;
    private String rnewpswd;
    /**
     * Static, and reassigned on every initView; the response handler reaches both the dialog and
     * the activity through these fields.
     */
    private static LoadingDialog mLoadingDialog;
    private static LoginPswdUpdateActivity self;
    private Button btn_update;
    private EditText et_oldpswd;
    private EditText et_newpswd;
    private EditText et_rnewpswd;
    private TextView tv_loginname;

    @Override
    protected int getLayoutId() {
        return R.layout.admin_updateloginpswd;
    }

    private void initHeadView(String title) {
        TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(title);

        ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_set);
        mrefresh.setVisibility(View.GONE);
        mrefresh.setOnClickListener(myOnClick);
        ImageView headcut = (ImageView) findViewById(R.id.headcut);
        headcut.setVisibility(View.GONE);
        ImageView mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        mback.setOnClickListener(myOnClick);
    }


    @Override
    public void initView() {
        self = this;
        mLoadingDialog = new LoadingDialog(self);
        // Integer.valueOf throws NumberFormatException when the user.uid property is missing or
        // not numeric, so this screen needs a signed-in user whose id has been stored.
        uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        initHeadView("修改登录密码");
        tv_loginname = (TextView) findViewById(R.id.tv_loginname);
        // Concatenating with "" turns a missing account property into the visible text "null"
        // instead of passing null to setText.
        tv_loginname.setText("" + AppContext.getInstance().getProperty("user.account"));
        et_oldpswd = (EditText) findViewById(R.id.et_oldpswd);
        et_newpswd = (EditText) findViewById(R.id.et_newpswd);
        et_rnewpswd = (EditText) findViewById(R.id.et_rnewpswd);
        // One watcher serves all three fields; afterTextChanged re-reads every field whichever one
        // changed.
        et_oldpswd.addTextChangedListener(this);
        et_newpswd.addTextChangedListener(this);
        et_rnewpswd.addTextChangedListener(this);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(myOnClick);
    }

    View.OnClickListener myOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_update:
                    // Values are trimmed before the checks, so leading or trailing spaces are
                    // never sent as part of a password.
                    oldpswd = et_oldpswd.getText().toString().trim();
                    newpswd = et_newpswd.getText().toString().trim();
                    rnewpswd = et_rnewpswd.getText().toString().trim();
                    // The checks run in order: old, new, confirm, then whether they match. The
                    // first failure shows its toast, and break leaves the switch without sending
                    // anything.
                    if (StringUtils.isEmpty(oldpswd)) {
                        AppContext.showToastShort("请输入原来密码!");
                        break;
                    }
                    if (StringUtils.isEmpty(newpswd)) {
                        AppContext.showToastShort("请输入新密码!");
                        break;

                    }
                    if (StringUtils.isEmpty(rnewpswd)) {
                        AppContext.showToastShort("请输入确认密码!");
                        break;
                    }
                    if (!newpswd.equals(rnewpswd)) {
                        AppContext.showToastShort("新密码前后不一致!");
                        break;
                    }
                    // The equals check above guarantees rnewpswd is the same text as newpswd at
                    // this point.
                    ChangeLoginPassword(uid, oldpswd, rnewpswd);
                    break;
                case R.id.default_returnButton:
                    self.finish();
                    break;
            }

        }
    };


    /**
     * 修改登录密码
     */
    private void ChangeLoginPassword(int userid, String oldPswd, String newPswd) {
        // The dialog stays up until one of the handler callbacks dismisses it.
        mLoadingDialog.setLoadText("正在修改中。。。");
        mLoadingDialog.show();
        AsyncHttpResponseHandler ChangeLoginPasswordHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] arg2) {
                try {
                    // Dismissing before parsing closes the dialog even if the parsing below
                    // throws.
                    mLoadingDialog.dismiss();
                    InputStream inputStream = new ByteArrayInputStream(arg2);
                    String json = StringUtils.toConvertString(inputStream);
                    // The reply must carry a boolean returnResult and a string returnMessage; if
                    // either is missing, getBoolean or getString throws JSONException, which the
                    // catch below handles.
                    JSONObject jsonObject = new JSONObject(json);
                    boolean isok = jsonObject.getBoolean("returnResult");
                    String msg = jsonObject.getString("returnMessage");
                    if (isok) {
                        AppContext.showToastShort("修改成功!");
                        // On success the session is ended, the login screen is opened with
                        // LoginMake_Ucenter and "nourl", and this screen closes, so the user has
                        // to sign in again with the new password.
                        AppContext.getInstance().Logout();  //修改之后退出
                        UIHelper.showLoginActivity(self, LoginUserBean.LoginMake_Ucenter, "nourl");
                        self.finish();
                    } else {
                        // The server's returnMessage is appended to the failure toast so the user
                        // sees the reason it gives.
                        AppContext.showToastShort("修改失败!" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are passed on to onFailure, which only dismisses the dialog, so
                    // no toast appears in that case.
                    onFailure(i, headers, arg2, e);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] arg2, Throwable arg3) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                // onFinish runs after either callback, so the dialog is closed on every outcome of
                // the request.
                mLoadingDialog.dismiss();
            }
        };
        BJY12Api.ChangeLoginPassword(userid, oldPswd, newPswd, ChangeLoginPasswordHandler);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    @SuppressLint("NewApi")
    public void afterTextChanged(Editable s) {
        // The changed Editable s is ignored; all three fields are read because the one watcher is
        // shared.
        String edt_old = et_oldpswd.getText().toString();
        String edt_new = et_newpswd.getText().toString();
        String edt_rnew = et_rnewpswd.getText().toString();
        // With old and new filled but confirm empty, the button is disabled with a grey background
        // and grey text; once all three hold text, it is enabled with the coloured background and
        // white text.
        if (StringUtils.isEmpty(edt_old) || StringUtils.isEmpty(edt_new) || StringUtils.isEmpty(edt_rnew)) {
            btn_update.setEnabled(false);
            btn_update.setBackground(getResources().getDrawable(R.drawable.vip_admin_btn_hui));
            btn_update.setTextColor(getResources().getColor(R.color.gray));
        } else {
            btn_update.setEnabled(true);
            btn_update.setBackground(getResources().getDrawable(R.drawable.vip_loginbtn_zisecolor));
            btn_update.setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("LoginPswdUpdateActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginPswdUpdateActivity");
        MobclickAgent.onPause(this);
    }
}
