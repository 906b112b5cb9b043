/*
 * Collects the signed-in user's bound accounts into a list. It looks up the current user, then
 * fetches that user's binding record, then checks eight channels in a fixed order and adds one
 * entry for each channel whose account name is non-empty.
 */
package com.gd.platform.util;

import android.content.Context;
import android.text.TextUtils;

import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.dto.GDBindingUserRecord;

import java.util.ArrayList;
import java.util.List;

public class GDBindingUtil {

    /** The accounts the signed-in user has bound, one per channel; null without a user or record. */
    public static List<GDBindingAccount> getBindList(Context context) {
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(context);
        // Without a user there is nothing to look up, so callers must handle a null result, not an
        // empty list.
        if (user == null) {
            return null;
        }
        GDBindingUserRecord record = GDAppInfo.getInstance().getUserBindingAccount(context, user.getUserid());
        if (record == null) {
            return null;
        }
        // When a record exists but no channel has a name, the result is an empty list rather than
        // null.
        List<GDBindingAccount> list = new ArrayList<>();
        // The order of these calls sets the list order: phone first and WhatsApp last.
        add(list, GDConfig.GD_BINDING_TYPE_PHONE, GDConfig.GD_BINDING_CHANNEL_PHONE, record.getUserPhoneName());
        add(list, GDConfig.GD_BINDING_TYPE_EMAIL, GDConfig.GD_BINDING_CHANNEL_EMAIL, record.getUserEmailName());
        add(list, GDConfig.GD_BINDING_TYPE_FACEBOOK, GDConfig.GD_BINDING_CHANNEL_FACEBOOK, record.getUserFacebookName());
        add(list, GDConfig.GD_BINDING_TYPE_LINE, GDConfig.GD_BINDING_CHANNEL_LINE, record.getUserLineName());
        add(list, GDConfig.GD_BINDING_TYPE_TWITTER, GDConfig.GD_BINDING_CHANNEL_TWITTER, record.getUserTwitterName());
        add(list, GDConfig.GD_BINDING_TYPE_GOOGLE, GDConfig.GD_BINDING_CHANNEL_GOOGLE, record.getUserGoogleName());
        add(list, GDConfig.GD_BINDING_TYPE_APPLE, GDConfig.GD_BINDING_CHANNEL_APPLE, record.getUserAppleName());
        add(list, GDConfig.GD_BINDING_TYPE_WHATSAPP, GDConfig.GD_BINDING_CHANNEL_WHATSAPP, record.getUserWhatsAppName());
        return list;
    }

    private static void add(List<GDBindingAccount> list, int type, String typeName, String accountName) {
        // TextUtils.isEmpty treats null and "" alike, so either one leaves that channel out of the
        // list.
        if (!TextUtils.isEmpty(accountName)) {
            GDBindingAccount account = new GDBindingAccount();
            account.type = type;
            account.typeName = typeName;
            account.accountName = accountName;
            list.add(account);
        }
    }
}
