package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the TopOn ad SDK: the error of a failed load. Its static helpers are the
 * stand-in's own: events go to the main looper, never from inside the call that starts them.
 */
public class AdError {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The error a load with this unit id ends in, or null when it loads.
     */
    public static AdError forUnit(String unitId) {
        return TextUtils.isEmpty(unitId) ? new AdError("2002", "placement id is empty") : null;
    }

    public static void post(Runnable event) {
        MAIN.post(event);
    }

    public static void postDelayed(Runnable event, long delayMillis) {
        MAIN.postDelayed(event, delayMillis);
    }
}
