/*
 * Bridges page script in the WebView to the native app through @JavascriptInterface methods, which
 * read config and player data from GameBoxImpl, keep scores, counters, layout and key/value data
 * in SharedPreferences, start games through CommonUtil.enterGame, and drive sound and ads. Nearly
 * all storage uses the "HappyGame_Hall" preferences file; getItem and setItem use "HappyGame" with
 * a "game_" key prefix. Work that touches views, sound or ads is posted to a Handler, and results
 * go back to the page through callJS on the same WebView. A current game ID of 0, treated as the
 * hall by the in-code comments, gates several writes.
 */
package com.dalraria.gamelibrary.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.dalraria.gamelibrary.GameBoxImpl;
import com.dalraria.gamelibrary.activity.BaseFragmentActivity;
import com.dalraria.gamelibrary.constant.Constant;
import com.dalraria.gamelibrary.entity.GameInfoData;
import com.dalraria.gamelibrary.fragment.GameFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js回调接口
 */
public class OpenJsInterface {
    /**
     * Shared by all instances; turns the small HashMaps built here into the JSON strings returned
     * to the page or passed to callJS.
     */
    private static Gson sGson = new Gson();
    private Context mContext;
    private WebView mWebView = null;
    /**
     * Both Handlers bind to the looper of the thread that constructs this object; login and
     * closeWaitting post to this one, while updateHall, sound and ad calls use mHandler.
     */
    private Handler handler = new Handler();
    //声音工具
    private MusicUtil musicUtil = new MusicUtil();
    private Handler mHandler = new Handler();
    //广告工具
    private AdUtil mAdUtil;
    private LinearLayout bannerContainer;
    //游戏界面
    private GameFragment mGameFragment;

    /**
     * 构造函数
     */
    public OpenJsInterface(Context context) {
        // Leaves mWebView, mAdUtil and mGameFragment null, so callJS, destroy, the ad methods and
        // anything touching the fragment need the four-argument constructor instead.
        mContext = context;
    }

    public OpenJsInterface(Context context, WebView webView,
                           LinearLayout bannerContainer, GameFragment gameFragment) {
        mContext = context;
        mWebView = webView;
        this.bannerContainer = bannerContainer;
        mGameFragment = gameFragment;
        // gameFragment must be non-null here; its splash layout is handed to AdUtil, and
        // showOpenAD later passes the same layout again.
        mAdUtil = new AdUtil(bannerContainer, context, webView, gameFragment.getSplashFl());
        musicUtil.setGameFragment(gameFragment);
    }

    /**
     * 获取平台类型
     */
    @JavascriptInterface
    public int getPlatform() {
        return GameBoxImpl.mConfig.getPlatform();
    }

    /**
     * 获取 游戏惹中心 Token
     */
    @JavascriptInterface
    public String getToken() {
        return GameBoxImpl.mConfig.getToken();
    }

    /**
     * 获取 玩家的自定义ID
     */
    @JavascriptInterface
    public String getUid() {
        return GameBoxImpl.getUserID();
    }

    /**
     * 获取 玩家的游戏ID
     */
    @JavascriptInterface
    public int getUserGameID() {
        return GameBoxImpl.getUserGameID();
    }

    /**
     * 获取平台信息
     */
    @JavascriptInterface
    public String phoneInfo() {
        // Produces a JSON object with key "ios" fixed at 2 and key "lh" taken from
        // GameBoxImpl.getLiuHai().
        HashMap map = new HashMap();
        map.put("ios", 2);
        map.put("lh", GameBoxImpl.getLiuHai());
        return sGson.toJson(map);
    }

