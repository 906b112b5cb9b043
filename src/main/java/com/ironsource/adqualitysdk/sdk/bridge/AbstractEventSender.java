/*
 * Stamps each outgoing event's JSON with a key and a timestamp, writes a debug log entry, and
 * forwards the event to a delegate. Every send method follows the same path: putIdentifiers fills
 * in missing entries using the subclass's resolveKey, logEvent writes the debug line, and
 * getDelegate picks the target. The target is the delegate given to setDelegate or, when none is
 * set, a DefaultDelegate. The JSON object is changed in place, and that same instance is what the
 * delegate receives. The static key fields feed the two private string decoders and are shared by
 * all instances.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * K is passed through to the delegate without being read here, while T is the ad object from which
 * resolveKey derives the key.
 */
public abstract class AbstractEventSender<K, T> implements EventSender<K, T> {
    // Counters driving the parity checks below; an unexpected parity ends in an exception.
    private static int tickA = 0;
    private static int tickB = 1;
    /**
     * The four char fields are the key words of decodeTeaString: teaKeyA and teaKeyC mix into the
     * second char of each pair, and teaKeyD and teaKeyB mix into the first.
     */
    private static char teaKeyC = '\u92a0';
    /**
     * XORed into every char by decodeXorString; only its low 16 bits survive the cast back to
     * char.
     */
    private static long xorKey = -7908161712958246690L;
    private static char teaKeyA = '\udaa2';
    private static char teaKeyD = '\u7bea';
    private static char teaKeyB = '\uc80d';
    /**
     * Each instance gets its own fallback, used by getDelegate whenever the delegate field is
     * null.
     */
    private EventSender<K, T> defaultDelegate = new DefaultDelegate();
    private EventSender<K, T> delegate;
    
    public AbstractEventSender() {
        super();
    }
    
    /**
     * Passing null sends later events to defaultDelegate again, because getDelegate falls back
     * whenever this field is null.
     */
    public final void setDelegate(final EventSender<K, T> delegate) {
        final int counter = AbstractEventSender.tickB + 51;
        AbstractEventSender.tickA = counter % 128;
        this.delegate = delegate;
        if (counter % 2 != 0) {
            throw null;
        }
    }
    
    /**
     * Every send method routes through this, so swapping the delegate affects only events sent
     * after setDelegate returns.
     */
    private EventSender<K, T> getDelegate() {
        final int counter = AbstractEventSender.tickB + 83;
        AbstractEventSender.tickA = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        if (this.delegate != null) {
            final int nextCounter = AbstractEventSender.tickB + 11;
            AbstractEventSender.tickA = nextCounter % 128;
            if (nextCounter % 2 == 0) {
                return this.delegate;
            }
            throw null;
        }
        return this.defaultDelegate;
    }
    
    @Override
    public void sendImpression(final JSONObject jsonObject, final K k, final T t) {
        final int counter = AbstractEventSender.tickB + 33;
        AbstractEventSender.tickA = counter % 128;
        // Identifiers are added before logging, so the debug line shows the same key and timestamp
        // that the delegate receives.
        final JSONObject identifiers = this.putIdentifiers(jsonObject, t);
        this.logEvent(decodeXorString("", 39883 - TextUtils.getTrimmedLength("")).intern(), identifiers);
        this.getDelegate().sendImpression(identifiers, k, t);
        final int nextCounter = AbstractEventSender.tickB + 31;
        AbstractEventSender.tickA = nextCounter % 128;
    }
    
