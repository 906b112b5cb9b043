package com.gd.sdk.listener;

import com.gd.gdlib.invite.GDFaceBookInviteFrisResult;

/**
 * Result of a Facebook friend invite.
 */
public interface GamedreamerFacebookInviteFriendsListener {
    void onFaceBookInviteFriendResult(GDFaceBookInviteFrisResult result);
}
