/*
 * The base class of the game box tests. Before each test it makes sure a local CDN server runs,
 * clears the static fields of GameBoxImpl, GameFragment and Setting, and starts FileDownloader's
 * service. After each test it unbinds that service. The helpers reach from a started screen to its
 * fragment, its WebView, the page's bridge and the calls the page received. hallOnDisk must run
 * before a hall screen opens, so that the page has a file to load.
 */
package com.dalraria.gamelibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dalraria.gamelibrary.activity.MyGameWebViewActivity;
import com.dalraria.gamelibrary.common.FileUtils;
import com.dalraria.gamelibrary.common.OpenJsInterface;
import com.dalraria.gamelibrary.common.Setting;
import com.dalraria.gamelibrary.fragment.GameFragment;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cdn.CdnServer;

/**
 * What the tests share: the CDN stand-in on 127.0.0.1, FileDownloader's service (Robolectric
 * creates none), the game box's static state reset, and the ways into a started screen.
 */
public abstract class GameBoxTestSupport {
    /**
     * Static, so the one server that the first setUp creates serves stubs/cdn to every later test
     * as well.
     */
    private static CdnServer cdn;

    @Before
    public void setUpGameBox() throws IOException {
        if (cdn == null) {
            cdn = new CdnServer(new File("stubs/cdn"));
        }
        // These fields are static, so without this reset a value set by one test would carry into
        // the next.
        GameBoxImpl.mCDN = "";
        GameBoxImpl.mGameID = 0;
        GameBoxImpl.mGameUid = 0;
        GameBoxImpl.mLiuHai = 0;
        GameBoxImpl.mGameCallback = null;
        GameBoxImpl.mConfig.setUserId("");
        GameFragment.gameInteractCallback = null;
        Setting.GAME_ASSETS = "";
        // Creating the service and sending it a start command gives FileDownloader a service in
        // this process to bind to.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDownGameBox() {
        FileDownloader.getImpl().unBindService();
    }

    protected static String cdnUrl() {
        return cdn.url();
    }

    /**
     * Idles the main looper in small steps, as FileDownloader posts its callbacks with a delay.
     */
    protected static void idleUntil(BooleanSupplier done) {
        // Runs up to 1000 rounds of 10 ms looper time, about 10 s in all. Each round also sleeps 5
        // ms of real time so that the download threads can progress.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Opens the MyGameWebViewActivity that the code under test started last.
     */
    protected static ActivityController<MyGameWebViewActivity> openStartedScreen() {
        // getNextStartedActivity removes the intent from the queue, so a later call opens the
        // screen started after this one; setup takes the screen through create, start and resume.
        Intent intent = shadowOf(GameBoxImpl.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MyGameWebViewActivity.class, intent).setup();
    }

    /**
     * Writes a hall page of the given version where a download would have unpacked it.
     */
    protected static void hallOnDisk(int version) throws IOException {
        FileUtils.createPath(GameBoxImpl.getApplication());
        // createPath runs first because setUpGameBox cleared Setting.GAME_ASSETS, which this path
        // is built on. mkdirs must create the folder, so each version can be written only once per
        // test.
        File folder = new File(Setting.GAME_ASSETS + "/game_0/" + version);
        assertTrue(folder.mkdirs());
        try (FileWriter writer = new FileWriter(new File(folder, "index.html"))) {
            writer.write("<html></html>");
        }
    }

    protected static GameFragment fragment(FragmentActivity activity) {
        // The first fragment is the GameFragment that MyGameWebViewActivity adds in onCreate.
        return (GameFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    protected static android.webkit.WebView webView(GameFragment fragment) {
        WebView x5 = fragment.getView().findViewById(R.id.my_web_view);
        // The inner view of the com.tencent.smtt WebView is the platform WebView, whose
        // Robolectric shadow records loaded URLs and JavaScript interfaces.
        return (android.webkit.WebView) x5.getView();
    }

    protected static String lastUrl(GameFragment fragment) {
        return shadowOf(webView(fragment)).getLastLoadedUrl();
    }

    /**
     * The data of the event the page got last, which must be the one named.
     */
    protected static JSONObject lastEvent(GameFragment fragment, String name) throws JSONException {
        String prefix = "javascript:natvieCallJs('" + name + "','";
        String url = lastUrl(fragment);
        assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
        // For example, javascript:natvieCallJs('login','{"code":0}') yields {"code":0}; the final
        // 2 drops the closing quote and parenthesis.
        return new JSONObject(url.substring(prefix.length(), url.length() - 2));
    }

    protected static OpenJsInterface bridge(GameFragment fragment) {
        return (OpenJsInterface) shadowOf(webView(fragment)).getJavascriptInterface("appMethod");
    }
}
