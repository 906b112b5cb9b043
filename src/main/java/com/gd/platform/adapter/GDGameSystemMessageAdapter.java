/*
 * Lists game system messages, binding each row's title, content, formatted creation time and a
 * read or unread badge. Tapping a row marks an unread message as read both in storage and in the
 * list, then refreshes the list. It then notifies a shared handler with the row position and opens
 * the detail screen with the message passed as JSON. The context and list it uses come from
 * GDBaseAdapter.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.activity.GdGameSystemMessageDetailActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDMessageHandler;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;

import java.util.List;

public class GDGameSystemMessageAdapter extends GDBaseAdapter{

    public GDGameSystemMessageAdapter(Context context, List list) {
        super(context, list);
    }

    public static class ViewHolder extends GDViewHolder {
        private TextView gd_title;
        private TextView gd_content;
        private TextView gd_time;
        private TextView gd_read;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Takes the holder from the recycled row's tag, or inflates and tags a new row.
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, ResLoader.getLayout(context,"gd_system_message_item"),null);
            holder = new ViewHolder(convertView,context);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final GDGameSystemMessageData gameSystemMessageData = (GDGameSystemMessageData)list.get(position);
        holder.gd_title.setText(gameSystemMessageData.getTitle());
        holder.gd_content.setText(gameSystemMessageData.getContent());
        holder.gd_time.setText(GDTimeUtil.formatTime(gameSystemMessageData.getCreateTime()));

        int isRead = gameSystemMessageData.getIsRead();
        // Any value other than NOTREAD is shown as read; each branch sets both the badge drawable
        // and its text, so a recycled row never keeps the other state.
        if(isRead == GDSystemMessageRecordDb.NOTREAD){
            holder.gd_read.setBackgroundDrawable(ResLoader.getDrawable(context,"gd_kefu1"));
            holder.gd_read.setText(ResLoader.getString(context, "gd_system_message_notread"));
        }else{
            holder.gd_read.setBackgroundDrawable(ResLoader.getDrawable(context,"gd_kefu4"));
            holder.gd_read.setText(ResLoader.getString(context,"gd_system_message_readed"));
        }

        // The listener reads the item again by position at click time rather than using the value
        // bound above.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GDGameSystemMessageData gameSystemMessageData = (GDGameSystemMessageData) list.get(position);
                // Only an unread message is written back and announced; an already read one goes
                // straight to the detail screen.
                if (gameSystemMessageData.getIsRead() == GDSystemMessageRecordDb.NOTREAD) {
                    // 更新已读状态
                    GDAppInfo.getInstance().updateSystemMessage(context, gameSystemMessageData.getId(), GDSystemMessageRecordDb.READ);
                    ((GDGameSystemMessageData) list.get(position)).setIsRead(GDSystemMessageRecordDb.READ);
                    // The local item is already set to READ before this refresh, so the rebound
                    // row shows the read badge. The handler then gets what 1 with the row position
                    // as obj, and nothing is sent when no handler is registered.
                    notifyDataSetChanged();
                    Handler handler = GDMessageHandler.getInstance().getHandler();
                    if (handler != null) {
                        Message message = handler.obtainMessage(1, Integer.valueOf(position));
                        handler.sendMessage(message);
                    }
                }
                Intent intent = new Intent(context, GdGameSystemMessageDetailActivity.class);
                // The item is serialized after its read flag was updated, so the detail screen
                // receives it as read.
                intent.putExtra("data", GDUtil.toExtraJson("data", gameSystemMessageData));
                GDPluginActivityHelper.startActivity(context,intent);
            }
        });
        return convertView;
    }
}
