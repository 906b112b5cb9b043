/*
 * List adapter for store items. Each row shows an icon loaded with Glide, a title, a description,
 * and a price text whose currency part and amount are drawn in two colors. Items are supplied
 * through setItems, and the context is taken from the parent on the first bind.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.platform.action.GDGooglePayAction;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

@Deprecated
public class GDGooglePlayAdapter extends BaseAdapter {
    private GDGooglePayAction action;
    private Context context;
    /**
     * Must be set before the list asks for its count, since getCount dereferences it.
     */
    private List<GDGpPayItem> items;

    public List<GDGpPayItem> getItems() {
        return items;
    }

    public void setItems(List<GDGpPayItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final GDGpPayItem gdGpPayItem = items.get(i);
        // The context is taken from the parent view group once and kept for later binds.
        if (context == null) {
            context = viewGroup.getContext();
        }
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, ResLoader.getId(context, "layout", "gd_pay_gp_item_list"), null);
            holder = new ViewHolder(view, context);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null icon is loaded as an empty string, so the placeholder drawable is what shows.
        Glide.with(context)
                .load(gdGpPayItem.getIcon() == null ? "" : gdGpPayItem.getIcon())
                .placeholder(ResLoader.getDrawable(context, "gd_pay_gp_default_icon"))
                .into(holder.gd_gp_pay_icon);
        holder.gd_gp_pay_item_title.setText(gdGpPayItem.getDescription());
        holder.gd_gp_pay_item_description.setText(gdGpPayItem.getActiveDescription());

        // getCoin is expected to start with the currency code plus one separator character. For
        // currency "USD" and coin "USD 4.99", indexes 0 to 3 get the title color, the space at
        // index 3 gets no color, and 4 to 8 get the money color. setSpan throws unless the coin
        // text is longer than the currency length plus one.
        SpannableStringBuilder ssb = new SpannableStringBuilder(gdGpPayItem.getCoin());
        ForegroundColorSpan ccySpan = new ForegroundColorSpan(ResLoader.getColor(context, "gd_gp_pay_item_title"));
        ForegroundColorSpan moneySpan = new ForegroundColorSpan(ResLoader.getColor(context, "gd_gp_pay_item_money"));
        ssb.setSpan(ccySpan, 0, gdGpPayItem.getCurrency().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(moneySpan, gdGpPayItem.getCurrency().length() + 1, gdGpPayItem.getCoin().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.gd_gp_buy.setText(ssb);
        holder.gd_gp_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }

    class ViewHolder extends GDViewHolder {

        private ImageView gd_gp_pay_icon;
        private TextView gd_gp_pay_item_title;
        private TextView gd_gp_pay_item_description;
        private TextView gd_gp_buy;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