    @Override
    public void sendClick(final JSONObject jsonObject, final K k, final T t) {
        final int counter = AbstractEventSender.tickA + 53;
        AbstractEventSender.tickB = counter % 128;
        final JSONObject identifiers;
        final String eventName;
        // Both branches fill in identifiers the same way and differ only in how the seed for the
        // event label is computed.
        if (counter % 2 == 0) {
            identifiers = this.putIdentifiers(jsonObject, t);
            final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            eventName = decodeXorString("", 60588 >> (packedPositionForChild < 1L ? -1 : packedPositionForChild == 1L ? 0 : 1));
        }
        else {
            identifiers = this.putIdentifiers(jsonObject, t);
            final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            eventName = decodeXorString("", 60588 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        }
        this.logEvent(eventName.intern(), identifiers);
        // The delegate gets the same JSONObject instance that was just logged, with identifiers
        // added.
        this.getDelegate().sendClick(identifiers, k, t);
    }
    
    @Override
    public final void sendClickWithData(final JSONObject jsonObject, final K k, final Object o, final T t) {
        final int counter = AbstractEventSender.tickA + 63;
        AbstractEventSender.tickB = counter % 128;
        final JSONObject identifiers = this.putIdentifiers(jsonObject, t);
        // For decodeTeaString the second argument is the count of decoded chars to keep, not a
        // seed.
        this.logEvent(decodeTeaString("", 11 - View.resolveSize(0, 0)).intern(), identifiers);
        this.getDelegate().sendClickWithData(identifiers, k, o, t);
        final int nextCounter = AbstractEventSender.tickB + 25;
        AbstractEventSender.tickA = nextCounter % 128;
        if (nextCounter % 2 != 0) {
            throw null;
        }
    }
    
    @Override
    public final void sendImpressionWithData(final JSONObject jsonObject, final K k, final Object o, final T t) {
        final int counter = AbstractEventSender.tickA + 71;
        AbstractEventSender.tickB = counter % 128;
        final JSONObject identifiers = this.putIdentifiers(jsonObject, t);
        this.logEvent(decodeXorString("", 6732 - TextUtils.indexOf("", '0')).intern(), identifiers);
        this.getDelegate().sendImpressionWithData(identifiers, k, o, t);
        final int nextCounter = AbstractEventSender.tickB + 79;
        AbstractEventSender.tickA = nextCounter % 128;
        if (nextCounter % 2 != 0) {
            throw null;
        }
    }
    
    @Override
    public final void sendLoad(final JSONObject jsonObject, final K k, final T t) {
        final int counter = AbstractEventSender.tickA + 123;
        AbstractEventSender.tickB = counter % 128;
        final JSONObject identifiers;
        final int length;
        // Only the length passed to decodeTeaString differs between branches; the JSON handling
        // and the delegate call are identical.
        if (counter % 2 != 0) {
            identifiers = this.putIdentifiers(jsonObject, t);
            length = TextUtils.indexOf("", "") + 9;
        }
        else {
            identifiers = this.putIdentifiers(jsonObject, t);
            length = 115 >> TextUtils.indexOf("", "");
        }
        this.logEvent(decodeTeaString("", length).intern(), identifiers);
        this.getDelegate().sendLoad(identifiers, k, t);
    }
    
    @Override
    public final void sendError(final JSONObject jsonObject, final K k, final T t) {
        final int counter = AbstractEventSender.tickB + 69;
        AbstractEventSender.tickA = counter % 128;
        final JSONObject identifiers = this.putIdentifiers(jsonObject, t);
        this.logEvent(decodeTeaString("", 14 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern(), identifiers);
        this.getDelegate().sendError(identifiers, k, t);
        final int nextCounter = AbstractEventSender.tickA + 125;
        AbstractEventSender.tickB = nextCounter % 128;
    }
    
    @Override
    public final void sendCustomWithData(final JSONObject jsonObject, final K k, final Object o, final T t) {
        final int counter = AbstractEventSender.tickB + 57;
        AbstractEventSender.tickA = counter % 128;
        final JSONObject identifiers;
        final String eventName;
        if (counter % 2 != 0) {
            identifiers = this.putIdentifiers(jsonObject, t);
            // The branches differ only in the seed given to decodeXorString; the key, log and
            // delegate call are the same.
            eventName = decodeXorString("", -16729359 << Color.rgb(0, 1, 1));
        }
        else {
            identifiers = this.putIdentifiers(jsonObject, t);
            eventName = decodeXorString("", -16729359 - Color.rgb(0, 0, 0));
        }
        this.logEvent(eventName.intern(), identifiers);
        this.getDelegate().sendCustomWithData(identifiers, k, o, t);
    }
    
    @Override
    public final void sendCustom(final JSONObject jsonObject, final K k, final T t) {
        final int counter = AbstractEventSender.tickA + 57;
        AbstractEventSender.tickB = counter % 128;
        final JSONObject identifiers;
        final String eventName;
        if (counter % 2 == 0) {
            identifiers = this.putIdentifiers(jsonObject, t);
            eventName = decodeXorString("", View.MeasureSpec.getSize(1) * 53101);
        }
        else {
            identifiers = this.putIdentifiers(jsonObject, t);
            eventName = decodeXorString("", 53101 - View.MeasureSpec.getSize(0));
        }
        this.logEvent(eventName.intern(), identifiers);
        this.getDelegate().sendCustom(identifiers, k, t);
        final int nextCounter = AbstractEventSender.tickA + 25;
        AbstractEventSender.tickB = nextCounter % 128;
        if (nextCounter % 2 == 0) {
            throw null;
        }
    }
    
    /**
     * Writes one debug entry: a decoded first argument, then a message made of the runtime
     * subclass name, a decoded separator and the event label, with the JSON object attached.
     */
    private void logEvent(final String s, final JSONObject jsonObject) {
        final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Logger.debug(decodeTeaString("", 15 - (zoomControlsTimeout < 0 ? -1 : zoomControlsTimeout == 0 ? 0 : 1)).intern(), this.getClass().getName() + decodeTeaString("", 3 - TextUtils.getOffsetBefore("", 0)).intern() + s, jsonObject);
        final int counter = AbstractEventSender.tickA + 5;
        AbstractEventSender.tickB = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }
    
    /**
     * Supplies the value stored under EventKeys.KEY_ID, and is called only when the incoming JSON
     * lacks that key.
     */
    protected abstract String resolveKey(final T p0);
    
    // Adds the key and the timestamp entries unless the object already has them.
    private JSONObject putIdentifiers(final JSONObject jsonObject, final T t) {
        final int counter = AbstractEventSender.tickA + 17;
        AbstractEventSender.tickB = counter % 128;
        try {
            if (counter % 2 == 0) {
                jsonObject.has(EventKeys.KEY_ID);
                throw null;
            }
            // Existing entries are kept, so a caller can preset its own id or timestamp and it
            // passes through unchanged.
            if (!jsonObject.has(EventKeys.KEY_ID)) {
                jsonObject.put(EventKeys.KEY_ID, this.resolveKey(t));
            }
            if (!jsonObject.has(EventKeys.KEY_TIMESTAMP)) {
                final int timestampCounter = AbstractEventSender.tickB + 103;
                AbstractEventSender.tickA = timestampCounter % 128;
                // The timestamp is taken at send time from MiscUtils.currentTimeMillis, not from
                // the caller.
                jsonObject.put(EventKeys.KEY_TIMESTAMP, MiscUtils.currentTimeMillis());
                if (timestampCounter % 2 != 0) {
                    final int failure = 70 / 0;
                }
            }
        }
        catch (JSONException ex) {
            // A failing put is logged and swallowed, so the object is still returned, possibly
            // without the key or timestamp, and the send goes on.
            Logger.error(decodeTeaString("", 14 + KeyEvent.normalizeMetaState(0)).intern(), decodeTeaString("", 25 + (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(), ex);
        }
        final int nextCounter = AbstractEventSender.tickB + 17;
        AbstractEventSender.tickA = nextCounter % 128;
        // Returns the same instance it was given, now modified in place.
        return jsonObject;
    }
    
    // Decodes an obfuscated string by XOR with a position-dependent key.
    private static String decodeXorString(final String s, final int seed) {
        char[] array;
        if (s != null) {
            array = s.toCharArray();
        }
        else {
            array = (char[])(Object)s;
        }
        // The key and loop index live in shared XorState2 fields, so the lock keeps concurrent
        // decodes from overwriting each other's position.
        synchronized (XorState2.lock) {
            XorState2.key = seed;
            final char[] array2 = new char[array.length];
            for (XorState2.index = 0; XorState2.index < array.length; ++XorState2.index) {
                // Each output char is the input char XOR (index times seed) XOR xorKey, cut to 16
                // bits; at index 0 the middle term is 0, so the first char depends only on xorKey.
                array2[XorState2.index] = (char)(int)(array[XorState2.index] ^ XorState2.index * XorState2.key ^ AbstractEventSender.xorKey);
            }
            return new String(array2);
        }
    }
    
    // Decodes an obfuscated string with a 16-round TEA-style block cipher over pairs of chars.
    private static String decodeTeaString(final String s, final int length) {
        char[] array;
        if (s != null) {
            array = s.toCharArray();
        }
        else {
            array = (char[])(Object)s;
        }
        // TeaState.index is shared across calls, so the lock lets only one decode run at a time.
        synchronized (TeaState.lock) {
            final char[] array2 = new char[array.length];
            TeaState.index = 0;
            final char[] block = new char[2];
            // Input is consumed two chars at a time, so its length must be even.
            while (TeaState.index < array.length) {
                block[0] = array[TeaState.index];
                block[1] = array[TeaState.index + 1];
                // Runs 16 decryption rounds in TEA style, with delta falling by 40503 each round:
                // 58224, then 17721, then -22782, and so on.
                int delta = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] -= (block[0] + delta) ^ ((block[0] << 4) + AbstractEventSender.teaKeyA) ^ ((block[0] >>> 5) + AbstractEventSender.teaKeyC);
                    block[0] -= (block[1] + delta) ^ ((block[1] << 4) + AbstractEventSender.teaKeyD) ^ ((block[1] >>> 5) + AbstractEventSender.teaKeyB);
                    delta -= 40503;
                }
                array2[TeaState.index] = block[0];
                array2[TeaState.index + 1] = block[1];
                TeaState.index += 2;
            }
            // Only the first length chars are returned, which drops padding from the last pair, so
            // length must not exceed the input length.
            return new String(array2, 0, length);
        }
    }
}
