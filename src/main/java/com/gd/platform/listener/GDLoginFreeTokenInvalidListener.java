package com.gd.platform.listener;

import java.util.HashMap;

/**
 * Told by GDLoginFreeAction when the stored free-login token is refused; the map holds "userId"
 * and "username".
 */
public interface GDLoginFreeTokenInvalidListener {
    void onLoginFreeTokenInvalidListener(HashMap<String, Object> dataMap);
}
