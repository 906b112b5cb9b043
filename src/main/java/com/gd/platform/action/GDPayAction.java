/*
 * Fetches the available payment methods for a server and player level as request type 412 and
 * splits them into display pages. getPayList sends nothing when no user is stored, and gives the
 * request a time value of 30000 through setTime. jsonRequestHandle parses the reply's data array
 * and passes it to getAllList, then stores the resulting pages and the request bean in the map.
 * getAllList puts a GP entry first when config enables it and swaps a specially named item for a
 * fixed entry. It then marks the remaining server items as type 1 and pages them with "more"
 * entries.
 */
package com.gd.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDPayItem;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 获得支付列表的 Action
 */
public class GDPayAction extends GDAction {
    public GDPayAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int reuqestType, int requestCode, GDPostBean bean) {
        // Unlike the other handlers, no code is recorded and the items are stored whatever the
        // response code; getAllList accepts a null list.
        if (reuqestType != 412) return;
        List<GDPayItem> list = JSON.parseArray(response.optString("data"), GDPayItem.class);
        List<List> gds = getAllList(list);
        map.put("items", gds);
        map.put("bean", bean);
    }

    @Override
    public void requestFailed(VolleyError error, int reuqestType, GDPostBean bean) {

    }

    public void getPayList(String serverId, String level) {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        if (user == null) return;

        HashMap<String, String> mapBody = new HashMap<>();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String language = GDAppInfo.getInstance().getLanguage(context);
        String platform = GDAppInfo.getInstance().getPlatform(context);
        String comefrom = "android";
        String sessionId = user.getSessionid();
        String token = user.getToken();
        GDApplication.getInstance().getPackageName();
        String timestamp = GDTimeUtil.getTimestamp();

        mapBody.put("gamecode", gamecode);
        mapBody.put("language", language);
        mapBody.put("platform", platform);
        mapBody.put("comefrom", comefrom);
        mapBody.put("sessionid", sessionId);
        mapBody.put("token", token);
        mapBody.put("servercode", serverId);
        mapBody.put("timestamp", timestamp);
        mapBody.put("level", level);

        GDPostBean bean = new GDPostBean(GDConfig.GD_GET_PAY_LIST, 412, mapBody);
        bean.setTime(30000);
        jsonRequest(bean);
    }

    /**
     * Type codes set here: 0 for the GP entry, 1 for server items, 2 for the "more" link, 3 for
     * the specially named item.
     */
    public List<List> getAllList(List<GDPayItem> data) {

        List<List> tempList = new ArrayList<>();
        List<GDPayItem> list = new ArrayList<>();

        if (GDLib.getInstance().getConfigSP(context).getGPPayEnable()) {
            GDPayItem googlePayItem = new GDPayItem();
            googlePayItem.setType(0);
            googlePayItem.setName(ResLoader.getString(context, "gd_gp_title"));
            list.add(googlePayItem);
        }

        if (data != null) {
            for (Iterator<GDPayItem> iterator = data.iterator(); iterator.hasNext(); ) {
                GDPayItem gdPayItem = iterator.next();
                // Items with either spelling of this name are removed from data through the
                // iterator, so the paging loop below never sees them, and a type-3 entry with a
                // localized title is added instead.
                if (gdPayItem.getName().equals("天天賺") || gdPayItem.getName().equals("天天赚")) {
                    GDPayItem ttzPayItem = new GDPayItem();
                    ttzPayItem.setType(3);
                    ttzPayItem.setName(ResLoader.getString(context, "gd_ttz_title"));
                    list.add(ttzPayItem);
                    iterator.remove();
                }
            }
        }

        // One "more" instance is reused, so every full page ends with the same object.
        GDPayItem moreItem = new GDPayItem();
        moreItem.setType(2);
        moreItem.setName(ResLoader.getString(context, "gd_pay_more"));
        int i = 0;
        if (data != null && data.size() > 0) {
            for (GDPayItem gdPayItem : data) {
                // Each page holds at most four entries; the last one is moved to the next page behind a "more" entry
                if (list.size() >= 4) {
                    // Example with GP enabled and five server items: page one fills as GP, 1, 2,
                    // 3; item 4 finds four entries, so 3 moves on and "more" is added, giving
                    // pages [GP, 1, 2, more] and [3, 4, 5].
                    GDPayItem payItem = list.remove(list.size() - 1);
                    list.add(moreItem);
                    tempList.add(list);
                    list = new ArrayList<>();
                    list.add(payItem);
                }
                gdPayItem.setType(1);
                list.add(gdPayItem);
                i++;
                // The current page is added only after the final item is placed, so the last
                // partial page is never lost.
                if (i == data.size()) {
                    tempList.add(list);
                }
            }
        } else {
            // With no server items there is still exactly one page, holding only the GP and
            // special entries, or nothing at all.
            tempList.add(list);
        }

        return tempList;
    }
}
