package com.anythink.core.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The stand-in TopOn SDK's own base, no class of the real SDK: an ad that loads unless its unit id
 * is empty and is shown once per load. Events go to the main looper, never from inside the call
 * that starts them.
 */
public abstract class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String unitId;
    private boolean ready;

    protected StandInAd(String unitId) {
        this.unitId = unitId;
    }

    /**
     * The error a load with this unit id ends in, or null when it loads.
     */
    public static AdError errorFor(String unitId) {
        return TextUtils.isEmpty(unitId) ? new AdError("2002", "placement id is empty") : null;
    }

    public static void post(Runnable event, long delayMillis) {
        MAIN.postDelayed(event, delayMillis);
    }

    /**
     * Makes a view the placeholder of an ad: one solid shape with the word AD.
     */
    public static void placeholder(TextView view, int color) {
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("AD");
    }

    public void load() {
        final AdError error = errorFor(unitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    onLoadFailed(error);
                    return;
                }
                ready = true;
                onLoaded();
            }
        }, 0);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                onShown(new ATAdInfo());
            }
        }, 0);
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    protected abstract void onShown(ATAdInfo info);
}
