/*
 * Binds each CheckShoppingCartBean, a group of cart entries with a shop name, freight and goods
 * amount, to a recycled row view. The list calls getView once per row. getView caches the row's
 * child views in a ViewHolder kept as the view tag, then fills in the shop label, up to two
 * product images, the entry count and the two amounts. For the row with no shop name, a selector
 * opens a two-choice dialog that stores the delivery choice in AppContext and sends it to the
 * server through UpdateDelivery on a background thread, whose result reaches the caller's Handler.
 * A static isSelected map keyed by position is built once the constructor sees a non-empty list.
 */
package com.galvavan.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavan.app.AppContext;
import com.galvavan.app.R;
import com.galvavan.app.api.remote.ApiClient;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.CheckShoppingCartBean;
import com.galvavan.app.bean.ShoppingCartBean;
import com.galvavan.app.ui.dialog.LoadingDialog;
import com.galvavan.app.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

public class MakeOrderByCartAdapter extends BaseAdapter {
	private Context context;					// 运行上下文
	private List<CheckShoppingCartBean> listItems;// 要显示的数据
	private LayoutInflater listContainer;		// 视图容器
	private int itemViewResource;				// 自定义项视图源 
	public FanLiAdapter adapter;
	private Handler mHandler;
	private LoadingDialog mLoadingDialog;
	
	boolean spinneris = true;
	/**
	 * 记录是否被选中
	 */
	public static HashMap<Integer, Boolean> isSelected;
	
	
	/**
	 * Returns the static map, so every instance of this adapter reads the same selection state.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ListBaseAdapter.isSelected = isSelected;
	}


	/**
	 * Replaces the static selection map with one false entry per list position, e.g. three items
	 * give {0=false, 1=false, 2=false}; any map built by an earlier adapter instance is dropped.
	 */
	private void initDate( ){
		isSelected = new HashMap<Integer, Boolean>();
		for(int i = 0 ; i < listItems.size() ; i++){
			getIsSelected().put(i, false);
		}
	}
	
	
	/**
	 * @param context 运行上下文
	 * @param data 要显示的数据
	 * @param resource 视图ID
	 */
	
