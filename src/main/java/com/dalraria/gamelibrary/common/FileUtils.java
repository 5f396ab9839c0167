/*
 * Builds cache-based file locations: a timestamped temporary image file, the global game-asset and
 * voice folders in Setting, and the file-name part of a path. Both Context methods use the
 * external cache directory when external storage is mounted, and the internal cache otherwise.
 */
package com.dalraria.gamelibrary.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /**
     * 创建临时图片文件
     *
     * @return
     */
    public static File createTmpFile(Context context) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            File cacheDir = context.getCacheDir();
            // Only a File object is returned and nothing is created on disk, so two calls within
            // the same second produce the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String fileTime = "multi_image_" + timeStamp;
            return new File(cacheDir, fileTime + ".jpg");
        } else {
            File pictureDir = context.getExternalCacheDir();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String fileTime = "multi_image_" + timeStamp;
            return new File(pictureDir, fileTime + ".jpg");
        }
    }

    public static void createPath(Context context) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File fileFolder = context.getExternalCacheDir();
            // Must run before CommonUtil.downloadHall, which builds its download paths from
            // GAME_ASSETS.
            Setting.GAME_ASSETS = fileFolder + "/" + context.getPackageName() + "/h5_game";
            Setting.VOICE_SAVE = fileFolder + "/" + context.getPackageName() + "/voice";
        } else {
            File fileFolder = context.getCacheDir();
            Setting.GAME_ASSETS = fileFolder + "/" + context.getPackageName() + "/h5_game";
            Setting.VOICE_SAVE = fileFolder + "/" + context.getPackageName() + "/voice";
        }
    }

    /**
     * 通过文件path获取文件全称(路径全称中获取文件全称)
     *
     * @param filePath
     * @return
     */
    public final static String getFileFullNameByPath(String filePath) {
        String fileFullName = null;
        if (filePath != null) {
            //得到文件的名字
            int start = filePath.lastIndexOf(File.separator);
            // Takes the text after the last separator: "a/b/c.zip" gives "c.zip", no separator
            // gives the whole string, and a trailing separator gives "".
            start = start == -1 ? 0 : start + 1;
            fileFullName = filePath.substring(start);
        }
        return fileFullName;
    }
}
