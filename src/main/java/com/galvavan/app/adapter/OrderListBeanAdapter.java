/*
 * Binds each OrderBean to a recycled order row that shows its number, date, total, a state label,
 * up to two product images and the entry count. getView maps the numeric order state to a label
 * and decides whether the action button and the delete icon are shown. The button's click reads
 * the order back from the view tag. It opens the payment screen for state 0, or a password dialog
 * for state 3. The delete icon calls quxiaoOrder, which runs ApiClient.quXiaoOrder on a background
 * thread and posts the result to the caller's Handler.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.bean.TradeProductBean;
import com.galvavan.app.ui.dialog.ActionPswdDialog;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.ui.home.MakeOrderPuTongActivity;
import com.galvavan.app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * uid and mHandler are shared by the listeners of every row this adapter binds.
 */
public class OrderListBeanAdapter extends BaseAdapter {
	private Context context;					// 运行上下文
	private List<OrderBean> listItems;// 要显示的数据
	private LayoutInflater listContainer;		// 视图容器
	private int itemViewResource;				// 自定义项视图源 
	
	private Handler mHandler;
	private LoadingDialog mLoadingDialog;
	
	boolean spinneris = true;
	
	
	KJBitmap kjb = new KJBitmap();
	
	
	
	/**
	 * @param context 运行上下文
	 * @param data 要显示的数据
	 * @param resource 视图ID
	 */
	
	public OrderListBeanAdapter(Context context, List<OrderBean>  data,
			int resource,Handler mHandler,LoadingDialog mLoadingDialog, int uid) {
		this.context = context;
		this.mHandler = mHandler;
		this.mLoadingDialog = mLoadingDialog;
		this.uid = uid;
		this.listContainer = LayoutInflater.from(context);	// 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
		// Every image request uses these options: one placeholder drawable while loading, for an
		// empty URI and on failure, caching in memory and on disk, and a 100 ms fade-in.
		options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.list_dface)
	    .showImageForEmptyUri(R.drawable.list_dface)
	    .showImageOnFail(R.drawable.list_dface)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .considerExifParams(true)
	    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	    .resetViewBeforeLoading(true)  
	    .displayer(new FadeInBitmapDisplayer(100)) 
	    .build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The row count reads the backing list directly, so data must not be null once the list
		// asks for rows.
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	  ImageLoader imageLoader;
	  DisplayImageOptions options;

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ViewHolder holder = null;
		
