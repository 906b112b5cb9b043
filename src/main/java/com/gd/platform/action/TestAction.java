/*
 * Sends sample network requests through the GDAction request helpers and logs what comes back.
 * Each test method builds a GDPostBean from a URL and an integer id, and may add a body map, a
 * reply class, extra data or a native flag, before passing it to jsonRequest. testNative instead
 * runs a GDNativeRunnable through nativeRequest, which reads the advertising id and stores it with
 * setData under "mac". The overridden handlers log the eqId, the "test" data entry or the "mac"
 * entry they receive.
 */
package com.gd.platform.action;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gd.gdcore.core.GDBaseActionV2;
import com.gd.gdcore.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDTourLogin;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class TestAction
        extends GDAction {
    public TestAction(Context context) {
        super(context);
    }

    public TestAction(Context context, String param) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject rp,
                                  int actionId,
                                  int eqId,
                                  GDPostBean postBean) {
        // Logs only the eqId; the reply body rp is not read.
        GDLog.log("jsonRequestHandle，code:" + eqId);
    }

    @Override
    public void requestFailed(VolleyError error,
                              int actionId,
                              GDPostBean postBean) {
    }

    public void test() {
        // Sends no body map; 9999 is only the id passed along with the bean.
        GDPostBean postBean = new GDPostBean("http://errorlog.playhouse.example/errorlog/sd",
                9999);
        jsonRequest(postBean);
    }

    public void testTourLogin() {
        HashMap<String, String> map = new HashMap<>();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        GDLog.log(machineid);
        String gamecode = "SKTH";
        String sitecode = "gd";
        String comefrom = "android";
        String timestamp = "" + System.currentTimeMillis();
        // The signature is the MD5 of the fields joined with no separator, in the order machineid,
        // gamecode, sitecode, comefrom, timestamp, login key. For machineid "abc" and timestamp
        // "123", that is the MD5 of "abcSKTHgdandroid123" followed by the key, so changing any
        // field or the order changes the signature.
        String sig = MD5.getMD5(
                machineid + gamecode + sitecode + comefrom + timestamp + GDConfig.LOGIN_KEY);
        map.put("machineid", machineid);
        map.put("gamecode", gamecode);
        map.put("sitecode", sitecode);
        map.put("comefrom", comefrom);
        map.put("timestamp", timestamp);
        map.put("signature", sig);

        GDPostBean postBean = new GDPostBean(GDConfig.TEST_TOUR_LOGIN_URL,
                101);
        // Not flagged native, unlike testQuestion; setClazz names GDTourLogin as the class the
        // reply is meant to map to.
        postBean.setNative(false);
        postBean.setBodyMap(map);
        postBean.setClazz(GDTourLogin.class);
        jsonRequest(postBean);
    }

    public void testNative() {
        // If any of the three caught exceptions is thrown, setData is never called, so no "mac"
        // entry is stored.
        GDBaseActionV2.GDNativeRunnable r = new GDBaseActionV2.GDNativeRunnable() {
            @Override
            public void nativeMethod() {
                try {
                    // This Play services call blocks, and the library rejects it on the main
                    // thread.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                            TestAction.this.context);
                    String mac = adInfo.getId();
                    setData("mac", mac);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

            }
        };

        nativeRequest(r, 0);
    }

    public void testQuestion() {
        String url = "http://customer.vendor.example/gameQuestion/question/list.do";
        String sessionId = "000000";
        String gamecode = "SKTH";

        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", sessionId);
        map.put("gamecode", gamecode);

        String testData = "testData";
        HashMap<String, Object> data = new HashMap<>();
        data.put("test", testData);

        // This three-argument constructor takes the map as the request body.
        GDPostBean postBean = new GDPostBean(url, 0, map);
        // This data map travels with the bean, and nativeJsonRequestHandler reads its "test" entry
        // back through getData().
        postBean.setData(data);
        postBean.setNative(true);
        jsonRequest(postBean);
    }

    @Override
    public void nativeJsonRequestHandler(JSONObject rp,
                                         int actionId,
                                         int eqId,
                                         GDPostBean postBean) {
        GDLog.log("jsonRequestHandle，code:" + eqId);
        // Reads the "test" entry that testQuestion attached to the bean.
        GDLog.log("testData:" + postBean.getData().get("test"));
        changedNativeData(actionId, true);
    }

    @Override
    public void nativeHandle(HashMap<String, Object> mData) {
        // Logs the "mac" entry of the map it receives, which testNative stores through setData.
        GDLog.log("mac:" + mData.get("mac"));
    }

    public void testCheck() {
        HashMap<String, String> mapBody = new HashMap<>();
        String gamecode = "SKTH";
        String sdkVersion = "1";
        String version = "1";
        String platform = "gp";
        String comefrom = "android";
        // The timestamp comes from GDTimeUtil here, while testTourLogin uses
        // System.currentTimeMillis.
        String timestamp = GDTimeUtil.getTimestamp();

        // The field order here differs from testTourLogin: version, sdkVersion, gamecode,
        // platform, comefrom, timestamp, then the key, which gives "11SKTHgpandroid" plus the
        // timestamp and the key.
        String sig = MD5.getMD5(
                version + sdkVersion + gamecode + platform + comefrom + timestamp
                        + GDConfig.LOGIN_KEY);

        mapBody.put("gamecode", gamecode);
        mapBody.put("sdkVersion", sdkVersion);
        mapBody.put("version", version);
        mapBody.put("platform", platform);
        mapBody.put("comefrom", comefrom);
        mapBody.put("timestamp", timestamp);
        mapBody.put("signature", sig);

        GDPostBean postBean = new GDPostBean("http://data.vendor.example/mobile/get/config",
                1009,
                mapBody);
        jsonRequest(postBean);
    }
}
