/*
 * Runs a Facebook game request (friend invite) and reports the outcome as JSON through
 * handlerCallback with type 14. init reads the title, message and optional friend list from the
 * PROXY_INTENT_DATA extra. It then either uses the current Facebook access token or logs in first;
 * both paths end in showDialogForDirectedRequests. The shared callbackManager must exist before
 * login or the dialog registers with it, and onActivityResult feeds it the results. On success,
 * compareSavedRecipientList merges the recipients into the invited set that
 * GDFacebookInviteFriendPreferences keeps per user and server, then fills mResultInfo.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.LogUtil;
import com.gd.gdlib.dto.GDFBFriend;
import com.gd.gdlib.invite.GDFaceBookInviteFrisResult;
import com.gd.gdlib.invite.GDFacebookInviteFrisContent;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDFacebookInviteFriendPreferences;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GdFacebookInviteFriendsActivity extends GDBaseActivity {
	private CallbackManager callbackManager;
	private int inviteMode = INVITE_FRI_WITHOUT_NATIVE_VIEW; // mode Default WithoutNativeView
	private String title;
	private String message;
	private List<GDFBFriend> fbFriends;
	/**
	 * Facebook user id of the inviter, taken from the current token or the login result and copied
	 * into the success result.
	 */
	private String facebookId;
	/**
	 * One result object shared by init, the dialog callbacks and compareSavedRecipientList; each
	 * path sets its own code and message before it is serialized.
	 */
	private GDFaceBookInviteFrisResult mResultInfo;
	private String userId;
	private String serverCode;
	private static int INVITE_FRI_WITH_NATIVE_VIEW = 0; //InviteFri with NativeView ;
	private static int INVITE_FRI_WITHOUT_NATIVE_VIEW = 1; //InviteFri without NativeView;
	private String mFbUserId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GData data) {
	}

	@Override
	public void requestFail(GData data) {
	}

	@Override
	public void init() {
		userId = GDAppInfo.getInstance().getUserInfo(this).getUserid();
		serverCode = GDAppInfo.getInstance().getServer(this).getServercode();
		String json = getIntent().getStringExtra("PROXY_INTENT_DATA");
		GDFacebookInviteFrisContent facebookInviteFrisContent = JSON.parseObject(json, GDFacebookInviteFrisContent.class);
		title = facebookInviteFrisContent.getTitle();
		message = facebookInviteFrisContent.getMessage();
		fbFriends = facebookInviteFrisContent.getInvitedFriList();
		mResultInfo = new GDFaceBookInviteFrisResult();
		// A missing title reports 401 and a missing message 402; each sends the result and
		// finishes before any Facebook call. An empty or null friend list is not an error: it
		// switches to the mode where the dialog chooses the recipients.
		if(title == null) {
			mResultInfo.setCode(401);
			mResultInfo.setMessage("參數title不能爲空");
			handlerCallback(14, GDUtil.toExtraJson(mResultInfo));
			getActivity().finish();
			return;
		} else if(message == null) {
			mResultInfo.setCode(402);
			mResultInfo.setMessage("參數message不能爲空");
			handlerCallback(14, GDUtil.toExtraJson(mResultInfo));
			getActivity().finish();
			return;
		} else if(fbFriends == null || fbFriends.size() == 0) {
			//fbFriends empty ,InviteFri with NativeView
			inviteMode = INVITE_FRI_WITH_NATIVE_VIEW;
		}
		// Created before either path below, because fbLogin and showDialogForDirectedRequests both
		// register their callbacks on it.
		callbackManager = CallbackManager.Factory.create();
		
		AccessToken token = AccessToken.getCurrentAccessToken();

		// With a token already present the dialog opens at once; otherwise fbLogin opens it after
		// a successful login.
		if(token != null) {
			 facebookId = token.getUserId();
			 showDialogForDirectedRequests();
		} else {
			 fbLogin();
		}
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
		// Forwards login and dialog results to the callbacks registered on callbackManager, so it
		// relies on init having created it.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private void showDialogForDirectedRequests() {
		GameRequestDialog dialog = new GameRequestDialog(getActivity());

		dialog.registerCallback(callbackManager,
		    new FacebookCallback<GameRequestDialog.Result>() {
		        // The recipients go to compareSavedRecipientList, which sends the report, and only
		        // then does the activity finish.
		        public void onSuccess(GameRequestDialog.Result result) {
		            result.getRequestId();
		            List<String> recipientsArray = result.getRequestRecipients();
		            LogUtil.e("FacebookShowDialogForDirectedRequests,onSuccess: "+recipientsArray);
		            compareSavedRecipientList(recipientsArray);
					getActivity().finish();
		        }

		        public void onCancel() {
					mResultInfo.setMessage("facebook invite friends cancel");
					mResultInfo.setCode(302);
		            handlerCallback(14, GDUtil.toExtraJson(mResultInfo));
					getActivity().finish();
		        }

		        // A non-null error reports code 300 with its message; a null error reports 301
		        // with no new message.
		        public void onError(FacebookException error) {
					if (error != null) {
						// 发生错误
						error.printStackTrace();
						mResultInfo.setMessage(error.getMessage());
						mResultInfo.setCode(300);
					} else {
						// 未知错误
						mResultInfo.setCode(301);
					}
		            handlerCallback(14, GDUtil.toExtraJson(mResultInfo));
					getActivity().finish();
		        }
		});

		GameRequestContent content = null;
		// With a friend list, the GDFBFriend ids become fixed recipients: friends with ids a and b
		// give recipients [a, b]. In the other mode no recipients are set, so selection is left to
		// the Facebook dialog.
		if(inviteMode == INVITE_FRI_WITHOUT_NATIVE_VIEW ) {
			ArrayList<String> inviteFriendsIdList = new ArrayList<String>();
			for(int i = 0; i <  fbFriends.size(); i++) {
				inviteFriendsIdList.add(fbFriends.get(i).getId());
			}

			content = new GameRequestContent.Builder().setTitle(title).setMessage(message)
					.setRecipients(inviteFriendsIdList).build();
		} else {
			content = new GameRequestContent.Builder().setTitle(title).setMessage(message).build();
		}

		// When the dialog cannot show this content, the user sees a toast and the activity closes
		// without a handlerCallback report.
		if(!dialog.canShow(content)) {
			Toast.makeText(getApplication(), "nonsupport facebook invite friends", Toast.LENGTH_LONG).show();
			getActivity().finish();
			return;
		}
		dialog.show(content);
	}


	/*
	 * compare SavedRecipientList and recipientsArray ;
	 * report the newly invited recipients and their count ;
	 */
	protected void compareSavedRecipientList( List<String> recipientsArray) {
		// Example: saved set {a} and recipients [a, b]. Only b is new, so count is 1, the new list
		// is [b], the full list is [a, b], and the merged set {a, b} is saved, giving code 200.
		// Recipients [a] alone leave the new list null and give 201. An empty recipient list also
		// gives 201 when the save succeeds. A failed save gives 202 whatever the count.
		int count = 0;
		GDFacebookInviteFriendPreferences facebookInviteFriendPreferences = new GDFacebookInviteFriendPreferences(getActivity());
		Set<String> invitedFriendSet = facebookInviteFriendPreferences.getInvitedFriends(userId, serverCode);
		List<String> inviteingList = null;
		for(int i = 0; i < recipientsArray.size(); i++) {
			if(!invitedFriendSet.contains(recipientsArray.get(i))) {
				invitedFriendSet.add(recipientsArray.get(i));
				count++;
				if(inviteingList == null) {
					inviteingList = new ArrayList<String>();
				}
				inviteingList.add(recipientsArray.get(i));
			}
		}
		mResultInfo.setInvitedFriendsIdList(inviteingList);
		mResultInfo.setAllInvitedFriendsIdList(recipientsArray);
		mResultInfo.setFacebookId(facebookId);
		// The merged set replaces the stored one for this user and server; its boolean result
		// decides between 202 and the 200/201 cases.
		boolean isSetSuccess = facebookInviteFriendPreferences.setInvitedFriend(userId, serverCode, invitedFriendSet);
		if(isSetSuccess) {
			if(inviteingList != null && inviteingList.size() > 0) {
				mResultInfo.setCode(200);
				mResultInfo.setNumOfInvited(count);
				mResultInfo.setMessage("邀請成功");
			} else {
				mResultInfo.setCode(201);
				mResultInfo.setNumOfInvited(count);
				mResultInfo.setMessage("邀請成功，存在重複邀請情況");
			}
		} else {
			mResultInfo.setCode(202);
			mResultInfo.setNumOfInvited(count);
			mResultInfo.setMessage("邀請成功，本地緩存失敗");
		}
		handlerCallback(14, GDUtil.toExtraJson(mResultInfo));
	}

	private void fbLogin() {
		LogUtil.e("fbLoginBegin");
		// Registered on the shared LoginManager before logInWithReadPermissions, so the login
		// result reaches these callbacks through onActivityResult.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						mFbUserId = facebookId = loginResult.getAccessToken().getUserId();
						LogUtil.e("fbLogin,mFbUserId: "+mFbUserId);
						showDialogForDirectedRequests();
					}

					@Override
					public void onCancel() {
						LogUtil.e("fbLogin,onCancel()");
						// Cancel and error close the activity without a handlerCallback report;
						// only the log records them.
						finish();
					}

					@Override
					public void onError(FacebookException exception) {
						LogUtil.e("fbLogin,onError: "+exception.getMessage());
						finish();
					}
				});
		LoginManager.getInstance().logInWithReadPermissions(getActivity(),Arrays.asList("public_profile"));
	}

}
