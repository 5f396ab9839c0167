package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

/**
 * Stand-in for the TopOn ad SDK (not served here): a splash that serves no real ad. It loads and
 * shows a placeholder, one solid shape with the word AD, in its container, and is dismissed after
 * SHOW_MILLIS.
 */
public class ATSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private ATSplashAdListener listener;

    public ATSplashAd(final Activity activity, final ViewGroup container, String unitId, ATSplashAdListener splashListener) {
        listener = splashListener;
        final AdError error = StandInAd.errorFor(unitId);
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onNoAdError(error);
                    return;
                }
                listener.onAdLoaded();
                TextView placeholder = new TextView(activity);
                StandInAd.placeholder(placeholder, Color.rgb(0x43, 0xA0, 0x47));
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow(new ATAdInfo());
                StandInAd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdDismiss(new ATAdInfo());
                        }
                    }
                }, SHOW_MILLIS);
            }
        }, 0);
    }

    public void onDestory() {
        listener = null;
    }
}
