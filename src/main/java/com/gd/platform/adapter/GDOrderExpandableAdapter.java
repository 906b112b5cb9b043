/*
 * Shows an expandable order history. Each GDOrderInfo in the list is one group row with a status
 * icon, creation time and order id. Expanding a group shows exactly one child row with the order
 * id, a coloured price, the currency and a status label. Both row types reuse convertView and keep
 * their holder in its tag. Every layout, string, drawable and colour is looked up by name through
 * ResLoader against the Activity. getGroup and getChild return null, so both view methods read the
 * order straight from list by groupPosition.
 */
package com.gd.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.dto.GDOrderInfo;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDTimeUtil;

import java.util.ArrayList;

public class GDOrderExpandableAdapter extends BaseExpandableListAdapter {
	private Activity mActivity;
	private ArrayList<GDOrderInfo> list;

	public GDOrderExpandableAdapter(Activity activity,
			ArrayList<GDOrderInfo> list) {
		this.mActivity = activity;
		this.list = list;
	}

	    @Override public int getGroupCount() {
		return list.size();
	}

    @Override public int getChildrenCount(int groupPosition) {
		// Every order has one detail child, so getChildView only ever receives childPosition 0.
		return 1;
	}

    @Override public Object getGroup(int groupPosition) {
		// Returns null; the views index list directly instead.
		return null;
	}

    @Override public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

    @Override public long getGroupId(int groupPosition) {
		// A group id is its group position and a child id is its child position, which
		// hasStableIds reports as stable.
		return groupPosition;
	}

    @Override public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

    @Override public boolean hasStableIds() {
		return true;
	}

    @Override public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(mActivity, getLayout("gd_order_expandable_group"), null);
			holder = new GroupHolder(convertView, mActivity);
			convertView.setTag(holder);
		}else{
			holder = (GroupHolder) convertView.getTag();
		}
		// The background is set on every bind, because a recycled view may still carry the other
		// expanded state.
		String bgStr = isExpanded ? "gd_order_detail_group_expanded_bg" : "gd_cs_online_input_bg";
		holder.gd_content.setBackgroundResource(getDrawableId(bgStr));
		GDOrderInfo orderInfo = list.get(groupPosition);
		// Status 1 or 4 counts as success; every other value, including 0, gets the fail icon.
		// getChildView uses the same test for its label.
		String stateStr = orderInfo.getStatus() == 1 || orderInfo.getStatus()== 4 ? "gd_order_success_icon" : "gd_order_fail_icon";
		holder.gd_status.setImageResource(getDrawableId(stateStr));
		holder.gd_date.setText(GDTimeUtil.formatTime(orderInfo.getCreateTime(), "yyyy/MM/dd HH:mm:ss"));
		// The label text is followed directly by the order id; no separator is added here.
		holder.gd_orderid.setText(new StringBuffer(getString("gd_order_id")).append(orderInfo.getGdOrderid()).toString());
		return convertView;
	}

	private int getDrawableId(String str) {
		return ResLoader.getDrawableId(mActivity,str);
	}

	@Override public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(mActivity, getLayout("gd_order_expandable_child"), null);
			holder = new ChildHolder(convertView, mActivity);
			convertView.setTag(holder);
		}else{
			holder = (ChildHolder) convertView.getTag();
		}
		GDOrderInfo orderInfo = list.get(groupPosition);
		holder.gd_id.setText(new StringBuffer(getString("gd_order_id1")).append(orderInfo.getGdOrderid()).toString());
		// Builds HTML with the label, then the price inside font-colour and big tags, then a space
		// and the currency. With price 4.99 and currency USD, the markup ends
		// "<big>4.99</big></font> USD". Html.fromHtml turns this into styled text.
		String colorStr = getString("gd_order_amount")
				+"<font color=\""+ResLoader.getColor(mActivity, "gd_order_red_text")+"\"><big>" + orderInfo.getPrice()
				+"</big></font> " +orderInfo.getCurrency();
		holder.gd_currency.setText(Html.fromHtml(colorStr));

		String status = orderInfo.getStatus() == 1 || orderInfo.getStatus()== 4 ? "gd_success" : "gd_fail";
		holder.gd_status.setText(new StringBuffer(getString("gd_order_status")).append(getString(status)).toString());

		return convertView;
	}

	@Override public boolean isChildSelectable(int groupPosition,
			int childPosition) {
		// Detail rows cannot be selected, so a tap on them triggers no list selection.
		return false;
	}

	private String getString(String key) {
		return ResLoader.getString(mActivity,key);
	}

	private int getLayout(String key) {
		return ResLoader.getLayout(mActivity,key);
	}

	/**
	 * Fields are never assigned here, so the GDViewHolder constructor must set them before
	 * getGroupView uses them.
	 */
	class GroupHolder extends GDViewHolder {
		ImageView gd_status;
		TextView gd_date;
		TextView gd_orderid;
		GDFixRelativeLayout gd_content;
		public GroupHolder(View v, Context context) {
			super(v, context);
		}
	}

	class ChildHolder extends GDViewHolder {
		TextView gd_id;
		TextView gd_currency;
		TextView gd_status;
		public ChildHolder(View v, Context context) {
			super(v, context);
		}
	}
	
}
