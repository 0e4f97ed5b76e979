/*
 * Pages through CtnBean banners, each page an ImageView loaded from the fixed host prefix plus
 * getCtnImg(). instantiateItem adds the image itself to the pager and returns it as the page key,
 * and isViewFromObject and destroyItem rely on that key. Tapping a page opens
 * ActivitiesDetailsByTJActivity with that banner's cid.
 */
package com.galvavan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.galvavan.app.R;
import com.galvavan.app.bean.CtnBean;
import com.galvavan.app.ui.home.ActivitiesDetailsByTJActivity;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class HomeAdvPagerAdapter  extends PagerAdapter {
	private List<CtnBean> listCtn;
	private LayoutInflater inflater;
	private KJBitmap kjb;
	private Context context;
	public HomeAdvPagerAdapter(Context context,List<CtnBean> listCtn)
	{
		
		this.context=context;
		this.listCtn=listCtn;
		this.inflater=LayoutInflater.from(context);
		kjb=new KJBitmap();
		
	}
	@Override
	public int getCount() {
		return listCtn!=null?listCtn.size():0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {		
		return view==object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 
		    container.removeView((View)object);
	}
	@Override
	public int getItemPosition(Object object) {
		
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
		// replaced banner list is redrawn.
		return POSITION_NONE;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
			View view=inflater.inflate(R.layout.home_pager_layout, null);
			ImageView imge=(ImageView)view.findViewById(R.id.destop_pageritemimge_id);
			
			
			kjb.displayWithLoadBitmap(imge, "http://images.example"+listCtn.get(position).getCtnImg(), R.drawable.list_dface);
			
			// 先从布局中移除，才能加入到容器
			ViewParent vp =imge.getParent();
			if (vp!=null){
				ViewGroup parent = (ViewGroup)vp;
				parent.removeView(imge);
			}
	    // Captured as final so that the click listener keeps this page's cid.
	    final String cid=listCtn.get(position).getCid();
			imge.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					// No new-task flag is set, so context must be an Activity for startActivity to
					// succeed.
					Intent mIntent = new Intent(context,ActivitiesDetailsByTJActivity.class);
					mIntent.putExtra("cid", cid);
					context.startActivity(mIntent);
					
				}
			});
			
			container.addView(imge);
			return imge;
	
	} 	
}
