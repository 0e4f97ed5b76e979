/*
 * Shows the logged-in user's delivery addresses in a list and decides where to return when the
 * user leaves or after an address is edited or deleted. The addresses load on a background thread
 * that posts the result to a Handler on the main thread. That Handler refills the list the adapter
 * shows, and it is also given to the adapter, so it handles messages 200 and 300, each carrying a
 * Boolean. The caller's code from the "act" extra, kept in go_value, chooses the target on every
 * exit path: the cart check screen, the snap-up order screen (with the activities bean passed
 * along), or a plain finish.
 */
package com.galvavan.app.ui.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.adapter.UserAddressAdapter;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.UserAddressBean;
import com.galvavan.app.bean.UserAddressBeanList;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.ui.home.CheckShoppingCartActivity;
import com.galvavan.app.ui.snapup.SnapupOrderActivity;
import com.galvavan.app.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AdminUserAddressActivity extends Activity {

    protected static final String TAG = AdminUserAddressActivity.class.getSimpleName();

    private UserAddressAdapter mAdapter;
    private ListView mListView;
    private AppContext appContext;
    public LoadingDialog mLoadingDialog;
    private Handler lvHandler;
    private int uid;
    /**
     * Caller code parsed from the "act" extra. It is compared with the GO_ constants of the cart
     * check and snap-up order screens to pick the return target, so it must match the value the
     * caller sent.
     */
    public int go_value = 0;
    /**
     * Read from the "activities" extra only in the logged-in branch, then forwarded unchanged
     * whenever this screen returns to SnapupOrderActivity.
     */
    ActivitiesBean aBean;
    AdminUserAddressActivity self;

    /**
     * The same list instance is handed to the adapter, so the Handler must clear and refill it in
     * place, not replace it, or the adapter keeps showing the old list.
     */
    private List<UserAddressBean> lvData = new ArrayList<UserAddressBean>();

    TextView mHeadTitle;
    ImageView mback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.admin_useraddress_list);

        appContext = (AppContext) getApplication();

        self = this;
        mLoadingDialog = new LoadingDialog(this);

        // The extra must be a decimal string such as "4"; Integer.valueOf throws
        // NumberFormatException on anything else, including a missing extra.
        go_value = Integer.valueOf(getIntent().getStringExtra("act"));
        initHeadView("收货地址");

        // When not logged in, only the login screen is opened: initView and the load are skipped,
        // so the list, adapter and lvHandler stay unset.
        if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(self);
        } else {

            uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
            // Must run before loadLvData because it creates lvHandler; loading first would pass a
            // null handler to the worker thread.
            initView();
            // caller code 100 forces a fresh load instead of the cached list
            if (go_value == 100) {
                loadLvData(uid, lvHandler, true);
            } else {
                // On a freshly created activity lvData is still empty, so this path loads with
                // isRefresh false.
                if (lvData.isEmpty()) loadLvData(uid, lvHandler, false);
            }
            aBean = (ActivitiesBean) this.getIntent().getSerializableExtra("activities");
        }
    }

    private void initHeadView(String title) {
        mHeadTitle = (TextView) findViewById(R.id.default_head_title);
        mHeadTitle.setText(title);
        // The header's refresh button is reused here: it is made visible and opens the add-address
        // screen.
        ImageButton mrefresh = (ImageButton) findViewById(R.id.default_head_update);
        mrefresh.setVisibility(View.VISIBLE);

        ImageView cut = (ImageView) findViewById(R.id.headcut);
        cut.setVisibility(View.GONE);

        mback = (ImageView) findViewById(R.id.default_returnButton);
        mback.setVisibility(View.VISIBLE);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in this order, the cart check screen takes precedence. A target is used
                // only while its static self is non-null and go_value equals its GO constant;
                // otherwise the screen just finishes.
                if (CheckShoppingCartActivity.self != null && go_value == CheckShoppingCartActivity.GO_CheckShoppingCartActivity) {
                    Intent intent = new Intent(self, CheckShoppingCartActivity.class);
                    startActivity(intent);
                    self.finish();

                } else if (SnapupOrderActivity.self != null && go_value == SnapupOrderActivity.GO_SnapupOrderActivity) {
                    Intent intent = new Intent(self, SnapupOrderActivity.class);

                    Bundle mBundle = new Bundle();
                    // Passes the activities bean back so the snap-up order screen gets the extra
                    // it was opened with.
                    mBundle.putSerializable("activities", aBean);
                    intent.putExtras(mBundle);

                    startActivity(intent);
                    self.finish();

                } else {
                    self.finish();
                }

            }
        });

        mrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(self, AdminAddUserAddressActivity.class);
                // A new empty UserAddressBean under "useraddress" makes the edit screen start from
                // blank fields. This screen then finishes instead of waiting for a result.
                UserAddressBean bean = new UserAddressBean();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("useraddress", bean);
                intent.putExtras(mBundle);
                self.startActivity(intent);
                self.finish();
            }
        });
    }

    /**
     * 初始化列表栏
     */
    public void initView() {
        // The Handler is created before the adapter because the adapter takes it as a constructor
        // argument.
        lvHandler = this.getLvHandler();

        mListView = (ListView) findViewById(R.id.listview);

        mAdapter = new UserAddressAdapter(self, R.layout.list_cell_useradderss, lvData, lvHandler,uid);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only clicks from this adapter are handled. The row's bean is read from the
                // view's tag when the row itself is a TextView, otherwise from the tag of its
                // item_address TextView.
                if (parent.getAdapter() == mAdapter) {
                    UserAddressBean mModel;
                    if (view instanceof TextView) {
                        mModel = (UserAddressBean) view.getTag();
                    } else {
                        TextView tv = (TextView) view.findViewById(R.id.item_address);
                        mModel = (UserAddressBean) tv.getTag();
                    }
                }
            }
        });
    }

    /**
     * 加载lv列表数据
     *
     * @param uid
     * @param handler
     * @param isRefresh
     */
    private void loadLvData(final int uid, final Handler handler, final boolean isRefresh) {
        // The dialog is shown on the main thread before the worker starts; handleMessage dismisses
        // it whatever result arrives.
        mLoadingDialog.setLoadText("正在加载中。。。");
        mLoadingDialog.show();
        new Thread() {
            public void run() {
                // A message is sent on every outcome. On AppException it carries what -1 and the
                // exception; on any other exception what stays 0, which handleMessage only uses to
                // dismiss the dialog.
                Message msg = new Message();
                try {
                    // isRefresh is passed straight through: true when a fresh load is wanted (code
                    // 100 or after an edit or delete), false on a normal first load.
                    UserAddressBeanList list = appContext.getUserAddressBeanList(uid, isRefresh);
                    msg.what = 1;
                    msg.obj = list;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * listview handler
     *
     * @return
     */
    private Handler getLvHandler() {
        // A Handler made with the no-argument constructor binds to the current thread's Looper.
        // Since initView runs from onCreate, handleMessage runs on the main thread and may touch
        // views and the adapter.
        return new Handler() {
            public void handleMessage(Message msg) {
                // Dismissed first for every message kind, including the 200 and 300 results that
                // do not come from loadLvData.
                mLoadingDialog.dismiss();
                if (msg.what == 1) {
                    @SuppressWarnings("deprecation")
                    UserAddressBeanList list = (UserAddressBeanList) msg.obj;

                    // Refill in place, then notify, so the adapter redraws from the same shared
                    // list.
                    lvData.clear();
                    lvData.addAll(list.getList());
                    Log.e(TAG, "======lvData22===" + lvData.size());
                    mAdapter.notifyDataSetChanged();
                } else if (msg.what == 200) {
                    boolean isok = (Boolean) msg.obj;
                    if (isok) {
                        Toast.makeText(self, "修改地址成功!", Toast.LENGTH_LONG).show();
                        // Same destination rule as the back button: cart check screen first, then
                        // snap-up order, otherwise a reload followed by finish.
                        if (CheckShoppingCartActivity.self != null && go_value == CheckShoppingCartActivity.GO_CheckShoppingCartActivity) {
                            Intent intent = new Intent(self, CheckShoppingCartActivity.class);
                            startActivity(intent);
                            self.finish();

                        } else if (SnapupOrderActivity.self != null && go_value == SnapupOrderActivity.GO_SnapupOrderActivity) {
                            Intent intent = new Intent(self, SnapupOrderActivity.class);

                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("activities", aBean);
                            intent.putExtras(mBundle);

                            startActivity(intent);
                            self.finish();

                        } else {
                            // The reload is started and then the activity finishes at once, so its
                            // result arrives after the screen is gone; onDestroy closes its dialog.
                            loadLvData(uid, lvHandler, true);
                            self.finish();
                        }

                    } else {
                        Toast.makeText(self, "修改地址失败!", Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == 300) {
                    boolean isok = (Boolean) msg.obj;
                    if (isok) {
                        Toast.makeText(self, "删除地址成功!", Toast.LENGTH_LONG).show();
                        if (CheckShoppingCartActivity.self != null && go_value == CheckShoppingCartActivity.GO_CheckShoppingCartActivity) {
                            Intent intent = new Intent(self, CheckShoppingCartActivity.class);
                            startActivity(intent);
                            self.finish();

                        } else if (SnapupOrderActivity.self != null && go_value == SnapupOrderActivity.GO_SnapupOrderActivity) {
                            Intent intent = new Intent(self, SnapupOrderActivity.class);

                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("activities", aBean);
                            intent.putExtras(mBundle);

                            startActivity(intent);
                            self.finish();

                        } else {
                            // As in the edit branch, the refresh load is started and the activity
                            // then finishes.
                            loadLvData(uid, lvHandler, true);
                            self.finish();
                        }


                    } else {
                        Toast.makeText(self, "删除地址失败!", Toast.LENGTH_LONG).show();
                    }
                } else if (msg.what == -1) {
                    mLoadingDialog.setLoadText("加载异常");
                    mLoadingDialog.hide();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog so it is not left attached to a destroyed window, for example
        // when a reload is still running at finish.
        mLoadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is redirected only when the "KEY_DOUBLE_CLICK_EXIT" setting, read with default
        // true, is on. Otherwise the key gets only the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
            if (CheckShoppingCartActivity.self != null && go_value == CheckShoppingCartActivity.GO_CheckShoppingCartActivity) {
                Intent intent = new Intent(self, CheckShoppingCartActivity.class);
                startActivity(intent);
                self.finish();

            } else if (SnapupOrderActivity.self != null && go_value == SnapupOrderActivity.GO_SnapupOrderActivity) {
                Intent intent = new Intent(self, SnapupOrderActivity.class);

                Bundle mBundle = new Bundle();
                mBundle.putSerializable("activities", aBean);
                intent.putExtras(mBundle);

                startActivity(intent);
                self.finish();

            } else {
                self.finish();
            }

        }
        // The default back handling still runs after the redirect, and it also finishes the
        // activity.
        return super.onKeyDown(keyCode, event);
    }
}
