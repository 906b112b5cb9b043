package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * Member centre results: closed, logged out, or an account bound ({bindType}).
 */
public interface GamedreamerMemberBindListener {
    void onClose();

    void onLogout();

    void onBind(HashMap<String, Object> bindInfo);
}
