package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TopOn ad SDK (not served here): it takes the calls the game box makes and
 * serves no real ads. The ad classes beside it answer with placeholders.
 */
public class ATSDK {
    private static final String TAG = "ATSDK";

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration checking: stand-in SDK");
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "network log debug " + debug);
    }

    /**
     * Only logs here; the real init sets up the SDK with appId and appKey.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init " + appId);
    }
}
