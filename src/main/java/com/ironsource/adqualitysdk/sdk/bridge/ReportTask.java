/*
 * Runs one report for an EventReporter. execute() calls fetchAndSend, which checks whether the
 * reporter's helper is ready and, if not, re-posts itself through postToThread and
 * helper.postTask. Once the helper is ready, it builds the AdResult from the provider, logs its
 * formatted form, and posts the listener callback to the main thread. A null result is reported as
 * onReport(null, null). An exception from provide() or from formatting reaches the listener as
 * onReport(null, text) on the current thread. The static counter and index fields are shared by
 * all tasks.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import lombok.SneakyThrows;

final class ReportTask extends ExecutableTask {
    /**
     * Set once in the constructor and reused unchanged on every retry.
     */
    private ReportListener listener;
    private EventReporter.ResultProvider provider;
    final EventReporter reporter;
    private static int counter=0;
    private static int index=1;
    /**
     * Characters that decodeString copies from, starting at offset param[0].
     */
    private static char[] table={};
    ReportTask(EventReporter reporter, ReportListener listener, EventReporter.ResultProvider provider) {
        this.reporter = reporter;
        this.listener = listener;
        this.provider = provider;
    }

    @Override
    public final void execute() {
        int id=2;
        try {
            int ir=id%2;
            int iy=counter+77;
            index=iy%128;
            this.fetchAndSend(this.listener, this.provider);
            int ik=counter+9;
            index=ik%128;
            if (!(ik%id==0)) {
                return;
            }
            int i = 53 / 0;
        } catch (Throwable th) {
            throw th;
        }
    }

    private void fetchAndSend(final ReportListener reportListener, EventReporter.ResultProvider provider) {
        int id = 2;
        try {
            int op = id % 2;
            int cd = counter + 43;
            index = cd % 128;
            if (cd % id != 0) {
                // While the helper is not ready, the same listener and provider are re-posted, so
                // the readiness check repeats on each run.
                if (!this.reporter.helper.isReady()) {
                    int ik = index + 67;
                    counter = ik % 128;
                    this.postToThread(reportListener, provider);
                    if (ik % id != 0) {
                        int i = 23 / 0;
                    }
                    return;
                }

                try {
                    // provide() runs on whichever thread called fetchAndSend: the executor's
                    // thread first, then the helper's thread on retries.
                    final AdResult result = provider.provide();
                    if (result == null) {
                        // A null result still produces a callback, so the listener can tell that
                        // no result was built.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            public void run() {
                                reportListener.onReport(null, null);
                            }
                        });
                        return;
                    }

                    // Formatted only for the warning log; the listener receives the AdResult
                    // object itself.
                    String formatted = AdResultFormatter.format(result);
                    Logger.logWarning(decodeString("", new int[]{}, true).intern(), decodeString("", new int[]{}, false).intern() + formatted);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        public void run() {
                            reportListener.onReport(result, null);
                        }
                    });
                } catch (Exception e) {
                    // This callback is not moved to the main thread. A null message is
                    // concatenated as the text "null".
                    final String message = e.getLocalizedMessage();
                    reportListener.onReport(null, decodeString("", new int[]{}, true).intern() + message);
                }
                return;
            }
            this.reporter.helper.isReady();
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }


    private void postToThread(final ReportListener reportListener, final EventReporter.ResultProvider resultProvider) {

        int id = 2;
        try {
            int op = id % 2;
            // Each posted Runnable re-enters fetchAndSend. This class sets no limit on how many
            // times a report is re-posted.
            this.reporter.helper.postTask(new Runnable() {
                public void run() {
                    fetchAndSend(reportListener, resultProvider);
                }
            });
            int ik = index + 51;
            counter = ik % 128;
            if (ik % id != 0) {
                throw null;
            }
        } catch (Throwable th) {
            throw th;
        }

    }

    // Decodes an obfuscated string constant.
    @SneakyThrows
    private static String decodeString(String in, int[] param, boolean bl) {
        // Copies param[1] characters from table starting at param[0]. If bytes are given, it
        // rebuilds each character as twice its value plus the matching byte bit minus the previous
        // output. It then rotates left by param[3], reverses if bl is set, and subtracts param[2]
        // from each character when that is positive. Example of the bit step: value 3, byte 1 and
        // previous 0 give 3 × 2 + 1 − 0 = 7.
        byte[] bytes = in != null ? in.getBytes("") : null;
        // Locks because the loop index is a shared static BitDecodeState field.
        synchronized (BitDecodeState.lock) {
            int p1 = param[0];
            int p2 = param[1];
            int p3 = param[2];
            int p4 = param[3];
            char[] x = new char[p2];
            System.arraycopy(table, p1, x, 0, p2);
            if (bytes != null) {
                char previous = 0;
                char[] temp = new char[p2];
                BitDecodeState.index = 0;
                while (BitDecodeState.index < p2) {
                    // Any byte other than 1 counts as a 0 bit.
                    if (bytes[BitDecodeState.index] == 1) {
                        temp[BitDecodeState.index] = (char) ((x[BitDecodeState.index] << 1) + 1 - previous);
                    } else {
                        temp[BitDecodeState.index] = (char) ((x[BitDecodeState.index] << 1) - previous);
                    }
                    previous = temp[BitDecodeState.index];
                    BitDecodeState.index++;
                }
                x = temp;
            }
            if (p4 > 0) {
                char[] temp = new char[p2];
                System.arraycopy(x, 0, temp, 0, p2);
                System.arraycopy(temp, 0, x, p2 - p4, p4);
                System.arraycopy(temp, p4, x, 0, p2 - p4);
            }
            if (bl) {
                char[] temp = new char[p2];
                BitDecodeState.index = 0;
                while (BitDecodeState.index < p2) {
                    temp[BitDecodeState.index] = x[p2 - BitDecodeState.index - 1];
                    BitDecodeState.index++;
                }
                x = temp;
            }
            if (p3 > 0) {
                BitDecodeState.index = 0;
                while (BitDecodeState.index < p2) {
                    // param[2] is the same value as p3.
                    x[BitDecodeState.index] = (char) (((char) x[BitDecodeState.index] - param[2]));
                    BitDecodeState.index++;
                }
            }
            return new String(x);
        }
    }

}
