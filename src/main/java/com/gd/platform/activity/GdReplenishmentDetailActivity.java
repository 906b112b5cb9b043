/*
 * Lists the user's refund orders, lets the user pay one of them through Google Play billing, and
 * sends the user into the game once nothing is left to pay. init shows a loading dialog, checks
 * Google Play services and requests the list. requestSuccess either fills the ListView with a
 * GDReplenishmentAdapter or, when the list is empty or the query fails, looks up a server and
 * reports the login through handlerCallback. A receiver registered in onCreate and removed in
 * onDestroy reloads the list on every connectivity change or REPLENISHMENT_ACTION broadcast. The
 * adapter calls buy for a chosen row, which starts BillingServices and re-queries outstanding
 * refunds after a payment result.
 */
package com.gd.platform.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.platform.action.GDReplenishmentAction;
import com.gd.platform.action.GdReplenishmentDetailAction;
import com.gd.platform.adapter.GDReplenishmentAdapter;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDLoadingTips;
import com.gd.platform.dialog.GDReplenishmentDialogSub;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.listener.GDLoginGetServerListener;
import com.gd.platform.login.GDLoginGetServer;
import com.gd.platform.pay.billingv3.listener.RefundCallbackListener;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.service.PayTransactionManager;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;

//创建 退款详情

public class GdReplenishmentDetailActivity extends GDBaseActivity implements GDReplenishmentAdapter.GooglePayReplenishmentCallBack, GDLoginGetServerListener {

    private String time;
    private Button gd_header_back;
    private Button gd_header_close;
    private TextView gd_header_title;
    private TextView gd_replenishment_content;
    private ListView gd_replenishment_listView;
    /**
     * Rows from the last successful list response; buy indexes into it by adapter position, so it
     * must match what the adapter shows.
     */
    private ArrayList<GDReplenishmentListData> list;
    private GdReplenishmentDetailAction mDetailAction;
    private GDReplenishmentAction mReplenishmentAction;
    /**
     * Loading dialog shown in init and closed by cancelDialog after a list response, any failure,
     * or a missing Play services check.
     */
    private GDLoadingTips load;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Custom broadcast action that, like a connectivity change, makes the receiver reload the
     * refund list.
     */
    public static final String REPLENISHMENT_ACTION = "replenishment_action";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(REPLENISHMENT_ACTION);
        //高版本注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported.
            // NOT_EXPORTED keeps out broadcasts from other apps, while system broadcasts such as
            // the connectivity change still arrive.
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void requestSuccess(GData data) {
        // Read up front for the 607 branch; the 606 branch reads the same value again.
        int code = (Integer) data.getData().get("code");
        switch (data.getRequestType()) {
            //查询可退款的订单
            case 606:
                int code2 = (Integer) data.getData().get("code");
                if (code2 == 1000) {
                    int ct = (Integer) data.getData().get("ct");
                    if (ct == 0) {
                        getServer();
                    } else {
                        mDetailAction.getRefundList();
                    }
                } else {
                    showToastForStr(data.getMessage());
                }
                break;
            //查询退款单列表
            case 607:
                if (code == 1000) {
                    // The unchecked cast assumes the action has already parsed the list into
                    // GDReplenishmentListData objects.
                    list = (ArrayList<GDReplenishmentListData>) data.getData().get("list");
                    if (list != null && list.size() > 0) {
                        GDReplenishmentAdapter adapter = new GDReplenishmentAdapter(this, list, this);
                        gd_replenishment_listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty list and a failed query both lead into the game, so a list
                        // error never leaves the user stuck on this screen.
                        getServer();
                    }
                } else {
                    getServer();//查询失败直接进游戏
                }
                // Only the 607 branch closes the loading dialog; a 606 response leaves it as it
                // is.
                cancelDialog();
                break;

        }
    }

    @Override
    public void requestFail(GData data) {
        cancelDialog();
    }

    /**
     * Looks up a server for the user saved in shared preferences; the answer comes back through
     * onLoginGetServer.
     */
    private void getServer() {
        User user = new GDUserSharedPreferences(this).getUser();
        GDLoginGetServer.getServer(getActivity(), user)
                .bindListener(this)
                .builder();
    }

