/*
 * Vibrates the device through the system vibrator service, skipping devices that have no vibration
 * hardware.
 */
package com.TorriNia.game.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {
    private Activity mActivity;

    public VibrateUtil(Activity activity){
        mActivity = activity;
    }

    /**
     * The duration is in milliseconds and goes straight to Vibrator.vibrate.
     */
    public void doVibrate(long duration){
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        boolean canVibrate = vibrator.hasVibrator();  //判断手机硬件是否有振动器

        if (canVibrate) {
            vibrator.vibrate(duration);
        }
    }
}
