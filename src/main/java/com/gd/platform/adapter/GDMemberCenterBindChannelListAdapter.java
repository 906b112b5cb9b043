/*
 * Shows account binding channels in a RecyclerView, one row per entry of the supplied list, and
 * passes row taps to an optional listener. onCreateViewHolder inflates a row layout that ResLoader
 * looks up by name. The ViewHolder fills its view fields through ViewUtilV2. onBindViewHolder
 * styles each row from the item's bindState. The adapter keeps the caller's list reference, so
 * after changing that list the caller must use the RecyclerView notify methods.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.utils.ViewUtilV2;
import com.gd.platform.dto.GDMemberCenterBindingChannel;

import java.util.List;

public class GDMemberCenterBindChannelListAdapter extends RecyclerView.Adapter<GDMemberCenterBindChannelListAdapter.ViewHolder> {
    /**
     * May be null; the click handler checks it before each use.
     */
    private final OnItemClickListener listener;
    private final List<GDMemberCenterBindingChannel> list;

    public GDMemberCenterBindChannelListAdapter(List<GDMemberCenterBindingChannel> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResLoader.getLayout(parent.getContext(), "gd_member_center_account_bind_channel_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // Each entry must be non-null, because its fields are read directly.
        GDMemberCenterBindingChannel item = list.get(position);
        holder.gd_id_tv_channel_name.setText(item.channelName);
        // bindState picks five things for the row: status text, status colour, status icon, button
        // text and button colour. True selects the green and safe resources, false the red and
        // danger ones.
        if (item.bindState) {
            holder.gd_id_tv_channel_bind_state.setText(ResLoader.getString(context, "gd_member_center_Safety_bingdinged"));
        } else {
            holder.gd_id_tv_channel_bind_state.setText(ResLoader.getString(context, "gd_member_center_Safety_notbinding"));
        }
        holder.gd_id_tv_channel_bind_state.setTextColor(ResLoader.getColor(context, item.bindState ? "gd_member_center_safe_green" : "gd_member_center_safe_red"));
        holder.gd_id_iv_channel_bind_state.setImageResource(ResLoader.getDrawableId(context, item.bindState ? "gd_point_safe" : "gd_pointer_danger"));
        if (item.bindState) {
            holder.gd_id_btn_channel_bind.setText(ResLoader.getString(context, "gd_member_center_Safety_btn_bindinged"));
        } else {
            holder.gd_id_btn_channel_bind.setText(ResLoader.getString(context, "gd_member_center_Safety_btn_notbinding"));
        }
        holder.gd_id_btn_channel_bind.setTextColor(ResLoader.getColor(context, item.bindState ? "gd_member_center_safe_green" : "gd_member_center_safe_red"));
        // On tap, the entry is read at the holder's current layout position, not at the position
        // passed to this bind. A new listener replaces the old one each time the holder is bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(list.get(holder.getLayoutPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * None of these fields is assigned in this class; ViewUtilV2.initView fills them from itemView
     * in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gd_id_tv_channel_name;
        TextView gd_id_tv_channel_bind_state;
        ImageView gd_id_iv_channel_bind_state;
        TextView gd_id_btn_channel_bind;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewUtilV2.initView(this, new ViewFinder(itemView, itemView.getContext()));
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped channel entry itself, not its position.
         */
        void onItemClick(GDMemberCenterBindingChannel item);
    }
}
