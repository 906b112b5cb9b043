/*
 * Builds grid cells for GDServerInfo entries. Each cell shows the server name on a background
 * chosen by the hot and new flags, plus a marker view driven by status. Text size and cell bounds
 * are scaled through GDFixHelper once, when a cell is inflated. refreshList replaces the list and
 * redraws, while setList replaces it without redrawing.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

public class GDServiceGridViewAdapter extends GDBaseAdapter<GDServerInfo> {

    private static final String TAG = "GDServiceGridViewAdapter";

    /**
     * Takes a raw List; each entry must be a GDServerInfo, because getView casts every item.
     */
    public GDServiceGridViewAdapter(List list, Context context) {
        super(context, list);
    }

    public void refreshList(List<GDServerInfo> serverList) {
        this.list = serverList;
        notifyDataSetChanged();
    }

    public List<GDServerInfo> getList() {
        return this.list;
    }

    public void setList(List<GDServerInfo> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gd_service_gridview_item"), null);
            holder = new ViewHolder(convertView, context);
            // These values are set only when a cell is inflated, and recycled cells keep them. A
            // text size of 34 and a box of 330 by 100 pass through GDFixHelper's width and height
            // scaling, and the cast to int drops any fraction.
            holder.gd_service_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) GDFixHelper.getFixWidth(context, 34));
            RelativeLayout.LayoutParams ruleLP = new RelativeLayout.LayoutParams((int) GDFixHelper.getFixWidth(context, 330), (int) GDFixHelper.getFixHeight(context, 100));
            holder.gd_service_name.setLayoutParams(ruleLP);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GDServerInfo serverInfo = (GDServerInfo) this.getItem(position);
        String background = "gd_server";
        // Hot wins over new, so an entry with both flags gets the hot background. An entry with
        // neither flag keeps the default.
        if (serverInfo.isHot()) {
            background = "gd_service_hot";
        } else if (serverInfo.isNew()) {
            background = "gd_service_new";
        }
        holder.gd_service_name.setBackgroundResource(ResLoader.getDrawableId(context, background));

        holder.gd_service_name.setGravity(Gravity.CENTER);
        holder.gd_service_name.setText(serverInfo.getServerName());

        // Status 1 hides gd_service_maintain; any other status value shows it.
        boolean maintain = serverInfo.getStatus() == 1;
        holder.gd_service_maintain.setVisibility(maintain ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Fields are never assigned here, so the GDViewHolder constructor must set them before getView
     * uses them.
     */
    public class ViewHolder extends GDViewHolder {
        GDFixRelativeLayout item_layout;
        TextView gd_service_name;
        TextView gd_service_maintain;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }

}
