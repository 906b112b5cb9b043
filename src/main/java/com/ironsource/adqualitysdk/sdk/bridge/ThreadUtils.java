/*
 * Routes Runnables either to the Android main thread or to one background thread, at once or after
 * a delay in milliseconds. The main-thread Handler and a worker Handler on a HandlerThread are
 * built once during class initialization. If the worker cannot be created after three attempts, a
 * single-thread scheduled executor takes its place, and the worker-posting methods use whichever
 * one exists. runOnMainThread runs inline on the main thread, and runInBackground runs inline on
 * any other thread; otherwise both queue. A failure to queue is caught and logged, and the log
 * texts are decoded by decryptString under a shared lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {

    // Key words used by decryptString
    private static int[] cipherKey;

    static {
        // This must run before the Handler fields below are initialized, because static
        // initializers run in textual order. createWorkerHandler decodes its thread name and log
        // texts through decryptString, which clones cipherKey.
        initCipherKey();
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Handler workerHandler = createWorkerHandler();
    /**
     * The executor is created only when no worker Handler could be built, which gives postToWorker
     * and postToWorkerDelayed a fallback. When the worker exists, this field stays null.
     */
    private static final ScheduledExecutorService scheduler =
            workerHandler == null ? Executors.newSingleThreadScheduledExecutor() : null;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * On the main thread the task runs synchronously and finishes before this method returns. From
     * any other thread it is queued and runs later.
     */
    public static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        }
        else {
            postToMainThread(task);
        }
    }

    public static void postToMainThread(Runnable task) {
        try {
            // If posting throws, the exception is swallowed and only a log entry is written, so
            // the task does not run.
            getMainHandler().post(task);
        }
        catch (Throwable t) {
            Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096, 1993308040,
                    55048584}, 12).intern(),
                    decryptString(new int[]{-141257061, -2103618194, -182019254, 2032439213, -1645761662,
                    -1671267098, 511058957, 1449920737, -963374330, 2138074815, -1011185014, 307574359,
                    -160436756, 1142998141, 829619273, 8203275}, 29).intern(), false);
        }
    }

    public static void postToMainThreadDelayed(ExecutableTask task, long delay) {
        try {
            // The delay is in milliseconds and is measured by Handler against uptime. The task is
            // passed as a Runnable, so ExecutableTask must be one.
            getMainHandler().postDelayed(task, delay);
        }
        catch (Throwable t) {
            Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096, 1993308040,
                    55048584}, 12).intern(),
                    decryptString(new int[]{-141257061, -2103618194, -182019254, 2032439213, -1645761662,
                    -1671267098, -1951368966, -1322678961, -28348876, -1310592639, -1231078610, 928073700,
                    -963374330, 2138074815, -1011185014, 307574359, -160436756, 1142998141, 829619273,
                    8203275}, 37).intern(), false);
        }
    }

    /**
     * Any non-main thread counts as background, so the task runs inline on the caller's thread and
     * not necessarily on the worker. Only main-thread callers are handed off.
     */
    public static void runInBackground(Runnable task) {
        if (!isMainThread()) {
            task.run();
            return;
        }

        postToWorker(task);
    }

    public static void postToWorker(Runnable task) {
        // The HandlerThread is preferred, and the executor is the fallback. The scheduler field is
        // only created when the worker Handler is null.
        Handler handler = getWorkerHandler();
        if (handler != null) {
            try {
                handler.post(task);
            }
            catch (Throwable t) {
                Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096,
                        1993308040, 55048584}, 12).intern(),
                        decryptString(new int[]{-141257061, -2103618194, -182019254, 2032439213, -1645761662,
                        -1671267098, 511058957, 1449920737, -1174571853, -1486532682, 1074588006, 1001308909,
                        -758532677, 1834953419, 2847859, -250659468, 150969600, -249783878}, 36).intern(),
                        false);
            }
        }
        else if (scheduler != null) {
            try {
                scheduler.execute(task);
            }
            catch (Throwable t) {
                Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096,
                        1993308040, 55048584}, 12).intern(),
                        decryptString(new int[]{-141257061, -2103618194, -182019254, 2032439213, -1645761662,
                        -1671267098, 511058957, 1449920737, -1174571853, -1486532682, 1074588006, 1001308909,
                        -758532677, 1834953419, 2847859, -250659468, 150969600, -249783878}, 36).intern(),
                        false);
            }
        }
        else {
            Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096, 1993308040,
                    55048584}, 12).intern(),
                    decryptString(new int[]{-1197097769, 1516248765, 724329398, -935862335, 2030468669,
                    1751617149, 2067107392, 1817268173, -527728537, 499605611, -1257836709, 1566789497,
                    1524907785, 1066728750, -983722423, -956596478, -441218123, -852801427, -1805784129,
                    995277949, 1166065063, 1865124124, 77840018, -336588001, 247310341, 2120525376}, 52)
                    .intern(), false);
        }
    }

    public static void postToWorkerDelayed(ExecutableTask task, long delay) {
        Handler handler = getWorkerHandler();
        if (handler != null) {
            try {
                handler.postDelayed(task, delay);
            }
            catch (Throwable t) {
                Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096,
                        1993308040, 55048584}, 12).intern(),
                        decryptString(new int[]{-141257061, -2103618194, -182019254, 2032439213, -1645761662,
                        -1671267098, -1951368966, -1322678961, -28348876, -1310592639, -1231078610, 928073700,
                        -1174571853, -1486532682, 1074588006, 1001308909, -758532677, 1834953419, 2847859,
                        -250659468, 150969600, -249783878}, 44).intern(), false);
            }
        }
        else if (scheduler != null) {
            try {
                // This uses the same millisecond unit as the postDelayed path above, so callers
                // give the same delay value whichever backend is active.
                scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
            }
            catch (Throwable t) {
                Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096,
                        1993308040, 55048584}, 12).intern(),
                        decryptString(new int[]{-141257061, -2103618194, -182019254, 2032439213, -1645761662,
                        -1671267098, -1951368966, -1322678961, -28348876, -1310592639, -1231078610, 928073700,
                        -1174571853, -1486532682, 1074588006, 1001308909, -758532677, 1834953419, 2847859,
                        -250659468, 150969600, -249783878}, 44).intern(), false);
            }
        }
        else {
            Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096, 1993308040,
                    55048584}, 12).intern(),
                    decryptString(new int[]{-1197097769, 1516248765, 724329398, -935862335, 2030468669,
                    1751617149, 2067107392, 1817268173, -527728537, 499605611, -1257836709, 1566789497,
                    1524907785, 1066728750, -983722423, -956596478, -441218123, -852801427, -1805784129,
                    995277949, 1166065063, 1865124124, 77840018, -336588001, 247310341, 2120525376}, 52)
                    .intern(), false);
        }
    }

    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    /**
     * A thread without a Looper gets null from myLooper, which does not equal the main Looper, so
     * that thread counts as background.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Makes up to three attempts to start a HandlerThread and wrap its Looper; getLooper blocks
     * until the new thread has prepared that Looper. After a failure, the partly started thread is
     * asked to quit and the error is logged. If that cleanup or logging itself throws, the method
     * gives up at once. Returning null makes the class fall back to the scheduled executor.
     */
    private static Handler createWorkerHandler() {
        for (int i = 0; i < 3; i++) {
            HandlerThread thread = null;
            try {
                thread = new HandlerThread(decryptString(new int[]{426041053, 745093849, 1262991584,
                        -465927634, 145822151, -20209200}, 10).intern());
                thread.start();
                return new Handler(thread.getLooper());
            }
            catch (Throwable t) {
                try {
                    if (thread != null) {
                        // quitSafely stops the Looper after messages already due have been
                        // handled. thread is null only when constructing it, or decoding its name,
                        // threw.
                        thread.quitSafely();
                    }
                    Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096,
                            1993308040, 55048584}, 12).intern(),
                            decryptString(new int[]{-141257061, -2103618194, -182019254, 2032439213, 26327093,
                            379715407, 1253628177, -127331222, -1574072248, 1072353177, 377508188, 133172322,
                            -1438332986, -1622780767, -621619074, 1758919274, 431700199, 1208226594,
                            1686160351, -1565922216, 65260135, -1091427008, 1260918137, -1639155475}, 48)
                            .intern(), true);
                }
                catch (Throwable t2) {
                    Logger.log(decryptString(new int[]{-1768398299, 1051691502, 1376094147, -1643682096,
                            1993308040, 55048584}, 12).intern(),
                            decryptString(new int[]{-141257061, -2103618194, -182019254, 2032439213, 26327093,
                            379715407, 1253628177, -127331222, -1574072248, 1072353177, 377508188, 133172322,
                            -1438332986, -1622780767, -621619074, 1758919274, -751518759, -1361665732}, 35)
                            .intern(), true);
                    return null;
                }
            }
        }
        return null;
    }

    // Decodes an encoded string, two ints per four chars, keeping the first length chars
    private static String decryptString(int[] data, int length) {
        String result;
        // BlockCipherState keeps the working index and both halves in static fields. The lock
        // stops concurrent callers from overwriting each other's state in the middle of a block.
        synchronized (BlockCipherState.lock) {
            char[] block = new char[4];
            // The output holds two chars per int. data must have an even count, since each step
            // reads index and index+1, and length must not exceed twice data.length. For example,
            // six ints give twelve chars and length 12 keeps them all, while sixteen ints give 32
            // chars and length 29 keeps 29.
            char[] chars = new char[data.length << 1];
            // The method works on a copy, so whatever transformKeys does to the array during
            // decoding leaves cipherKey as it was for the next call.
            int[] keys = cipherKey.clone();
            BlockCipherState.index = 0;
            while (BlockCipherState.index < data.length) {
                // Splitting each int into two chars and joining them again gives back the same int
                // bit for bit. This holds because char is unsigned and the cast keeps the low 16
                // bits, so the sign-extending shift has no effect.
                block[0] = (char) (data[BlockCipherState.index] >> 16);
                block[1] = (char) data[BlockCipherState.index];
                block[2] = (char) (data[BlockCipherState.index + 1] >> 16);
                block[3] = (char) data[BlockCipherState.index + 1];
                BlockCipherState.left = (block[0] << 16) + block[1];
                BlockCipherState.right = (block[2] << 16) + block[3];
                BlockCipherState.transformKeys(keys);
                // Runs sixteen Feistel-style rounds. In each one, the left half is XORed with a
                // round key, passed through roundFunction and folded into the right half, and then
                // the halves swap.
                for (int round = 0; round < 16; round++) {
                    BlockCipherState.right = BlockCipherState.roundFunction(BlockCipherState.left ^= keys[round])
                            ^ BlockCipherState.right;
                    int swap = BlockCipherState.left;
                    BlockCipherState.left = BlockCipherState.right;
                    BlockCipherState.right = swap;
                }
                // Undoes the swap from the final round, then XORs the halves with key words 16 and
                // 17. The key array therefore needs 18 words.
                int swap = BlockCipherState.left;
                BlockCipherState.left = BlockCipherState.right;
                BlockCipherState.right = swap;
                BlockCipherState.right = swap ^ keys[16];
                BlockCipherState.left ^= keys[17];
                // Unsigned shifts split each half back into two 16-bit chars. The four chars go to
                // positions 2*index through 2*index+3; for example, the pair at index 2 fills
                // chars 4 to 7.
                block[0] = (char) (BlockCipherState.left >>> 16);
                block[1] = (char) BlockCipherState.left;
                block[2] = (char) (BlockCipherState.right >>> 16);
                block[3] = (char) BlockCipherState.right;
                BlockCipherState.transformKeys(keys);
                chars[BlockCipherState.index << 1] = block[0];
                chars[(BlockCipherState.index << 1) + 1] = block[1];
                chars[(BlockCipherState.index << 1) + 2] = block[2];
                chars[(BlockCipherState.index << 1) + 3] = block[3];
                BlockCipherState.index += 2;
            }
            // Chars beyond length are dropped. A length greater than chars.length would throw.
            result = new String(chars, 0, length);
        }
        return result;
    }

    /**
     * Allocates the 18 key words that decryptString reads, at indexes 0 to 17.
     */
    static void initCipherKey() {
        // Placeholder for the 18 key words
        cipherKey = new int[18];
    }
}
