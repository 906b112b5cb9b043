/*
 * Asks the server which game server a logged-in user is assigned to, and hands it to a listener or
 * falls back to a server list. The constructor, also reached through getServer, registers this
 * object as observer of a GDAppoitServerAction. bindListener sets the callback and builder sends
 * the request, so bindListener must come first for the callback to fire. update then calls
 * GDApplication's finishActivity whatever the outcome.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.platform.action.GDAppoitServerAction;
import com.gd.platform.activity.GdServerActivity;
import com.gd.platform.listener.GDLoginGetServerListener;
import com.gd.platform.util.GDUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * <pre>
 *     登录获取服务器伺服器
 * </pre>
 */
public class GDLoginGetServer implements Observer {
	private final Activity context;
	private final User user;
    private final GDAppoitServerAction mGDAppoitServerAction;
    private GDLoginGetServerListener mGDLoginGetServerListener;


    public static GDLoginGetServer getServer(Activity context, User user) {
        return new GDLoginGetServer(context, user);
    }
    /**
     * 構造器
     *
     * @param context Context
     * @param user User對象
     */
    public GDLoginGetServer(Activity context, User user) {
		this.context = context;
		this.user = user;
        mGDAppoitServerAction = new GDAppoitServerAction(context);
        mGDAppoitServerAction.setContext(context);
        mGDAppoitServerAction.addObserver(this);
	}

	/**
	 * 伺服器订阅回調
	 *
	 * @param observable Observable對象
	 * @param data 伺服器回復內容
	 */
	@Override
	public void update(Observable observable, Object data) {
        GData resData = (GData) data;
        // Only a successful reply with code 1000 and a non-null server reaches the listener
        // directly; every other outcome goes to go2ServerList.
        if (resData.isSuccess()) {
            int code = (int) resData.getData().get("code");
            if(code == 1000 ) {
                Server server = (Server) resData.getData().get("server");
                if(server != null) {
                    // With no listener bound, a found server is dropped.
                    if(mGDLoginGetServerListener != null){
                        mGDLoginGetServerListener.onLoginGetServer(user, server);
                    }
                }
                else {
                    go2ServerList();
                }
            } else {
                go2ServerList();
            }
        } else {
            go2ServerList();
        }
        // Runs after either branch, including after go2ServerList has started GdServerActivity.
        GDApplication.getInstance().finishActivity();
	}

    public GDLoginGetServer bindListener(GDLoginGetServerListener loginGetServerListener) {
        this.mGDLoginGetServerListener = loginGetServerListener;
        return this;
    }

    public void builder() {
        mGDAppoitServerAction.appoitServer();
    }

    /**
     * 跳转到伺服器列表
     *
     */
    private void go2ServerList() {
        // The config flag chooses between opening GdServerActivity with the user as a JSON extra
        // under "user" and calling the listener with an empty Server.
        boolean isUseOurServerList = GDLib.getInstance().getConfigSP(context).getIsUseOurServerList();
        if(isUseOurServerList) {
            Intent intent = new Intent(context, GdServerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", GDUtil.toExtraJson("user", user));
            intent.putExtras(bundle);
            context.startActivity(intent);
            // Zero animation ids turn off the transition animation.
            context.overridePendingTransition(0, 0);
        }
        else {
            if(mGDLoginGetServerListener != null){
                mGDLoginGetServerListener.onLoginGetServer(user, new Server());
            }
        }
    }

}
