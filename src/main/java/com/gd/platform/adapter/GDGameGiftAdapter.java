/*
 * Shows each gift's name in an inflated cell and reuses cells through a holder stored in the view
 * tag.
 */
package com.gd.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDGameGiftData;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

/**
 * The member centre's row of gifts, one cell per gift with its name.
 */
public class GDGameGiftAdapter extends GDBaseAdapter<GDGameGiftData> {

    public GDGameGiftAdapter(Activity activity, List<GDGameGiftData> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gd_game_gift_item"), null);
            holder = new ViewHolder(convertView, context);
            // The tag keeps the holder so a recycled cell reuses its views instead of building a
            // new holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text shown is the item's getPackageName value.
        holder.gd_gift_name.setText(list.get(position).getPackageName());
        return convertView;
    }

    /**
     * Being a static nested class, the holder keeps no reference to the adapter.
     */
    static class ViewHolder extends GDViewHolder {
        TextView gd_gift_name;

        ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
