/*
 * Settings screen with a version label, an update check and a logout entry. The header and row
 * views are filled in by AppSetActivity$$ViewInjector, and initView wires them to one click
 * listener. The update check runs only when Util.isNetWorkAvailable is true, and logout opens
 * LoginOutDialog with a confirmation text. onDestroy unbinds the update download service and still
 * reaches super.onDestroy if that fails.
 */
package com.galvavan.app.ui.ucenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.galvavan.app.R;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.ui.dialog.LoginOutDialog;
import com.galvavan.app.update.UpdateManager;
import com.galvavan.app.util.TDevice;
import com.galvavan.app.util.Util;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class AppSetActivity extends BaseActivity
{
  /**
   * Instance field set in initView; the listener uses it as the context.
   */
  private AppSetActivity self;
  @InjectView(R.id.default_head_title)
  protected TextView mHeadTitle;
  @InjectView(R.id.default_returnButton)
  protected ImageView mback;
  @InjectView(R.id.default_head_set)
  protected ImageView mrefresh;
  @InjectView(R.id.rl_checkupdate)
  protected RelativeLayout rl_checkupdate;
  @InjectView(R.id.rl_loginout)
  protected RelativeLayout rl_loginout;
  @InjectView(R.id.tv_vis)
  protected TextView tv_vis;

  View.OnClickListener myOnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      Intent intent=null;
      switch (v.getId())
      {
        case R.id.rl_checkupdate:
        	if (!Util.isNetWorkAvailable())
        	  {
        		Toast.makeText(self, "网络连接不可用", Toast.LENGTH_SHORT).show();
        	  }else{
        		  // Built with true here for a user-triggered check; onDestroy builds one with
        		  // false only to unbind.
        		  new UpdateManager(self, true).checkUpdate();
        	  }
        	break;
        case R.id.rl_loginout:
        	intent = new Intent(self, LoginOutDialog.class);
        	intent.putExtra("content", "确定要退出登录吗？");
        	// LoginOutDialog is started as an activity with FLAG_ACTIVITY_NEW_TASK and the prompt
        	// text under "content".
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	self.startActivity(intent);
        	break;
        case R.id.default_returnButton:
        	self.finish();
            break;
      }
    }
  };
  protected int getLayoutId()
  {
    return R.layout.admin_appset;
  }

  public void initView()
  {
	  self = this;
	  initHeadView("设置");
	  initRLClickView();
  }

   private void initHeadView(String headername){
	   mHeadTitle.setText(headername);
	   mrefresh.setVisibility(View.GONE);
	   // The refresh view is hidden, and the listener has no case for its id, so it ignores taps.
	   mrefresh.setOnClickListener(myOnClick);
	   mback.setVisibility(View.VISIBLE);
	   mback.setOnClickListener(myOnClick);
   }
   
   public void initRLClickView()
   {
		 String name = TDevice.getVersionName();
		   // For a version name of "1.2.0" the label reads "版本  V1.2.0".
		   tv_vis.setText("版本  V"+name );
		   rl_checkupdate.setOnClickListener(myOnClick);
		   rl_loginout.setOnClickListener(myOnClick);
	   }
   
  

  public void initData()
  {
  }

  public void onClick(View paramView)
  {
  }
  @Override
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart("AppSetActivity");
    MobclickAgent.onResume(this);
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd("AppSetActivity");
    MobclickAgent.onPause(this);
  }
  public void onDestroy()
  {
  try
  {
    // Any exception from unbinding is logged so that super.onDestroy still runs.
    new UpdateManager(this, false).unbindDownLoadService();
  }
  catch (Exception e)
  {
    Log.e("ADMINAPP", "MSG:" + e.toString());
  }
  super.onDestroy();
}
}
