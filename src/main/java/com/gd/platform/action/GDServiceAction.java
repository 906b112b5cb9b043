/*
 * Fetches the game's server list and saves the chosen server through signed POST requests, then
 * turns the server-list reply into the data a server picker shows. getServiceList and saveServer
 * build their parameters from GDAppInfo, sign them with an MD5 digest and send them under request
 * numbers 403 and 411. jsonRequestHandle later receives each reply under the same number and fills
 * the shared result map from getMap with code, msg and isFinish. For a good server list it also
 * adds list, histories and scopes. The scopes are a recommended group from getRecommentedList,
 * followed by groups of ten servers with the last group first.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDAppoitServer;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDServerListInfo;
import com.gd.platform.dto.GDServiceScopeInfo;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GDServiceAction extends GDAction {

    public GDServiceAction(Context context) {
        super(context);
    }

    @Override
    public void requestBefore() {

    }

    @Override
    public void jsonRequestHandle(JSONObject json, int requestNum, int code, GDPostBean bean) {
        // code, msg and isFinish are set before any branching. A reply with an unhandled request
        // number or code therefore still leaves msg null and isFinish false in the map.
        Map<String, Object> m = getMap();
        m.put("code", code);
        m.put("msg", null);
        m.put("isFinish", false);
        switch (requestNum) {
            case 403:
                switch (code) {
                    // On 1000, a null data block, a null server list or an empty server list all
                    // produce the gd_server_no message and add no list keys. Only a non-empty list
                    // reaches the grouping below.
                    case 1000:
                        if (((GDServerListInfo) bean.getObj()).getData() == null) {
                            m.put("msg", getString("gd_server_no"));
                        } else {
                            if (((GDServerListInfo) bean.getObj()).getData().getServerList() == null
                                    || ((GDServerListInfo) bean.getObj()).getData().getServerList().size() == 0) {
                                m.put("msg", getString("gd_server_no"));
                            } else {

                                ArrayList<GDServerInfo> serverList = ((GDServerListInfo) bean.getObj()).getData().getServerList();

                                m.put("list", serverList);

                                // The recommended entries are new objects copied from the last one
                                // or two servers, so their flags can differ from the entries in
                                // list.
                                ArrayList<GDServerInfo> recommentedList = getRecommentedList(serverList);
                                // The history list is taken from the reply's data as it is and
                                // stored without any check.
                                ArrayList<GDServerInfo> historyList = ((GDServerListInfo) bean.getObj()).getData().getNearestServerList();

                                m.put("histories", historyList);

                                // The first scope is always the recommended group, built with both
                                // flags true, while every ten-server scope below gets false,
                                // false.
                                ArrayList<GDServiceScopeInfo> scopes = new ArrayList<>();
                                GDServiceScopeInfo scope = new GDServiceScopeInfo(
                                        getString("gd_service_recommend"), true, true, recommentedList);
                                scopes.add(scope);

                                // Servers are grouped in scopes of ten, newest group first
                                int count = serverList.size() % 10 == 0 ? serverList.size() / 10 : serverList.size() / 10 + 1;

                                // count is the size divided by ten, rounded up. For 23 servers, 23
                                // % 10 is 3, so count is 3 and i runs 3, 2, 1, giving subList(20,
                                // 23), subList(10, 20) and subList(0, 10). Only the i == count
                                // group ends at size, so a short tail becomes the first ten-server
                                // scope added.
                                for (int i = count; i > 0; i--) {
                                    // subList returns a view over serverList rather than a new
                                    // list, with start i*10-10 and exclusive end i*10.
                                    List<GDServerInfo> serviceInfo = serverList.subList(i * 10 - 10, i == count ? serverList.size() : i * 10);
                                    // The scope label is built from resource strings around the
                                    // numbers i-1 and i. For en_US it starts with gd_server and
                                    // ends with gd_zero. Other languages start with the number and
                                    // end with gd_service_0. For example, i = 3 puts "2",
                                    // gd_service_1 and "3" in that order.
                                    if (GDAppInfo.getInstance().getLanguage(context).equals("en_US")) {
                                        StringBuffer sb = new StringBuffer(getString("gd_server"));
                                        scope = new GDServiceScopeInfo(sb.append("" + (i - 1)).append(getString("gd_service_1")).append("" + i).append(getString("gd_zero")).toString(), false, false,
                                                serviceInfo);
                                    } else {
                                        StringBuffer sb = new StringBuffer("" + (i - 1));
                                        scope = new GDServiceScopeInfo(sb.append(getString("gd_service_1")).append("" + i).append(getString("gd_service_0")).toString(), false, false,
                                                serviceInfo);
                                    }

                                    // Reverses the list the new scope holds, so within each group
                                    // the servers run from the highest position down.
                                    Collections.reverse(scope.getServiceInfoList());

                                    scopes.add(scope);
                                }

                                m.put("scopes", scopes);
                            }
                        }
                        break;
                    // On 1001 the server's own message text goes into msg, so a caller can show it
                    // directly.
                    case 1001:
                        //返回数据有误处理方式
                        String msg = ((GDServerListInfo) bean.getObj()).getMessage();
                        m.put("msg", msg);
                        break;
                    default:
                        break;
                }
                break;
            // Replies to saveServer under 411 add nothing beyond code, a null msg and a false
            // isFinish.
            case 411:
                switch (code) {
                    case 1001:
                        ((GDAppoitServer) bean.getObj()).getData();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Builds the recommended group from the end of the server list. The last server gets the flag
     * pair false, true and the one before it gets true, false.
     */
    private ArrayList<GDServerInfo> getRecommentedList(ArrayList<GDServerInfo> serverList) {

        ArrayList<GDServerInfo> recommendedList = new ArrayList<>();

        int size = serverList.size();
        // With one server, only that server is copied, with flags false, true. For example, a list
        // of [A] yields [A'].
        if (size == 1) {
            GDServerInfo server = serverList.get(size - 1);
            GDServerInfo currentServer1 = new GDServerInfo(server.getGamecode(), server.getServercode(),
                    server.getPort(), server.getAddress(), server.getStatus(), server.getServerName(),
                    server.getRepairNoticeContext(), false, true);
            recommendedList.add(currentServer1);
        } else {
            // With two or more servers, the result is [copy of last, copy of second-to-last]. For
            // example, [A, B, C] yields [C', B'].
            if (size >= 2) {
                GDServerInfo server = serverList.get(size - 1);
                GDServerInfo currentServer1 = new GDServerInfo(server.getGamecode(),
                        server.getServercode(), server.getPort(), server.getAddress(),
                        server.getStatus(), server.getServerName(), server.getRepairNoticeContext(),
                        false, true);
                recommendedList.add(currentServer1);

                server = serverList.get(size - 2);
                GDServerInfo currentServer2 = new GDServerInfo(server.getGamecode(),
                        server.getServercode(), server.getPort(), server.getAddress(),
                        server.getStatus(), server.getServerName(), server.getRepairNoticeContext(),
                        true, false);
                recommendedList.add(currentServer2);
            }
        }
        // A size of zero returns an empty list. The handler never calls this with an empty list.
        return recommendedList;
    }

    @Override
    public void requestFailed(VolleyError error, int endnum, GDPostBean bean) {
        // A failure only prints the stack trace; the result map is not updated, so no code or msg
        // reaches the caller.
        error.printStackTrace();
    }

    private void setNewAndHotServer(ArrayList list, boolean removeNewAndHot) {

    }


    /**
     * Requests the server list for the current user. getUserInfo is read twice with no null check,
     * so a user must be signed in before calling.
     */
    public void getServiceList() {
        HashMap<String, String> params = new HashMap<String, String>();
        String sessionid = GDAppInfo.getInstance().getUserInfo(context).getSessionid();
        String token = GDAppInfo.getInstance().getUserInfo(context).getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String comefrom = "android";
        String language = GDAppInfo.getInstance().getLanguage(context);
        String timestamp = GDTimeUtil.getTimestamp();
        String version = GDAppInfo.getInstance().getVersionCode(context);

        params.put("sessionid", sessionid);
        params.put("token", token);
        params.put("gamecode", gamecode);
        params.put("language", language);
        params.put("version", version);
        params.put("platform", platform);
        params.put("comefrom", comefrom);
        params.put("timestamp", timestamp);

        // The digest input order is sessionid, token, gamecode, platform, comefrom, language,
        // version, timestamp and then LOGIN_KEY. This order differs from the order the params are
        // put, and both sides must agree on it.
        String signature = MD5
                .getMD5(new StringBuffer(sessionid).append(token).append(gamecode)
                        .append(platform).append(comefrom).append(language).append(version)
                        .append(timestamp).append(GDConfig.LOGIN_KEY).toString());
        params.put("signature", signature);

        // Request number 403 routes the reply to the server-list branch of jsonRequestHandle, and
        // the reply is parsed into GDServerListInfo. No loading indicator is shown.
        GDPostBean bean = new GDPostBean(GDConfig.GET_SERVICE_LIST, 403, params, GDServerListInfo.class);
        bean.setShowLoading(false);
        jsonRequest(bean);

    }

    /**
     * Stores the given server code for the current user. The parameters match getServiceList plus
     * servercode.
     */
    public void saveServer(String servercode) {
        HashMap<String, String> params = new HashMap<String, String>();
        String sessionid = GDAppInfo.getInstance().getUserInfo(context).getSessionid();
        String token = GDAppInfo.getInstance().getUserInfo(context).getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String language = GDAppInfo.getInstance().getLanguage(context);
        String version = GDAppInfo.getInstance().getVersionCode(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String comefrom = "android";
        String timestamp = GDTimeUtil.getTimestamp();

        params.put("sessionid", sessionid);
        params.put("token", token);
        params.put("gamecode", gamecode);
        params.put("language", language);
        params.put("version", version);
        params.put("servercode", servercode);
        params.put("platform", platform);
        params.put("comefrom", comefrom);
        params.put("timestamp", timestamp);

        // The signature uses the same fields and order as getServiceList, so servercode is sent
        // but not covered by the digest.
        String signature = MD5
                .getMD5(new StringBuffer(sessionid).append(token).append(gamecode)
                        .append(platform).append(comefrom).append(language).append(version)
                        .append(timestamp).append(GDConfig.LOGIN_KEY).toString());
        params.put("signature", signature);

        // Request 411 is sent with no response class, unlike 403, and with
        // setHandlerService(false).
        GDPostBean bean = new GDPostBean(GDConfig.SAVE_SERVER, 411, params);
        bean.setHandlerService(false);
        bean.setShowLoading(false);
        jsonRequest(bean);

    }

    /**
     * Resolves a string resource by its name through ResLoader with this action's context.
     */
    public String getString(String resName) {
        return ResLoader.getString(context, resName);
    }
}
