package com.gd.platform.listener;

import com.gd.gdlib.dto.User;

/**
 * Told by GDLoginCheckAccountStatus the account's status (one of its ACCOUNT_STATUS_* values).
 */
public interface GDLoginChkAccountStatusListener {
    void onChkAccStatusResult(User user, int status, String message);
}
