package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;

import java.io.UnsupportedEncodingException;

final class EventTracker$7 extends ExecutableTask
{
    private static int flowCount = 0;
    private static int flowStep = 1;
    private static char[] encodedChars = {};

    @Override
    final public void execute() throws UnsupportedEncodingException {
        int zero = 2 % 2;
        int step = flowCount + 81;
        flowStep = step % 128;
        int stepParity = step % 2;
        if(!EventTracker.isStopped(this.tracker).get())
        {
            if(session != null)
            {
                if(!EventTracker.getBlockedSet(this.tracker).contains(probe))
                {
                    AdapterRegistry adapterregistry = EventTracker.getRegistry(this.tracker);
                    if(adapterregistry == null)
                    {
                        return;
                    }
                    ThreadUtils.runOnMainThread(new AdapterRegistry.RegisterTask(adapterregistry, placement, session, enabled));
                    if(!session.isRecurring() && task != null)
                    {
                        int postStep = flowStep + 55;
                        flowCount = postStep % 128;
                        int postParity = postStep % 2;
                        ThreadUtils.postToWorker(task);
                        int afterStep = flowStep + 5;
                        flowCount = afterStep % 128;
                        int afterParity = afterStep % 2;
                    }
                    if(EventTracker.isAdSuccessful(session))
                    {
                        String tag = decode("", new int[] {}, false).intern();
                        StringBuilder builder = (new StringBuilder()).append(decode("", new int[] {}, true).intern()).append(bundleId).append(decode("", new int[] {}, true).intern());
                        String state;
                        if(enabled)
                        {
                            state = decode("", new int[] {}, false).intern();
                            int flagStep = flowStep + 55;
                            flowCount = flagStep % 128;
                            int flagParity = flagStep % 2;
                        } else
                        {
                            state = decode("", new int[] {}, false).intern();
                        }
                        DebugLog.info(tag, builder.append(state).toString());
                        adapter.activate();
                        if(session.isRecurring() && task != null)
                        {
                            int repeatStep = flowStep + 17;
                            flowCount = repeatStep % 128;
                            int repeatParity = repeatStep % 2;
                            ThreadUtils.postToWorker(task);
                        }
                        if(!AdQualityManager.getInstance().isSuspended())
                        {
                            EventTracker.recordEvent(this.tracker, session, bundleId);
                            if(!EventTracker.isAllowed(this.tracker, session.getKey()))
                            {
                                EventTracker.getBlockedSet(this.tracker).add(probe);
                            }
                        }
                    } else
                    {
                        ThreadUtils.runOnMainThread(new EventTracker$7$5(this));
                    }
                }
            }
        }
    }

    // Decodes an obfuscated string: unpacks bits, rotates, optionally reverses and shifts the characters.
    private static String decode(String value, int[] params, boolean reverse) throws UnsupportedEncodingException {
        byte[] flags = (byte[]) (value != null ? value.getBytes("") : value);
        String result;
        synchronized (ShiftStringState.lock) {
            int start = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = encodedChars;
            char[] chars = new char[length];
            System.arraycopy(source, start, chars, 0, length);
            if (flags != null) {
                char[] unpacked = new char[length];
                ShiftStringState.index = 0;
                char previous = '\0';
                while (ShiftStringState.index < length) {
                    if (flags[ShiftStringState.index] == 1) {
                        unpacked[ShiftStringState.index] = (char) ((chars[ShiftStringState.index] << 1) + 1 - previous);
                    } else {
                        unpacked[ShiftStringState.index] = (char) ((chars[ShiftStringState.index] << 1) - previous);
                    }
                    previous = unpacked[ShiftStringState.index];
                    ShiftStringState.index++;
                }
                chars = unpacked;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                char[] reversed = new char[length];
                ShiftStringState.index = 0;
                while (ShiftStringState.index < length) {
                    reversed[ShiftStringState.index] = chars[length - ShiftStringState.index - 1];
                    ShiftStringState.index++;
                }
                chars = reversed;
            }
            if (shift > 0) {
                ShiftStringState.index = 0;
                while (ShiftStringState.index < length) {
                    chars[ShiftStringState.index] = (char) (chars[ShiftStringState.index] - params[2]);
                    ShiftStringState.index++;
                }
            }
            result = new String(chars);
        }
        return result;
    }

    EventTracker$7(EventTracker tracker, AdSessionManager session, SdkProbe probe, String placement, boolean enabled, ExecutableTask task, String bundleId, AdapterBase adapter, Context context)
    {
        this.tracker = tracker;
        this.session = session;
        this.probe = probe;
        this.placement = placement;
        this.enabled = enabled;
        this.task = task;
        this.bundleId = bundleId;
        this.adapter = adapter;
        this.context = context;
    }

    final AdSessionManager session;
    private SdkProbe probe;
    private String placement;
    private boolean enabled;
    private ExecutableTask task;
    private String bundleId;
    private AdapterBase adapter;
    final EventTracker tracker;
    private Context context;
}
