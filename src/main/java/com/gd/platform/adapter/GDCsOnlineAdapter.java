/*
 * Fills a ListView with customer-service questions, reusing row views through a ViewHolder kept in
 * the view's tag. Each row shows a status badge, the title, the answer count and the most recent
 * activity time.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDQuestionInfo;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDTimeUtil;

import java.util.List;

public class GDCsOnlineAdapter extends GDBaseAdapter {

	public GDCsOnlineAdapter(Context mContext, List mList) {
		super(mContext, mList);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(context, ResLoader.getId(context, "layout", "gd_cs_online_item"), null);
			viewHolder = new ViewHolder(view, context);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		GDQuestionInfo mQuestionInfo = (GDQuestionInfo) getItem(i);
		// The status sets both the badge background's drawable level and its text in setStatus.
		int state = mQuestionInfo.getStatus();
		setStatus(state, viewHolder.gd_status);
		viewHolder.gd_title.setText(mQuestionInfo.getTitle());
		viewHolder.gd_count.setText(mQuestionInfo.getAnswerNum() + "");

		StringBuffer sb = new StringBuffer(getString("gd_cs_online_last_data"));
		// Falls back to the creation time when no answer time exists. The chosen time is formatted
		// as "MM-dd HH:mm" and appended to the label prefix.
		String lastDate = mQuestionInfo.getLastAnswerTime() == null ? mQuestionInfo.getCreateTime() : mQuestionInfo.getLastAnswerTime();
		viewHolder.gd_date.setText(sb.append(GDTimeUtil.formatTime(lastDate, "MM-dd HH:mm")).toString());
		return view;
	}

	private void setStatus(int i, TextView textView){
		// Requires a background drawable on the badge. Its level, equal to the status, picks the
		// badge's look.
		textView.getBackground().setLevel(i);
		String drawable = "";
		// 0 shows waiting, 1 shows replied, and any other value, including negatives, shows
		// completed.
		if (i == 0) {
			drawable = getString("gd_cs_msg_status_waiting");
		} else if (i == 1) {
			drawable = getString( "gd_cs_msg_status_replied");
		} else {
			drawable = getString( "gd_cs_msg_status_completed");
		}
		textView.setText(drawable);
	}

	class ViewHolder extends GDViewHolder {

		TextView gd_status;
		TextView gd_title;
		TextView gd_count;
		TextView gd_date;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}


	private String getString(String str) {
		return ResLoader.getString(context, str);
	}

	private int getDrawableId(String str) {
		return ResLoader.getDrawableId(context, str);
	}
}
