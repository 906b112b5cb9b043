/*
 * Fetches the ads configuration off the main thread and reports back through a ResultReceiver
 * whether a tip should be shown. startAction puts an AdsResultReceiver into the intent, and
 * onHandleIntent stores it in mReceiver before handleAction starts a GDAdsConfigAction with this
 * service as its observer. update sends the resulting GData to the success or error handler, which
 * replies with SUCCESS and a bundle or with FAIL and null. AdsResultReceiver passes each result on
 * to whatever Receiver callback was set on it.
 */
package com.gd.platform.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.gd.gdcore.core.GData;
import com.gd.platform.action.GDAdsConfigAction;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class AdsTipsIntentService extends IntentService implements Observer {

    /**
     * Bundle keys the caller reads on SUCCESS: LOCAL holds the "flag" value as a string, or null,
     * and IS_SHOW_TIP holds the boolean.
     */
    public static final String LOCAL = "local";
    public static final String IS_SHOW_TIP = "is_show_tip";
    /**
     * Result codes passed to ResultReceiver.send, so the caller can tell the two outcomes apart.
     */
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;

    private static final String ACTION = "com.gd.platform.service.action.FOO";

    private static final String EXTRA_PARAM1 = "com.gd.platform.service.extra.PARAM1";


    /**
     * Set in onHandleIntent before the config request starts; both handlers send through it.
     */
    private ResultReceiver mReceiver;

    public AdsTipsIntentService() {
        super("AdsTipsIntentService");
    }


    public static void startAction(Context context, AdsResultReceiver resultReceiver) {
        Intent intent = new Intent(context, AdsTipsIntentService.class);
        intent.setAction(ACTION);
        intent.putExtra(EXTRA_PARAM1, resultReceiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION.equals(action)) {
                mReceiver = intent.getParcelableExtra(EXTRA_PARAM1);
                handleAction();
            }
        }
    }

    private void handleAction() {
        GDAdsConfigAction adsConfigAction = new GDAdsConfigAction(this);
        adsConfigAction.addObserver(this);
        adsConfigAction.getAdsConfig();
    }

    private void onHttpSuccess(int requestType, GData data) {
        Map<String, Object> back = data.getData();
        // The cast unboxes the map value, so a "code" entry that is not an Integer throws
        // ClassCastException.
        int code = (int) back.get("code");
        switch (requestType) {
            // Only request type 1602 is answered; for any other type nothing is sent and the
            // caller gets no result.
            case 1602:
                if (code == 1000) {
                    Bundle bundle = new Bundle();
                    // For example, isTip 1 gives true, and 0 or any other value gives false.
                    boolean isShow = (int) back.get("isTip") == 1;
                    bundle.putBoolean(IS_SHOW_TIP, isShow);
                    // When "flag" is missing, null is still stored under LOCAL, so the key is
                    // present in every SUCCESS bundle.
                    if (back.get("flag") != null) {
                        bundle.putString(LOCAL, back.get("flag").toString());
                    } else {
                        bundle.putString(LOCAL, null);
                    }
                    mReceiver.send(SUCCESS, bundle);
                } else {
                    mReceiver.send(FAIL, null);
                }
                break;
        }
    }

    private void onHttpError(int requestType, GData data) {
        switch (requestType) {
            case 1602:
                mReceiver.send(FAIL, null);
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        GData data = (GData) arg;
        if (data.isSuccess()) {
            onHttpSuccess(data.getRequestType(), data);
        } else {
            onHttpError(data.getRequestType(), data);
        }
    }

    /**
     * Because results are handed to a settable Receiver, any result that arrives before
     * setReceiver is called, or after it is set to null, is dropped.
     */
    public static class AdsResultReceiver extends ResultReceiver {

        private Receiver mReceiver;

        public AdsResultReceiver(Handler handler) {
            super(handler);
        }

        public void setReceiver(final Receiver receiver) {
            this.mReceiver = receiver;
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            if (mReceiver != null) {
                mReceiver.onReceiveResult(resultCode, resultData);
            }
        }

        public interface Receiver {
            void onReceiveResult(final int resultCode, final Bundle resultData);
        }
    }

}
