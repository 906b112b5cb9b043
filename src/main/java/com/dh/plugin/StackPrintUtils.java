package com.dh.plugin;

import com.dh.logsdk.log.Log;

import java.util.Arrays;

/**
 * Traces a plug-in call: the calling method and its arguments.
 */
public class StackPrintUtils {

    public static void callFunc(Object target, Object[] args) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(caller.getClassName() + "." + caller.getMethodName() + Arrays.toString(args));
    }
}
