/*
 * Load-complete listener that plays each sample once as soon as it finishes loading.
 */
package com.dalraria.gamelibrary.common;

import android.media.SoundPool;

public class MyLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Full volume on both channels, lowest priority, no loop, normal rate.
        soundPool.play(sampleId, 1, 1, 0, 0, 1);
    }
}
