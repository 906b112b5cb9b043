/*
 * init uses the current Facebook token when there is one and otherwise starts a read-permission
 * login. A successful login feeds its token into the same profile request. The login result only
 * arrives because onActivityResult passes it to the CallbackManager made in fbLogin. Each outcome
 * goes through finishWith, which serialises the map and finishes the activity.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.gdcore.core.GData;
import com.gd.platform.view.GDBaseActivity;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads the Facebook user's name and profile picture (logging in first when there is no token)
 * and reports them through handlerCallback type 31 as "nick_name" and "picture_url" before the
 * activity finishes. A cancelled or failed login or request reports neither.
 */
public class GdFacebookGetPicUrlActivity extends GDBaseActivity {

    /**
     * This is created only on the login path and stays null when a token already existed, which is
     * why onActivityResult checks it.
     */
    private CallbackManager callbackManager;

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void init() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            requestProfile(token);
        } else {
            fbLogin();
        }
    }

    private void requestProfile(AccessToken token) {
        // The callback runs when the async request completes. On a Graph error or an empty body
        // the map stays empty and is reported as "{}".
        GraphRequest request = GraphRequest.newGraphPathRequest(token, "/me", response -> {
            HashMap<String, String> result = new HashMap<>();
            JSONObject me = response.getJSONObject();
            if (response.getError() == null && me != null) {
                result.put("nick_name", me.optString("name"));
                JSONObject picture = me.optJSONObject("picture");
                JSONObject data = picture == null ? null : picture.optJSONObject("data");
                // A missing picture or data object puts a null. With fastjson's default settings
                // null map values are left out of the JSON, so the key is simply absent.
                result.put("picture_url", data == null ? null : data.optString("url"));
            }
            finishWith(result);
        });
        Bundle parameters = new Bundle();
        // picture.type(large) makes the response nest the link as picture.data.url, which is the
        // path the callback reads.
        parameters.putString("fields", "name,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void fbLogin() {
        // The manager must be created and registered before the login starts, or the login result
        // would have no callback to reach.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                finishWith(new HashMap<>());
            }

            @Override
            public void onError(FacebookException exception) {
                finishWith(new HashMap<>());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile"));
    }

    private void finishWith(HashMap<String, String> result) {
        // Success, cancel, login error and Graph error all end here, so each run reports once and
        // then closes.
        handlerCallback(31, JSON.toJSONString(result));
        getActivity().finish();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwards the activity result to the Facebook SDK only when fbLogin ran.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
