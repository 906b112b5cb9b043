package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * Stand-in for the Facebook Android SDK (game request dialog): no Facebook screen opens; the request goes to the
 * recipients the content names, and its id is made from the content.
 */
public class GameRequestDialog {
    private FacebookCallback<Result> callback;

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(GameRequestContent content) {
        return content.getMessage() != null;
    }

    public void show(GameRequestContent content) {
        if (callback != null) {
            callback.onSuccess(new Result(String.valueOf(Math.abs((long) (content.getTitle() + content.getMessage()
                    + content.getRecipients()).hashCode())), content.getRecipients()));
        }
    }
}
