/*
 * Wraps one MediaPlayer for background music. An anonymous subclass remembers the last path given
 * to setDataSource, so the completion listener can report which track ended. A paused flag lets
 * onResume restart only what onPause stopped.
 */
package com.dalraria.gamelibrary.common;

import android.media.MediaPlayer;

/**
 * Owns the one MediaPlayer of the background music and reports when a track completes.
 */
public class MediaHelper {
    private MediaPlayer mediaPlayer;
    private String path;
    private boolean paused;

    public MediaHelper(final OnPlayerListener listener) {
        mediaPlayer = new MediaPlayer() {
            @Override
            public void setDataSource(String source) throws java.io.IOException {
                path = source;
                super.setDataSource(source);
            }
        };
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onPlayer(MediaStatus.playComplete, mp.getCurrentPosition(), path);
            }
        });
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void onPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Set only when something was playing, so a stopped or idle player stays silent after
            // onResume.
            paused = true;
        }
    }

    /**
     * Only a track that onPause paused starts again.
     */
    public void onResume() {
        if (paused) {
            paused = false;
            mediaPlayer.start();
        }
    }

    public void stopPlayer() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // After release the player cannot be used, so no method of this helper may run after
        // stopPlayer.
        mediaPlayer.release();
    }

    public interface OnPlayerListener {
        void onPlayer(MediaStatus mediaStatus, int position, String path);
    }

    public enum MediaStatus {
        playComplete
    }
}
