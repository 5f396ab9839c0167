/*
 * Draws the activity's decor view into a bitmap, writes it as a quality-90 JPEG to the file from
 * FileUtils.createTmpFile, and reports the outcome through the listener. A success passes the
 * bitmap and path; a failure passes a message that names the failed step. The whole capture runs
 * synchronously on the caller's thread.
 */
package com.dalraria.gamelibrary.screencapture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalraria.gamelibrary.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures the window of a fragment's activity into a JPEG in the app's own cache, so it waits
 * for no permission and no activity result.
 */
public class ScreenCapture {
    private final Fragment mFragment;
    private OnCaptureListener mCaptureListener;

    private ScreenCapture(Fragment fragment) {
        mFragment = fragment;
    }

    public static ScreenCapture newInstance(Fragment fragment) {
        return new ScreenCapture(fragment);
    }

    public void setCaptureListener(OnCaptureListener listener) {
        mCaptureListener = listener;
    }

    /**
     * setCaptureListener must be called first, since every outcome goes to the listener.
     */
    public void screenCapture() {
        Bitmap bitmap;
        try {
            View view = mFragment.requireActivity().getWindow().getDecorView();
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } catch (RuntimeException e) {
            mCaptureListener.onScreenCaptureFailed("draw failed: " + e.getMessage());
            return;
        }
        File file = FileUtils.createTmpFile(mFragment.requireContext());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            mCaptureListener.onScreenCaptureFailed("write failed: " + e.getMessage());
            return;
        }
        // The bitmap is not recycled here; the listener receives it as drawn.
        mCaptureListener.onScreenCaptureSuccess(bitmap, file.getPath());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public interface OnCaptureListener {
        void onScreenRecordStart();

        void onScreenRecordSuccess(String videoPath);

        void onScreenRecordFailed(String failInfo);

        void onScreenRecordStop();

        void onScreenCaptureSuccess(Bitmap bitmap, String picturePath);

        void onScreenCaptureFailed(String failInfo);
    }
}