    /**
     * 启动游戏
     */
    @JavascriptInterface
    public void starGame(int gameId, int ver) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        // Reads the per-game flags that setGameInfo saved in the hall, defaulting to landscape 0
        // and fullscreen 1 when none were stored.
        int landscape = setting.getInt(String.format("game_%d_landscape", gameId), 0);
        int fullScreen = setting.getInt(String.format("game_%d_fullscreen", gameId), 1);
        // No separator is inserted after the CDN prefix, so getCDN() must end with one; for gameId
        // 7 and ver 3 the result is the prefix followed by "zip/game_7.zip?ver=3".
        String path = String.format("%szip/game_%d.zip?ver=%d", GameBoxImpl.getCDN(), gameId, ver);
        GameInfoData gameInfoData = new GameInfoData();
        gameInfoData.setGameId(gameId);
        gameInfoData.setAlias("game_" + gameId);
        gameInfoData.setPath(path);
        gameInfoData.setLoadType(0);
        gameInfoData.setFullScreen(fullScreen);
        gameInfoData.setLandscape(landscape);
        gameInfoData.setVersion(ver);
        CommonUtil.enterGame(mGameFragment, gameInfoData);
    }

    /**
     * 游戏分数
     */
    @JavascriptInterface
    public void setMark(int gameId, int mark) {
        // Accepts the score when in the hall (ID 0) or when gameId matches the running game;
        // scores for any other game are dropped silently.
        if (GameBoxImpl.getGameID() == 0 || gameId == GameBoxImpl.getGameID()) {
            SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
            int isNewRecord = 0;
            // Only a strictly higher mark replaces the stored best: with 120 stored, mark 150
            // saves 150 and sets isNewRecord to 1, while mark 120 writes nothing and leaves it 0.
            if (mark > setting.getInt(String.format("game_%d_mark", gameId), 0)) {
                SharedPreferences.Editor editor = setting.edit();
                editor.putInt(String.format("game_%d_mark", gameId), mark);
                editor.apply();
                isNewRecord = 1;
            }
            // The host callback fires only while a game is running, so a score sent from the hall
            // is stored but not reported.
            if (GameBoxImpl.mGameCallback != null && GameBoxImpl.getGameID() != 0) {
                ScoreData scoreData = new ScoreData();
                scoreData.setGameId(gameId);
                scoreData.setGameName(getGameName("" + gameId));
                scoreData.setScore(mark);
                scoreData.setIsNewRecord(isNewRecord);
                GameBoxImpl.mGameCallback.onGameScore(scoreData);
            }
        }
    }

    /**
     * 游戏分数
     */
    @JavascriptInterface
    public void setGameScore(int gameId, int mark) {
        if (GameBoxImpl.getGameID() == 0 || gameId == GameBoxImpl.getGameID()) {
            SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
            int isNewRecord = 0;
            if (mark > setting.getInt(String.format("game_%d_mark", gameId), 0)) {
                SharedPreferences.Editor editor = setting.edit();
                editor.putInt(String.format("game_%d_mark", gameId), mark);
                editor.apply();
                isNewRecord = 1;
            }

            // Same as setMark, except the host callback also fires when the current game ID is 0.
            if (GameBoxImpl.mGameCallback != null) {
                ScoreData scoreData = new ScoreData();
                scoreData.setGameId(gameId);
                scoreData.setGameName(getGameName("" + gameId));
                scoreData.setScore(mark);
                scoreData.setIsNewRecord(isNewRecord);
                GameBoxImpl.mGameCallback.onGameScore(scoreData);
            }
        }
    }

    /**
     * 游戏分数
     */
    @JavascriptInterface
    public int getMark() {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        // Uses the same "game_%d_mark" key that setMark writes, for the current game ID; returns 0
        // when no score is stored.
        return setting.getInt(String.format("game_%d_mark", GameBoxImpl.getGameID()), 0);
    }

    /**
     * 关闭大厅
     */
    @JavascriptInterface
    public void closeHall() {
        // Finishes the activity only in the hall and only when the context is a
        // BaseFragmentActivity; otherwise the call does nothing.
        if (GameBoxImpl.getGameID() == 0 && mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).finish();
        }
    }

    /**
     * 设置玩家的游戏ID
     */
    @JavascriptInterface
    public void setUserGameID(int gameId) {
        GameBoxImpl.setUserGameID(gameId);
    }

    /**
     * 试玩帐号登录类型
     */
    @JavascriptInterface
    public int loginType() {
        return GameBoxImpl.mConfig.getLoginType();
    }

    /**
     * 试玩帐号登录名
     */
    @JavascriptInterface
    public String loginName() {
        return GameBoxImpl.mConfig.getName();
    }

    /**
     * 试玩帐号头像
     */
    @JavascriptInterface
    public String getAvatar() {
        return GameBoxImpl.mConfig.getAvatar();
    }

    /**
     * 试玩帐号性别
     */
    @JavascriptInterface
    public String getGender() {
        return GameBoxImpl.mConfig.getGender();
    }

    /**
     * 获取系统缓存
     */
    @JavascriptInterface
    public String getItem(String key, String def) {
        // Uses the separate "HappyGame" file, and the key gets a "game_" prefix, so key "coins" is
        // read from "game_coins"; def is returned when it is absent.
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame", Context.MODE_PRIVATE);
        return setting.getString("game_" + key, def);
    }

    /**
     * 缓存系统数据
     */
    @JavascriptInterface
    public void setItem(String key, String value) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString("game_" + key, value);
        editor.apply();
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public int login() {
        // The page's login event (code 0) is posted rather than sent inline, so this method
        // returns 2 to the caller before the event runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                HashMap params = new HashMap();
                params.put("code", 0);
                callJS("login", params);
            }
        });
        return 2;
    }

    /**
     * Toast的显示
     */
    @JavascriptInterface
    public void showMessage(String message) {
        // Uses the application context so the toast does not depend on mContext being an activity.
        Toast.makeText(GameBoxImpl.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 等待框的关闭
     */
    @JavascriptInterface
    public void closeWaitting() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // In the hall, the fragment's game ID is 0 and the page gets an "enter_hall" event
                // with code 1000 before the loading view is hidden.
                if (mGameFragment.getGameId() == 0) {
                    HashMap params = new HashMap();
                    params.put("code", 1000);
                    callJS("enter_hall", params);
                }
                mGameFragment.hideLoading();
            }
        });
    }

    /**
     * 获得游戏列表Layout信息
     */
    @JavascriptInterface
    public String getLayout() {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        // Mirrors setLayout; each of the four values reads as 0 until it has been saved.
        int ui = setting.getInt("ui", 0);
        int group = setting.getInt("group", 0);
        int games = setting.getInt("games", 0);
        int token = setting.getInt("token", 0);
        HashMap map = new HashMap();
        map.put("ui", ui);
        map.put("group", group);
        map.put("games", games);
        map.put("token", token);
        return sGson.toJson(map);
    }

    /**
     * 保存游戏列表Layout信息
     */
    @JavascriptInterface
    public void setLayout(int ui, int group, int games, int token) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt("ui", ui);
        editor.putInt("group", group);
        editor.putInt("games", games);
        editor.putInt("token", token);
        editor.apply();
    }

    /**
     * 保存游戏列表Layout Json数据
     */
    @JavascriptInterface
    public void layoutJson(String key, String json) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // The key is stored as given, so it shares one namespace with the other hall keys such as
        // "ui" or "games_json" and can overwrite them.
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * 获取游戏列表Layout Json数据
     */
    @JavascriptInterface
    public String getLayoutJson(String key) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        // Returns an empty string when nothing was saved under the key.
        return setting.getString(key, "");
    }

    /**
     * 保存游戏界面信息
     */
    @JavascriptInterface
    public void setGameInfo(int gameId, String token, int version, int landscape, int fullScreen) {
        // Saves only while in the hall; a call made from inside a game changes nothing.
        if (GameBoxImpl.mGameID == 0) {
            SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putString(String.format("game_%d_token", gameId), token);
            editor.putInt(String.format("game_%d_version", gameId), version);
            editor.putInt(String.format("game_%d_landscape", gameId), landscape);
            editor.putInt(String.format("game_%d_fullscreen", gameId), fullScreen);
            editor.apply();
        }
    }

    /**
     * 获取游戏界面信息
     */
    @JavascriptInterface
    public String getGameInfo() {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        // Reads back what setGameInfo stored for the current game ID, with "" and 0 as defaults
        // when nothing was saved.
        String token = setting.getString(String.format("game_%d_token", GameBoxImpl.getGameID()), "");
        int version = setting.getInt(String.format("game_%d_version", GameBoxImpl.getGameID()), 0);
        HashMap map = new HashMap();
        map.put("token", token);
        map.put("version", version);
        map.put("gameid", GameBoxImpl.getGameID());
        return sGson.toJson(map);
    }

    /**
     * 游戏开始
     */
    @JavascriptInterface
    public void gameStart() {
        // The host is told before the counter is updated; a null callback skips only the
        // notification.
        if (GameBoxImpl.mGameCallback != null) {
            GameData gameData = new GameData();
            gameData.setGameId(GameBoxImpl.mGameID);
            gameData.setGameName(getGameName("" + GameBoxImpl.mGameID));
            GameBoxImpl.mGameCallback.onGameStart(gameData);
        }


        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        // Per-game start count, kept under "games_%d_starts", a different key from the
        // "games_%d_count" finish counter that gameOver updates.
        int starts = setting.getInt(String.format("games_%d_starts", GameBoxImpl.getGameID()), 0);
        starts += 1;
        SharedPreferences.Editor edit = setting.edit();

        edit.putInt(String.format("games_%d_starts", GameBoxImpl.getGameID()), starts);
        edit.apply();
    }

    /**
     * 游戏结束
     */
    @JavascriptInterface
    public void gameOver() {
        if (GameBoxImpl.mGameCallback != null) {
            GameData gameData = new GameData();
            gameData.setGameId(GameBoxImpl.mGameID);
            gameData.setGameName(getGameName("" + GameBoxImpl.mGameID));
            GameBoxImpl.mGameCallback.onGameOver(gameData);
        }
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        // Three counters each grow by one per call: the overall total, "day_count", and the
        // per-game count for the current ID; nothing in this method resets day_count.
        int count = setting.getInt("games_total", 0);
        count += 1;
        int dayCount = setting.getInt("day_count", 0);
        dayCount += 1;
        int gameCount = setting.getInt(String.format("games_%d_count", GameBoxImpl.getGameID()), 0);
        gameCount += 1;
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("games_total", count);
        edit.putInt(String.format("games_%d_count", GameBoxImpl.getGameID()), gameCount);
        edit.putInt("day_count", dayCount);
        edit.apply();
    }

    /**
     * 游戏结束传递过来的数据
     * @param result json
     */
    @JavascriptInterface
    public void gameOver(String result) {
        if (GameBoxImpl.mGameCallback != null) {
            GameData gameData = new GameData();
            gameData.setGameId(GameBoxImpl.mGameID);
            gameData.setGameName(getGameName("" + GameBoxImpl.mGameID));
            GameBoxImpl.mGameCallback.onGameOver(gameData);
        }
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        int count = setting.getInt("games_total", 0);
        count += 1;
        int dayCount = setting.getInt("day_count", 0);
        dayCount += 1;
        int gameCount = setting.getInt(String.format("games_%d_count", GameBoxImpl.getGameID()), 0);
        gameCount += 1;
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt("games_total", count);
        edit.putInt(String.format("games_%d_count", GameBoxImpl.getGameID()), gameCount);
        edit.putInt("day_count", dayCount);
        edit.apply();
        // result + "" turns a null result into the string "null" before it reaches the interact
        // callback.
        if (GameFragment.gameInteractCallback != null) {
            GameFragment.gameInteractCallback.onGameOver(result + "");
        }
    }

    /**
     * 获得int缓存
     *
     * @return 结果
     */
    @JavascriptInterface
    public int getIntValue(String key, int def) {
        // 如果是在大厅，添加缓存读取
        if (GameBoxImpl.getGameID() == 0) {
            SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
            return setting.getInt(key, def);
        }
        // 如果是在游戏中，返回默认值
        return def;
    }

    /**
     * 设置int缓存
     */
    @JavascriptInterface
    public void setIntValue(String key, int value) {
        // 如果是在大厅，添加缓存设置
        if (GameBoxImpl.getGameID() == 0) {
            SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putInt(key, value);
            editor.apply();
        }
        // 如果是在游戏中，不执行操作
    }

    /**
     * 获得String缓存
     *
     * @return 结果
     */
    @JavascriptInterface
    public String getStringValue(String key, String def) {
        // Unlike getIntValue and setStringValue, this read is not limited to the hall and works
        // inside a game too.
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        return setting.getString(key, def);
    }

    /**
     * 设置String缓存
     */
    @JavascriptInterface
    public void setStringValue(String key, String value) {
        // 如果是在大厅，添加缓存设置
        if (GameBoxImpl.getGameID() == 0) {
            SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    //更新大厅
    @JavascriptInterface
    public void updateHall(final int ver) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        // The first call with no stored baseline (0 or below) saves ver as "hall_version_first"
        // and does not reload.
        int hall_version_first = setting.getInt("hall_version_first", 0);
        int version = setting.getInt("hall_version", 0);
        if (hall_version_first <= 0) {
            SharedPreferences.Editor editor = setting.edit();
            editor.putInt("hall_version_first", ver);
            editor.apply();
        } else {
            // Compares against "hall_version" when it is non-zero, otherwise against the baseline:
            // with baseline 5 and no hall_version, ver 6 reloads game_0.zip?ver=6 while ver 5 does
            // nothing; nothing in this method writes hall_version.
            if (ver > (version != 0 ? version : hall_version_first)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String path = String.format("%szip/game_0.zip?ver=%d", GameBoxImpl.getCDN(), ver);
                        mGameFragment.reLoad(path, ver);
                    }
                });
            }
        }
    }

    /**
     * 调用js事件
     */
    public void callJS(final String name, HashMap<String, Object> map) {
        // Every page-bound event passes through here: the map becomes JSON and both values go as
        // single-quoted arguments to a page function named natvieCallJs, which must exist on the
        // page.
        final String json = sGson.toJson(map);
        // Runs inside posted runnables or ad callbacks in this class, and needs mWebView, which
        // only the four-argument constructor sets.
        mWebView.loadUrl(String.format("javascript:natvieCallJs('%s','%s')", name, json));
    }

    /**
     * 播放音效
     */
    @JavascriptInterface
    public void playSound(final String url, final int id) {
        // Posting moves MusicUtil work from the bridge thread to mHandler's thread; the call
        // returns before the sound starts.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                musicUtil.playSound(url, id);
            }
        });
    }

    /**
     * 播放音乐
     */
    @JavascriptInterface
    public void playMusic(final String url, final int id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                musicUtil.playMusic(url, id);
            }
        });
    }

    /**
     * 停止音乐
     */
    @JavascriptInterface
    public void stopMusic() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                musicUtil.stopMusic();
            }
        });
    }

    /**
     * 销毁相关资源
     */
    public void destroy() {
        // mAdUtil is set only by the four-argument constructor, so calling this on an object built
        // with the context-only constructor throws.
        mAdUtil.onDestroy();
        musicUtil.destroy();
    }

    /**
     * 预加载视频
     *
     * @param key 标识
     */
    @JavascriptInterface
    public int preloadVideo(final String key, final int type, final int channel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every preload callback is empty, so preload results never reach the page; the
                // method always returns 0 at once.
                mAdUtil.preLoadVideo(new AdUtil.AdCallback() {

                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onReward(int code, String key) {

                    }

                    @Override
                    public void onPlay(String key) {

                    }

                    @Override
                    public void onAdEmpty(String key, int channel) {

                    }
                }, key, mGameFragment, "");
            }
        });
        return 0;
    }

    /**
     * 使用视频
     */
    @JavascriptInterface
    public int showVideo(final String key, final String ui, final int type, final int channel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdUtil.AdCallback adCallback = new AdUtil.AdCallback() {
                    @Override
                    public void onError(int code, String message) {
                        // Each outcome except reward first closes the loading dialog, then sends
                        // its own event to the page.
                        mGameFragment.closeGameLoadingDialog();
                        HashMap params = new HashMap();
                        params.put("code", code);
                        // The message text may be replaced by a stored "error_<code>" string; see
                        // getErrorMessage.
                        params.put("message", getErrorMessage(code, message));
                        callJS(Constant.MESSAGE_ERROR, params);
                    }

                    @Override
                    public void onReward(int code, String key) {
                        // The host callback is told before the page, and only when it is set; the
                        // page event is sent either way.
                        if (GameBoxImpl.mGameCallback != null) {
                            RewardData rewardData = new RewardData();
                            rewardData.setGameId(GameBoxImpl.mGameID);
                            rewardData.setGameName(getGameName("" + GameBoxImpl.mGameID));
                            rewardData.setRewardCode(code);
                            GameBoxImpl.mGameCallback.onVideoReward(rewardData);
                        }
                        HashMap params = new HashMap();
                        params.put("code", code);
                        params.put("key", key);
                        callJS(Constant.MESSAGE_VIDEO_REWARD, params);
                    }

                    @Override
                    public void onPlay(String key) {
                        if (GameBoxImpl.mGameCallback != null) {
                            GameData gameData = new GameData();
                            gameData.setGameId(GameBoxImpl.mGameID);
                            gameData.setGameName(getGameName("" + GameBoxImpl.mGameID));
                            GameBoxImpl.mGameCallback.onVideoPlay(gameData);
                        }
                        mGameFragment.closeGameLoadingDialog();
                        HashMap params = new HashMap();
                        params.put("code", 0);
                        params.put("key", key);
                        callJS(Constant.MESSAGE_VIDEO_PLAY, params);
                    }

                    @Override
                    public void onAdEmpty(String key, int channel) {
                        mGameFragment.closeGameLoadingDialog();
                        HashMap params = new HashMap();
                        params.put("key", key);
                        params.put("channel", channel);
                        callJS(Constant.MESSAGE_VIDEO_NO, params);
                    }
                };
                mAdUtil.showVideo(adCallback, mGameFragment, key, ui);
            }
        });
        return 0;
    }

    /***
     * 展示Banner
     *
     *@param key 标识
     *@param x banner横向位置
     *@param y banner纵向位置
     * */
    @JavascriptInterface
    public int showBanner(final String key, final String x, final String y, final int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // x and y arrive as strings and are parsed here, so a non-numeric value throws
                // NumberFormatException inside the posted runnable, not back to the page; this
                // overload passes -1.0f as the rate.
                mAdUtil.showBanner(key, Double.valueOf(x), Double.valueOf(y), -1.0f);
            }
        });
        return 0;
    }

    /***
     * 展示Banner
     *
     *@param key 标识
     *@param rate banner广告比例
     * */
    @JavascriptInterface
    public int showBanner(final String key, final String x, final String y, final int type, final double rate) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The rate is narrowed from double to float before it reaches AdUtil.
                mAdUtil.showBanner(key, Double.valueOf(x), Double.valueOf(y), (float) rate);
            }
        });
        return 0;
    }

    /***
     * 关闭Banner
     */
    @JavascriptInterface
    public int closeBanner(final String key, final int channel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the key selects which banner to hide.
                mAdUtil.hideBanner(key);
            }
        });
        return 0;
    }

    /***
     * 关闭Banner
     */
    @JavascriptInterface
    public int closeBanner(final String key) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same action as the two-argument overload.
                mAdUtil.hideBanner(key);
            }
        });
        return 0;
    }

    /**
     * 显示插页广告
     *
     * @param key     - 标识
     * @return int 0
     */
    @JavascriptInterface
    public int showPageAD(final String key, final int channel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only errors are sent back to the page; reward, play and empty callbacks do
                // nothing for interstitials.
                AdUtil.AdCallback adCallback = new AdUtil.AdCallback() {

                    @Override
                    public void onError(int code, String message) {
                        HashMap params = new HashMap();
                        params.put("code", code);
                        params.put("message", getErrorMessage(code, message));
                        callJS(Constant.MESSAGE_ERROR, params);
                    }

                    @Override
                    public void onReward(int code, String key) {

                    }

                    @Override
                    public void onPlay(String key) {

                    }

                    @Override
                    public void onAdEmpty(String key, int channel) {

                    }
                };
                mAdUtil.showInterstitial(adCallback, mGameFragment, key);
            }
        });

        return 0;
    }

    /**
     * 显示开屏广告
     *
     * @param key     标识
     */
    @JavascriptInterface
    public int showOpenAD(final String key, final int channel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the splash ad in the fragment's splash layout, the same one given to
                // AdUtil in the constructor.
                mAdUtil.showSplashAd(mGameFragment.getSplashFl(), key);
            }
        });
        return 0;
    }

    /**
     * y轴的位置
     *
     * @return 结果坐标
     */
    @JavascriptInterface
    public float closeBtnY() {
        // Returns a fraction of the window height, not pixels; multiplying by 1.0f makes the
        // division floating-point, so it does not truncate to 0.
        return DensityUtil.dp2px(46) * 1.0f / DensityUtil.getWindowHeight();
    }

    /**
     * 获得错误信息文案
     */
    public String getErrorMessage(int code, String def) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        // A message stored under "error_<code>" (code 3 reads "error_3") takes precedence; def is
        // used only when no such key exists.
        return setting.getString(String.format("error_%d", code), def);
    }

    /**
     * 设置广告尺寸
     *
     * @param width banner广告实际宽度
     * @param rate  banner广告比例
     */
    @JavascriptInterface
    public void setBannerAdSize(int width, double rate) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(Constant.SHP_BANNER_WIDTH, width);
        // Preferences hold no double, so the rate is narrowed to float.
        editor.putFloat(Constant.SHP_BANNER_RATE, (float) rate);
        editor.apply();
    }

    /**
     * 设置插页广告大小
     */
    @JavascriptInterface
    public void setInteractionAdSize(int width, int height) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(Constant.SHP_INTERACTION_WIDTH, width);
        editor.putInt(Constant.SHP_INTERACTION_HEIGHT, height);
        editor.apply();
    }

    /**
     * 截屏
     */
    @JavascriptInterface
    public void saveScreen() {
        if (mGameFragment != null) {
            // Capture is skipped when no fragment was given, as with the context-only constructor.
            mGameFragment.capture();
        }
    }

    /**
     * 统计模块
     */
    @JavascriptInterface
    public void umlog(String key) {
        // Logs an analytics event named by key against the application context.
        MobclickAgent.onEvent(GameBoxImpl.getApplication(), key);
    }

    public MusicUtil getMusicUtil() {
        return musicUtil;
    }

    /**
     * Static, so it can run without an instance; reads "games_json" through
     * GameBoxImpl.mApplication, so that must already be set.
     */
    public static String getGameName(String gameId) {
        SharedPreferences setting = GameBoxImpl.mApplication.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        String json = setting.getString("games_json", "{}");
        String name = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Expects data like {"game_7":{"name":"..."}}; an unknown game, a missing name or
            // malformed JSON all give an empty string, and parse errors are only printed.
            if (jsonObject.has("game_" + gameId)) {
                jsonObject = jsonObject.getJSONObject("game_" + gameId);
                if (jsonObject.has("name")) {
                    name = jsonObject.getString("name");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 启动游戏
     */
    @JavascriptInterface
    public void starHGame(int gameId, String path) {
        // Unlike starGame, the caller gives the full path, no stored flags or version are read,
        // fullscreen is fixed at 1, landscape at 0, and the start-web flag is set.
        GameInfoData gameInfoData = new GameInfoData();
        gameInfoData.setGameId(gameId);
        gameInfoData.setAlias("game_" + gameId);
        gameInfoData.setPath(path);
        gameInfoData.setLoadType(0);
        gameInfoData.setFullScreen(1);
        gameInfoData.setLandscape(0);
        gameInfoData.setStartWeb(1);
        CommonUtil.enterGame(mGameFragment, gameInfoData);
    }
}
