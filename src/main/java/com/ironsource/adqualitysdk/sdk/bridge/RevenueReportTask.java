/*
 * Sends a follow-up to a revenue report for the owning RevenueLifecycleListener. If the outer
 * reporter's revenueReported flag is set, it sends one decoded event name through that reporter's
 * tracker and clears the flag. As a result, each tracked revenue yields at most one follow-up
 * until report sets the flag again.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;

final class RevenueReportTask extends ExecutableTask {
    private RevenueLifecycleListener owner;
    private static int sStateA = 0;
    private static int sStateB = 1;
    /**
     * Four 16-bit keys that decodeBlock mixes into the two halves each round.
     */
    private static char keyA = '\ufc35', keyB = '\u4f99', keyC = '\ubb64', keyD = '\u4024';

    RevenueReportTask(RevenueLifecycleListener lifecycleListener) {
        this.owner = lifecycleListener;
    }

    @Override
    public final void execute() throws Exception {
        int i = 2 % 2;
        int i1 = sStateB + 89;
        sStateA = i1 % 128;
        // sStateB is never written in this class and stays 1, so i1 is 90 and the ',' case runs.
        switch (i1 % 2 != 0 ? 'T' : ',') {
            case ',':
                if (!this.owner.outer.revenueReported) {
                    int i2 = sStateB + 19;
                    sStateA = i2 % 128;
                    int i3 = i2 % 2;
                    return;
                }
                break;
            default:
                boolean z = this.owner.outer.revenueReported;
                try {
                    int i2 = 76 / 0;
                } catch (Throwable th) {
                    throw th;
                }
                if (!z) {
                    int i2 = sStateB + 19;
                    sStateA = i2 % 128;
                    int i3 = i2 % 2;
                    return;
                }
                break;
        }
        // TextUtils.indexOf of an empty string within an empty string returns 0, so 24 chars are
        // requested.
        this.owner.outer.reporter.reportEvent(decodeBlock("", 24 - TextUtils.indexOf("", "", 0)).intern());
        // Cleared after sending, so later runs do nothing until another tracked revenue sets the
        // flag.
        this.owner.outer.revenueReported = false;
        int i2 = sStateB + 19;
        sStateA = i2 % 128;
        int i3 = i2 % 2;
    }

    // Decodes an obfuscated string two chars at a time with a TEA-style cipher.
    private static String decodeBlock(String str, int i) {
        char[] cArr = (char[]) (str != null ? str.toCharArray() : str);
        String str2;
        synchronized (TeaState.LOCK) {
            char[] cArr2 = new char[cArr.length];
            TeaState.index = 0;
            char[] cArr3 = new char[2];
            // Handles two chars per step and reads index + 1, so the input length must be even and
            // i must not exceed it.
            while (TeaState.index < cArr.length) {
                cArr3[0] = cArr[TeaState.index];
                cArr3[1] = cArr[TeaState.index + 1];
                // The round sum starts at 58224 and drops by 40503 over 16 rounds; the compound
                // char assignments wrap each half to 16 bits.
                int i3 = 58224;
                for (int i2 = 0; i2 < 16; i2++) {
                    cArr3[1] -= (cArr3[0] + i3) ^ ((cArr3[0] << 4) + keyA) ^ ((cArr3[0] >>> 5) + keyC);
                    cArr3[0] -= (cArr3[1] + i3) ^ ((cArr3[1] << 4) + keyD) ^ ((cArr3[1] >>> 5) + keyB);
                    i3 -= 40503;
                }
                cArr2[TeaState.index] = cArr3[0];
                cArr2[TeaState.index + 1] = cArr3[1];
                TeaState.index += 2;
            }
            str2 = new String(cArr2, 0, i);
        }
        return str2;
    }
}
