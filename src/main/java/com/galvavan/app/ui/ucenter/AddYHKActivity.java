/*
 * Collects debit-card details and submits them to the server through BJY12Api.AddCard. The bank
 * and the region are chosen on other screens. The bank comes back through the static
 * cunchuText/cunchuKey fields and the region through AppContext. The static Handler copies those
 * values into the static label views and dismisses the static loading dialog. Submit runs a fixed
 * chain of checks, parses the three region IDs and sends the request. On success it replaces any
 * open YHKListActivity with a new one and forwards the "value" extra it was started with.
 */
package com.galvavan.app.ui.ucenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.BJY12Api;
import com.galvavan.app.base.BaseActivity;
import com.galvavan.app.call.common.GlobleVar;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.galvavan.app.util.XEditText;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class AddYHKActivity extends BaseActivity
{
  protected static final String TAG = AddYHKActivity.class.getSimpleName();
  /**
   * The instance created most recently, set in initView; the click listener and the HTTP callback
   * use it as the context for starting and finishing activities.
   */
  private  static AddYHKActivity self;
  /**
   * Created in initView; the Handler dismisses it on every message, so a message that arrives
   * before any instance has run initView would hit a null dialog.
   */
  private static LoadingDialog mLoadingDialog;
  private int uid;
  private String phone,zhihangname,kfname,yhkno,sfzno;
  private EditText et_zhihangname,et_kfname1;
  private RelativeLayout rl_cunchuka,rl_user_area;
  /**
   * Static so the static Handler can write to them; they always point at the views of the instance
   * that last ran initView02.
   */
  private static TextView tv_cunchunka,tv_area;
  /**
   * Set by the bank picker: cunchuText is the label shown in tv_cunchunka and cunchuKey is the
   * value that is checked and sent as the bank. Both are cleared when this screen is created, so a
   * bank must be picked before submit passes validation.
   */
  public static String cunchuText = "", cunchuKey = "";
  private Button btn_sure;
  private XEditText et_sfzno,et_yhkno,et_phone;
  String value;
  

  /**
   * Handler() binds to the Looper of the thread that initialises this class. Any message dismisses
   * the dialog. A what of 2 writes province, city and county names joined with no separator, a
   * what of 3 writes the picked bank label, and other values only dismiss.
   */
  public static Handler mhander = new Handler()
  {
    @Override
    public void handleMessage(Message message) {
    	mLoadingDialog.dismiss();
      if(message.what == 2 ){
    	  tv_area.setText(AppContext.ShengFen() + AppContext.ShiQu()+AppContext.XianCheng());
      }else if(message.what == 3){
    	  tv_cunchunka.setText(cunchuText);
      }
    }
  };
  View.OnClickListener myOnClick = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      Intent intent = null;
      switch (v.getId()){
        case R.id.rl_cunchuka:
        	// Started without requesting a result; the choice is read later from the static
        	// cunchuText/cunchuKey fields.
        	intent = new Intent(self, BankListActivity.class);
        	self.startActivity(intent);
        	break;
        case R.id.rl_user_area:
        	intent = new Intent(self, SelectShengFenActivity.class);
        	// The region picker gets SelectXianQuActivity.ADD_YHK as a string extra under "value".
        	intent.putExtra("value", SelectXianQuActivity.ADD_YHK+"");
        	self.startActivity(intent);
        	break;
        case R.id.btn_sure:
        	// The three numeric fields are read with getNonSeparatorText, while the two plain
        	// EditTexts use getText.
        	phone = et_phone.getNonSeparatorText().toString().trim();
        	zhihangname = et_zhihangname.getText().toString().trim();
        	kfname = et_kfname1.getText().toString().trim();
        	yhkno = et_yhkno.getNonSeparatorText().toString().trim();
        	sfzno = et_sfzno.getNonSeparatorText().toString().trim();
        	
        	// Checks run in this order, and the first failing one shows its toast and returns, so
        	// one tap reports at most one problem; the phone is tested for empty before
        	// GlobleVar.isMobileNO checks its format.
        	if(StringUtils.isEmpty(kfname)){
        		AppContext.showToastShort("请输入持卡人姓名！");
        		return;
        	}
        	if(StringUtils.isEmpty(cunchuKey)){
        		AppContext.showToastShort("请选择开户银行！");
        		return;
        	}
        	if(StringUtils.isEmpty(yhkno)){
        		AppContext.showToastShort("请输入银行卡卡号！");
        		return;
        	}
			if(StringUtils.isEmpty(phone)){
				AppContext.showToastShort("请输入手机号码！");
				return;
			}
			if(!GlobleVar.isMobileNO(phone)){
				AppContext.showToastShort("手机号码格式不正确！");
				return;
			}
        	if(StringUtils.isEmpty(sfzno)){
        		AppContext.showToastShort("请输入身份证号码！");
        		return;
        	}
        	// A region counts as chosen only when all three IDs are non-empty; initView clears the
        	// province but not the city or county.
        	if(StringUtils.isEmpty(AppContext.ShengFenID())
        			|| StringUtils.isEmpty(AppContext.ShiQuID())
        			|| StringUtils.isEmpty(AppContext.XianChengID())){
        		AppContext.showToastShort("请选择所属省市！");
        		return;
        	}
        	if(StringUtils.isEmpty(zhihangname)){
        		AppContext.showToastShort("请输入所属支行！");
        		return;
        	}
        	// The province, city and county IDs were all checked for empty above.
        	int shengfenid = Integer.valueOf(AppContext.ShengFenID());
        	int shiquid = Integer.valueOf(AppContext.ShiQuID());
        	// Integer.valueOf throws NumberFormatException on a non-numeric ID, and nothing here
        	// catches it.
        	int xianchengid = Integer.valueOf(AppContext.XianChengID());
        	Log.e("xq", "=选择得省份ID是："+"=="+shengfenid);
        	Log.e("xq", "=选择得市级ID是："+"=="+shiquid);
        	Log.e("xq", "=选择得县级ID是："+"=="+xianchengid);
        	// The IDs are parsed and turned back into strings, so a stored "012" is sent as "12".
        	// The request runs asynchronously and its outcome arrives in the handler built by
        	// AddCard.
        	AddCard(uid, cunchuKey, yhkno, phone, sfzno,shengfenid+"",shiquid+"",xianchengid+"");
        	break;
		case R.id.default_returnButton:
			AddYHKActivity.this.finish();
			break;
		default:
			break;
        }
    }
  };

  protected int getLayoutId()
  {
    return R.layout.admin_addyhk;
  }

  /**
   * Clears the static bank choice so a pick from an earlier visit does not pass validation. It
   * then creates the dialog the Handler relies on and reads the user id. Integer.valueOf fails if
   * the "user.uid" property is missing or not numeric.
   */
  public void initView()
  {
    self=this;
    cunchuText = "";
    cunchuKey = "";
    // Only the province name and ID are reset here; city and county values from an earlier pick
    // stay in AppContext.
    AppContext.ShengFen("");
    AppContext.ShengFenID("");
    mLoadingDialog = new LoadingDialog(self);
    initHeadView("填写储蓄卡信息");
    uid = Integer.valueOf(AppContext.getInstance().getProperty("user.uid")).intValue();
    value = getIntent().getStringExtra("value");
    initView02();
  }
  
  private void initHeadView(String headername) {
  	TextView mHeadTitle = (TextView) findViewById(R.id.default_head_title);
  	mHeadTitle.setText(headername);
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

  public void initView02() {
	et_kfname1 = (EditText)findViewById(R.id.et_khname);
	rl_cunchuka = (RelativeLayout)findViewById(R.id.rl_cunchuka);
	tv_cunchunka = (TextView)findViewById(R.id.tv_cunchunka);
	rl_user_area = (RelativeLayout)findViewById(R.id.rl_user_area);
	tv_area = (TextView)findViewById(R.id.tv_area);
	et_zhihangname = (EditText)findViewById(R.id.et_zhihangname);
	rl_cunchuka.setOnClickListener(myOnClick);
	rl_user_area.setOnClickListener(myOnClick);
	btn_sure = (Button)findViewById(R.id.btn_sure);
	btn_sure.setOnClickListener(myOnClick);
	et_yhkno = (XEditText)findViewById(R.id.et_yhkno);
	et_sfzno = (XEditText)findViewById(R.id.et_sfzno);
	et_phone = (XEditText)findViewById(R.id.et_phone);

	//配置格式
	et_yhkno.setPattern(new int[]{4, 4, 4, 4,4});
	et_yhkno.setSeparator(" ");
	et_sfzno.setPattern(new int[]{6,4,4,4});
	et_sfzno.setSeparator(" ");
	et_phone.setPattern(new int[]{3,4,4});
	et_phone.setSeparator(" ");
  }

  public void initData()
  {
  }
  
	/**
	 * Builds a response handler and passes it with the arguments to BJY12Api.AddCard. onSuccess
	 * parses the body as JSON and branches on returnResult.
	 */
	private void AddCard(int uid,String Bank,String CardNo,String Phone,String CardID,String Province,String City,String County)
	{
		
		AsyncHttpResponseHandler mAddCardHandler = new AsyncHttpResponseHandler() {
			
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				try {
					InputStream inputStream = new ByteArrayInputStream(responseBody);
					AddYHKActivity.this.hideWaitDialog();
					String json = StringUtils.toConvertString(inputStream);
					JSONObject jsonobject = new JSONObject(json);
					// getBoolean and getString throw if a key is missing or has the wrong type,
					// which sends control to the catch below.
					boolean isok =  jsonobject.getBoolean("returnResult");
					String msg =  jsonobject.getString("returnMessage");
					if(isok){
						AppContext.showToastShort("添加银行卡成功！");
						// Any open list screen is finished before a new one is started, so the
						// back stack ends with a single list. The string concatenation value+""
						// turns a null extra into the text "null".
						if(YHKListActivity.self != null){
							YHKListActivity.self.finish();
						}
						Intent intent = new Intent(self, YHKListActivity.class);
						intent.putExtra("value", value+"");
						self.startActivity(intent);
						self.finish();
					}else{
						AppContext.showToastShort("添加银行卡失败！"+msg);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					// Parse errors reuse onFailure, so the user sees the same generic failure
					// toast as for a network error.
					onFailure(statusCode, headers, responseBody, e);
				}
			}
			
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				AddYHKActivity.this.hideWaitDialog();
				AppContext.showToastShort("添加银行卡失败！");
			}
			
			public void onFinish() {
			}
		};
		BJY12Api.AddCard(uid,Bank,CardNo,Phone,CardID,Province,City,County, mAddCardHandler);
	}

  @Override
  public void onResume()
  {
    super.onResume();
    // Umeng page timing; onPageStart here pairs with onPageEnd in onPause under the same name.
    MobclickAgent.onPageStart("AddYHKActivity");
    MobclickAgent.onResume(this);
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd("AddYHKActivity");
    MobclickAgent.onPause(this);
  }

	/**
	 * Clicks are handled by myOnClick; this override does nothing.
	 */
	@Override
	public void onClick(View paramView) {
	}
}
