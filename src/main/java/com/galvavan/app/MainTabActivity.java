/*
 * Hosts a five-tab main screen in which a custom radio bar, not the TabHost's own indicators,
 * chooses the visible child activity and restyles the bar. onCreate loads the colours and icons,
 * wires the radio buttons and registers two broadcast receivers. The first onResume builds the
 * tabs and selects one through switchMode, whose toggle reaches onCheckedChanged, where the tab
 * switch and restyling happen. The back key is intercepted so that only a second press within two
 * seconds sends the app to the home screen.
 */
package com.galvavan.app;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.galvavan.app.ui.DoubleClickExitHelper;
import com.galvavan.app.ui.GouWuCheActivity;
import com.galvavan.app.ui.HomeActivityNew;
import com.galvavan.app.ui.IndexActivity;
import com.galvavan.app.ui.LoginActivity;
import com.galvavan.app.ui.SnapUpActivity;
import com.galvavan.app.ui.UcenterActivity;
import com.galvavan.app.util.Util;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainTabActivity extends TabActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static handle set in onCreate so that the static switchMode can reach this instance's radio
     * buttons; it is null until onCreate has run.
     */
    public static MainTabActivity self;

    /**
     * Makes onResume build the tabs and pick the starting tab only once, not on every return to
     * the foreground.
     */
    private boolean mJustStart = true;
    private TabHost mHost;
    private RadioButton[] mRadioButtons;
    /**
     * Must match the number of radio buttons tagged radio_button0 to radio_button4, the tabs added
     * in setupIntent and the case arms in onCheckedChanged.
     */
    private static final int tabCount = 5;
    /**
     * Index of the selected tab, 0 to 4, written by both switchMode and onCheckedChanged.
     */
    public static int mMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintabs);
        // Paired with finishActivity on AppManager in onDestroy.
        AppManager.getAppManager().addActivity(this);
        self = this;

        // dcolor is the text colour of unselected buttons and scolor that of the selected one.
        dcolor = this.getResources().getColor(R.color.tab_dafult);
        scolor = this.getResources().getColor(R.color.tab_select);

        // For each button N (1 to 5), dN is its normal top icon and sN its selected icon, swapped
        // in onCheckedChanged.
        d1Drawables = this.getResources().getDrawable(R.drawable.tab_01);
        s1Drawables = this.getResources().getDrawable(R.drawable.tab_01_on);


        d2Drawables = this.getResources().getDrawable(R.drawable.tab_02);
        s2Drawables = this.getResources().getDrawable(R.drawable.tab_02_on);

        d3Drawables = this.getResources().getDrawable(R.drawable.tab_03);
        s3Drawables = this.getResources().getDrawable(R.drawable.tab_03_on);

        d4Drawables = this.getResources().getDrawable(R.drawable.tab_04);
        s4Drawables = this.getResources().getDrawable(R.drawable.tab_04_on);

        d5Drawables = this.getResources().getDrawable(R.drawable.tab_05);
        s5Drawables = this.getResources().getDrawable(R.drawable.tab_05_on);

        // mHost must be set before any check event can switch tabs, because onCheckedChanged
        // returns early while it is null.
        mHost = getTabHost();
        initRadios();

        // Both receivers are registered here and unregistered in onDestroy, so they live exactly
        // as long as this activity.
        myKeybordStatusReceiver = new MyKeybordStatusReceiver();
        IntentFilter filter = new IntentFilter("com.galvavan.netphone.keybord.status");
        registerReceiver(myKeybordStatusReceiver, filter);

        myLogoutReceiver = new MyLogoutReceiver();
        IntentFilter logoutfilter = new IntentFilter("com.galvavan.netphone.logout");
        registerReceiver(myLogoutReceiver, logoutfilter);


        // The update check runs only when Util reports a network; otherwise a short toast says the
        // connection is unavailable.
        if(!Util.isNetWorkAvailable()){
            Toast.makeText(this,"网络连接不可用",Toast.LENGTH_SHORT).show();
        }else {
            //设置为自动更新模式
            UmengUpdateAgent.setUpdateCheckConfig(false);
            UmengUpdateAgent.update(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is required because receivers registered here would otherwise leak when
        // the activity is destroyed.
        unregisterReceiver(myKeybordStatusReceiver);
        unregisterReceiver(myLogoutReceiver);
        AppManager.getAppManager().finishActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mJustStart) {
            mJustStart = false;
            // The tabs must exist before switchMode, since onCheckedChanged selects tabs by the
            // tags added here.
            setupIntent();
            // Tab 0 is selected first and tab 2 straight after, so the screen settles on the
            // tab_home tab with button 2 styled as selected.
            switchMode(0);
            switchMode(2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Finds each button by its tag and routes its check changes and clicks back to this activity.
     */
    private void initRadios() {
        RadioGroup mainRt = (RadioGroup) findViewById(R.id.main_radio);
        mRadioButtons = new RadioButton[tabCount];

        for (int i = 0; i < tabCount; i++) {
            String tag = "radio_button" + i;
            // Stays null if the layout has no view with this tag, and the next line would then
            // throw.
            mRadioButtons[i] = (RadioButton) mainRt.findViewWithTag(tag);
            mRadioButtons[i].setOnCheckedChangeListener(this);
            mRadioButtons[i].setOnClickListener(this);
        }
    }

    /**
     * Clears any existing tabs so a rebuild never doubles them; each tag set here must match a
     * setCurrentTabByTag call in onCheckedChanged.
     */
    private void setupIntent() {
        mHost.clearAllTabs();

        mHost.addTab(mHost.newTabSpec("tab_dialpad").setIndicator("tab_dialpad").setContent(
                new Intent(this, IndexActivity.class)));

        mHost.addTab(mHost.newTabSpec("tab_cart").setIndicator("tab_cart").setContent(
                new Intent(this, GouWuCheActivity.class)));

        mHost.addTab(mHost.newTabSpec("tab_home").setIndicator("tab_home").setContent(
                new Intent(this, HomeActivityNew.class)));

        mHost.addTab(mHost.newTabSpec("tab_huodong").setIndicator("tab_huodong").setContent(
                new Intent(this, SnapUpActivity.class)));

        mHost.addTab(mHost.newTabSpec("tab_ucenter").setIndicator("tab_ucenter").setContent(
                new Intent(this, UcenterActivity.class)));

    }

    /**
     * Requires onCreate to have run so self and mRadioButtons are set; newMode outside 0 to 4
     * throws an array index exception.
     */
    public static void switchMode(int newMode) {
        mMode = newMode;
        // A RadioButton's toggle only ever checks it, so this fires onCheckedChanged with true,
        // and the RadioGroup unchecks the other buttons.
        self.mRadioButtons[mMode].toggle();
    }

    int dcolor;
    int scolor;
    Drawable d1Drawables;
    Drawable s1Drawables;
    Drawable d2Drawables;
    Drawable s2Drawables;
    Drawable d3Drawables;
    Drawable s3Drawables;
    Drawable d4Drawables;
    Drawable s4Drawables;
    Drawable d5Drawables;
    Drawable s5Drawables;


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean arg1) {
        // The RadioGroup also reports the button being unchecked; only the newly checked one is
        // handled, and nothing happens before mHost is ready.
        if (!arg1 || mHost == null) {
            return;
        }

        // The position of the checked button in mRadioButtons decides the tab, so button order
        // must follow tab order.
        for (int i = 0; i < tabCount; i++) {
            if (buttonView == mRadioButtons[i]) {
                mMode = i;
                // Each arm shows one tab and gives only the matching button scolor and its sN
                // icon, resetting the rest; for example, checking button 3 shows tab_huodong,
                // colours button 3 with scolor and gives it s4Drawables.
                switch (i) {
                    case 0:

                        mHost.setCurrentTabByTag("tab_dialpad");
                        mRadioButtons[0].setTextColor(scolor);
                        mRadioButtons[1].setTextColor(dcolor);
                        mRadioButtons[2].setTextColor(dcolor);
                        mRadioButtons[3].setTextColor(dcolor);
                        mRadioButtons[4].setTextColor(dcolor);

                        mRadioButtons[0].setCompoundDrawablesWithIntrinsicBounds(null, s1Drawables, null, null);
                        mRadioButtons[1].setCompoundDrawablesWithIntrinsicBounds(null, d2Drawables, null, null);
                        mRadioButtons[2].setCompoundDrawablesWithIntrinsicBounds(null, d3Drawables, null, null);
                        mRadioButtons[3].setCompoundDrawablesWithIntrinsicBounds(null, d4Drawables, null, null);
                        mRadioButtons[4].setCompoundDrawablesWithIntrinsicBounds(null, d5Drawables, null, null);

                        break;
                    case 1:
                        mHost.setCurrentTabByTag("tab_cart");
                        mRadioButtons[0].setTextColor(dcolor);
                        mRadioButtons[1].setTextColor(scolor);
                        mRadioButtons[2].setTextColor(dcolor);
                        mRadioButtons[3].setTextColor(dcolor);
                        mRadioButtons[4].setTextColor(dcolor);

                        mRadioButtons[0].setCompoundDrawablesWithIntrinsicBounds(null, d1Drawables, null, null);
                        mRadioButtons[1].setCompoundDrawablesWithIntrinsicBounds(null, s2Drawables, null, null);
                        mRadioButtons[2].setCompoundDrawablesWithIntrinsicBounds(null, d3Drawables, null, null);
                        mRadioButtons[3].setCompoundDrawablesWithIntrinsicBounds(null, d4Drawables, null, null);
                        mRadioButtons[4].setCompoundDrawablesWithIntrinsicBounds(null, d5Drawables, null, null);
                        break;
                    case 2:

                        mHost.setCurrentTabByTag("tab_home");
                        mRadioButtons[0].setTextColor(dcolor);
                        mRadioButtons[1].setTextColor(dcolor);
                        mRadioButtons[2].setTextColor(scolor);
                        mRadioButtons[3].setTextColor(dcolor);
                        mRadioButtons[4].setTextColor(dcolor);

                        mRadioButtons[0].setCompoundDrawablesWithIntrinsicBounds(null, d1Drawables, null, null);
                        mRadioButtons[1].setCompoundDrawablesWithIntrinsicBounds(null, d2Drawables, null, null);
                        mRadioButtons[2].setCompoundDrawablesWithIntrinsicBounds(null, s3Drawables, null, null);
                        mRadioButtons[3].setCompoundDrawablesWithIntrinsicBounds(null, d4Drawables, null, null);
                        mRadioButtons[4].setCompoundDrawablesWithIntrinsicBounds(null, d5Drawables, null, null);
                        break;
                    case 3:
                        mHost.setCurrentTabByTag("tab_huodong");
                        mRadioButtons[0].setTextColor(dcolor);
                        mRadioButtons[1].setTextColor(dcolor);
                        mRadioButtons[2].setTextColor(dcolor);
                        mRadioButtons[3].setTextColor(scolor);
                        mRadioButtons[4].setTextColor(dcolor);


                        mRadioButtons[0].setCompoundDrawablesWithIntrinsicBounds(null, d1Drawables, null, null);
                        mRadioButtons[1].setCompoundDrawablesWithIntrinsicBounds(null, d2Drawables, null, null);
                        mRadioButtons[2].setCompoundDrawablesWithIntrinsicBounds(null, d3Drawables, null, null);
                        mRadioButtons[3].setCompoundDrawablesWithIntrinsicBounds(null, s4Drawables, null, null);
                        mRadioButtons[4].setCompoundDrawablesWithIntrinsicBounds(null, d5Drawables, null, null);
                        break;
                    case 4:
                        mHost.setCurrentTabByTag("tab_ucenter");
                        mRadioButtons[0].setTextColor(dcolor);
                        mRadioButtons[1].setTextColor(dcolor);
                        mRadioButtons[2].setTextColor(dcolor);
                        mRadioButtons[3].setTextColor(dcolor);
                        mRadioButtons[4].setTextColor(scolor);

                        mRadioButtons[0].setCompoundDrawablesWithIntrinsicBounds(null, d1Drawables, null, null);
                        mRadioButtons[1].setCompoundDrawablesWithIntrinsicBounds(null, d2Drawables, null, null);
                        mRadioButtons[2].setCompoundDrawablesWithIntrinsicBounds(null, d3Drawables, null, null);
                        mRadioButtons[3].setCompoundDrawablesWithIntrinsicBounds(null, d4Drawables, null, null);
                        mRadioButtons[4].setCompoundDrawablesWithIntrinsicBounds(null, s5Drawables, null, null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fires on every tap, even on an already checked button, where onCheckedChanged does not fire
     * again.
     */
    @Override
    public void onClick(View v) {

        // Only a tap on button 0 broadcasts the keybord action; the other buttons are handled by
        // the check listener alone.
        if (v == mRadioButtons[0]) {
            Intent keybordIntent = new Intent("com.galvavan.netphone.keybord");
            sendBroadcast(keybordIntent);
        }

    }


    private static Boolean isExit = false;

    /**
     * Consumes the first key-down of a back press so the default back handling never finishes this
     * activity; other keys and repeated back events go to super.dispatchKeyEvent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            exitBy2Click();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    DoubleClickExitHelper mDoubleClickExitHelper = new DoubleClickExitHelper(this);

    /**
     * Returns false for every key, including back after calling exitBy2Click.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;

    }


    /**
     * A first back press arms isExit for 2000 ms; for example, presses at 0 s and 1.5 s go to the
     * home screen, while a second press at 2.5 s only shows the toast again.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // isExit is static, so the armed state is shared by every instance of this activity.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The timer task resets the flag on the Timer's own thread, not the UI thread.
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            // Starting the home launcher moves the app to the background instead of finishing this
            // activity or the app.
            Intent MyIntent = new Intent();
            MyIntent.setAction(Intent.ACTION_MAIN);     //Intent 所带的动作
            MyIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(MyIntent);

        }
    }



    private MyKeybordStatusReceiver myKeybordStatusReceiver; //键盘接收器


    private class MyKeybordStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getBooleanExtra("status", false);
        }
    }


    private MyLogoutReceiver myLogoutReceiver;

    /**
     * Reacts to the logout broadcast registered in onCreate.
     */
    private class MyLogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens LoginActivity over the tabs without finishing this activity, so the tab screen
            // stays in the back stack.
            Intent mIntent = new Intent(MainTabActivity.this,LoginActivity.class);
            MainTabActivity.this.startActivity(mIntent);
        }
    }


}
