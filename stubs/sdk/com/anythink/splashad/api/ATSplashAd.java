package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn ad SDK: a splash that loads and shows a placeholder, one solid shape
 * with the word AD, in its container, and is dismissed after SHOW_MILLIS.
 */
public class ATSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private ATSplashAdListener listener;

    public ATSplashAd(final Activity activity, final ViewGroup container, String unitId, ATSplashAdListener splashListener) {
        listener = splashListener;
        final AdError error = AdError.forUnit(unitId);
        AdError.post(new Runnable() {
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
                placeholder.setBackgroundColor(Color.rgb(0x43, 0xA0, 0x47));
                placeholder.setTextColor(Color.WHITE);
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setText("AD");
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow(new ATAdInfo());
                AdError.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdDismiss(new ATAdInfo());
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    public void onDestory() {
        listener = null;
    }
}
