/*
 * Lists replenishment orders. Each row shows a GDReplenishmentListData entry's currency and
 * amount, item title, refund order id, stored time and refund time. The row's button reports its
 * position to the callback given at construction. The list and context come from GDBaseAdapter,
 * and rows reuse convertView with the holder kept in its tag.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDTimeUtil;

import java.util.List;

public class GDReplenishmentAdapter extends GDBaseAdapter<GDReplenishmentListData> {

    private GooglePayReplenishmentCallBack mCallBack;

    public GDReplenishmentAdapter(Context context, List<GDReplenishmentListData> list, GooglePayReplenishmentCallBack callBack) {
        super(context, list);
        mCallBack = callBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, ResLoader.getLayout(context,"gd_replenishment_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        GDReplenishmentListData listData = list.get(position);
        // Currency and amount are separated by two spaces, for example "USD  4.99".
        holder.gd_replenishment_item_amount.setText(listData.getCurrency() + "  " + listData.getAmount());
        holder.gd_replenishment_item_title.setText(listData.getItemTitle());
        holder.gd_replenishment_order.setText(ResLoader.getString(context, "gd_replenishment_item_order") + " " + listData.getRefundGdorderid());
        // Concatenating with an empty string turns each time value into its string form before
        // formatTime parses it.
        holder.gd_replenishment_order_time.setText(ResLoader.getString(context, "gd_replenishment_item_order_time") + " " + GDTimeUtil.formatTime(listData.getStoredTime() + ""));
        holder.gd_replenishment_refund_time.setText(ResLoader.getString(context, "gd_replenishment_item_time") + " " + GDTimeUtil.formatTime(listData.getRefundTime() + ""));
        // A new listener is set on every bind, so a recycled row's button reports the position it
        // currently shows.
        holder.gd_replenishment_item_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so the constructor must receive a non-null callback.
                mCallBack.buy(position);
            }
        });
        return convertView;
    }

    public static class ViewHolder extends GDViewHolder {
        private TextView gd_replenishment_item_amount;
        private TextView gd_replenishment_item_title;
        private TextView gd_replenishment_order;
        private TextView gd_replenishment_order_time;
        private TextView gd_replenishment_refund_time;
        private Button gd_replenishment_item_now;
        public ViewHolder(View v, Context context) {
            super(v, context);
        }
    }

    /**
     * Receives only the list position; the host looks up the entry itself.
     */
    public interface GooglePayReplenishmentCallBack{
        void buy(int position);
    }
}
