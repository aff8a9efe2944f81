package com.xinmei.adsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the xinmei ad SDK's handlers: tasks and callbacks both run on the main looper.
 */
public class HandlerUtils {
    private static Handler handler;

    private static synchronized Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getTaskHandler() {
        return mainHandler();
    }

    public static Handler getCallbackHandler() {
        return mainHandler();
    }
}
