/*
 * Binds a list of linked accounts to a RecyclerView, each row showing a channel icon, a channel
 * label and, only for two types, the account name. The row layout is picked when a holder is
 * created: more than four entries use the grid item layout, otherwise the list layout. Row taps
 * report the holder's current position to the supplied OnItemClickedListener.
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
import com.gd.platform.dto.GDBindingAccount;

import java.util.List;

public class GDBindingAccountViewAdapter extends RecyclerView.Adapter<GDBindingAccountViewAdapter.ViewHolder> {

    /**
     * The constructor value is overwritten in onCreateViewHolder, so the list size alone decides
     * the layout.
     */
    private boolean mIsGridLayout;
    /**
     * The caller's list is kept as given, and getItemCount and onBindViewHolder read it directly.
     */
    private final List<GDBindingAccount> mList;
    private final Context mContext;
    private final GDBindingAccountViewAdapter.OnItemClickedListener mListener;

    public GDBindingAccountViewAdapter(Context context, List<GDBindingAccount> dataList, boolean isGridLayout, GDBindingAccountViewAdapter.OnItemClickedListener mAdapterListener) {
        mContext = context;
        mList = dataList;
        mListener = mAdapterListener;
        this.mIsGridLayout = isGridLayout;
    }

    @NonNull
    @Override
    public GDBindingAccountViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, 5 accounts give the grid layout and 4 give the list layout. The check runs
        // per holder creation, so already inflated holders keep their layout.
        mIsGridLayout=(mList.size()>4); //如果绑定的账号大于4个，则是宫格模式，否则是列表模式
        int layoutId;
        if (mIsGridLayout) {
            layoutId = ResLoader.getId(mContext, "layout", "gd_binding_account_item_grid");
        } else {
            layoutId = ResLoader.getId(mContext, "layout", "gd_binding_account_item");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The holder's view fields are filled by ViewUtilV2 through a ViewFinder over the inflated
        // row.
        return new GDBindingAccountViewAdapter.ViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GDBindingAccount account = mList.get(position);
        // An icon id of 0 means no icon; it stays 0 only in the default branch.
        int binding_iconid = 0;
        String binding_account_channel_name = "Unknown"; // 设置为默认值
        String binding_account_name = account.accountName;
        // Cases 5, 6, 7, 8, 9 and 11 show only an icon and label, with the name cleared. Cases 3
        // and 4 also keep accountName. Unknown types keep the "Unknown" label and hide the icon.
        switch (account.type) {
            case 5:
                binding_account_channel_name = ResLoader.getString(mContext,"gd_facebook");
                binding_iconid = ResLoader.getDrawableId(mContext,"gd_fb_icon");
                binding_account_name = "";
                break;
            case 7:
                binding_account_channel_name = ResLoader.getString(mContext,"gd_twitter");
                binding_iconid = ResLoader.getDrawableId(mContext,"gd_twitter_icon");
                binding_account_name = "";
                break;
            case 8:
                binding_account_channel_name = ResLoader.getString(mContext,"gd_google");
                binding_iconid = ResLoader.getDrawableId(mContext,"gd_google_icon");
                binding_account_name = "";
                break;
            case 9:
                binding_account_channel_name = ResLoader.getString(mContext,"gd_apple");
                binding_iconid = ResLoader.getDrawableId(mContext,"gd_apple_icon");
                binding_account_name = "";
                break;

            case 6:
                binding_account_channel_name = ResLoader.getString(mContext,"gd_line");
                binding_iconid = ResLoader.getDrawableId(mContext,"gd_line_icon");
                binding_account_name = "";
                break;

            case 11:
                binding_account_channel_name = ResLoader.getString(mContext,"gd_whatsapp");
                binding_iconid = ResLoader.getDrawableId(mContext,"gd_whatsapp_icon");
                binding_account_name = "";
                break;

            case 3:
                binding_account_channel_name =  ResLoader.getString(mContext,"gd_email_icon");
                binding_iconid = ResLoader.getDrawableId(mContext,"gd_email_icon");
                binding_account_name = account.accountName;
                break;

            case 4:
                binding_account_channel_name =  ResLoader.getString(mContext,"gd_phone_icon");
                binding_iconid = ResLoader.getDrawableId(mContext,"gd_phone_icon");
                binding_account_name = account.accountName;
                break;

            default:
                binding_account_name = "";
                break;
        }


        // 动态加载图标
        if (binding_iconid == 0) {
            // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
            holder.binding_account_item_channel_iv.setVisibility(View.INVISIBLE);
        } else {
            holder.binding_account_item_channel_iv.setVisibility(View.VISIBLE);
            holder.binding_account_item_channel_iv.setImageDrawable((ResLoader.getDrawable(mContext, binding_iconid)));
        }

        // 更新 UI 中的文本信息
        holder.binding_account_item_channel_tv.setText(binding_account_channel_name);
        holder.binding_account_item_name_tv.setText(binding_account_name);

        //监听列表的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects the holder's current place
                // even after items shift.
                mListener.onClicked(holder.getLayoutPosition()); //点击了具体的哪一项
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Its view fields are assigned by ViewUtilV2.initView rather than by explicit lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView binding_account_item_channel_tv, binding_account_item_name_tv;
        ImageView binding_account_item_channel_iv;

        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            ViewFinder finder = new ViewFinder(itemView,context);
            ViewUtilV2.initView(this,finder);
        }
    }

    //接口回调定义
    public interface OnItemClickedListener {
        /**
         * Receives the adapter position of the tapped account row.
         */
        void onClicked(int position); //监听的点击哪个绑定账号信息项
    }
}
