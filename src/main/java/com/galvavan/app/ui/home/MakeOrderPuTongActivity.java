/*
 * Shows an order number and total taken from a MakeOrderBean passed in the launching intent, and
 * lets the user pay it either by WeChat or by the app's own balances (shopping credit, red
 * packets, full-price purchase, prepayment). The checkbox listener keeps WeChat from being
 * combined with the balance options. The confirm listener reads the checkboxes into the is_* flags
 * and picks one of two paths. The WeChat path runs GetPrepayIdTask, then genPayReq signs a PayReq
 * and sendPayReq hands it to the WeChat app. The balance path, OrderPay, posts the trade password
 * and flags on a worker thread and reports the Result through a handler. onCreate must read bean
 * and orderNo before initView uses them. The back arrow and the back key both reopen
 * ShoppingCartActivity.
 */
package com.galvavan.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.AppManager;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 普通商品下单业务在此实现
 * @ClassName MakeOrderPuTongActivity
 */
public class MakeOrderPuTongActivity extends Activity {

	protected static final String TAG = MakeOrderPuTongActivity.class.getSimpleName();
	private int uid;//用户id
	private AppContext appContext;//全局
	private LoadingDialog mLoadingDialog;
	private TextView mHeadTitle;
	private ImageView mback;
	private TextView order_no,order_price;//订单号，价格
	private CheckBox order_weixin;//微信支付
	private CheckBox order_gwj,order_hb,order_qgj,order_yfk;//团购进业务支付方式：购物金，红包，全价购，预付款
	private Button order_sure;//确定支付
	private EditText order_jypswd;//交易密码
	private LinearLayout ll_qjg;//全价购
	private LinearLayout ll_gwj;//购物金,红包的线性布局
	private double allMoney;
	private String prepayId;
	private String orderNo;
	/**
	 * Set in onCreate and used as the Context for toasts, the loading dialog and navigation, so it
	 * points at the most recently created instance.
	 */
	public static MakeOrderPuTongActivity maty=null;
	MakeOrderBean bean;//传递过来的对象
	/**
	 * Created as the instance is constructed, with this as its context; it is registered in
	 * onCreate and registered again in sendPayReq before each send.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	PayReq req;
	/**
	 * Collects the signing text and the signature as each WeChat request is built.
	 */
	StringBuffer sb;
	Map<String,String> resultunifiedorder;
	
