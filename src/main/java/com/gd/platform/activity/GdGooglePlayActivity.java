/*
 * Shows the Google Play purchase screen and keeps its item list current. init swaps the back
 * button for a close button, creates the pay dialog and reads the current server and role. If the
 * role is missing it reports a parameter error, and if Play services are unavailable it finishes.
 * The item list is requested from onGetItem, from the dialog's retry, and after every type 704
 * response. For a type 405 response, a non-empty item list hands off to the action's loading
 * display, and an empty or null list opens the dialog.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.action.GDGooglePayAction;
import com.gd.platform.adapter.GDGooglePlayAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDGooglePayDialog;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.GDSDKConfig;

import java.util.List;

public class GdGooglePlayActivity extends GDBaseActivity implements 
											AdapterView.OnItemClickListener,
											GDGooglePayDialog.GDGooglePayDialogListener,
											GDGooglePayAction.GetGpItemListener{
	private GDGooglePayAction action;
	private Button gd_header_back;
	private Button gd_header_close;
	private TextView gd_header_title;
	private ListView gd_gp_list;
	private GDGooglePlayAdapter adapter;
	private GDGooglePayDialog dialog;
	/**
	 * Read once in init; every item-list request dereferences both server and role.
	 */
	private GDServerInfo server;
	private GDRoleIdInfo role;
	/**是否支持GP服务*/
	private boolean isGoogleAvailable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void requestSuccess(GData gData) {
		switch (gData.getRequestType()) {
			case 405:{
				@SuppressWarnings("unchecked")
				List<GDGpPayItem> items = (List<GDGpPayItem>) gData.getData().get("items");
				// A null list and an empty list both open the dialog.
				if(items != null && items.size() > 0){
					action.handlerShowLoading();
				}else{
					dialog.show();
				}
			}break;
			case 704:{
				//重新获取商品包
				action.getGDItemList(server.getServercode(),role.getRoleId());
				boolean isShowToast = (boolean) gData.getData().get("isShowToast");
				// When no toast is wanted, the result callback below is skipped as well.
				if(!isShowToast)return;
				int code = (int) gData.getData().get("code");
				final String result = (String) gData.getData().get("result");
				if(code == 1000){
					showToast("gd_gp_pay_success");
				}else{
					showToast("gd_gp_pay_failed");
				}
				// Callback 3 passes the server result for both success and failure codes.
				handlerCallback(3, result);
			}break;
			case 707:
				//gp支付成功回调
				Purchase purchase = (Purchase) gData.getData().get("purchase");
				final String purchaseOrderId = purchase.getOrderId();
				if(purchaseOrderId == null)return;
				break;
		}
	}
	
	@Override
	public void requestFail(GData gData) {
		// Only request types 703 and 704 produce a toast; other failures are ignored.
		switch (gData.getRequestType()) {
			case 703:
				showToast("gd_gp_get_order_failed");
				break;
			case 704:
				showToast("gd_gp_pay_failed");
				break;
		}
	}
	
	@Override
	public void init() {
		gd_header_back.setVisibility(View.GONE);
		gd_header_close.setVisibility(View.VISIBLE);
		gd_header_close.setOnClickListener(this);
		gd_header_title.setText(ResLoader.getString(this, "gd_gp_title"));
		gd_gp_list.setOnItemClickListener(this);
		dialog = new GDGooglePayDialog(getActivity(), this);
		server = GDAppInfo.getInstance().getServer(getActivity());
		role = GDAppInfo.getInstance().getRoleInfo(getActivity());
		if(role == null){
			// Returning here skips the Play services check, but the dialog and server were already
			// set above.
			showParamsError("role is null",311);
			return;
		}
		isGoogleAvailable =action.isGooglePlayServiceAvailable(getActivity());
		if(!isGoogleAvailable){
			GDToast.showToast(getActivity(), "GooglePlayServices is unavailable");
			getActivity().finish();
		}
	}
	
	/**
	 * No listeners are bound here; the close button and list listeners are set in init.
	 */
	@Override
	public void bindListener() {
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == gd_header_close){
			getActivity().finish();
		}
	}


	@Override
	public void onRetry() {
		// Cancelling first lets the dialog be shown again if the new list also comes back empty.
		dialog.cancel();
		action.getGDItemList(server.getServercode(),role.getRoleId());
	}
	
	@Override
	public void onOK() {
		finish();
	}
	
	@Override
	public int getScreenOrientation() {
		// Uses the pay orientation setting, unlike the login screen's login orientation.
		return GDSDKConfig.getInstance(this).getOrientationPay();
	}

	@Override
	public void onGetItem() {
		action.getGDItemList(server.getServercode(),role.getRoleId());
	}

	/**
	 * Item clicks are received but trigger nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
