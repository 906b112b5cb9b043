/*
 * RecyclerView adapter for login-channel choices. Each string key in the list is mapped to a
 * localized label and an icon drawable looked up by resource name. Rows use a grid or a list
 * layout, chosen once at construction. Holder views are bound by ViewUtilV2, and a click reports
 * the row's current adapter position to the supplied listener.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.utils.ViewUtilV2;

import java.util.List;

public class GDLoginChannelViewAdapter extends RecyclerView.Adapter<GDLoginChannelViewAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mList;
    private final boolean mIsGridLayout;
    /**
     * Called on every row click; the constructor does not check it, so it has to be non-null.
     */
    private final OnItemClickedListener mListener;

    public interface OnItemClickedListener {
        void onClicked(int position);
    }

    /**
     * The item list is kept by reference, not copied.
     */
    public GDLoginChannelViewAdapter(Context context, boolean isGrid, List<String> items, OnItemClickedListener listener) {
        mContext = context;
        mIsGridLayout = isGrid;
        mList = items;
        mListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView gd_login_channel_text;

        ImageView gd_login_channel_image;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            // Holder fields are bound by ViewUtilV2 through a ViewFinder built from the row and
            // context, with no explicit lookups here.
            ViewUtilV2.initView(this, new ViewFinder(itemView, context));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView; the grid flag only picks which layout
        // is used.
        final View gd_view = LayoutInflater.from(parent.getContext())
                .inflate(ResLoader.getId(mContext, "layout",
                        mIsGridLayout ? "gd_login_channel_view_grid" : "gd_login_channel_view"), parent, false);

        return new ViewHolder(gd_view, mContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String channel = mList.get(position);
        // Defaults kept for a key the switch does not know: the text "Unknown" and icon 0.
        String name = "Unknown";
        int icon = 0;

        // Keys are matched exactly and case-sensitively; "tourist" shows the guest label and
        // "account" the member-login label. A null key makes the string switch throw.
        switch (channel) {
            case "phone":
                name = ResLoader.getString(mContext, "gd_phone_icon");
                icon = ResLoader.getDrawableId(mContext, "gd_phone_icon");
                break;

            case "email":
                name = ResLoader.getString(mContext, "gd_email_icon");
                icon = ResLoader.getDrawableId(mContext, "gd_email_icon");
                break;

            case "google":
                name = ResLoader.getString(mContext, "gd_google");
                icon = ResLoader.getDrawableId(mContext, "gd_google_icon");
                break;

            case "fb":
                name = ResLoader.getString(mContext, "gd_facebook");
                icon = ResLoader.getDrawableId(mContext, "gd_fb_icon");
                break;

            case "tourist":
                name = ResLoader.getString(mContext, "gd_guest");
                icon = ResLoader.getDrawableId(mContext, "gd_sw_icon");
                break;

            case "account":
                name = ResLoader.getString(mContext, "gd_member_login");
                icon = ResLoader.getDrawableId(mContext, "gd_gamedreamer_icon");
                break;

            case "whatsapp":
                name = ResLoader.getString(mContext, "gd_whatsapp");
                icon = ResLoader.getDrawableId(mContext, "gd_whatsapp_icon");
                break;

            case "apple":
                name = ResLoader.getString(mContext, "gd_apple");
                icon = ResLoader.getDrawableId(mContext, "gd_apple_icon");
                break;

            case "twitter":
                name = ResLoader.getString(mContext, "gd_twitter");
                icon = ResLoader.getDrawableId(mContext, "gd_twitter_icon");
                break;

            case "line":
                name = ResLoader.getString(mContext, "gd_line");
                icon = ResLoader.getDrawableId(mContext, "gd_line_icon");
                break;

            default:
                break;
        }
        holder.gd_login_channel_text.setText(name);

        // Icon 0 covers both unknown keys and any lookup that yields 0. INVISIBLE rather than GONE
        // keeps the image's space, so the label stays where it would be in other rows.
        if (icon == 0) {
            holder.gd_login_channel_image.setVisibility(View.INVISIBLE);

        } else {
            holder.gd_login_channel_image.setVisibility(View.VISIBLE);
            holder.gd_login_channel_image.setImageDrawable(ResLoader.getDrawable(mContext, icon));
        }

        // The position is read when the row is clicked, via getAbsoluteAdapterPosition, so it
        // stays correct after items shift; it is NO_POSITION (-1) when the holder no longer has a
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClicked(holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
