package ir.mahdi.mzip.zip;

import android.text.TextUtils;
import android.util.Log;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Replacement for the mzip library (not served here): extracts an archive with zip4j.
 */
public class ZipArchive {

    public void unzip(String zipPath, String destDir, String password) {
        ZipFile zipFile = TextUtils.isEmpty(password) ? new ZipFile(zipPath) : new ZipFile(zipPath, password.toCharArray());
        try {
            zipFile.extractAll(destDir);
        } catch (ZipException e) {
            Log.e("ZipArchive", "unzip " + zipPath + " failed", e);
        }
    }
}
