package com.dalraria.myapplication;

import android.app.Application;

import com.dalraria.fdds.BuildConfig;
import com.dalraria.gamelibrary.GameBoxImpl;

/**
 * Sets the game box up when the app starts: its settings and downloader, then the TopOn ads.
 */
public class MyApplication extends Application {
    public static final int PLAT_CODE = 1;
    public static final String CHANNEL = "official";

    @Override
    public void onCreate() {
        super.onCreate();
        // Debug builds pass 1 and release builds pass 0; the tests show that 1 selects the test
        // hosts and turns logging on.
        GameBoxImpl.init(this, PLAT_CODE, CHANNEL, BuildConfig.DEBUG ? 1 : 0);
        GameBoxImpl.initAdvert(AdConstants.TOPON_APP_ID, AdConstants.TOPON_APP_TOKEN);
    }
}
