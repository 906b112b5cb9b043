package com.gd.sdk.listener;

import com.gd.gdlib.invite.GDFaceBookGetAppRequestsResult;

/**
 * The Facebook app requests received.
 */
public interface FacebookGetAppRequestsFromBeanListener {
    void onResult(GDFaceBookGetAppRequestsResult result);
}
