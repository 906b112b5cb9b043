/*
 * Lists saved login records inside a GDUserAccountPop. Each row shows a login-type icon and the
 * user name. Tapping a row hands the record to the popup's selectListener and closes the popup.
 * The delete button opens a confirmation dialog. On confirm, the record is removed through
 * GDAppInfo, dropped from the list, and reported to the listener. The popup closes once the list
 * is empty.
 */
package com.gd.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDDeleteAccountTips;
import com.gd.platform.dialog.GDUserAccountPop;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;

import java.util.List;

public class GDUserAccountAdapter extends GDBaseAdapter{
	
	/**
	 * The popup whose selectListener receives selections and deletions and whose dismiss this
	 * adapter calls.
	 */
	private GDUserAccountPop mGDUserAccountPop;
	
	public GDUserAccountAdapter(Context context, List list, GDUserAccountPop gDUserAccountPop) {
		super(context,list);
		this.mGDUserAccountPop = gDUserAccountPop;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(context, ResLoader.getLayout(context,"gd_login_account_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Takes a raw list; each entry must be a GDUserRecordInfo.
		GDUserRecordInfo user = (GDUserRecordInfo) list.get(position);
		GDUtil.setLoginTypeIcon(user.getUserLoginType(),holder.gd_icon,user.getThirdType());
		holder.gd_account.setText(user.getUserName());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no selectListener, the tap does nothing and the popup stays open.
				if(mGDUserAccountPop.selectListener != null) {
					mGDUserAccountPop.selectListener.onSelect((GDUserRecordInfo) list.get(position));
					mGDUserAccountPop.dismiss();
				}

			}
		});
		
		holder.gd_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context is cast to Activity here, so the adapter must be built with an Activity
				// or this tap throws ClassCastException.
				GDDeleteAccountTips gdDeleteAccountTips = new GDDeleteAccountTips((Activity) context).setOnDeleteListener(new GDDeleteAccountTips.OnDeleteListener() {
					@Override
					public void onDelete() {
						GDUserRecordInfo userRecordInfo = (GDUserRecordInfo) list.get(position);
						int result = GDAppInfo.getInstance().deleteUserRecord(context, userRecordInfo.getUserId(),
								userRecordInfo.getUserName());
						// A non-zero result counts as success, which removes the row, redraws and
						// notifies the listener. A result of 0 only shows the failure toast and
						// leaves the list unchanged.
						if (result != 0) {
							GDToast.showFastToast(context, "gd_login_record_account_delete_success");
							list.remove(position);
							notifyDataSetChanged();
							if(mGDUserAccountPop.selectListener != null){
								mGDUserAccountPop.selectListener.onDelete(userRecordInfo);
							}
						} else {
							GDToast.showFastToast(context, "gd_login_record_account_delete_fail");
						}
						// This runs after either outcome, and the popup closes only when the last
						// record is gone.
						if(list.size()==0){
							mGDUserAccountPop.dismiss();
						}
					}
				});
				gdDeleteAccountTips.show();
			}
		});
		return convertView;
	}
	
	public class ViewHolder extends GDViewHolder{
		private Button gd_delete;
		private TextView gd_account;
		private ImageView gd_icon;
		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}

}
