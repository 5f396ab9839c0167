/*
 * Reacts to a finished download by unpacking the archive and promoting its game folder. completed
 * first checks that every zip entry resolves under the target root, then unzips, then renames
 * GAME_ASSETS/alias/alias to GAME_ASSETS/alias/version and records that version in shared
 * preferences. The other callbacks do nothing, so a pending, paused or failed task leaves files
 * and preferences unchanged.
 */
package com.dalraria.gamelibrary.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.dalraria.gamelibrary.GameBoxImpl;
import com.dalraria.gamelibrary.entity.GameInfoData;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SimpleDownloadListener extends FileDownloadListener {

    private GameInfoData mGameInfoData;
    /**
     * Path of the downloaded zip, which is checked entry by entry before anything is unpacked.
     */
    private String mTargetPath;
    private String mTargetRoot;

    public SimpleDownloadListener(GameInfoData gameInfoData, String targetPath, String targetRoot){
        mGameInfoData = gameInfoData;
        mTargetPath = targetPath;
        mTargetRoot = targetRoot;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        //解压缩
        if (!entriesStayInside(mTargetPath, mTargetRoot)) {
            // If any entry escapes the root or the zip can't be read, nothing is unpacked and the
            // version update is skipped.
            return;
        }
        ZipArchive zipArchive = new ZipArchive();
        zipArchive.unzip(mTargetPath, mTargetRoot, "");

        // The rename uses Setting.GAME_ASSETS, not mTargetRoot. For example, alias "hall" and
        // version 3 move .../hall/hall to .../hall/3.
        File hallDir = new File(Setting.GAME_ASSETS + "/" + mGameInfoData.getAlias() + "/" + mGameInfoData.getAlias());
        final File distDir = new File(Setting.GAME_ASSETS + "/" + mGameInfoData.getAlias() + "/" + mGameInfoData.getVersion());

        // The stored hall_version is written only when the unpacked folder exists and was renamed.
        if (hallDir.exists() && hallDir.renameTo(distDir)) {
            SharedPreferences sharedPreferences = GameBoxImpl.getApplication().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("hall_version", mGameInfoData.getVersion());
            editor.apply();
        }
    }

    /**
     * Resolves each entry name against the canonical root and accepts it only if the result is the
     * root itself or lies beneath it.
     */
    private static boolean entriesStayInside(String zipPath, String root) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            String base = new File(root).getCanonicalPath();
            // The trailing separator stops a sibling such as /data/game2 from matching the root
            // /data/game.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String path = new File(base, entries.nextElement().getName()).getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(prefix)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            // An unreadable or malformed zip counts as failure, so the caller unpacks nothing.
            return false;
        } finally {
            // This also runs after either return in the try, and a failure to close leaves the
            // result unchanged.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    /**
     * Download failures end here with no cleanup, so neither the unzip nor the hall_version write
     * happens.
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
