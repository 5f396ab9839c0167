/*
 * Acts as the static entry point for a web-based game hall. init sets up the downloader, chooses
 * release or test endpoints and stores them with the SDK version in shared preferences. The other
 * init methods pass tokens to the ad and analytics SDKs. User data accumulates in the shared
 * AppConfig in mConfig. The start overloads and createGameFragment resolve the CDN base, describe
 * the hall package game_0 in a GameInfoData and open it as an activity or fragment. All state is
 * static and many methods read mApplication, so init must run first or those calls throw a
 * NullPointerException.
 */
package com.dalraria.gamelibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.ATSDK;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.umeng.commonsdk.UMConfigure;
import com.dalraria.gamelibrary.activity.MyGameWebViewActivity;
import com.dalraria.gamelibrary.common.AppConfig;
import com.dalraria.gamelibrary.common.FileUtils;
import com.dalraria.gamelibrary.common.GameCallback;
import com.dalraria.gamelibrary.common.GameInfoEntity;
import com.dalraria.gamelibrary.common.TTAdManagerHolder;
import com.dalraria.gamelibrary.entity.GameInfoData;
import com.dalraria.gamelibrary.fragment.GameFragment;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBoxImpl {
    /**
     * Assigned only by init; setCDN, the start methods, createGameFragment, the user-id methods,
     * isVertical and getGameList all dereference it.
     */
    public static Application mApplication;
    /**
     * Single shared configuration that initAD, initTencentAD, setUser, userPhone, userOpenid and
     * init's setPlatform all write into.
     */
    public static AppConfig mConfig = new AppConfig();
    private static final int SDK_VERSION = 1003;
    public static final int VERSION = 1;
    /**
     * Starts true, but init overwrites it from its debug argument, so enableLog only has a lasting
     * effect when called after init.
     */
    public static boolean SHOW_LOG = true;
    public static boolean SHOW_TEST_TOAST = false;
    /**
     * Set only by init; getGameList uses it to choose between its two built-in fallback game
     * lists.
     */
    private static boolean isDebug = false;
    /**
     * In-memory copy of the "uid" preference, filled by setUserGameID; 0 means not cached.
     */
    public static int mGameUid = 0;
    /**
     * 0 or 1; only createGameFragment's notch callback changes it, and only from 0 to 1.
     */
    public static int mLiuHai = 0;
    /**
     * Read by isVertical, where 0 is treated as the hall and always reports portrait.
     */
    public static int mGameID = 0;
    public static GameCallback mGameCallback = null;
    /**
     * Empty until setCDN or a start/createGameFragment call resolves it; getCDN returns it as is,
     * so it may still be empty.
     */
    public static String mCDN = "";

    /**
     * Always returns 0. debug chooses the endpoint pair and log flags, platCode and channel go to
     * mConfig, and both preference files are rewritten on every call.
     */
    public static int init(Application app, int platCode, String channel, int debug) {
        // Both connect and read timeouts are 20,000 ms, so a stalled download fails after 20
        // seconds instead of hanging.
        FileDownloader.setupOnApplicationOnCreate(app).connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                .connectTimeout(20_000) // set connection timeout
                .readTimeout(20_000) // set read timeout
        )).commit();
        mApplication = app;
        String cdn, site;
        // Only exactly 0 selects the release endpoints; any other value, for example 1 or 2, takes
        // the test branch and enables logging.
        if (debug==0) {
            SHOW_LOG = false;
            isDebug = false;
            cdn = "https://cdn.hall-one.example/appgames/updating/happygame/";
            site = "https://site.hall-two.example/happy_game/";
        } else {
            SHOW_LOG = true;
            isDebug = true;
            cdn = "https://test.hall-two.example/other/hg/";
            site = "https://test-site.hall-two.example/happy_game/";
        }
        // The "cdn" key written here later overrides mCDN in the start methods, and calling init
        // again replaces any value stored by setCDN.
        SharedPreferences.Editor editor = app.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).edit();
        editor.putString("cdn", cdn);
        editor.putString("url", site);
        editor.putInt("sdk_ver", SDK_VERSION);
        editor.apply();
        SharedPreferences.Editor editor1 = app.getSharedPreferences("HappyGame", Context.MODE_PRIVATE).edit();
        // The same SDK_VERSION is stored as the decimal string "1003" in this file but as an int
        // under "sdk_ver" in the hall file.
        editor1.putString("game_sdk_ver", SDK_VERSION + "");
        editor1.apply();
        mConfig.setPlatform(channel, platCode);
        return 0;
    }

    /**
     * Passes mApplication to TTAdManagerHolder, so init must come first. setName writes the same
     * field as setUser's user_name, so whichever runs later wins.
     */
    public static int initAD(String advToken, String id) {
        mConfig.setAdvToken(advToken);
        mConfig.setName(id);
        TTAdManagerHolder.init(mApplication,advToken,id);
        return 0;
    }

    public static int initTencentAD(String tencentAdToken) {
        mConfig.setTxAdToken(tencentAdToken);
        return 0;
    }

    /**
     * A missing init is only logged; the ATSDK calls still run with whatever mApplication holds.
     */
    public static void initAdvert(String appId, String appKey) {
        if (mApplication == null) {
            Log.e("happy_game", "error:sdk haven't init");
        }

        ATSDK.integrationChecking(mApplication);
        // Network debug logging can only be switched on here, never off, and only when SHOW_LOG is
        // true at the time of the call.
        if (SHOW_LOG) {
            ATSDK.setNetworkLogDebug(true);
        }

        ATSDK.init(mApplication, appId, appKey);
    }

    /**
     * Uses the caller's context and none of this class's state, so it does not depend on init.
     */
    public static void initUmeng(Context context, String appkey, String channel) {
        UMConfigure.init(context, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * Always returns 0; it overwrites the four user fields in mConfig, including the name that
     * initAD may have set.
     */
    public static int setUser(String user_id, String user_name, String user_avatar, String gender) {
        mConfig.setUserId(user_id);
        mConfig.setName(user_name);
        mConfig.setAvatar(user_avatar);
        mConfig.setGender(gender);
        return 0;
    }

    /**
     * Keeps memory and the "cdn" preference in step so the start methods keep this value. It needs
     * init first because it dereferences mApplication.
     */
    public static void setCDN(String cdn) {
        mCDN = cdn;
        SharedPreferences.Editor editor = mApplication.getApplicationContext().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).edit();
        editor.putString("cdn", mCDN);
        editor.apply();
    }

    /**
     * Opens the hall without a target game; the close button stays visible and smallGame is passed
     * through as the red-packet flag.
     */
    public static int start(Context context, boolean smallGame) {
        // Resource value is only a default: the next line replaces mCDN with the stored "cdn"
        // preference whenever that key exists, which it does after init.
        if (mCDN.equals("")) {
            mCDN = context.getString(R.string.xwz_cdn);
        }
        mCDN = mApplication.getApplicationContext().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).getString("cdn", mCDN);
        GameInfoData data = new GameInfoData();
        // The tick is in whole seconds: with mCDN "X/" and 123456789 ms, the path becomes
        // "X/zip/game_0.zip?tick=123456"; mCDN must end with a slash.
        data.setPath(String.format("%szip/game_0.zip?tick=%d", mCDN, System.currentTimeMillis() / 1000));
        data.setLandscape(0);
        data.setFullScreen(1);
        data.setLoadType(0);
        data.setAlias("game_0");
        data.setGameId(0);
        data.setRedPacket(smallGame);
        data.setHideCloseBtn(false);
        // A missing "hall_version" key gives 0.
        data.setVersion(context.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).getInt("hall_version", 0));
        MyGameWebViewActivity.newInstance(context, data);
        return 0;
    }

    /**
     * Rejects gameId 0 with a toast and returns -1. Otherwise it still loads the hall package as
     * game 0 and passes the requested game only through startGameId and startGameVersion.
     */
    public static int start(Context context, boolean smallGame, int gameId, int gameVersion) {
        if (gameId == 0) {
            Toast.makeText(context, "gameId不能填0", Toast.LENGTH_SHORT).show();
            return -1;
        }
        if (mCDN.equals("")) {
            mCDN = context.getString(R.string.xwz_cdn);
        }
        mCDN = mApplication.getApplicationContext().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).getString("cdn", mCDN);
        GameInfoData data = new GameInfoData();
        // Same hall path as the single-game start; the target game does not change which zip is
        // loaded.
        data.setPath(String.format("%szip/game_0.zip?tick=%d", mCDN, System.currentTimeMillis() / 1000));
        data.setLandscape(0);
        data.setFullScreen(1);
        data.setLoadType(0);
        data.setAlias("game_0");
        data.setGameId(0);
        data.setRedPacket(smallGame);
        data.setHideCloseBtn(false);
        data.setVersion(context.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).getInt("hall_version", 0));
        data.setStartGameId(gameId);
        data.setStartGameVersion(gameVersion);
        MyGameWebViewActivity.newInstance(context, data);
        return 0;
    }

    /**
     * Same hall description as start, but the close button is hidden, and both the string resource
     * and preferences come from mApplication rather than the activity.
     */
    public static Fragment createGameFragment(Activity context, boolean smallGame) {
        if (mCDN.equals("")) {
            mCDN = mApplication.getString(R.string.xwz_cdn);
        }
        mCDN = mApplication.getApplicationContext().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).getString("cdn", mCDN);
        GameInfoData data = new GameInfoData();
        data.setPath(String.format("%szip/game_0.zip?tick=%d", mCDN, System.currentTimeMillis() / 1000));
        data.setLandscape(0);
        data.setFullScreen(1);
        data.setLoadType(0);
        data.setAlias("game_0");
        data.setGameId(0);
        data.setRedPacket(smallGame);
        data.setHideCloseBtn(true);
        data.setVersion(mApplication.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).getInt("hall_version", 0));
        FileUtils.createPath(context);
        // Queries notch info for the given activity; the result only updates mLiuHai, which
        // getLiuHai reports.
        NotchScreenManager.getInstance().getNotchInfo(context, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo info) {
                // A null result or a screen without a notch leaves mLiuHai unchanged, so a value
                // of 1 from an earlier query persists.
                if (info != null && info.hasNotch) {
                    mLiuHai = 1;
                }
            }
        });
        return GameFragment.newInstance(data);
    }

    /**
     * Always returns 0; stores the phone in mConfig only, not in preferences.
     */
    public static int userPhone(String phone) {
        mConfig.setPhone(phone);
        return 0;
    }

    /**
     * Always returns 0; the openid goes to mConfig's WeChat field only.
     */
    public static int userOpenid(String openid) {
        mConfig.setWxOpenId(openid);
        return 0;
    }

    /**
     * Values of 0 or below are ignored, leaving both the preference and the cache untouched.
     */
    public static void setUserGameID(int gameUid) {
        if (gameUid > 0) {
            SharedPreferences.Editor editor = mApplication.getApplicationContext()
                    .getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).edit();
            editor.putInt("uid", gameUid);
            editor.apply();
            mGameUid = gameUid;
        }
    }

    /**
     * The cache wins when positive; otherwise it falls back to the persisted "uid", and 0 means no
     * id was ever set.
     */
    public static int getUserGameID() {
        if (mGameUid > 0)
            return mGameUid;
        return mApplication.getApplicationContext()
                .getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).getInt("uid", 0);
    }

    /**
     * Priority is mConfig's user id, then the persisted "account", then a freshly generated id
     * that is saved and copied into mConfig.
     */
    public static String getUserID() {
        if (mConfig.getUserId().equals("")) { //用户id为空
            SharedPreferences spf = mApplication.getApplicationContext()
                    .getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
            String account = spf.getString("account", "");
            if (account.equals("")) { //自己记录的用户id
                //生成用户id(平台码+md5(uuid))
                account = String.format("%d_%s", mConfig.getPlatform(), md5(UUID.randomUUID().toString()));
                SharedPreferences.Editor editor = spf.edit();
                editor.putString("account", account);
                editor.apply();
                mConfig.setUserId(account);
                return account;
            }
            // A stored account is returned without copying it into mConfig, so each later call
            // reads preferences again.
            return account;
        }
        return mConfig.getUserId();
    }

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * 获取屏幕类型
     *
     * @return true 竖屏  false 横屏
     */
    public static boolean isVertical() {
        // Game 0 is the hall and counts as portrait without a preference lookup.
        if (mGameID == 0) {
            return true;
        }
        // For mGameID 5 the key is "game_5_landscape"; a missing key reads as 0, which is
        // portrait.
        return mApplication.getApplicationContext().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE)
                .getInt(String.format("game_%d_landscape", mGameID), 0) == 0;
    }

    /**
     * 返回是否是刘海屏
     *
     * @return 0 不是 1 是
     */
    public static int getLiuHai() {
        return mLiuHai;
    }

    /**
     * 当前游戏id
     *
     * @param gameId 游戏id
     */
    public static void setGameID(int gameId) {
        mGameID = gameId;
    }

    /**
     * @return 获取当前游戏id
     */
    public static int getGameID() {
        return mGameID;
    }

    /**
     * @return cdn
     */
    public static String getCDN() {
        return mCDN;
    }

    public static void setGameCallback(GameCallback gameCallback) {
        mGameCallback = gameCallback;
    }

    public static void removeGameCallback() {
        mGameCallback = null;
    }

    public static void enableLog(boolean enable) {
        SHOW_LOG = enable;
    }

    public static void enableTestToast(boolean enable) {
        SHOW_TEST_TOAST = enable;
    }

    /**
     * Builds entities from the stored "games_json" object, or from a built-in list when nothing is
     * stored. Each top-level key maps to an object that Gson turns into a GameInfoEntity.
     */
    public static List<GameInfoEntity> getGameList() {
        List<GameInfoEntity> list = new ArrayList<>();
        SharedPreferences spf = mApplication.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        String json = spf.getString("games_json", "");
        // Both null and "" count as empty.
        if (TextUtils.isEmpty(json)) {
            // The two built-in lists differ in entries and versions; which one is used depends on
            // init's debug flag, and it defaults to the non-debug list before init.
            if (isDebug) {
                json = "{ \"game_0\": { \"gameid\": \"0\", \"name\": \"大厅\", \"version\": \"1001\", \"update\": \"1030\", \"landscape\": \"10\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_1\": { \"gameid\": \"1\", \"name\": \"采油小怪\", \"version\": \"1000\", \"update\": \"1023\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_2\": { \"gameid\": \"2\", \"name\": \"最强炮塔\", \"version\": \"1000\", \"update\": \"1022\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_3\": { \"gameid\": \"3\", \"name\": \"僵尸感染\", \"version\": \"1000\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_4\": { \"gameid\": \"4\", \"name\": \"僵尸弓箭手\", \"version\": \"1001\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_5\": { \"gameid\": \"5\", \"name\": \"欢乐水杯\", \"version\": \"1000\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"1\" }, \"game_6\": { \"gameid\": \"6\", \"name\": \"飞刀大师\", \"version\": \"1000\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_7\": { \"gameid\": \"7\", \"name\": \"小鸡历险记\", \"version\": \"1001\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_8\": { \"gameid\": \"8\", \"name\": \"王者之刃\", \"version\": \"1000\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"1\" }, \"game_9\": { \"gameid\": \"9\", \"name\": \"拯救小宝\", \"version\": \"1000\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"2\" }, \"game_10\": { \"gameid\": \"10\", \"name\": \"拯救咸鱼王\", \"version\": \"1000\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_11\": { \"gameid\": \"11\", \"name\": \"火力飙车\", \"version\": \"1000\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"2\" }, \"game_12\": { \"gameid\": \"12\", \"name\": \"割绳子\", \"version\": \"1001\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_13\": { \"gameid\": \"13\", \"name\": \"脖子伸一伸\", \"version\": \"1001\", \"update\": \"1018\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"1\" }, \"game_14\": { \"gameid\": \"14\", \"name\": \"保龄球冲冲冲\", \"version\": \"1000\", \"update\": \"1031\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_15\": { \"gameid\": \"15\", \"name\": \"海滨消消消\", \"version\": \"1000\", \"update\": \"1031\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"2\" }, \"game_16\": { \"gameid\": \"16\", \"name\": \"超级串串\", \"version\": \"1000\", \"update\": \"1031\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_17\": { \"gameid\": \"17\", \"name\": \"全明星足球\", \"version\": \"1000\", \"update\": \"1031\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_18\": { \"gameid\": \"18\", \"name\": \"一口吃掉\", \"version\": \"1000\", \"update\": \"1031\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_19\": { \"gameid\": \"19\", \"name\": \"消方块\", \"version\": \"1000\", \"update\": \"1031\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" } }";
            } else {
                json = "{ \"game_0\": { \"gameid\": \"0\", \"name\": \"大厅\", \"version\": \"1003\", \"update\": \"1019\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_1\": { \"gameid\": \"1\", \"name\": \"采油小怪\", \"version\": \"1003\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_2\": { \"gameid\": \"2\", \"name\": \"最强炮塔\", \"version\": \"1000\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_3\": { \"gameid\": \"3\", \"name\": \"僵尸感染\", \"version\": \"1000\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_4\": { \"gameid\": \"4\", \"name\": \"僵尸弓箭手\", \"version\": \"1002\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_5\": { \"gameid\": \"5\", \"name\": \"欢乐水杯\", \"version\": \"1000\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_6\": { \"gameid\": \"6\", \"name\": \"飞刀大师\", \"version\": \"1001\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_7\": { \"gameid\": \"7\", \"name\": \"小鸡历险记\", \"version\": \"1000\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_8\": { \"gameid\": \"8\", \"name\": \"王者之刃\", \"version\": \"1000\", \"update\": \"1025\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_9\": { \"gameid\": \"9\", \"name\": \"拯救小宝\", \"version\": \"1001\", \"update\": \"1025\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_10\": { \"gameid\": \"10\", \"name\": \"拯救咸鱼王\", \"version\": \"1000\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_11\": { \"gameid\": \"11\", \"name\": \"火力飙车\", \"version\": \"1000\", \"update\": \"1025\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_12\": { \"gameid\": \"12\", \"name\": \"割绳子\", \"version\": \"1000\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_13\": { \"gameid\": \"13\", \"name\": \"脖子伸一伸\", \"version\": \"1000\", \"update\": \"1024\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_14\": { \"gameid\": \"14\", \"name\": \"保龄球冲冲冲\", \"version\": \"1000\", \"update\": \"1027\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_15\": { \"gameid\": \"15\", \"name\": \"海滨消消消\", \"version\": \"1000\", \"update\": \"1027\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" }, \"game_16\": { \"gameid\": \"16\", \"name\": \"超级串串\", \"version\": \"1000\", \"update\": \"1027\", \"landscape\": \"0\", \"fullscreen\": \"1\", \"type\": \"0\" } }";
            }
        }
        try {
            // List order follows jo.keys(), not the numeric game id.
            JSONObject jo = new JSONObject(json);
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()){
                String key = keys.next();
                // getString turns the nested object back into JSON text so Gson can map its fields
                // onto GameInfoEntity.
                String item = jo.getString(key);
                GameInfoEntity entity = new Gson().fromJson(item, GameInfoEntity.class);
                // The icon URL uses the stored "cdn" preference, or mCDN if it is absent. For
                // example, gameid 3 gives "<cdn>cdn/0/cdn/games/3/icon.png".
                entity.setImgUrl(spf.getString("cdn", mCDN) + "cdn/0/cdn/games/" + entity.getGameid() + "/icon.png");
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * md5
     *
     * @param s 字符串
     * @return 字符串
     */
    public static String md5(String s) {
        // Encodes as UTF-8 and returns the 16-byte digest as 32 lowercase hex characters. The
        // checked exceptions become RuntimeExceptions because callers such as getUserID do not
        // handle them.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so byte 0x0A would give "a"; padding makes
            // it "0a", and a negative byte such as -1 is masked to 255 and gives "ff".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
