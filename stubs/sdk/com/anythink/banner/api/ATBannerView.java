package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn ad SDK: a banner that shows a placeholder, one solid shape with the
 * word AD, once it has loaded.
 */
public class ATBannerView extends TextView {
    private String unitId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = AdError.forUnit(unitId);
        AdError.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onBannerFailed(error);
                    return;
                }
                setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
                setText("AD");
                listener.onBannerLoaded();
                listener.onBannerShow(new ATAdInfo());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
