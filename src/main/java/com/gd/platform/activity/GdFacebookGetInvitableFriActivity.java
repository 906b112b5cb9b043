/*
 * Collects the user's Facebook friends who are also known to the game server and reports them
 * through handlerCallback with callback type 13. requestFriends checks for a current token with
 * the user_friends permission and otherwise runs fbLogin, whose success re-enters requestFriends.
 * With permission, graphRequestWithFriends fetches id, name and picture for the friend list, and
 * setInvitableFri sends the joined ids to mAction.getFbUserList. The server reply reaches
 * requestSuccess or requestFail, where the stored friend data is matched against the returned id
 * map before the activity finishes.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.LogUtil;
import com.gd.gdlib.dto.GDFBFriend;
import com.gd.platform.action.GDFacebookGetFriUserAction;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdFacebookGetInvitableFriActivity extends GDBaseActivity {

    private static final String TAG = "GdFacebookGetInvitableF";
    private GDFacebookGetFriUserAction mAction;
    /**
     * Friend array from the Graph response, set in graphRequestWithFriends before setInvitableFri
     * starts the server request, and read again in requestSuccess to match ids.
     */
    private JSONArray mFriendsData;
    private String mFbUserId;
    private CallbackManager callbackManager;

    private String mStringbuildstr;
    private List<String> fbUserIdList;
    /**
     * Attempt counter: 1 from init, raised after a successful login; above 1, a token still
     * lacking user_friends ends with a failure instead of another login.
     */
    private int mCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GData data) {
        // Only request type 506 is handled, and only that type finishes the activity; code is read
        // by casting the stored value to int, so it is expected to be an Integer.
        int requestType = data.getRequestType();
        int code = (int) data.getData().get("code");
        List<GDFBFriend> fbFriendsList = new ArrayList<>();

        if (requestType == 506) {

            if (code == 1000) {
                // 从json字符串中解析出厂商id列表，json是map类型，到时候通过key值获取用户id，
                String fbUserIdListString = (String) data.getData().get("fbUserIdList");

                // The server returns a JSON map from Facebook id to game user id, e.g.
                // {"123":"u9"}; its keys become fbUserIdList.
                Map<String, String> objectMap = JSON.parseObject(fbUserIdListString, Map.class);
                Set<String> set = objectMap.keySet();
                fbUserIdList = new ArrayList<>(set);

                // Each returned id is compared with every friend record. A match on id 123 yields
                // a GDFBFriend with userId u9, id 123, the friend's name and picture url. A friend
                // without picture.data throws JSONException and is skipped, and an id with no
                // matching friend adds nothing.
                for (int i = 0; i < fbUserIdList.size(); i++) {
                    for (int j = 0; j < mFriendsData.length(); j++) {
                        try {
                            JSONObject friendData = mFriendsData.getJSONObject(j);
                            JSONObject pictureData;
                            GDFBFriend gdfbFriend = new GDFBFriend();
                            if (fbUserIdList.get(i).equals(friendData.optString("id"))) {
                                gdfbFriend.setUserId(String.valueOf(objectMap.get(fbUserIdList.get(i))));
                                gdfbFriend.setId(friendData.optString("id"));
                                gdfbFriend.setName(friendData.optString("name"));
                                pictureData = friendData.getJSONObject("picture").getJSONObject("data");
                                gdfbFriend.setPictureUrl(pictureData.optString("url"));
                                fbFriendsList.add(gdfbFriend);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                handlerCallback(13, GDUtil.toExtraJson(fbFriendsList));
            } else if (code == 4010) {
                handlerCallback(13, GDUtil.toExtraJson(fbFriendsList));
            } else if (code == 5011) {
                handlerCallback(13, "fail:5011mismatch");
            } else {
                handlerCallback(13, "fail:" + "no_1000");
            }
            finish();
        }
    }

    @Override
    public void requestFail(GData data) {
        // A failed server request reports internet_error and closes.
        handlerCallback(13, "fail:" + "internet_error");
        finish();
    }

    @Override
    public void init() {
        mCount = 1;
        requestFriends();
    }

    //验证Facebook的授权是否足够获取相关数据
    private boolean isHavePermission() {
        // Reads the current token without a null check, so it is only called after
        // isFacebookTokenValid returned true.
        Set<String> permissionList = AccessToken.getCurrentAccessToken().getPermissions();
        if (permissionList.contains("user_friends")) {
            return true;
        }
        return false;
    }

    //验证存储在本地的Facebook授权是否有效
    private boolean isFacebookTokenValid() {
        // Checks only that a token exists; its expiry is not examined here.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return true;
        } else {
            return false;
        }
    }


    private void requestFriends() {
        Log.d(TAG, "requestFriends: ");
        // A missing token always leads to login regardless of mCount; only a token that lacks
        // user_friends is limited by mCount.
        if (isFacebookTokenValid()) {
            if (isHavePermission()) {
                //已经授权
                //直接进行graphRequest
                graphRequestWithFriends();
            } else {
                //用户的Fb授权不足以获取好友列表的权限
                if (mCount > 1) {
                    handlerCallback(13, "fail:" + "user_authorizate_no_user_friends");//用户的Fb授权不足以获取好友列表的权限
                    finish();
                } else {
                    fbLogin();
                }

            }
        } else {
            //未授权
            //进行fbLogin
            fbLogin();
        }
    }

    //发起facebook的graphRequest
    private void graphRequestWithFriends() {
        // The user id comes from the current token so getFbUserList receives it alongside the
        // friend ids.
        mFbUserId = AccessToken.getCurrentAccessToken().getUserId();
        GraphRequest gR = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray jsonarray, GraphResponse response) {
                        Log.d(TAG, "onCompleted: " + jsonarray);
                        Log.d(TAG, "onCompleted: " + response.toString());
                        FacebookRequestError error = response.getError();
                        // On a Graph error the activity only logs and finishes; no result goes
                        // through handlerCallback.
                        if (error != null) {
                            LogUtil.e("FacebookGraphRequest/me/friends,onError: " + error.getErrorMessage());
                            getActivity().finish();
                        } else {
                            mFriendsData = response.getJSONObject().optJSONArray("data");
                            setInvitableFri(mFriendsData);
                        }
                    }
                });
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,picture");
        // Asks for id, name and picture of up to 1000 friends in a single page; no further pages
        // are requested here.
        bundle.putString("limit", "1000");
        gR.setParameters(bundle);
        gR.executeAsync();
    }

    //Facebook登录
    private void fbLogin() {
        LogUtil.e("fbLoginBegin");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                //用户被成功认证
                mFbUserId = loginResult.getAccessToken().getUserId();
                LogUtil.e("fbLogin,mFbUserId: " + mFbUserId);
                //再次请求好友信息
                mCount++;
                // mCount was raised before this retry, so a second missing-permission result ends
                // in failure rather than another login.
                requestFriends();
            }

            @Override
            public void onCancel() {
                //用户取消认证
                LogUtil.e("fbLogin,onCancel()");
                // Cancel and error results pass the failure string through GDUtil.toExtraJson,
                // unlike the plain failure strings used elsewhere in this class.
                handlerCallback(13, GDUtil.toExtraJson("fail:" + "fb_cancel"));
                finish();
            }

            @Override
            public void onError(FacebookException exception) {
                //失败
                LogUtil.e("fbLogin,onError: " + exception.getMessage());
                handlerCallback(13, GDUtil.toExtraJson("fail:" + "fb_error"));
                finish();

            }
        });
        // 以下请求用户公开资料的权限
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "user_friends"));
    }

    @Override
    public void bindListener() {

    }


    @Override
    public void onClick(View v) {

    }

    private void setInvitableFri(JSONArray friendsData) {
        StringBuilder stringbuild = new StringBuilder();
        List<GDFBFriend> friendsList = new ArrayList<>();
        // With no friends, the callback gets an empty list and the activity closes without
        // contacting the server.
        if (friendsData == null || friendsData.length() == 0) {
            LogUtil.e("getInvitalbeFri/getFriends,friendsData == null || friendsData.length() == 0,回調空集合。");
            handlerCallback(13, GDUtil.toExtraJson(friendsList));
            finish();
        } else {
            //拼接好友id，以逗號分隔
            for (int i = 0; i < friendsData.length(); i++) {
                try {
                    JSONObject jsonObject = friendsData.getJSONObject(i);
                    // Ids are joined with a trailing comma, e.g. friends 111 and 222 give 111,222,
                    // and an element that fails to read is skipped.
                    stringbuild.append(jsonObject.optString("id")).append(",");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mStringbuildstr = stringbuild.toString();
            mAction.getFbUserList(mStringbuildstr,mFbUserId);

        }

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the CallbackManager so the callback registered in fbLogin
        // receives the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
