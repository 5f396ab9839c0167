/*
 * Produces a device identifier string. It tries the secure ANDROID_ID setting first and otherwise
 * falls back to an id cached in private preferences. When neither exists, getDeviceId asks getIMEI
 * for MainActivity.OAID or a telephony id. Only if that is empty does createUUID make a random id,
 * which it also records in a file under the shared Downloads folder so the same value can be read
 * back there. Whatever value the fallback chain yields is cached in preferences, so later calls
 * skip getIMEI and createUUID.
 */
package com.TorriNia.game.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.os.BuildCompat;

import game.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

/**
 * All members are static; callers use the class directly.
 */
public final class DeviceIdUtils {

    private static final String TAG = DeviceIdUtils.class.getSimpleName();

    /**
     * Preference file and key for the cached fallback id; renaming either makes existing installs
     * lose their cached value and run the fallback chain again.
     */
    private static final String SP_NAME = "device_info";
    private static final String SP_KEY_DEVICE_ID = "device_id";
    /**
     * Folder under public Downloads and the file name used by createUUID; on Q and later the entry
     * is found by TITLE alone, so changing TEMP_FILE_NAME stops earlier files from being found.
     */
    private static final String TEMP_DIR = "system_config";
    private static final String TEMP_FILE_NAME = "system_file";
    private static final String TEMP_FILE_NAME_MIME_TYPE = "application/octet-stream";

    /**
     * The cached preference is consulted only when ANDROID_ID is empty. Example: ANDROID_ID empty,
     * nothing cached, getIMEI returns null, so the createUUID result is stored and returned, and
     * the next call returns that cached value without touching storage again.
     */
    public static String getDeviceId(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidID)) {
            return androidID;
        }

        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(SP_KEY_DEVICE_ID, null);

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getIMEI(context);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = createUUID(context);
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the returned id matches what the next call reads.
            prefs.edit().putString(SP_KEY_DEVICE_ID, deviceId).apply();
        }

        return deviceId;
    }


    /**
     * Returns a 32-character hex UUID with the dashes removed. If a file named TEMP_FILE_NAME
     * already exists in Downloads/system_config, it returns that file's first line instead, unless
     * that line is empty. This lets the id persist outside app-private storage.
     */
    private static String createUUID(Context context) {
        // Default result, kept whenever no stored id is found or reading fails, and the value
        // written when no file exists yet.
        String deviceId = UUID.randomUUID().toString().replace("-", "");

        // Q and later reach shared Downloads through MediaStore; older versions use a direct file
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || BuildCompat.isAtLeastQ()) {
            Uri uri =
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            String[] columns =
                    {MediaStore.Downloads._ID};
            String selection =
                    MediaStore.Downloads.TITLE + "=?";
            String[] selectionArgs =
                    {TEMP_FILE_NAME};
            // Only the first row whose TITLE equals TEMP_FILE_NAME is used; other matching rows
            // are ignored.
            Cursor cursor = resolver.query(uri, columns, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                Uri fileUri =
                        ContentUris.withAppendedId(uri, id);
                // The cursor is closed on both branches before any stream work, so it is released
                // exactly once.
                cursor.close();

                InputStream is = null;
                BufferedReader reader = null;

                try {
                    is = resolver.openInputStream(fileUri);
                    if (is != null) {
                        reader = new BufferedReader(new InputStreamReader(is));
                        // An empty file keeps the generated UUID as the return value.
                        String storedId = reader.readLine();
                        if (!TextUtils.isEmpty(storedId)) {
                            deviceId = storedId;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // insert
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.TITLE, TEMP_FILE_NAME);
                values.put(MediaStore.Downloads.MIME_TYPE, TEMP_FILE_NAME_MIME_TYPE);
                values.put(MediaStore.Downloads.DISPLAY_NAME, TEMP_FILE_NAME);
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + TEMP_DIR);
                uri = resolver.insert(uri, values);

                if (uri != null) {
                    OutputStream os = null;
                    try {
                        os = resolver.openOutputStream(uri);
                        if (os != null) {
                            // Written without a trailing newline; the read path takes the first
                            // line, so the round trip returns the same 32 hex characters.
                            os.write(deviceId.getBytes());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            // Pre-Q path works on a plain file in public Downloads/system_config.
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File tempDir = new File(directory, TEMP_DIR);
            if (!tempDir.exists()) {
                boolean mkdirs = tempDir.mkdirs();
                // A failed mkdirs is only logged; if the folder is still missing, createNewFile
                // below throws, the exception is caught, and the UUID is returned unstored.
                if (!mkdirs) {
                    Log.e(TAG, "文件夹创建失败: " + tempDir.getPath());
                }
            }

            File tempFile = new File(tempDir, TEMP_FILE_NAME);
            // An existing file wins over the fresh UUID unless its first line is empty.
            if (tempFile.exists()) {
                BufferedReader bufferedReader = null;
                FileReader fileReader = null;
                try {
                    fileReader = new FileReader(tempFile);
                    bufferedReader = new BufferedReader(fileReader);
                    String storedId = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(storedId)) {
                        deviceId = storedId;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                FileWriter fileWriter = null;
                try {
                    // createNewFile returns false if the file appeared after the exists check;
                    // then nothing is written and the fresh UUID is returned.
                    boolean newFile = tempFile.createNewFile();
                    if (newFile) {
                        fileWriter = new FileWriter(tempFile, false);
                        fileWriter.write(deviceId);
                    } else {
                        Log.e(TAG, "文件创建失败：" + tempFile.getPath());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "文件创建失败：" + tempFile.getPath());
                    e.printStackTrace();
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return deviceId;
    }

    /**
     * On Q and later returns MainActivity.OAID or null and never queries telephony; before Q
     * returns TelephonyManager.getDeviceId, which may itself be null.
     */
    private static String getIMEI(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || BuildCompat.isAtLeastQ()) {
            String oaid = null;
            // OAID is a static field on MainActivity; if it has not been set yet this returns null
            // and getDeviceId falls through to createUUID.
            if (!TextUtils.isEmpty(MainActivity.OAID)) {
                oaid = MainActivity.OAID;
                LogUtil.log("getIMEI", "oaid===" + oaid);
                return oaid;
            } else {
                LogUtil.log("getIMEI", "oaid===" + oaid);
                return null;
            }
        } else {
            try {
                TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (phone == null) {
                    return null;
                }
                String imei = phone.getDeviceId();
                LogUtil.log("getIMEI", "imei===" + imei);
                return imei;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
