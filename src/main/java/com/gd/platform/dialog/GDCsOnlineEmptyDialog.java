/*
 * Offers to write a first support ticket when the player has none. "Yes" closes the dialog and
 * starts GdCsOnlineEditActivity for a result. The serverCode goes in the intent extras, and the
 * result is delivered to the calling activity.
 */
package com.gd.platform.dialog;

import android.app.Activity;
import android.content.Intent;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.activity.GdCsOnlineActivity;
import com.gd.platform.activity.GdCsOnlineEditActivity;

import java.util.HashMap;

/**
 * No ticket has been written yet: "new question" opens the ticket form for the server, whose
 * result brings the list up to date.
 */
public class GDCsOnlineEmptyDialog extends GDDialogWith2Btn {

    public GDCsOnlineEmptyDialog(Activity activity, String serverCode) {
        super(activity);
        // With a null title the title line is hidden.
        setTitle(null);
        setMsg(ResLoader.getString(activity, "gd_cs_online_empty_tip"));
        setYBtn(ResLoader.getString(activity, "gd_cs_online_new_question"));
        setNBtn(ResLoader.getString(activity, "gd_cancel"));
        setBtnClickListener(new GDBtnClickListener() {
            @Override
            public void onYesClick() {
                cancel();
                HashMap<String, String> map = new HashMap<>();
                map.put("serverCode", serverCode);
                Intent intent = new Intent(activity, GdCsOnlineEditActivity.class);
                // The server code goes in a HashMap, which is Serializable, under the
                // "PROXY_INTENT_DATA" extra.
                intent.putExtra("PROXY_INTENT_DATA", map);
                // GO_EIDT_REQUEST_CODE is the code under which the edit screen's result comes back
                // to the caller's onActivityResult.
                activity.startActivityForResult(intent, GdCsOnlineActivity.GO_EIDT_REQUEST_CODE);
            }

            @Override
            public void onNoClick() {
                cancel();
            }
        });
    }
}
