/*
 * Converts dp to pixels and reads the window size; every value comes from the Application's
 * current display metrics.
 */
package com.dalraria.gamelibrary.common;

import android.util.DisplayMetrics;

import com.dalraria.gamelibrary.GameBoxImpl;

/**
 * Sizes in pixels, from the application's display metrics.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Rounds to nearest: 46 dp at density 2.75 is 126.5, and adding 0.5 gives 127.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getWindowWidth() {
        return metrics().widthPixels;
    }

    public static int getWindowHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return GameBoxImpl.getApplication().getResources().getDisplayMetrics();
    }
}
