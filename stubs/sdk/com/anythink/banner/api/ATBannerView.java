package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

/**
 * Stand-in for the TopOn ad SDK (not served here): a banner that serves no real ad and shows a
 * placeholder, one solid shape with the word AD, once it has loaded.
 */
public class ATBannerView extends TextView {
    private String unitId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = StandInAd.errorFor(unitId);
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onBannerFailed(error);
                    return;
                }
                StandInAd.placeholder(ATBannerView.this, Color.rgb(0x1E, 0x88, 0xE5));
                listener.onBannerLoaded();
                listener.onBannerShow(new ATAdInfo());
            }
        }, 0);
    }

    public void destroy() {
        listener = null;
    }
}
