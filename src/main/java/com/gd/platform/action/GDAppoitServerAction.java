/*
 * Requests the appointed server record for the logged-in session as request type 402 and turns the
 * parsed GDAppoitServer reply into a Server object stored in the result map under server. A
 * non-success code or a Volley failure resets GDConfig.isLoginView to false. appoitServer reads
 * session, token and app details from GDAppInfo, signs them with LOGIN_KEY and posts them with a
 * response class, so the bean returns carrying the parsed object.
 */
package com.gd.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.Server;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDAppoitServer;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取指定服务器信息， Action类
 * get appOit server , Action class
 */

public class GDAppoitServerAction extends GDAction {

    public GDAppoitServerAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestType, int code, GDPostBean bean) {
        // The code is stored for every outcome, while server is stored only for code 1000 and is
        // null when the reply has no data.
        Map<String, Object> map = getMap();
        map.put("code", code);
        if (requestType == 402) {
            Server server = null;
            if (code == 1000) {
                // bean.getObj() holds the reply parsed as GDAppoitServer, because appoitServer
                // passes that class when building the bean.
                GDServerInfo serverInfo = ((GDAppoitServer) bean.getObj()).getData();

                if (serverInfo != null) {
                    server = new Server();
                    server.setServercode(serverInfo.getServercode());
                    server.setServername(serverInfo.getServerName());
                    server.setStatus(serverInfo.getStatus());
                    server.setPort(serverInfo.getPort());//端口号
                    server.setAddress(serverInfo.getAddress());
                    String repairNoticeContext = serverInfo.getRepairNoticeContext();
                    // An empty maintenance notice falls back to the gd_server_maintain string
                    // resource.
                    if (!TextUtils.isEmpty(repairNoticeContext)) {
                        server.setRepairNoticeContext(repairNoticeContext);
                    } else {
                        server.setRepairNoticeContext(ResLoader.getString(context, "gd_server_maintain"));
                    }
                }
                map.put("server", server);
            } else {
                // Any code other than 1000 clears isLoginView, as requestFailed does for transport
                // failures.
                GDConfig.isLoginView = false;
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GDPostBean bean) {
        GDConfig.isLoginView = false;
    }

    public void appoitServer() {
        HashMap<String, String> m = new HashMap<>();
        GDAppInfo instance = GDAppInfo.getInstance();
        // getUserInfo must return a user here, since the session id and token are read from it
        // without a null check, so this belongs after login.
        String sessionid = instance.getUserInfo(context).getSessionid();
        String token = instance.getUserInfo(context).getToken();
        String gamecode = instance.getGameCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String comefrom = "android";
        String language = instance.getLanguage(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String version = GDAppInfo.getInstance().getVersionCode(context);
        m.put("sessionid", sessionid);
        m.put("token", token);
        m.put("gamecode", gamecode);
        m.put("language", language);
        m.put("version", version);
        m.put("platform", platform);
        m.put("comefrom", comefrom);
        m.put("timestamp", timestamp);

        // The signature covers sessionid, token, gamecode, platform, comefrom, language, version
        // and timestamp in that order and then LOGIN_KEY, unlike the put order above.
        StringBuffer stringBuffer = new StringBuffer(sessionid).append(token).
                append(gamecode).append(platform).append(comefrom).append(language).
                append(version).append(timestamp).append(GDConfig.LOGIN_KEY);
        String sign = MD5.getMD5(stringBuffer.toString());
        m.put("signature", sign);
        GDPostBean postBean = new GDPostBean(GDConfig.APPOIT_SERVER, 402, m, GDAppoitServer.class);
        // With isHandlerService false, once the retry count reaches 2 GDAction's error handler
        // shows an allowed toast instead of a retry dialog, and type 402 is also spared logout in
        // handlerTokenInvaild.
        postBean.setHandlerService(false);
        jsonRequest(postBean);
    }
}
