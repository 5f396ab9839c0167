/*
 * Checks how the game screen reacts when its download fails. Each failure kind is picked through
 * the CDN base URL or a stored preference, and each must end in one toast and a finishing screen.
 * A shared helper opens the latest started screen, idles until a toast appears and checks that the
 * screen is finishing. The last test instead destroys the screen early and expects no toast at
 * all.
 */
package com.dalraria.gamelibrary.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalraria.gamelibrary.GameBoxImpl;
import com.dalraria.gamelibrary.GameBoxTestSupport;
import com.dalraria.gamelibrary.activity.MyGameWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/**
 * GameFragment's download errors, answered by the CDN stand-in: each its toast, then the screen
 * closes; a screen left while it downloads hears nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest extends GameBoxTestSupport {

    /**
     * Idles until any toast exists, so the finishing check runs only after the failure has been
     * handled.
     */
    private static void openStartedScreenAndAwaitToast() {
        MyGameWebViewActivity screen = openStartedScreen().get();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notFoundToastsTheResourceStringAndClosesTheGamesScreen() throws Exception {
        hallOnDisk(0);
        GameBoxImpl.setCDN(cdnUrl());
        GameBoxImpl.start(GameBoxImpl.getApplication(), false);
        // The first screen is opened only to reach its bridge; starGame(9, 1) asks for game 9,
        // which the test expects to find no package for at cdnUrl().
        bridge(fragment(openStartedScreen().get())).starGame(9, 1);
        // Waits on the screen that starGame opened.
        openStartedScreenAndAwaitToast();
        assertEquals("游戏资源不存在！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forbiddenToastsTheStoredTextAndClosesTheScreen() {
        // commit() writes synchronously, so the text is stored before start runs.
        GameBoxImpl.getApplication().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE)
                .edit().putString("forbidden", "no access").commit();
        // With "private/" in front, the request path falls outside zip/, so the test server
        // answers 403.
        GameBoxImpl.setCDN(cdnUrl() + "private/");
        GameBoxImpl.start(GameBoxImpl.getApplication(), false);
        openStartedScreenAndAwaitToast();
        assertEquals("no access", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherFailuresToastTheLoadingErrorAndCloseTheScreen() throws Exception {
        int closedPort;
        // Port 0 asks the system for a free port, and closing the socket leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        GameBoxImpl.setCDN("http://127.0.0.1:" + closedPort + "/");
        GameBoxImpl.start(GameBoxImpl.getApplication(), false);
        openStartedScreenAndAwaitToast();
        // The catch-all text, shown for failures that are neither not found nor forbidden.
        assertEquals("网络连接超时，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheScreenStopsItsDownload() {
        GameBoxImpl.setCDN(cdnUrl() + "private/");
        GameBoxImpl.start(GameBoxImpl.getApplication(), false);
        // Destroys the screen while the forbidden download may still be running.
        openStartedScreen().pause().stop().destroy();
        // Keeps idling for one second by currentTimeMillis, so a late result would have had time
        // to post a toast.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getLatestToast());
    }
}
