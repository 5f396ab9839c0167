/*
 * Sends all logging through Log.e at error level, gated by the SHOW_LOG constant; the one-argument
 * overload uses the fixed XWZ_GAME tag.
 */
package com.TorriNia.game.util;

import android.util.Log;

public class LogUtil {
    private static final boolean SHOW_LOG = true;

    private static final String TAG = "XWZ_GAME";

    public static void log(String header, String msg) {
        if (SHOW_LOG)
            Log.e(header, msg);
    }

    public static void log(String msg) {
        if (SHOW_LOG)
            Log.e(TAG, msg);
    }
}
