/*
 * Account settings menu whose clickable rows share one click listener that opens the matching
 * screen. The address row opens the address list with "act" set to this screen's code. The
 * login-password, mobile and transaction-password rows open their own screens, and the avatar row
 * has no case, so it does nothing. The views are built before the login check, and uid is set only
 * when the user is logged in. Back returns to the user center and starts it only when no instance
 * is recorded in its static self.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.UIHelper;

public class AdminUserSetActivity extends Activity {

    protected static final String TAG = AdminUserSetActivity.class.getSimpleName();
    /**
     * Sent as the string "4" in the "act" extra. The address list parses it back into its
     * go_value, and no GO constant checked there is shown to equal 4.
     */
    public static int GO_AdminUserSetActivity = 4;
    private RelativeLayout rl_user_tx, rl_user_address, rl_user_mobile, rl_user_loginpswd, rl_user_jypswd;
    private AdminUserSetActivity self;

    private AppContext appContext;
    private LoadingDialog mLoadingDialog;

    private int uid;

    TextView mHeadTitle;
    ImageView mback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.admin_userinfo_set);

        appContext = (AppContext) getApplication();

        self = this;
        mLoadingDialog = new LoadingDialog(self);

        initHeadView("账号设置");
        initView();

        // Runs after initView, so the menu is already wired when the login screen opens on top.
        if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(self);
        } else {
            uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
        }
    }

    private void initHeadView(String title) {
        mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(title);
        ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
        mrefresh.setVisibility(View.GONE);

        ImageView cut = (ImageView) findViewById(R.id.headcut);
        cut.setVisibility(View.GONE);

        mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null UcenterActivity.self means an instance is recorded, so finishing is
                // enough to return to it; otherwise a new one is started first.
                if (UcenterActivity.self != null) {
                    self.finish();
                } else {
                    Intent intent = new Intent(self, UcenterActivity.class);
                    startActivity(intent);
                    self.finish();
                }
            }
        });

    }

    public void initView() {
        rl_user_tx = (RelativeLayout) findViewById(R.id.rl_user_tx);
        rl_user_address = (RelativeLayout) findViewById(R.id.rl_user_address);
        rl_user_mobile = (RelativeLayout) findViewById(R.id.rl_user_mobile);
        rl_user_loginpswd = (RelativeLayout) findViewById(R.id.rl_user_loginpswd);
        rl_user_jypswd = (RelativeLayout) findViewById(R.id.rl_user_jypswd);

        // rl_user_tx gets the listener, but the switch has no case for its id, so its clicks fall
        // through with no effect.
        rl_user_tx.setOnClickListener(myOnClick);
        rl_user_address.setOnClickListener(myOnClick);
        rl_user_mobile.setOnClickListener(myOnClick);
        rl_user_loginpswd.setOnClickListener(myOnClick);
        rl_user_jypswd.setOnClickListener(myOnClick);
    }

    /**
     * A field initializer, so it is assigned during construction, before onCreate calls initView
     * and registers it on the rows.
     */
    View.OnClickListener myOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.rl_user_address: {
                Intent intent = new Intent(self, AdminUserAddressActivity.class);
                // Concatenating with "" turns 4 into "4" because the address list reads "act" with
                // getStringExtra and parses it.
                intent.putExtra("act", GO_AdminUserSetActivity + "");
                self.startActivity(intent);
            }

            break;
            case R.id.rl_user_loginpswd: {
                Intent intent = new Intent(self, AdminUpdatePswdActivity.class);
                self.startActivity(intent);
            }

            break;
            case R.id.rl_user_mobile:
                self.startActivity(new Intent(self, UpdateMobileActivity.class));
                break;
            case R.id.rl_user_jypswd: {
                Intent intent = new Intent(self, AdminUpdateActionPswdActivity.class);
                self.startActivity(intent);
            }

            break;
            }
        }

    };
}