    @Override
    public void init() {
        load = new GDLoadingTips(getActivity());
        load.show();
        gd_header_close.setVisibility(View.VISIBLE);
        // The close button is reused as a refresh button: its icon is replaced, and onClick treats
        // a tap as a reload.
        gd_header_close.setBackgroundResource(ResLoader.getDrawableId(getActivity(),"gd_replenishment_refresh"));

        //获取时间
        if (getIntent() != null) {
            time = getIntent().getStringExtra("time");
        }
        // Without a time extra the content text is left as laid out.
        if (time != null) {
            gd_replenishment_content.setText(String.format(ResLoader.getString(this, "gd_replenishment_text"), GDTimeUtil.formatTime(time, "yyyy/MM/dd HH:mm:ss")));
        }
        //设置标题
        gd_header_title.setText(ResLoader.getString(this, "gd_replenishment_refund_detail"));

        boolean isGoogleAvailable = isGooglePlayServiceAvailable();
        // Billing needs Google Play services, so without them the screen closes after a toast
        // instead of loading a list the user could not pay.
        if (!isGoogleAvailable) {
            GDToast.showToast(getActivity(), "GooglePlayServices is unavailable");
            cancelDialog();
            getActivity().finish();
        } else {
            //查询退款单列表
            mDetailAction.getRefundList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered would leak and keep
        // reloading after this screen is gone.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_header_close);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            finish();
        } else if (v == gd_header_close) {
            //再次查询退款单列表
            mDetailAction.getRefundList();
            //查询变更成功、失败的订单
            PayMissManager.getInstance(this).query();
        }
    }

    private void cancelDialog() {
        // Guards against cancelling a dialog that is already dismissed; load must have been
        // created in init before this runs.
        if (load.isShowing()) {
            load.cancel();
        }
    }
    private boolean isGooglePlayServiceAvailable() {
        // Any status other than SUCCESS, for example a missing or outdated Play services install,
        // counts as unavailable.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if (status != ConnectionResult.SUCCESS) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void buy(int position) {
        GDReplenishmentListData data = list.get(position);
        //订阅品项不进行补款
        if(data.getItemPayType() == 1){
            GDLog.log(String.format("補款訂單:{%s}-品項ID:{%s}，為訂閱品項，不進行補款。", data.getRefundGdorderid(), data.getProductId()));
            // The return keeps the event logging, callback registration and billing launch below
            // from running for subscription items.
            GDReplenishmentDialogSub mDialog = new GDReplenishmentDialogSub(getActivity());
            mDialog.show();
            return;
        }

        HashMap<String, Object> adMap = new HashMap<>();
        adMap.put("productId", data.getProductId());
        // The begin-refund event is logged with the row's product ID before billing starts.
        mReplenishmentAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_GET_GD_BEGIN_REFUND, adMap);

        // Registered before the billing screen opens, so a payment result can trigger a fresh
        // query of outstanding refunds through mReplenishmentAction.
        PayTransactionManager.getInstance().setRefundCallbackListener(new RefundCallbackListener() {
            @Override
            public void onPayRequestResult() {
                mReplenishmentAction.getRefund();
            }
        });

        Intent intent = new Intent(getActivity(), BillingServices.class);
        HashMap<String, String> map = new HashMap<>();
        // The whole row is serialized with fastjson under refundDetailData. The map travels as the
        // Serializable extra PROXY_INTENT_DATA of the intent that starts BillingServices through
        // the plugin helper.
        map.put("refundDetailData", JSON.toJSONString(data));
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", map);
        intent.putExtras(bundle);
        GDPluginActivityHelper.startActivity(getActivity(),intent);
    }

    @Override
    public void onLoginGetServer(User user, Server server) {
        // 登录成功 回调回去
        handlerCallback(1, GDUtil.toJson(user, server));
    }

    //    注册广播信息
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast reloads the list, whatever its action.
            mDetailAction.getRefundList();
        }
    }

}