		// A recycled view is reused only if it carries a holder tag; otherwise a new row is
		// inflated and its holder attached.
		if (convertView != null && convertView.getTag() != null) {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = listContainer.inflate(itemViewResource, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		
		// 设置文字和图片
		final OrderBean order = listItems.get(position);
		
		
		// Concatenating with "" turns a null value into the text "null" rather than throwing.
		holder.item_no.setText(order.getOrderNo()+"");
		Log.e("orderlist", "订单编号："+order.getOrderNo());
		holder.item_time.setText(order.getOrderDate()+"");
		// The total is shown in its own string form followed by 元, with no rounding or fixed
		// decimals.
		holder.item_total.setText(order.getAllMoney()+"元");
		
		// The delete icon starts hidden for every row and is shown again only for state 0, so a
		// recycled view never keeps it from an earlier row.
		holder.item_del.setVisibility(View.GONE);
		
		// States 0 and 3 are the only ones that show the action button: state 0 labels it for
		// payment and state 3 for receipt. A state not listed here, e.g. 6, leaves the button and
		// the state label as the recycled view had them.
		if(order.getOrderState()==0){
			holder.item_btn.setText("立即付款");
			holder.item_orderstate.setText("用户未支付");
			holder.item_del.setVisibility(View.VISIBLE);
			holder.item_btn.setVisibility(View.VISIBLE);
			holder.item_del.setVisibility(View.VISIBLE);
			
			
			
		}else if(order.getOrderState()==1){
			holder.item_orderstate.setText("已确认");
			holder.item_del.setVisibility(View.GONE);
			holder.item_btn.setVisibility(View.GONE);
		}else if(order.getOrderState()==2){
			holder.item_orderstate.setText("仓库确认定单准备出库");
			holder.item_del.setVisibility(View.GONE);
			holder.item_btn.setVisibility(View.GONE);
		}else if(order.getOrderState()==3){
			holder.item_orderstate.setText("货物已出库");
			// State 3 shows a "确认收货" button, which asks for the trade password in the click
			// listener below.
			holder.item_btn.setText("确认收货");
			holder.item_btn.setVisibility(View.VISIBLE);
			holder.item_del.setVisibility(View.GONE);
			
		}else if(order.getOrderState()==4){
			holder.item_orderstate.setText("交易完成");
			holder.item_btn.setVisibility(View.GONE);
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==5){
			holder.item_orderstate.setText("待系统确认");
			holder.item_btn.setVisibility(View.GONE);	
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==998){
			holder.item_orderstate.setText("用户取消订单");
			holder.item_btn.setVisibility(View.GONE);	
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==997){
			holder.item_orderstate.setText("申请退货");
			holder.item_btn.setVisibility(View.GONE);	
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==996){
			holder.item_orderstate.setText("申请换货");
			holder.item_btn.setVisibility(View.GONE);
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==995){
			holder.item_orderstate.setText("退货完成");
			holder.item_btn.setVisibility(View.GONE);	
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==994){
			holder.item_orderstate.setText("取消订单");
			holder.item_btn.setVisibility(View.GONE);	
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==993){
			holder.item_orderstate.setText("退款申请中");
			holder.item_btn.setVisibility(View.GONE);
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==992){
			holder.item_orderstate.setText("退款处理中");
			holder.item_btn.setVisibility(View.GONE);	
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==991){
			holder.item_orderstate.setText("退款处理中");
			holder.item_btn.setVisibility(View.GONE);	
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==999){
			holder.item_orderstate.setText("预约成功");
			holder.item_btn.setVisibility(View.GONE);
			holder.item_del.setVisibility(View.GONE);
		}else if(order.getOrderState()==889){
			holder.item_orderstate.setText("抢购失败");
			holder.item_btn.setVisibility(View.GONE);	
			holder.item_del.setVisibility(View.GONE);
		}
		
		
		
		
		
		 // With one entry, its image loads only if the path is non-empty. With two or more, both
		 // images load only if both entries are non-null and both paths are non-empty; otherwise
		 // neither is set. Zero entries set no image, and only the first two entries are ever
		 // used.
		 List<TradeProductBean> list = order.getTpBean();
		 
		 
		  if(list.size()==1){
			  
			  TradeProductBean tb = list.get(0);
			  if(tb!=null){
				  if(!StringUtils.isEmpty(tb.getImg1())){
					  imageLoader.displayImage("http://f.shop.example"+tb.getImg1(),holder.item_img,options);
				  }
			  }
			  
			  holder.item_img2.setVisibility(View.GONE);
		 }
		  if(list.size()>1){
			  holder.item_img2.setVisibility(View.VISIBLE);
			  
			  TradeProductBean tb1 = list.get(0);
			  TradeProductBean tb2 = list.get(1);
			  
			  if(tb1!=null&&tb2!=null){
				  if(!StringUtils.isEmpty(tb1.getImg1())&&!StringUtils.isEmpty(tb2.getImg1())){
					  imageLoader.displayImage("http://f.shop.example"+tb1.getImg1(),holder.item_img,options);
					  imageLoader.displayImage("http://f.shop.example"+tb2.getImg1(),holder.item_img2,options);
				  }
			  }
			  
			  
		  }
		  
		  // The count is the number of product entries, e.g. two entries show "共2件".
		  holder.item_count.setText("共"+list.size()+"件");
		  
		  
       
		// The order is stored as tag on these views, and the button listener reads it back from
		// the clicked view instead of the captured order.
		holder.item_no.setTag(order);
		holder.item_img.setTag(order);
		
		
		holder.item_total.setTag(order);
		holder.item_btn.setTag(order);
		
		
		
		holder.item_del.setTag(order);
		
		
		// Delete sends the request with an empty reason. The outcome only reaches mHandler, and
		// the adapter leaves its list unchanged.
		holder.item_del.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	   quxiaoOrder(uid,order.getOrderNo(),"");
           }
       });
		
		holder.item_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               OrderBean sc = (OrderBean) v.getTag();
               
               
               // For an unpaid order, a MakeOrderBean is rebuilt from the order's amount, number
               // and snap-up flag, with returnResult set to true. It is passed to the payment
               // activity in a Bundle under "mbean" inside the extra "mbundle", so the receiving
               // screen must read those same keys.
               if(sc.getOrderState()==0){
            	   
            	   MakeOrderBean bean = new MakeOrderBean();
				   bean.setAllMoney(sc.getAllMoney());
				   bean.setOrderNo(sc.getOrderNo());
				   bean.setReturnResult(true);
				   bean.setIsSnapUp(sc.isIsSnapUp());
				   
				   Intent intent = new Intent();
					intent.setClass(context,MakeOrderPuTongActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mbean", bean);
					intent.putExtra("mbundle", bundle);
					context.startActivity(intent);
               }else if(sc.getOrderState()==3){
            	   // "list" 0: the dialog only closes on success, as this adapter serves more than
            	   // one order list.
            	   Intent intent = new Intent(context, ActionPswdDialog.class);
            	   intent.putExtra("list", "0");
            	   // uid travels as a string, e.g. uid 42 is sent as "42".
            	   intent.putExtra("uid", ""+uid);
            	   intent.putExtra("orderno", sc.getOrderNo());
            	   context.startActivity(intent);
               }
           }
       });
		
		
		
		return convertView;
	}
	/**
	 * Set in the constructor and read by the delete and confirm-receipt paths.
	 */
	public int uid;
	/**
	 * Runs the request off the UI thread. The message's what is 200 when the call returns and -1
	 * when it throws, and obj carries the boolean result, which is false after an exception. Each
	 * call creates its own Thread and Message, so repeated taps start separate requests.
	 */
	public void quxiaoOrder(final int uid ,final String orderNo ,final String reason){
		
		Thread mThread = new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				boolean isok = false;
				try {
					
					isok = ApiClient.quXiaoOrder(AppContext.getInstance(), uid,orderNo,reason);
					
					msg.what = 200;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;

				}
				msg.obj = isok;// 返回结果
				mHandler.sendMessage(msg);
			}

		};
		mThread.start();
	}
	
/**
 * Caches one row's child views. item_btn must be a Button in the row layout, or the cast throws.
 */
static class ViewHolder{
		
		TextView item_no;      //订单编号 
		TextView item_time;  //下单时间
		ImageView item_del;
		ImageView item_img;       //商品图
		ImageView item_img2;
		
		TextView item_count;        
		
		TextView item_total;       //金额
		TextView item_orderstate;
		Button item_btn;
    	
    	
        public ViewHolder(View view) {
        	
        	item_no = (TextView) view.findViewById(R.id.item_no);
        	item_time  = (TextView) view.findViewById(R.id.item_time);
        	item_del  = (ImageView) view.findViewById(R.id.item_del);
        	item_img = (ImageView) view.findViewById(R.id.item_img);
        	item_img2 = (ImageView) view.findViewById(R.id.item_img2);
        	item_count  = (TextView) view.findViewById(R.id.item_count);
        	item_total = (TextView) view.findViewById(R.id.item_total); //合计
        	item_orderstate = (TextView) view.findViewById(R.id.item_orderstate);
        	item_btn = (Button) view.findViewById(R.id.item_btn);
         
        }
    }
}
