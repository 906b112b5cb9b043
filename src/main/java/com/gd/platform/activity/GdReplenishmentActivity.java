/*
 * Shows the user's outstanding refund orders and lets them either open the refund detail screen or
 * continue into the game. Each onResume and each tap on the later button asks mAction for the
 * refund status. requestSuccess then fills the count, amount and date text and switches between
 * the refund panel and the start-game button. The isShowDialog field links the two: resuming sets
 * it to 1 so the query only refreshes the screen, while the later button sets it to 0 so the next
 * answer with pending orders also pops a dialog. Starting the game fetches a server for the stored
 * user and hands the user and server back through handlerCallback.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDReplenishmentAction;
import com.gd.platform.app.GDApp;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDReplenishmentDialog1Btn;
import com.gd.platform.dialog.GDReplenishmentDialog2Btn;
import com.gd.platform.listener.GDLoginGetServerListener;
import com.gd.platform.login.GDLoginGetServer;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

//创建 退款倒计时Activity
public class GdReplenishmentActivity extends GDBaseActivity implements GDLoginGetServerListener{
    //查看退款视图标识
    private int flag=0;
    //待补款订单数
    private int ct=0;
    private TextView gd_replenishment_content_1,gd_refund_number,gd_replenishment_amount,gd_replenishment_pay,gd_replenishment_account_manage;
    private Button gd_switch_account,gd_replenishment_later,gd_replenishment_now,gd_replenishment_start_game;
    private GDReplenishmentAction mAction;
    private GDFixRelativeLayout gd_replenishment_lin;
    /**
     * Raw createTime from the last successful response, kept as text; it is formatted for display
     * and passed on unchanged as the time extra to the detail screen.
     */
    private String time;
    /**
     * 0 lets the next successful query show a dialog when orders are pending, 1 suppresses it;
     * onResume sets 1 and the later button sets 0.
     */
    private int isShowDialog=0;
    private GDFixRelativeLayout gd_cs_center;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void requestSuccess(GData data) {
        // Every response is expected to carry an Integer code; only 1000 is handled as success,
        // and any other value is shown as a toast with the code and message.
        int code=(Integer) data.getData().get("code");
        if(code==1000){
            flag=(Integer) data.getData().get("flag");
            time=data.getData().get("createTime")+"";
            ct=(Integer) data.getData().get("ct");
            // The count is prefixed to a localized suffix, e.g. ct=3 gives "3" followed by the
            // gd_replenishment_order_number string.
            gd_refund_number.setText(ct+ResLoader.getString(this,"gd_replenishment_order_number"));
            // Shows the currency, a space, then amountTotal, both taken as they came in the
            // response.
            gd_replenishment_amount.setText(data.getData().get("currency")+" "+data.getData().get("amountTotal"));
            // With pending orders the refund panel is shown and the start-game button hidden; with
            // none it is the reverse, so the user can only go on to the game. INVISIBLE keeps the
            // hidden view's layout space.
            if(ct>0){
                gd_replenishment_lin.setVisibility(View.VISIBLE);
                gd_replenishment_start_game.setVisibility(View.INVISIBLE);
                // The createTime is reformatted as yyyy/MM/dd HH:mm:ss and substituted into the
                // content template.
                gd_replenishment_content_1.setText(String.format(ResLoader.getString(this,"gd_replenishment_content_1"), GDTimeUtil.formatTime(time,"yyyy/MM/dd HH:mm:ss")));
            }else{
                gd_replenishment_lin.setVisibility(View.INVISIBLE);
                gd_replenishment_start_game.setVisibility(View.VISIBLE);
                gd_replenishment_content_1.setText(ResLoader.getString(this,"gd_replenishment_content_1_1"));
            }
            // The dialog appears only after a later tap has reset isShowDialog, never on the query
            // made from onResume. flag chooses the variant: 0 offers both game and refund buttons,
            // 1 only the refund button, and any other value shows nothing.
            if(isShowDialog==0&&ct>0){
                if (flag==0){
                    GDReplenishmentDialog2Btn dialog2Btn=new GDReplenishmentDialog2Btn(getActivity());
                    dialog2Btn.show();
                    dialog2Btn.setMsg(String.format(ResLoader.getString(this,"gd_replenishment_dialog_prompt"),GDTimeUtil.formatTime(time,"yyyy/MM/dd HH:mm:ss")));
                    dialog2Btn.setReplenishmentBtnListener(new GDReplenishmentDialog2Btn.GDReplenishmentBtnListener() {
                        @Override
                        public void onGameClick() {
                            //启动游戏(获取server)
                            User user=new GDUserSharedPreferences(GdReplenishmentActivity.this).getUser();
                            GDDebug.debug(getActivity(), "userId:"+user.getUserId());
                            // The server lookup reports back through onLoginGetServer on this
                            // activity.
                            GDLoginGetServer.getServer(getActivity(),user)
                                    .bindListener(GdReplenishmentActivity.this)
                                    .builder();
                        }

                        @Override
                        public void onReplenishmentClick() {
                            //进入退款单视图
                            Intent intent=new Intent(getActivity(),GdReplenishmentDetailActivity.class);
                            intent.putExtra("time",time);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                            // The dialog is cancelled after launching the detail screen. When the
                            // user returns, onResume re-queries with isShowDialog=1, so no new
                            // dialog pops up.
                            dialog2Btn.cancel();
                        }
                    });
                } else if(flag==1){
                    //一个按钮的
                    GDReplenishmentDialog1Btn dialog1Btn=new GDReplenishmentDialog1Btn(getActivity());
                    dialog1Btn.show();
                    dialog1Btn.setGDReplenishmentBtnListener(new GDReplenishmentDialog1Btn.GDReplenishmentBtnListener() {
                        @Override
                        public void onReplenishmentClick() {
                            //进入退款单视图
                            Intent intent=new Intent(getActivity(),GdReplenishmentDetailActivity.class);
                            intent.putExtra("time",time);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                            dialog1Btn.cancel();
                        }
                    });
                }
            }
        }else{
            Toast.makeText(getActivity(),"(Code:"+code+" "+data.getMessage()+")", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestFail(GData data) {
        showToastForStr(data.getMessage());
    }

    @Override
    public void init() {
        // The refund query is not made here; onResume issues it, including when the screen first
        // appears.
        GDConfig.isLoginView=false;
        mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_REPLENISHMENT_UI,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before querying so refreshes caused by returning to this screen never pop the
        // dialog.
        isShowDialog=1;
        mAction.getRefund();
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void bindListener() {
        // Each of these views routes to onClick, which tells them apart by reference.
        setOnClick(gd_switch_account,gd_replenishment_later, gd_replenishment_now, gd_replenishment_start_game, gd_cs_center, gd_replenishment_account_manage, gd_replenishment_pay);
    }

    @Override
    public void onClick(View v) {
        if(v==gd_switch_account){
            //切换帐号
            GDApp.logoutSdk(this);
            startActivity(new Intent(getActivity(),GdLoginSwitchActivity.class));
            overridePendingTransition(0,0);
            finish();
        }else if(v==gd_replenishment_later){
            isShowDialog=0;
            //执行查询退款操作
            mAction.getRefund();
        }else if(v==gd_replenishment_now){
            //去退款详情界面
            Intent intent=new Intent(getActivity(),GdReplenishmentDetailActivity.class);
            intent.putExtra("time",time);
            startActivity(intent);
            overridePendingTransition(0,0);
        }else if(v==gd_replenishment_start_game){
            //启动游戏(获取server)
            User user=new GDUserSharedPreferences(GdReplenishmentActivity.this).getUser();
            GDDebug.debug(getActivity(), "userId:"+user.getUserId());
            GDLoginGetServer.getServer(getActivity(),user)
                    .bindListener(GdReplenishmentActivity.this)
                    .builder();
        }else if(v==gd_cs_center){
            Intent intent=new Intent(getActivity(),GdCsCenterActivity.class);
            startActivity(intent);
            overridePendingTransition(0,0);
        }else if(v==gd_replenishment_account_manage){
            //账号管理
            Intent intentAm=new Intent(getActivity(),GdProtocolActivity.class);
            // loadUrl selects which page the protocol activity shows: 3 here for account
            // management, 2 below for the refund policy.
            intentAm.putExtra("loadUrl",3);//账号管理网页3
            GDPluginActivityHelper.startActivity(getActivity(),intentAm);
        }else if(v==gd_replenishment_pay){
            //退货政策
            Intent intentRefund=new Intent(getActivity(),GdProtocolActivity.class);
            intentRefund.putExtra("loadUrl",2);
            GDPluginActivityHelper.startActivity(getActivity(),intentRefund);
        }

    }

    /**
     * Result code 1 with the user and server serialized to JSON by GDUtil is passed to
     * handlerCallback.
     */
    @Override
    public void onLoginGetServer(User user, Server server) {
        // 登录成功 回调回去
        handlerCallback(1, GDUtil.toJson(user,server));
    }
}
