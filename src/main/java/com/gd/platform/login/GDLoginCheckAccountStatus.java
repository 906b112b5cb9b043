/*
 * Asks the server for an account's closure status and turns the reply into one of four status
 * constants for a listener. The constructor registers this object as an observer of a
 * GDAccountAction. start sends the request, and update handles the reply of request type 1304,
 * passing the original User through unchanged.
 */
package com.gd.platform.login;

import android.app.Activity;

import com.gd.gdcore.core.GData;
import com.gd.gdlib.dto.User;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.listener.GDLoginChkAccountStatusListener;

import java.util.Observable;
import java.util.Observer;

/**
 * 登录验证账号状态
 * 
 *
 */
public class GDLoginCheckAccountStatus implements Observer {
	public static final int ACCOUNT_STATUS_NORMAL = 0; // 正常
	public static final int ACCOUNT_STATUS_LOGGING_OUT = 1; // 注销中
	public static final int ACCOUNT_STATUS_LOGGING_OUT_FAIL = 2; // 注销中，退款申诉中
	public static final int ACCOUNT_STATUS_API_FAIL = 3; // API 出错

	private final User mUser;
	private final GDLoginChkAccountStatusListener mListener;
	private final GDAccountAction mAccountAction;

	public GDLoginCheckAccountStatus(Activity activity, User user, GDLoginChkAccountStatusListener listener) {
		mUser = user;
		mListener = listener;

		mAccountAction = new GDAccountAction(activity);
		mAccountAction.setContext(activity);
		mAccountAction.addObserver(this);
	}

	public void start() {
		mAccountAction.accountStatus();
	}

	@Override
	public void update(Observable o, Object arg) {
		GData resData = (GData) arg;
		// Replies of any other request type from the same action are ignored.
		if (resData.getRequestType() == 1304) {
			if (resData.isSuccess()) {
				int code = (int) resData.getData().get("code");
				String message = resData.getMessage();
				// Only code 1000 reads close_stay, where 0, 1 and 2 map to the matching constants.
				// Any other close_stay value, a non-1000 code or an unsuccessful reply gives
				// ACCOUNT_STATUS_API_FAIL with the server message.
				if (code == 1000) {
					int closeStay = (int)resData.getData().get("close_stay");
					switch (closeStay) {
						case 0:
							mListener.onChkAccStatusResult(mUser, ACCOUNT_STATUS_NORMAL, message);
							break;

						case 1:
							mListener.onChkAccStatusResult(mUser, ACCOUNT_STATUS_LOGGING_OUT, message);
							break;

						case 2:
                            mListener.onChkAccStatusResult(mUser, ACCOUNT_STATUS_LOGGING_OUT_FAIL, message);
                            // Status 2 also sends a follow-up request through the same action,
                            // after the listener has been told.
                            mAccountAction.chkRefundReleaseClose();

							break;

						default:
							mListener.onChkAccStatusResult(mUser, ACCOUNT_STATUS_API_FAIL, message);
							break;
					}

				} else {
					mListener.onChkAccStatusResult(mUser, ACCOUNT_STATUS_API_FAIL, message);
				}

			} else {
				mListener.onChkAccStatusResult(mUser, ACCOUNT_STATUS_API_FAIL, ((GData) arg).getMessage());
			}

		}
	}
}
