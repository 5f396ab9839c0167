/*
 * Calls each OpenJsInterface method directly, as the page would. openHall writes hall version 0,
 * sets the CDN, starts and opens the hall screen, and registers a GameCallback that records each
 * host event as a short string, so the tests can assert the exact order. Answers to the page are
 * delivered on the main looper, so the tests idle before reading them with lastEvent. Tests that
 * need a game open its own screen from the intent that the hall's bridge starts.
 */
package com.dalraria.gamelibrary.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.anythink.splashad.api.ATSplashAd;
import com.dalraria.gamelibrary.GameBoxImpl;
import com.dalraria.gamelibrary.GameBoxTestSupport;
import com.dalraria.gamelibrary.R;
import com.dalraria.gamelibrary.activity.MyGameWebViewActivity;
import com.dalraria.gamelibrary.entity.GameInfoData;
import com.dalraria.gamelibrary.fragment.GameFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The bridge the page calls as appMethod, in the hall that GameBoxImpl.start opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenJsInterfaceTest extends GameBoxTestSupport {
    private ActivityController<MyGameWebViewActivity> screen;
    private GameFragment hall;
    private OpenJsInterface bridge;
    private final List<String> events = new ArrayList<>();

    @Before
    public void openHall() throws Exception {
        hallOnDisk(0);
        GameBoxImpl.setCDN(cdnUrl());
        GameBoxImpl.start(GameBoxImpl.getApplication(), false);
        screen = openStartedScreen();
        hall = fragment(screen.get());
        bridge = bridge(hall);
        GameBoxImpl.setGameCallback(new GameCallback() {
            public void onGameStart(GameData data) { events.add("start " + data.getGameId()); }
            public void onGameOver(GameData data) { events.add("over " + data.getGameId()); }
            public void onGameScore(ScoreData data) { events.add("score " + data.getScore() + " new " + data.getIsNewRecord()); }
            public void onGameFinish(GameData data) { events.add("finish " + data.getGameId()); }
            public void onVideoPlay(GameData data) { events.add("video"); }
            public void onVideoReward(RewardData data) { events.add("reward " + data.getRewardCode()); }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences hallPrefs() {
        return GameBoxImpl.getApplication().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
    }

    @Test
    public void identityCallsAnswerFromTheSdksSettings() throws Exception {
        // initAD's second argument is the login name that the page later reads.
        GameBoxImpl.initAD("ad-token", "player");
        assertEquals("ad-token", bridge.getToken());
        // Setting a phone number does not change the token the page gets.
        GameBoxImpl.userPhone("13800000000");
        assertEquals("ad-token", bridge.getToken());
        assertEquals("player", bridge.loginName());
        assertEquals(1, bridge.getPlatform());
        assertEquals(GameBoxImpl.getUserID(), bridge.getUid());
        bridge.setUserGameID(12);
        assertEquals(12, bridge.getUserGameID());
        JSONObject phone = new JSONObject(bridge.phoneInfo());
        assertEquals(2, phone.getInt("ios"));
        // The notch flag was reset in setUp and no notch is found, so lh is 0.
        assertEquals(0, phone.getInt("lh"));
        assertEquals(0, bridge.loginType());

        // login answers 2 at once; the result reaches the page later as a login event with code 0.
        assertEquals(2, bridge.login());
        idle();
        assertEquals(0, lastEvent(hall, "login").getInt("code"));
        bridge.showMessage("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // The close button's top, 46 dp, given as a fraction of the window height.
        assertEquals(DensityUtil.dp2px(46) * 1.0f / DensityUtil.getWindowHeight(), bridge.closeBtnY(), 0.0001f);
    }

    @Test
    public void storageWritesOnlyFromTheHall() throws Exception {
        bridge.setItem("coins", "9");
        assertEquals("9", bridge.getItem("coins", ""));
        bridge.setLayout(1, 2, 3, 4);
        // setLayout's third argument is read back as games.
        assertEquals(3, new JSONObject(bridge.getLayout()).getInt("games"));
        bridge.layoutJson("layout_a", "[1]");
        assertEquals("[1]", bridge.getLayoutJson("layout_a"));
        bridge.setInteractionAdSize(350, 500);
        assertEquals(350, bridge.getIntValue("interaction_width", 0));
        assertEquals(500, bridge.getIntValue("interaction_height", 0));
        bridge.setBannerAdSize(640, 6.4);
        assertEquals(640, bridge.getIntValue("banner_width", 0));

        // While game 3 is current, the writes below are ignored and the hall's values stay hidden.
        // Each read returns its default, and game 3's info has no token.
        GameBoxImpl.setGameID(3);
        bridge.setIntValue("level", 5);
        bridge.setStringValue("name", "x");
        bridge.setGameInfo(3, "token-3", 2, 1, 1);
        assertEquals(7, bridge.getIntValue("interaction_width", 7));
        assertEquals("none", bridge.getStringValue("name", "none"));
        assertEquals("", new JSONObject(bridge.getGameInfo()).getString("token"));

        GameBoxImpl.setGameID(0);
        // Written while the hall, id 0, is current, game 3's info can be read once game 3 becomes
        // current.
        bridge.setGameInfo(3, "token-3", 2, 1, 1);
        bridge.setStringValue("name", "x");
        assertEquals("x", bridge.getStringValue("name", "none"));
        GameBoxImpl.setGameID(3);
        JSONObject info = new JSONObject(bridge.getGameInfo());
        assertEquals("token-3", info.getString("token"));
        assertEquals(2, info.getInt("version"));
    }

    @Test
    public void starGameOpensTheGameWhoseEventsReachTheHallAndTheHost() throws Exception {
        // Stores game 1 with version 2, landscape 1 and full screen 0; starGame copies these into
        // the screen's data.
        bridge.setGameInfo(1, "token-1", 2, 1, 0);
        bridge.starGame(1, 2);
        Intent intent = shadowOf(GameBoxImpl.getApplication()).getNextStartedActivity();
        GameInfoData data = intent.getParcelableExtra("gameInfoData");
        assertEquals(cdnUrl() + "zip/game_1.zip?ver=2", data.getPath());
        assertEquals(1, data.getLandscape());
        assertEquals(0, data.getFullScreen());

        // The hall is paused, as it would be when the game's screen comes to the front.
        screen.pause();
        ActivityController<MyGameWebViewActivity> gameScreen = Robolectric.buildActivity(MyGameWebViewActivity.class, intent).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, gameScreen.get().getRequestedOrientation());
        GameFragment game = fragment(gameScreen.get());
        // The game's archive is fetched and unpacked before its page loads, so the test waits for
        // any URL.
        idleUntil(() -> lastUrl(game) != null);
        assertTrue(lastUrl(game).endsWith("/game_1/2/index.html"));
        OpenJsInterface gameBridge = bridge(game);

        gameBridge.gameStart();
        gameBridge.setMark(1, 30);
        // A lower score does not replace the best, so getMark stays 30. The host sees the first
        // score as a new record and the second as not.
        gameBridge.setMark(1, 20);
        assertEquals(30, gameBridge.getMark());
        gameBridge.gameOver();
        // Both forms of gameOver count a play, so after one start the count and the total are 2;
        // the hall gets game_over with the score 88.
        gameBridge.gameOver("88");
        idle();
        assertEquals(1, hallPrefs().getInt("games_1_starts", 0));
        assertEquals(2, hallPrefs().getInt("games_1_count", 0));
        assertEquals(2, hallPrefs().getInt("games_total", 0));
        assertEquals("88", lastEvent(hall, "game_over").getString("score"));

        // closeHall from inside a game leaves the game screen open, while the hall's own call
        // further down finishes its screen.
        gameBridge.closeHall();
        assertFalse(gameScreen.get().isFinishing());
        gameScreen.pause().stop().destroy();
        // Destroying the game screen sends the hall game_close with code 0.
        assertEquals(0, lastEvent(hall, "game_close").getInt("code"));
        screen.resume();
        // Resuming the hall sends enter_hall with code 1001 and the id of the game left behind,
        // and the current game id goes back to 0.
        JSONObject enterHall = lastEvent(hall, "enter_hall");
        assertEquals(1001, enterHall.getInt("code"));
        assertEquals(1, enterHall.getInt("gameid"));
        assertEquals(0, GameBoxImpl.getGameID());
        // The host saw the start, both scores, both game-overs and then the finish, in that order.
        assertEquals(List.of("start 1", "score 30 new 1", "score 20 new 0", "over 1", "over 1", "finish 1"), events);

        bridge.closeHall();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void starHGameOpensAWebGameByUrl() throws Exception {
        // starHGame loads the given URL as it stands.
        bridge.starHGame(4, "https://games.test/4/");
        Intent intent = shadowOf(GameBoxImpl.getApplication()).getNextStartedActivity();
        GameFragment game = fragment(Robolectric.buildActivity(MyGameWebViewActivity.class, intent).setup().get());
        assertEquals("https://games.test/4/", lastUrl(game));
    }

    @Test
    public void updateHallReloadsANewerHallFromTheCdn() throws Exception {
        bridge.updateHall(3);
        // The first version reported is only recorded under hall_version_first. The same version
        // again downloads nothing, so hall_version stays 0.
        assertEquals(3, hallPrefs().getInt("hall_version_first", 0));
        bridge.updateHall(3);
        idle();
        assertEquals(0, hallPrefs().getInt("hall_version", 0));

        // A newer version is downloaded, loaded into the hall and stored as hall_version.
        bridge.updateHall(4);
        idle();
        idleUntil(() -> lastUrl(hall).endsWith("/game_0/4/index.html"));
        assertEquals(4, hallPrefs().getInt("hall_version", 0));
    }

    @Test
    public void soundsPlayFromTheGameFolderAndMusicFollowsTheScreen() throws Exception {
        File sound = new File(hall.getGamePath(), "hit.mp3");
        assertTrue(sound.createNewFile());
        // The flag 1 makes the sound vibrate, for the 50 ms checked below.
        bridge.playSound("hit.mp3", 1);
        idle();
        Vibrator vibrator = (Vibrator) GameBoxImpl.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        // MusicUtil keeps its SoundPool private, so the test reads it by reflection. That lets it
        // tell the shadow pool the file has loaded, after which the sound plays.
        Field poolField = MusicUtil.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(bridge.getMusicUtil()));
        pool.notifyPathLoaded(sound.getPath(), true);
        assertTrue(pool.wasPathPlayed(sound.getPath()));

        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        File music = new File(hall.getGamePath(), "bgm.mp3");
        assertTrue(music.createNewFile());
        // The shadow player needs media info for a path before it will play it; here it is a 60 s
        // track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        bridge.playMusic("bgm.mp3", 1);
        idle();
        // With loop flag 1 the music loops, and pausing or resuming the screen pauses or resumes
        // it.
        idleUntil(() -> player[0] != null && player[0].isPlaying());
        assertTrue(player[0].isLooping());
        screen.pause();
        assertFalse(player[0].isPlaying());
        screen.resume();
        assertTrue(player[0].isPlaying());

        bridge.stopMusic();
        idle();
        assertFalse(player[0].isPlaying());
        // After stopMusic, a pause and resume must not restart the music.
        screen.pause().resume();
        assertFalse(player[0].isPlaying());

        // A sound given by URL is downloaded into Setting.VOICE_SAVE, and the screen is destroyed
        // while that download runs.
        bridge.playSound(cdnUrl() + "zip/game_1.zip", 0);
        idle();
        screen.pause().stop().destroy();
        File voice = new File(Setting.VOICE_SAVE);
        idleUntil(() -> voice.list((dir, name) -> name.endsWith(".zip")).length == 1);
        // One more second of idling lets callbacks that arrive after the screen is gone run inside
        // this test.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void showVideoPlaysWithALoadingDialogAndRewardsThePageAndTheHost() throws Exception {
        // The loading dialog is gone by the time the reward arrives. The page gets reward code 0
        // with key shop, and the host sees the play and then the reward.
        bridge.showVideo("reward-unit", "shop", 0, 0);
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertFalse(loading.isShowing());
        JSONObject reward = lastEvent(hall, "reward");
        assertEquals(0, reward.getInt("code"));
        assertEquals("shop", reward.getString("key"));
        assertEquals(List.of("video", "reward 0"), events);

        // An empty unit id is answered with an error event of code -100.
        bridge.showVideo("", "shop", 0, 0);
        idle();
        assertEquals(-100, lastEvent(hall, "error").getInt("code"));
    }

    @Test
    public void bannerInterstitialAndSplashShowAndGo() throws Exception {
        bridge.showBanner("banner-unit", "0", "-1", 0);
        idle();
        ViewGroup container = hall.getView().findViewById(R.id.banner_container);
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof ATBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // closeBanner hides the view rather than removing it, so the second showBanner, with a
        // size argument this time, shows the same view again.
        bridge.closeBanner("banner-unit");
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        bridge.showBanner("banner-unit", "0", "0.5", 0, 6.4);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        bridge.showPageAD("page-unit", 0);
        idle();
        // The interstitial closes without user action here, and the page gets pageAdClose with
        // code 0.
        assertEquals(0, lastEvent(hall, "pageAdClose").getInt("code"));

        bridge.showOpenAD("splash-unit", 0);
        idle();
        assertEquals(1, hall.getSplashFl().getChildCount());
        // The splash is added to the splash frame and is removed once ATSplashAd.SHOW_MILLIS has
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATSplashAd.SHOW_MILLIS));
        assertEquals(0, hall.getSplashFl().getChildCount());
    }

    @Test
    public void saveScreenWritesAnImageAndUmlogReportsTheEvent() throws Exception {
        bridge.saveScreen();
        // The capture lands as exactly one non-empty JPEG in the app's cache folder.
        File[] images = GameBoxImpl.getApplication().getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, images.length);
        assertTrue(images[0].length() > 0);
        // umlog is only checked not to throw.
        bridge.umlog("hall_open");
    }
}
