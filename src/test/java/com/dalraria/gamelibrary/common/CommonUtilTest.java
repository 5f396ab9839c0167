/*
 * Tests three things on top of GameBoxTestSupport's CDN and downloader: CommonUtil's hall
 * download, SimpleDownloadListener's handling of an archive with an escaping entry, and
 * CommonUtil's MD5 and file reading.
 */
package com.dalraria.gamelibrary.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalraria.gamelibrary.GameBoxImpl;
import com.dalraria.gamelibrary.GameBoxTestSupport;
import com.dalraria.gamelibrary.entity.GameInfoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest extends GameBoxTestSupport {
    private SharedPreferences hallPrefs;

    @Before
    public void createPaths() {
        FileUtils.createPath(GameBoxImpl.getApplication());
        hallPrefs = GameBoxImpl.getApplication().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
    }

    @Test
    public void downloadHallUnpacksTheHallUnderItsVersionAndStoresIt() {
        CommonUtil.downloadHall(cdnUrl() + "zip/game_0.zip", 7);
        // The download and unpack run in the background, so the test waits for hall_version to
        // become 7 before it checks the page.
        idleUntil(() -> hallPrefs.getInt("hall_version", 0) == 7);
        assertTrue(new File(Setting.GAME_ASSETS + "/game_0/7/index.html").isFile());
    }

    @Test
    public void anArchiveWithAnEntryOutsideItsFolderIsNotUnpacked() throws Exception {
        File root = new File(Setting.GAME_ASSETS + "/game_0/game_0");
        assertTrue(root.mkdirs());
        File zip = new File(root, "bad.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            // This entry's path leads out of the folder the archive is unpacked into.
            out.putNextEntry(new ZipEntry("../escaped.html"));
        }
        GameInfoData data = new GameInfoData();
        data.setAlias("game_0");
        data.setVersion(7);
        // completed is called directly, as if the download had finished. The alias game_0 and
        // version 7 are what a hall download carries.
        new SimpleDownloadListener(data, zip.getPath(), root.getPath()).completed(null);
        // Nothing is unpacked, not even index.html; no version folder appears, and hall_version
        // keeps its default.
        assertFalse(new File(root, "index.html").exists());
        assertFalse(new File(Setting.GAME_ASSETS + "/game_0/escaped.html").exists());
        assertFalse(new File(Setting.GAME_ASSETS + "/game_0/7").exists());
        assertEquals(0, hallPrefs.getInt("hall_version", 0));
    }

    @Test
    public void md5AndFileText() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtil.MD5("abc"));
        File file = new File(GameBoxImpl.getApplication().getCacheDir(), "text.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("a\nb");
        }
        // Each line is read back with a newline after it, so a\nb becomes a\nb\n; a missing file
        // gives an empty string.
        assertEquals("a\nb\n", CommonUtil.getFileText(file));
        assertEquals("", CommonUtil.getFileText(new File(file.getPath() + ".missing")));
    }
}
