package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

final class EventTracker$12 extends ExecutableTask
{

    EventTracker$12(EventTracker tracker, Context context, Map params)
    {
        this.tracker = tracker;
        this.context = context;
        this.params = params;
    }

    @Override
    public final void execute() {
                EventTracker.updateTracker(tracker, ExecutorProvider.getInstance().getCurrent());
                EventTracker.loadWithContext(tracker, context, params, new EventTracker$12$5(this));
                ExecutorProvider.getInstance().addCallback(new Callback() {
                    private static int flowCount = 0;
                    private static int flowStep = 1;
                    private static long key = -4552750541862551196L;
                    private EventTracker$12 owner;

                    {
                        owner = EventTracker$12.this;
                    }

                    @Override
                    public final void call()
                    {
                        int zero = 2 % 2;
                        int step = flowCount + 21;
                        flowStep = step % 128;
                        int stepParity = step % 2;
                        EventTracker.updateTracker(owner.tracker, ExecutorProvider.getInstance().getCurrent());
                        Logger.log(decode("",
                                TextUtils.indexOf("", '0', 0) + 1).intern(),
                                decode("",
                                TextUtils.indexOf("", "")).intern());
                        EventTracker.onAfterLoad(owner.tracker);
                        int laterStep = flowCount + 69;
                        flowStep = laterStep % 128;
                        int laterParity = laterStep % 2;
                    }

                    // Decodes an obfuscated string with a rolling XOR over the key.
                    private static String decode(String value, int offset) {
                        char[] chars = (char[]) (value != null ? value.toCharArray() : value);
                        String result;
                        synchronized (XorStringState.lock) {
                            char[] decoded = XorStringState.prepare(key, chars, offset);
                            XorStringState.index = 4;
                            while (XorStringState.index < decoded.length) {
                                XorStringState.position = XorStringState.index - 4;
                                decoded[XorStringState.index] = (char) (int) (decoded[XorStringState.index] ^ decoded[XorStringState.index % 4] ^ XorStringState.position * key);
                                XorStringState.index++;
                            }
                            result = new String(decoded, 4, decoded.length - 4);
                        }
                        return result;
                    }
                });
            }

    final EventTracker tracker;
    private Context context;
    private Map params;
}
