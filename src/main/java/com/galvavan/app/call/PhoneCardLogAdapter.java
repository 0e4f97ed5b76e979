/*
 * Binds HuaFeiJiLuBean entries to list rows. Row views are reused through a ViewHolder stored as
 * the view's tag. When an amount is present, the state text shows it as talk time at five minutes
 * per yuan, and doubleTrans2 drops a trailing ".0".
 */
package com.galvavan.app.call;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galvavan.app.R;
import com.galvavan.app.base.ListBaseAdapter;
import com.galvavan.app.bean.HuaFeiJiLuBean;
import com.galvavan.app.util.StringUtils;

public class PhoneCardLogAdapter extends ListBaseAdapter<HuaFeiJiLuBean> {
    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled view without a holder tag is inflated anew rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.call_list_cell_hfcz, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HuaFeiJiLuBean item = mDatas.get(position);

        vh.item_uname.setText(item.getUName() + "");
        // If the amount is empty, the state name is shown with the raw amount and 元 and no
        // conversion is done.
        if (StringUtils.isEmpty(item.getMoney())) {
            vh.item_state.setText(item.getStateName() + item.getMoney() + "元");
        } else {
            // 金额按每元5分钟换算成通话时长
         String da =  doubleTrans2(Double.valueOf(item.getMoney()));
            // For example, money "3.0" gives da "3", then 15.0 becomes "15" and the row shows
            // "…15分钟"; money "2.5" gives "12.5分钟".
            String fz  =  doubleTrans2(Double.valueOf(da) * 5);

            vh.item_state.setText(item.getStateName() + fz + "分钟" );
        }
		vh.item_time.setText(item.getTime() + "");
        vh.item_umobile.setText(item.getPhone() + "");

        return convertView;
    }


    /**
     * 去掉double后面没用Vulue值
     *
     * @param num
     * @return
     */
    public static String doubleTrans2(double num) {
        // A value equal to its rounded self prints as a long, so 15.0 gives "15". 12.5 fails the
        // test and stays "12.5".
        if (Math.round(num) - num == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }


    /**
     * The four TextViews are filled by ButterKnife.inject from the ids in the annotations.
     */
    static class ViewHolder {
        @InjectView(R.id.item_uname)
        TextView item_uname;
        @InjectView(R.id.item_state)
        TextView item_state;
        @InjectView(R.id.item_umobile)
        TextView item_umobile;
        @InjectView(R.id.item_time)
        TextView item_time;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }


    }


}
