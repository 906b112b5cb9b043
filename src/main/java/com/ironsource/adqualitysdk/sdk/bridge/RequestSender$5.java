package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

// Loads up to the given number of the queued requests and hands them to the listener on the main thread.
// Each keeps the stored JSON as its data and the key, less the queue's prefix, as its id.
final class RequestSender$5 extends ExecutableTask {
    private final RequestSender sender;
    private final int count;
    private final RequestSender.OnItemsListener listener;

    RequestSender$5(RequestSender sender, int count, RequestSender.OnItemsListener listener) {
        this.sender = sender;
        this.count = count;
        this.listener = listener;
    }

    @Override
    public void execute() throws JSONException {
        String prefix = RequestSender.withPrefixOf(sender, "");
        final List<RequestData> items = new ArrayList<>();
        for (Map.Entry<String, String> entry : RequestSender.dispatcherOf(sender).getAll(prefix).entrySet()) {
            if (items.size() >= count) {
                break;
            }
            items.add(new RequestData(new JSONObject(entry.getValue()), entry.getKey().substring(prefix.length())));
        }
        ThreadUtils.runOnMainThread(() -> listener.onItems(items));
    }
}
