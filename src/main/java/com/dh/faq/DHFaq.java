package com.dh.faq;

import android.app.Activity;

import com.gd.sdk.GDSDK;

import java.util.Map;

/**
 * The FAQ plug-in (IDHPlugin.getFaq()): the channel's customer-service centre, where the player
 * asks questions and reads the answers.
 */
public class DHFaq {
    private static final DHFaq INSTANCE = new DHFaq();

    private DHFaq() {
    }

    public static DHFaq getInstance() {
        return INSTANCE;
    }

    public void showFaqs(Activity activity, Map<String, Object> info) {
        GDSDK.gamedreamerCs(activity).openCsCenter();
    }
}
