package com.appsflyer;

/**
 * Stand-in for the AppsFlyer Android SDK: the answer to a link request.
 */
public class CreateOneLinkHttpTask {

    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }
}
