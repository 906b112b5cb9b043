/*
 * Fetches the Facebook app requests sent to the signed-in user, reports them back through
 * handlerCallback with callback type 16, then closes. init() uses the current access token if one
 * exists. Otherwise fbLogin() registers a login callback and starts a read-permission login, whose
 * result arrives through onActivityResult and the CallbackManager. Either path ends in
 * graphReuestForAppRequests, whose response is parsed into a set of DataBean.FromBean senders.
 * Each outcome is wrapped in a GDFaceBookGetAppRequestsResult: 200 on success, 300 for a Graph
 * error, 301 for a login error and 302 for a cancelled login.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.LogUtil;
import com.gd.gdlib.dto.DataBean;
import com.gd.gdlib.invite.GDFaceBookGetAppRequestsResult;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class GdFacebookGetAppRequestsActivity extends GDBaseActivity {

    private static final String TAG = "GhFacebookGetAppRequest";

    private CallbackManager callbackManager;

    private AccessToken mToken;

    /**
     * Set before the Graph request on both paths, so the success and Graph-error results carry the
     * user id; the login cancel and error results pass null instead.
     */
    private String mFbUserId;

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void init() {


        mToken = AccessToken.getCurrentAccessToken();
        if (mToken != null) {
            mFbUserId = mToken.getUserId();
            graphReuestForAppRequests(mToken);
        } else {
            fbLogin();
        }
    }

    private void graphReuestForAppRequests(AccessToken token) {
        // Queries /me/apprequests asynchronously; the lambda runs when the response arrives, and
        // both branches end by finishing the activity, the success branch through
        // setAppRequestsData.
        final GraphRequest graphRequest = GraphRequest.newGraphPathRequest(
                token,
                "/me/apprequests",
                response -> {

                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        LogUtil.e("FacebookGraphRequest/apprequests,onError: " + error.getErrorMessage());
                        GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(300, error.getErrorMessage(), mFbUserId, null);
                        handlerCallback(16, GDUtil.toExtraJson(result));

                        getActivity().finish();
                    } else {

                        // optJSONArray gives null when the response has no data array;
                        // parseJsonDataToSet turns that into an empty set, so the caller still
                        // gets a 200 result with no senders.
                        JSONArray Jsondata = response.getJSONObject().optJSONArray("data");
                        setAppRequestsData(Jsondata);
                    }
                });
        graphRequest.executeAsync();
    }

    private void fbLogin() {
        LogUtil.e("fbLoginBegin");
        // The CallbackManager is created only here, and onActivityResult forwards to it, which is
        // how the login result reaches the callback registered below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                //用户被成功认证
                mFbUserId = loginResult.getAccessToken().getUserId();
                LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                // The token is read again after login so the Graph request uses the one the login
                // just stored.
                mToken = AccessToken.getCurrentAccessToken();
                graphReuestForAppRequests(mToken);

            }

            @Override
            public void onCancel() {
                //用户取消认证
                LogUtil.e("fbLogin,onCancel()");
                GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(302, "user fblogin cancel.", null, null);
                handlerCallback(16, GDUtil.toExtraJson(result));
                getActivity().finish();
            }

            @Override
            public void onError(FacebookException exception) {
                //失败
                LogUtil.e("fbLogin,onError: " + exception.getMessage());
                GDFaceBookGetAppRequestsResult result = new GDFaceBookGetAppRequestsResult(301, "user fblogin error with:" + exception.getMessage(), null, null);
                handlerCallback(16, GDUtil.toExtraJson(result));
                getActivity().finish();
            }
        });
        // 以下请求用户公开资料的权限
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("user_friends", "public_profile"));
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    //request的Data
    private void setAppRequestsData(JSONArray jsonarray) {
        Set<DataBean.FromBean> fromBeanSet = parseJsonDataToSet(jsonarray);

        //請求到的App請求列表回傳給響應端
        handlerCallback(16, GDUtil.toExtraJson(new GDFaceBookGetAppRequestsResult(200, "success", mFbUserId, fromBeanSet)));
        finish();
    }

    /**
     * Returns an empty set for a null or empty array; items that fail to parse are skipped rather
     * than aborting the rest. Duplicates collapse only as far as FromBean's equals and hashCode
     * allow.
     */
    private Set<DataBean.FromBean> parseJsonDataToSet(JSONArray jsonarray) {
        Set<DataBean.FromBean> fromBeanSet = new HashSet<>();

        // 验证输入参数的有效性
        if (jsonarray == null || jsonarray.length() == 0) {
            return fromBeanSet;
        }

        // 遍历json数组，逐个解析
        for (int i = 0; i < jsonarray.length(); i++) {
            DataBean.FromBean fromBean = parseJsonItem(jsonarray, i);
            if (fromBean != null) {
                fromBeanSet.add(fromBean);
                Log.d(TAG, "setAppRequestsData: " + fromBeanSet.toString());
            }
        }

        return fromBeanSet;
    }

    // 解析单个json元素的辅助方法
    private DataBean.FromBean parseJsonItem(JSONArray jsonarray, int jsonIndex) {
        // getString gives the element as JSON text, which fastjson maps to DataBean, keeping only
        // its from part. An empty string, a missing from, or any exception yields null, and the
        // caller skips that index.
        try {
            // 获取json元素
            String jsonString = jsonarray.getString(jsonIndex);
            if (jsonString == null || jsonString.isEmpty()) {
                Log.w(TAG, "Empty json string at index: " + jsonIndex);
                return null;
            }

            // 解析为DataBean对象
            DataBean dataBean = JSON.parseObject(jsonString, DataBean.class);

            // 验证解析结果
            if (dataBean == null || dataBean.getFrom() == null) {
                Log.w(TAG, "Invalid dataBean or from is null at index: " + jsonIndex);
                return null;
            }

            return dataBean.getFrom();

        } catch (Exception e) {
            // 记录异常信息，但继续处理其他项
            Log.e(TAG, "Error parsing json at index: " + jsonIndex, e);
            return null;
        }
    }

}
