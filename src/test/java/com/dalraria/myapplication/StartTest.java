/*
 * Follows the first launch from end to end. The launcher opens the hall screen, whose fragment
 * downloads and unpacks game 0 and then loads its index.html from disk with extra headers. The
 * test then checks that the bridge's closeWaitting hides the loading overlay, and that a second
 * launch loads the same file at once, with no download.
 */
package com.dalraria.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalraria.gamelibrary.GameBoxTestSupport;
import com.dalraria.gamelibrary.R;
import com.dalraria.gamelibrary.common.Setting;
import com.dalraria.gamelibrary.fragment.GameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import com.dalraria.gamelibrary.GameBoxImpl;

/**
 * The start: the launcher opens the hall, which the CDN stand-in serves. Also the README's start
 * command, which prints what the hall's WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameBoxTestSupport {

    @Test
    public void launcherDownloadsUnpacksAndLoadsTheHallThenLoadsItFromDisk() {
        // The root URL makes the hall request /zip/game_0.zip, which must resolve.
        GameBoxImpl.setCDN(cdnUrl());
        Robolectric.buildActivity(MainActivity.class).setup();
        GameFragment hall = fragment(openStartedScreen().get());
        // Nothing is loaded synchronously; the URL appears only after the download finishes.
        assertNull(lastUrl(hall));
        idleUntil(() -> lastUrl(hall) != null);

        // The unpacked hall lives under GAME_ASSETS, for example
        // <GAME_ASSETS>/game_0/0/index.html.
        File folder = new File(Setting.GAME_ASSETS + "/game_0/0");
        assertEquals("file://" + folder + "/index.html", lastUrl(hall));
        assertTrue(new File(folder, "index.html").isFile());
        Map<String, String> headers = shadowOf(webView(hall)).getLastAdditionalHttpHeaders();
        assertEquals("WanZhu/1.0", headers.get("fromapp"));
        assertTrue(headers.get("sysversion").startsWith("Android"));
        assertFalse(webView(hall).getSettings().getAllowUniversalAccessFromFileURLs());
        System.out.println("Hall loaded: " + lastUrl(hall) + "\nHall unpacked in: " + folder);

        // The overlay stays visible after the page loads until the page asks to close it.
        View loading = hall.getView().findViewById(R.id.loading_content_rl);
        assertEquals(View.VISIBLE, loading.getVisibility());
        bridge(hall).closeWaitting();
        // Lets any work that the bridge call posted to the main looper run before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());

        // There is no idling here: the URL must already be set, which shows that the second launch
        // reads the unpacked copy instead of downloading again.
        Robolectric.buildActivity(MainActivity.class).setup();
        GameFragment again = fragment(openStartedScreen().get());
        assertEquals("file://" + folder + "/index.html", lastUrl(again));
    }
}
