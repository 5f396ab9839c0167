/*
 * Robolectric checks of three helpers in this package: the loading dialog, the JPEG conversion of
 * a bitmap, and vibration.
 */
package com.TorriNia.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.widget.TextView;

import com.dalraria.fdds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorriNiaUtilTest {

    @Test
    public void loadingDialogShowsItsTextAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty text is passed, and the assertion below shows the dialog then keeps its
        // built-in text.
        LoadingDialog dialog = new LoadingDialog(activity).builder().setDialogText("");
        dialog.show();
        assertTrue(dialog.isShowing());
        TextView text = dialog.getmDialog().findViewById(R.id.loaderdialog_text);
        assertEquals("加载中，请稍后...", text.getText().toString());
        dialog.closeDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bitmapToBytesCropsToASquareJpeg() {
        // With true, a 300 by 500 bitmap is cropped to a square of the shorter side, 300 by 300,
        // before encoding.
        byte[] bytes = ShareUtil.bitmapToBytes(Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888), true);
        // 0xFF 0xD8 is the start-of-image marker that every JPEG begins with.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap square = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
    }

    @Test
    public void doVibrateVibratesOnlyWithAVibrator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow reports no vibrator first, so doVibrate must do nothing; once a vibrator is
        // reported, a call runs for the 80 ms it was given.
        shadowOf(vibrator).setHasVibrator(false);
        new VibrateUtil(activity).doVibrate(80);
        assertFalse(shadowOf(vibrator).isVibrating());
        shadowOf(vibrator).setHasVibrator(true);
        new VibrateUtil(activity).doVibrate(80);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
    }
}