	public MakeOrderByCartAdapter(Context context, List<CheckShoppingCartBean>  data,
			int resource,Handler mHandler,LoadingDialog mLoadingDialog, int uid) {
		// uid is kept for the delivery update that the selector dialog sends.
		this.context = context;
		this.mHandler = mHandler;
		this.mLoadingDialog = mLoadingDialog;
		this.uid = uid;
		this.listContainer = LayoutInflater.from(context);	// 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
		// The selection map is only built for a non-empty list; with null or empty data isSelected
		// keeps whatever value it already had.
		if(listItems != null && listItems.size() > 0){
			initDate();
		}
		// Every image request uses these options: one placeholder drawable while loading, for an
		// empty URI and on failure, caching in memory and on disk, stretched scaling and a 100 ms
		// fade-in.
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
	  public int uid;
	

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ViewHolder holder = null;
		
		// A recycled view is reused only if it carries a holder tag; otherwise a new row is
		// inflated and its holder attached, so the child lookups run once per inflated view.
		if (convertView != null && convertView.getTag() != null) {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = listContainer.inflate(itemViewResource, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		
		// 设置文字和图片
		CheckShoppingCartBean bean = listItems.get(position);
		
		
		  // An empty shop name marks the row whose delivery method can be changed: the label
		  // follows the stored choice, "0" as self-pickup and "1" as courier, and the selector is
		  // shown. Any other stored value leaves the label text as the recycled view had it.
		  if(StringUtils.isEmpty(bean.getShopName())){
			  holder.tv_shop.setText("优品汇自营");
			 if("0".equals(AppContext.Delivery())){
				 holder.item_ps_txt.setText("自提");
			   }else if("1".equals(AppContext.Delivery())){
				   holder.item_ps_txt.setText("快递");
			   }
				 holder.item_ps_select.setVisibility(View.VISIBLE);
		  }else{
			  // Rows with a shop name always show a fixed courier label and hide the selector.
			  holder.tv_shop.setText(bean.getShopName());
			  holder.item_ps_txt.setText("快递配送");
			  holder.item_ps_select.setVisibility(View.GONE);
		  }
		  
		
		 
		 List<ShoppingCartBean> list = bean.getScBean();
		 
		  // One entry fills the first image and hides the second, and two or more entries fill
		  // both. With zero entries neither image is set. Each image path is appended to a fixed
		  // host prefix.
		  if(list.size()==1){
			  imageLoader.displayImage("http://f.shop.example"+list.get(0).getImg1(),holder.item_img,options);
			  holder.item_img2.setVisibility(View.GONE);
		 }
		  if(list.size()>1){
			  
			  Log.e("makeordercart", "图片url："+list.get(0).getImg1());
			  Log.e("makeordercart", "图片url："+list.get(1).getImg1());
			  
			  holder.item_img2.setVisibility(View.VISIBLE);
			  imageLoader.displayImage("http://f.shop.example"+list.get(0).getImg1(),holder.item_img,options);
			  imageLoader.displayImage("http://f.shop.example"+list.get(1).getImg1(),holder.item_img2,options);
		  }
		  
		  
		  // The count is the number of cart entries in the group, e.g. a list of three entries
		  // shows "共3件".
		  holder.item_count.setText("共"+list.size()+"件");
		  // The value is shown with two decimals, so a freight of 5.5 shows as "￥5.50元" and
		  // a freight of 12 shows as "￥12.00元".
		  holder.item_freight.setText("￥" + String.format("%.2f", Double.valueOf(bean.getFreight())) + "元");
		  // The same two-decimal rule applies here: a price of 39.9 shows as "商品金额:￥39.90元".
		  holder.item_thiscountprice.setText("商品金额:￥" + String.format("%.2f", Double.valueOf(bean.getThisCountPrice())) + "元");
		  
       
		holder.tv_shop.setTag(bean);
		holder.item_img.setTag(bean);
		holder.item_ps_select.setTag(bean);
		
		// The listener captures this call's position, and a click opens a dialog with the two
		// delivery choices.
		holder.item_ps_select.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               CheckShoppingCartBean sc = listItems.get(position);
               
               
               final String[] choices = {
            		   "自提",
            		   "快递"
            		   };
               
               AlertDialog.Builder builder = new AlertDialog.Builder(context);
               builder.setItems(choices, new DialogInterface.OnClickListener(){

                   @Override
                   public void onClick(DialogInterface dialog, int item) {
                       
                	   // The first choice stores "0" and sends 0, and the second stores "1" and
                	   // sends 1. getView reads the stored value on its next bind, so the row
                	   // label only changes once the list redraws.
                	   if(choices[item]=="自提"){
                		   UpdateDelivery(uid,0);
                		   AppContext.Delivery("0");
                		   
                       }else if(choices[item]=="快递"){
                    	   AppContext.Delivery("1");
                    	   UpdateDelivery(uid,1);
                       }
                	   
                   }
               });
               AlertDialog alert = builder.create();
               alert.show();
               
           }
       });
		return convertView;
	}
	
	/**
	 * Runs the delivery update off the UI thread and reports through mHandler. The message's what
	 * is 200 when the call returns and -1 when it throws, and obj holds the boolean result, which
	 * is false after an exception. The adapter does not refresh its rows itself.
	 */
	public void UpdateDelivery(final int uid ,final int dev){
		Thread mThread = new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				boolean isok = false;
				try {
					
					isok = ApiClient.UpdateDelivery(AppContext.getInstance(), uid,dev);
					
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
     * Holds one row's child views, looked up once per inflated view.
     */
    static class ViewHolder
    {
    	
    	TextView tv_shop;    
    	ImageView item_img;       
    	ImageView item_img2;
    	TextView item_count;
    	TextView item_ps_select;
    	TextView item_ps_txt;
    	TextView item_freight;
    	TextView item_thiscountprice;
    	
        
        public ViewHolder(View view) {
        	
        	tv_shop = (TextView) view.findViewById(R.id.tv_shop);  //名称
        	item_img  = (ImageView) view.findViewById(R.id.item_img); //图一
        	item_img2  = (ImageView) view.findViewById(R.id.item_img2);  //图二
        	item_count = (TextView) view.findViewById(R.id.item_count); //数量
        	item_ps_select = (TextView) view.findViewById(R.id.item_ps_select); //配送方式
        	item_ps_txt  = (TextView) view.findViewById(R.id.item_ps_txt);
        	item_freight = (TextView) view.findViewById(R.id.item_freight); //运费
        	item_thiscountprice = (TextView) view.findViewById(R.id.item_thiscountprice); //商品金额
        }
    }

}
