/*
 * Lists service scopes. Row 0 always has its own fixed highlight, and one other row can be marked
 * as current. currentPosition starts at 0, which marks no extra row. refreshList moves the mark
 * and redraws only when the position actually changes.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDServiceScopeInfo;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

public class GDServiceScopeAdapter extends GDBaseAdapter<GDServiceScopeInfo> {

    /**
     * A value of 0 means no row besides the first is marked.
     */
    private int currentPosition = 0;


    public GDServiceScopeAdapter(List list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gd_service_scope_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GDServiceScopeInfo scopeInfo = (GDServiceScopeInfo) this.getItem(position);
        holder.gd_scope_name.setText(scopeInfo.getName());
        // Row 0 always gets the orange background and a visible line, whatever currentPosition
        // holds.
        if (position == 0) {
            holder.gd_scope_name.setBackgroundColor(ResLoader.getColor(context, "gd_cs_orange"));
            holder.gd_line.setVisibility(View.VISIBLE);
        } else {
            // Example: with currentPosition 3, row 3 gets the solid background and a hidden line,
            // while rows 1, 2 and 4 get white with the line shown.
            if(currentPosition != 0 && position == currentPosition){
                holder.gd_scope_name.setBackgroundColor(ResLoader.getColor(context,"gd_service_bg_solid"));
                holder.gd_line.setVisibility(View.INVISIBLE);
            }else{
                holder.gd_scope_name.setBackgroundColor(ResLoader.getColor(context, "gd_white"));
                holder.gd_line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Passing the current value does nothing, so no redraw happens.
     */
    public void refreshList(int position){
        if(currentPosition != position){
            currentPosition = position;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends GDViewHolder {
        TextView gd_scope_name;
        View gd_line;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }

}
