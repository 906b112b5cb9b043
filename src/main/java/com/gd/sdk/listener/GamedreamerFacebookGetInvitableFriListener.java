package com.gd.sdk.listener;

import com.gd.gdlib.dto.GDFBFriend;

import java.util.List;

/**
 * Facebook friend list, or the failure text.
 */
public interface GamedreamerFacebookGetInvitableFriListener {
    void onResult(List<GDFBFriend> friends);

    void onFail(String msg);
}
