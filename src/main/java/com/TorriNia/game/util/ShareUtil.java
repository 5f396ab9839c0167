/*
 * Converts a bitmap into small JPEG bytes by cropping it to a square and compressing at very low
 * quality.
 */
package com.TorriNia.game.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ShareUtil {



    public static void shareImage(String title, String content, String pictureName, Bitmap bitmap){
    }



    /**
     * Crops the top-left square whose side is the shorter dimension, e.g. 1080x1920 gives
     * 1080x1080, into RGB_565 so alpha is dropped. With isRecycle the caller's bitmap is recycled
     * and must not be used afterwards; the cropped copy is always recycled. The loop body runs
     * once and returns.
     */
    public static byte[] bitmapToBytes(Bitmap srcBitmap, boolean isRecycle){
        int w, h;
        if (srcBitmap.getHeight() > srcBitmap.getWidth()) {
            w = srcBitmap.getWidth();
            h = srcBitmap.getWidth();
        } else {
            w = srcBitmap.getHeight();
            h = srcBitmap.getHeight();
        }
        Bitmap dstBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dstBmp);
        Rect rect = new Rect(0, 0, w, h);
        canvas.drawBitmap(srcBitmap, rect, rect, null);    //将原图片画到新图上
        if(isRecycle){
            srcBitmap.recycle();
            srcBitmap = null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //quality=10，以低质量压缩图片
        while (true){
            dstBmp.compress(Bitmap.CompressFormat.JPEG, 10, baos);
            // 回收bitmap空间
            dstBmp.recycle();
            dstBmp = null;

            byte[] bytes = baos.toByteArray();
            try {
                baos.close();
            } catch (Exception e) {
                if(baos != null){
                    //释放资源
                    try {
                        baos.close();
                    } catch (Exception e1) {
                    }
                    baos = null;
                }
            }
            return bytes;
        }
    }




}
