/*
 * Checks when GDBaseActionV2 reports a failed request to its observers. A local server starts on
 * the port taken from the gd_local_server string. An anonymous action counts calls to
 * handlerVolleyError, while an observer records each GData's success flag. send posts one request
 * of type 7 and waits until one more outcome has arrived on either path.
 */
package com.gd.gdcore.core;

import static com.gd.platform.action.GdServerCase.until;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.gd.gdcore.utils.ResLoader;

import gdserver.GDServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** How an action counts the failures of one request id between answers. */
@RunWith(RobolectricTestRunner.class)
public class GDBaseActionV2Test {

    private final List<Boolean> results = new ArrayList<>();
    /**
     * Failures that never reach the observers are counted here, so send can still tell when a
     * request has finished.
     */
    private int failuresHandled;

    private final GDBaseActionV2 action = new GDBaseActionV2(RuntimeEnvironment.getApplication()) {
        @Override
        public void jsonRequestHandle(JSONObject json, int requestType, int code, GDPostBean bean) {
        }

        @Override
        public void requestFailed(VolleyError error, int requestType, GDPostBean bean) {
        }

        @Override
        public void handlerVolleyError(VolleyError error, int requestCode, GDPostBean bean) {
            failuresHandled++;
        }
    };

    @Before
    public void startServer() {
        GDServer.start(Uri.parse(ResLoader.getString(RuntimeEnvironment.getApplication(), "gd_local_server")).getPort());
        // Each notification carries a GData; only its success flag is kept, in arrival order.
        action.addObserver((o, data) -> results.add(((GData) data).isSuccess()));
    }

    /** Sends to a path of the stand-in server (or one it doesn't serve) and waits for the answer. */
    private void send(String path) {
        action.jsonRequest(new GDPostBean("https://log.example" + path, 7, new HashMap<String, String>()));
        // Counts of outcomes so far on both paths; waiting for the sum to rise covers success,
        // reported failure and handled failure alike.
        int handled = results.size() + failuresHandled;
        until(() -> results.size() + failuresHandled > handled);
    }

    @Test
    public void firstFailureAfterAnAnswerIsLeftForARetryAndTheSecondIsReported() {
        send("/log/db");
        // Right after a success this failure goes to handlerVolleyError rather than the observers,
        // so results still holds only the earlier true.
        send("/no/such/path");
        assertEquals("the first failure is not reported", List.of(true), results);
        // A second failure with no answer in between is reported to observers as false.
        send("/no/such/path");
        assertEquals(List.of(true, false), results);
    }
}
