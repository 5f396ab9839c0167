/*
 * Robolectric tests of GameBoxImpl's entry points: starting the hall or a game, embedding the hall
 * in a host activity, init with the ad and analytics inits, user and game ids, and the game list.
 * GameBoxTestSupport resets the static state and serves the CDN files. The tests then read what
 * GameBoxImpl stored in the HappyGame_Hall preferences.
 */
package com.dalraria.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalraria.gamelibrary.common.GameInfoEntity;
import com.dalraria.gamelibrary.entity.GameInfoData;
import com.dalraria.gamelibrary.fragment.GameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameBoxImplTest extends GameBoxTestSupport {

    private static SharedPreferences hallPrefs() {
        return GameBoxImpl.getApplication().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
    }

    @Test
    public void startWithGameIdRefusesZeroAndStartsTheGameOnceTheHallHasLoaded() throws Exception {
        Context app = GameBoxImpl.getApplication();
        // A game id of 0 is refused: start returns -1, a toast explains why, and no screen is
        // started.
        assertEquals(-1, GameBoxImpl.start(app, false, 0, 1));
        assertEquals("gameId不能填0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(GameBoxImpl.getApplication()).peekNextStartedActivity());

        hallOnDisk(0);
        GameBoxImpl.setCDN(cdnUrl());
        // With the hall on disk and a CDN set, asking for game 1 at version 3 returns 0 and opens
        // the hall screen first.
        assertEquals(0, GameBoxImpl.start(app, false, 1, 3));
        GameFragment hall = fragment(openStartedScreen().get());
        // openStartedScreen took the hall's intent off the queue, and the game's screen is not
        // started until the page reports that it has loaded.
        assertNull(shadowOf(GameBoxImpl.getApplication()).peekNextStartedActivity());

        // closeWaitting is the page's call that ends the hall's wait; its work is posted to the
        // main looper, hence the idle.
        bridge(hall).closeWaitting();
        shadowOf(Looper.getMainLooper()).idle();
        Intent game = shadowOf(GameBoxImpl.getApplication()).getNextStartedActivity();
        GameInfoData data = game.getParcelableExtra("gameInfoData");
        assertEquals(1, data.getGameId());
        assertEquals(3, data.getVersion());
        // The path is the CDN plus zip/game_<id>.zip?ver=<version>, here game 1 at version 3.
        assertEquals(cdnUrl() + "zip/game_1.zip?ver=3", data.getPath());
    }

    @Test
    public void createGameFragmentShowsTheHallInTheHostsActivityWithoutCloseButton() throws Exception {
        hallOnDisk(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = GameBoxImpl.createGameFragment(host, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GameFragment hall = (GameFragment) fragment;
        assertTrue(lastUrl(hall).endsWith("/game_0/0/index.html"));

        bridge(hall).closeWaitting();
        shadowOf(Looper.getMainLooper()).idle();
        // A hall embedded through createGameFragment shows no close image, and its closeHall
        // leaves the host activity running.
        assertEquals(View.GONE, hall.getView().findViewById(R.id.close_img).getVisibility());
        bridge(hall).closeHall();
        assertFalse(host.isFinishing());
    }

    @Test
    public void initStoresTheReleaseOrTestHostsAndTheOtherInitsSetTheirSdksUp() {
        // A last argument of 1 picks the test hosts and turns SHOW_LOG on; the call with 0 below
        // picks the release hosts and turns it off.
        GameBoxImpl.init(GameBoxImpl.getApplication(), 7, "store", 1);
        assertEquals("https://test.hall-two.example/other/hg/", hallPrefs().getString("cdn", ""));
        assertEquals("https://test-site.hall-two.example/happy_game/", hallPrefs().getString("url", ""));
        // The SDK version 1003 is kept twice: as an int in the hall preferences and as a string in
        // the HappyGame preferences.
        assertEquals(1003, hallPrefs().getInt("sdk_ver", 0));
        assertEquals("1003", GameBoxImpl.getApplication().getSharedPreferences("HappyGame", Context.MODE_PRIVATE)
                .getString("game_sdk_ver", ""));
        assertTrue(GameBoxImpl.SHOW_LOG);
        assertEquals(7, GameBoxImpl.mConfig.getPlatform());

        GameBoxImpl.init(GameBoxImpl.getApplication(), 7, "store", 0);
        assertEquals("https://cdn.hall-one.example/appgames/updating/happygame/", hallPrefs().getString("cdn", ""));
        assertEquals("https://site.hall-two.example/happy_game/", hallPrefs().getString("url", ""));
        assertFalse(GameBoxImpl.SHOW_LOG);

        assertEquals(0, GameBoxImpl.initAD("ad-token", "box"));
        assertNotNull(TTAdSdk.getAdManager());
        assertEquals("ad-token", GameBoxImpl.mConfig.getToken());
        assertEquals(0, GameBoxImpl.initTencentAD("tx-token"));
        // These two calls are only checked not to throw.
        GameBoxImpl.initAdvert("app", "key");
        GameBoxImpl.initUmeng(GameBoxImpl.getApplication(), "umeng-key", "store");
    }

    @Test
    public void userIdIsGeneratedOnceAndGameUidIgnoresZero() {
        String generated = GameBoxImpl.getUserID();
        // A generated id is 1_ followed by 32 lowercase hex digits. It is saved under account, so
        // a user id that is empty later falls back to the same value.
        assertTrue(generated, generated.matches("1_[0-9a-f]{32}"));
        assertEquals(generated, hallPrefs().getString("account", ""));
        GameBoxImpl.mConfig.setUserId("");
        assertEquals(generated, GameBoxImpl.getUserID());
        GameBoxImpl.setUser("user-9", "name", "avatar", "1");
        assertEquals("user-9", GameBoxImpl.getUserID());

        GameBoxImpl.setUserGameID(5);
        // The 0 is ignored: mGameUid is cleared below, yet 5 still comes back, so the id is read
        // from where setUserGameID stored it.
        GameBoxImpl.setUserGameID(0);
        GameBoxImpl.mGameUid = 0;
        assertEquals(5, GameBoxImpl.getUserGameID());

        assertTrue(GameBoxImpl.isVertical());
        hallPrefs().edit().putInt("game_2_landscape", 1).commit();
        GameBoxImpl.setGameID(2);
        // Orientation is read per game: game 2's stored landscape of 1 makes it horizontal, while
        // game 0 defaults to vertical.
        assertFalse(GameBoxImpl.isVertical());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GameBoxImpl.md5("abc"));
    }

    @Test
    public void gameListComesFromTheStoredJsonElseFromTheBuiltInList() {
        GameBoxImpl.init(GameBoxImpl.getApplication(), 1, "store", 1);
        List<GameInfoEntity> builtIn = GameBoxImpl.getGameList();
        // With no stored games_json, the built-in list of 20 games is used.
        assertEquals(20, builtIn.size());
        assertEquals("采油小怪", builtIn.get(1).getName());

        GameBoxImpl.setCDN("http://cdn.test/");
        hallPrefs().edit().putString("games_json",
                "{\"game_4\": {\"gameid\": \"4\", \"name\": \"Four\", \"version\": \"1000\"}}").commit();
        List<GameInfoEntity> stored = GameBoxImpl.getGameList();
        assertEquals(1, stored.size());
        assertEquals("Four", stored.get(0).getName());
        // A stored list replaces the built-in one entirely, and each icon URL is built from the
        // CDN and the game id.
        assertEquals("http://cdn.test/cdn/0/cdn/games/4/icon.png", stored.get(0).getImgUrl());
    }
}