	/**
	 * 支付方式改变监听
	 */
	CompoundButton.OnCheckedChangeListener myOnChecked=new CompoundButton.OnCheckedChangeListener() {	
		// Checking credit, red packet or prepayment unchecks WeChat. Checking full-price purchase
		// unchecks only prepayment. Checking WeChat unchecks all four. Each setChecked(false)
		// fires this listener again with isChecked false, which changes nothing, so the calls do
		// not loop.
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
		    switch (buttonView.getId()) {
			case R.id.order_gwj:
				if (isChecked==true) {
					order_weixin.setChecked(false);
				}
				break;
			case R.id.order_hb:
				if (isChecked==true) {
					order_weixin.setChecked(false);
				}
				break;
			case R.id.order_qgj:
				if (isChecked==true) {
					order_yfk.setChecked(false);
				}
				break;
			case R.id.order_yfk:
				if (isChecked==true) {
					order_weixin.setChecked(false);
				}
				break;
			case R.id.order_weixin:
				if (isChecked==true) {
					order_gwj.setChecked(false);
					order_hb.setChecked(false);
					order_qgj.setChecked(false);
					order_yfk.setChecked(false);
				}
				break;

			default:
				break;
			}
		}
	};
	//这些变量是标记选择支付方式的标记
	boolean is_gwj=true;
	/**
	 * These flags are overwritten from the checkbox states on every confirm click before they are
	 * read, so their starting values do not affect that path.
	 */
	boolean is_hb=false;
	boolean is_qjg=false;
	boolean is_yfk=false;
	boolean is_wx=false;
	/**
	 * 确定点击监听，里面写支付购物金或者红包的接口，有微信支付功能
	 */
	View.OnClickListener myOnClick=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
		  switch (v.getId()) {
			case R.id.order_sure:
				//检验支付方式是否被选择
				if(order_gwj.isChecked()){
					is_gwj=true;
				}else{
					is_gwj=false;
				}
				if(order_hb.isChecked()){
					is_hb=true;
				}else{
					is_hb=false;
				}
				if(order_qgj.isChecked()){
					is_qjg=true;
				}else{
					is_qjg=false;
				}
				if(order_yfk.isChecked()){
					is_yfk=true;
				}else{
					is_yfk=false;
				}
				if(order_weixin.isChecked()){
					is_wx=true;
				}else{
					is_wx=false;
				}
				// Shows a prompt only when no checkbox is ticked.
				if(is_gwj==false&&is_gwj==false&&is_hb==false&&is_qjg==false&&is_yfk==false&&is_wx==false){
					Toast.makeText(maty, "请选择支付方式！", Toast.LENGTH_LONG).show();
				}else{
					// WeChat takes priority: when it is checked, any other flags are ignored and
					// no trade password is needed.
					if(is_wx==true){//微信支付单独处理
						GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
						getPrepayId.execute();
					}else{
						//其他的支付方式都是一起的
					    if(!StringUtils.isEmpty(order_jypswd.getText().toString().trim())){
					    	OrderPay(uid,orderNo,order_jypswd.getText().toString().trim(),is_gwj,is_hb,is_qjg,is_yfk);
					    }else{
					    	Toast.makeText(maty, "请输入支付密码！", Toast.LENGTH_LONG).show();
					    }
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_makeordernew);
		appContext= (AppContext) getApplication();
		maty=this;
		mLoadingDialog = new LoadingDialog(maty);
		initHeadView("确认付款");
		// If the stored property is not a decimal integer, Integer.valueOf throws
		// NumberFormatException and the activity fails to start.
		uid=Integer.valueOf(AppContext.getInstance().getProperty("user.uid"));
		// The caller must put a Bundle extra "mbundle" holding the bean under "mbean". If it is
		// absent, getBundleExtra returns null and this line throws.
		bean=(MakeOrderBean) getIntent().getBundleExtra("mbundle").getSerializable("mbean");
		orderNo=bean.getOrderNo();
		allMoney=Double.valueOf(bean.getAllMoney());
		req = new PayReq();
		sb = new StringBuffer();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

		// Must run after bean is read, because initView reads isSnapUp, the order number and the
		// total from it.
		initView();
	}
	
	/**
	 * Hides the refresh and headcut controls and makes the back arrow return to the shopping cart,
	 * finishing this screen.
	 */
	private void initHeadView(String title) {
		// 头部标题
		mHeadTitle = (TextView) this.findViewById(R.id.default_head_title);
		mHeadTitle.setText(title);
		// 刷新按钮
		ImageButton mrefresh = (ImageButton) this
				.findViewById(R.id.default_head_update);
		mrefresh.setVisibility(View.GONE);
		
		ImageView headcut =(ImageView)this.findViewById(R.id.headcut);
		headcut.setVisibility(View.GONE);
		// 返回箭头
		mback = (ImageView) this.findViewById(R.id.default_returnButton);
		mback.setVisibility(View.VISIBLE);
		

		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				Intent intent;
			    intent = new Intent(maty,  ShoppingCartActivity.class);					
				maty.startActivity(intent);
				maty.finish();//结束当前的activity的生命周期
				
			}
		});
	}
	
	public void initView(){
		ll_qjg=(LinearLayout) findViewById(R.id.ll_qjg);
		ll_gwj=(LinearLayout) findViewById(R.id.ll_gwj);
		//根据isSnapUp的值来判断是否显示线性布局。isSnapUp为true显示
		if(bean.isIsSnapUp()){
			ll_qjg.setVisibility(View.VISIBLE);
			ll_gwj.setVisibility(View.GONE);
		}else{
			ll_qjg.setVisibility(View.GONE);
			ll_gwj.setVisibility(View.VISIBLE);
		}
		order_no=(TextView) findViewById(R.id.order_no);
		order_price=(TextView) findViewById(R.id.order_price);
		order_gwj=(CheckBox) findViewById(R.id.order_gwj);
		order_hb=(CheckBox) findViewById(R.id.order_hb);
		order_qgj=(CheckBox) findViewById(R.id.order_qgj);
		order_yfk=(CheckBox) findViewById(R.id.order_yfk);
		order_weixin=(CheckBox) findViewById(R.id.order_weixin);
		order_gwj.setOnCheckedChangeListener(myOnChecked);
		order_hb.setOnCheckedChangeListener(myOnChecked);
		order_qgj.setOnCheckedChangeListener(myOnChecked);
		order_yfk.setOnCheckedChangeListener(myOnChecked);
		order_weixin.setOnCheckedChangeListener(myOnChecked);
		order_sure=(Button) findViewById(R.id.order_sure);
		order_jypswd=(EditText) findViewById(R.id.order_jypswd);
		order_sure.setOnClickListener(myOnClick);
		//设置界面的数据
		order_no.setText(""+bean.getOrderNo());
		// For example, a total of 12.5 is displayed as "￥12.5元".
		order_price.setText("￥"+bean.getAllMoney()+"元");
	}
	
	
	
	/**
	 * Dismisses the loading dialog for any message; OrderPay posts its results to a handler of its
	 * own.
	 */
	final Handler handler=new Handler(){
	    public void handleMessage(Message msg){
	    	mLoadingDialog.dismiss();
	    	int what=msg.what;	
	    }
    };
	
	    
    /**
     * Joins the pairs as name=value& in list order, appends key= and the API key, then takes the
     * MD5 and uppercases it. For example, appid=A and noncestr=N give "appid=A&noncestr=N&key=…".
     * Because the list order becomes the string order, callers add the pairs in ascending name
     * order.
     */
    private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_API_KEY");

		this.sb.append("sign str\n"+sb.toString()+"\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		return appSign;
	}

	/**
	 * Hashes a random integer from 0 to 9999 written in decimal, so there are at most 10000
	 * distinct nonces.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

    /**
     * Integer division turns milliseconds into whole seconds, for example 1700000000123 becomes
     * 1700000000.
     */
    private long genTimeStamp() {
	  return System.currentTimeMillis() / 1000;
    }
    
    /**
     * Fills every PayReq field first, then signs over the six fields in alphabetical key order.
     * The sign must come last, because it covers the nonce and timestamp generated just above.
     */
    private void genPayReq(String prepayId) {
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_MCH_ID";
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);

		sb.append("sign\n"+req.sign+"\n\n");

		sendPayReq();
	}
    
    /**
     * Closes the loading dialog opened by GetPrepayIdTask and passes the signed request to the
     * WeChat app; this class does not handle the payment result.
     */
    private void sendPayReq() {
    	mLoadingDialog.dismiss();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);
	}
    
    
    /**
     * 
     * @param uid
     * @param orderNo 订单号
     * @param password 支付密码
     * @param Coupons 购物金
     * @param RedPacket 红包
     * @param Booking 全价购
     * @param FreeMoney 预付款
     * 业务订单支付功能
     */
    private void OrderPay(int uid,String orderNo,String password,boolean Coupons,boolean RedPacket,boolean Booking,boolean FreeMoney){
    	//显示加载框
    	mLoadingDialog.setLoadText("正在支付。。。");
		mLoadingDialog.show();
        // Created on the UI thread, because the caller is the click listener, so handleMessage
        // runs there and can show toasts and finish the activity.
        final Handler handler=new Handler(){
	         public void handleMessage(Message msg){
	    	      mLoadingDialog.dismiss();
	    	     // what 1 means the API call returned. Error code 0 shows the server's message,
	    	     // code 1 reports success and closes the screen, and any other code only dismisses
	    	     // the dialog.
	    	     if(msg.what==1){
	    		   com.galvavan.app.bean.Result value=(com.galvavan.app.bean.Result) msg.obj;
	    		   if(value.getErrorCode()==0){//失败
	    			   Toast.makeText(maty, ""+value.getReturnMessage(), Toast.LENGTH_LONG).show();
	    		   }else if(value.getErrorCode()==1){//成功
	    			   Toast.makeText(maty, "支付成功!", Toast.LENGTH_LONG).show();
	    			   maty.finish();
	    		   }
	    	      }else{
	    		   Toast.makeText(maty, "支付失败！", Toast.LENGTH_LONG).show();
	    	      }
	         }
         };
	    // Keeps the network call off the main thread; the message is sent on both the success and
	    // the exception branches.
	    new Thread(){//多线程方式获取数据
	       public void run(){
	    	   Message msg=new Message();
	    	   try{
	    		  com.galvavan.app.bean.Result value =ApiClient.OrderPay(appContext, uid, orderNo, password, Coupons, RedPacket, Booking, FreeMoney);
	    		  msg.what=1;
	    		  msg.obj=value;
	    	    }catch (AppException e) {
	    		  e.printStackTrace();
	    	      msg.what=-1;
	    	      msg.obj=e;
	    	    }		
	    		handler.sendMessage(msg);
	       };
	    }.start();
    }
    
    
    /**
     * When the stored KEY_DOUBLE_CLICK_EXIT setting is true (its default is true), back opens the
     * cart and finishes this screen; the event is still passed to super afterwards.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)){
				Intent intent;
				intent = new Intent(maty,  ShoppingCartActivity.class);					
				maty.startActivity(intent);
				maty.finish();//结束当前的activity的生命周期
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * 获取prepayid
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			mLoadingDialog.setLoadText("正在支付。。。");
			mLoadingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// An empty result, including the empty string returned after an AppException, ends the
			// flow with a failure toast and no request to WeChat.
			if (StringUtils.isEmpty(result)) {
				Toast.makeText(MakeOrderPuTongActivity.this, "支付失败！", Toast.LENGTH_LONG).show();
			} else {
				prepayId = result;
				genPayReq(prepayId);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Starts empty so that a failed call returns a value onPostExecute treats as failure.
			String sz_value = "";
			try {
			    Log.e("buyfree", "支付金额是：" + allMoney);
			    // Converts yuan to fen, so 12.5 becomes 1250.0; the prepay request itself sends
			    // only the uid and the order number.
			    allMoney = allMoney * 100.0;// 单位转换成分
				sz_value = ApiClient.getPuTongPrepayId(appContext, new StringBuilder().append(uid).toString(), bean.getOrderNo());
			} catch (AppException e) {
				e.printStackTrace();
			}
			return sz_value;
		}
	}
    
    
}
