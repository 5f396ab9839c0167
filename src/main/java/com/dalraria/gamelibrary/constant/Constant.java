/*
 * Shared compile-time values: base addresses for online and debug servers and CDNs, message
 * strings, error codes and string keys. Because they are static final primitives and strings, the
 * compiler copies them into each caller, so changing a value means rebuilding every class that
 * uses it.
 */
package com.dalraria.gamelibrary.constant;

public class Constant {
    /**
     * Each base address ends with a slash, so relative paths can be appended directly.
     */
    public static final String ONLINE_URL = "https://online.game-host.example/happy_game/";
    public static final String DEBUG_URL = "https://test.game-host.example/happy_game/";
    public static final String ONLINE_CDN = "https://cdn-host.example/appgames/updating/happygame/";
    public static final String DEBUG_CDN = "https://test-cdn.game-host.example/other/hg/";
    public static final String FROM_APP = "fromapp";
    public static final String MESSAGE_VIDEO_REWARD = "reward";
    public static final String MESSAGE_VIDEO_NO = "noad";
    public static final String MESSAGE_VIDEO_PLAY = "video";
    public static final String MESSAGE_BANNER_CLICK = "bannerClick";
    public static final int ERROR_CODE_VIDEO_ERROR = -100;
    public static final String AD_NULL_MSG = "ad is null";
    public static final String AD_SHOWN_MSG = "ad is shown";
    public static final String VIDEO_ERROR_MGS = "video error";
    public static final String AD_EXPIRE_MSG = "ad is expire";
    public static final String AD_ERROR_UNKNOWN_MSG = "unknown error";
    public static final float BANNER_RATE = 2;
    /**
     * Has the same value, -3, as ERROR_CODE_AD_NULL below, so the two can't both be case labels in
     * one switch, and a received -3 can't tell them apart.
     */
    public static final int ERROR_EMPTY_AD = -3;
    public static final int ERROR_AD_LIMIT = 40020;
    public static final int ERROR_NO_AD = 20001;

    /**
     * The locally defined negative codes (-3 to -6 and -100) never overlap the positive codes in
     * this class, so one int can carry either kind.
     */
    public static final int ERROR_CODE_AD_EXPIRE = -5;
    public static final int ERROR_CODE_AD_NULL = -3;
    public static final int ERROR_CODE_AD_SHOWN = -4;
    public static final int ERROR_CODE_AD_UNKNOWN = -6;
    public static final String MESSAGE_PAGE_CLOSE = "pageAdClose";
    public static final String MESSAGE_ERROR = "error";
    /**
     * An integer width whose unit is not stated anywhere in this class.
     */
    public static final int INTERACTION_WIDTH = 350;
    public static final String SHP_INTERACTION_WIDTH = "interaction_width";
    public static final String SHP_INTERACTION_HEIGHT = "interaction_height";
    public static final String SHP_BANNER_WIDTH = "banner_width";
    public static final String SHP_BANNER_RATE = "banner_rate";

    /**
     * Codes in the 5000s, each explained by its trailing comment. None of them repeats another
     * value in this class.
     */
    public static final int ERROR_TT_NO_AD = 5004;                                          //没有广告
    public static final int ERROR_TT_LIMIT = 5005;                                          //当日不再下发广告
    public static final int ERROR_TT_AD_OFFLINE = 5021;                                     //广告位已下线，为保证用户体验的一致性，暂时不允许请求
    public static final int ERROR_TT_POS_FORBIDDEN = 5018;                                  //广告位禁止,可能是代码位ID错误
    public static final int ERROR_TT_APP_FORBIDDEN = 5019;                                  //App禁止,可能是account_id错误
    public static final int ERROR_TT_REQUEST_TOO_FAST = 5013;                               //该应用请求量超过初始广告下发量后，新增的请求量在预设时间内超过广告下发量
    public static final String SHP_RESOURCE_NOT_FOUND = "not_found";
    public static final String SHP_RESOURCE_FORBIDDEN = "forbidden";
    public static final String SHP_TIMEOUT_MSG = "loading_error_tips";
    public static final String SYSTEM_VERSION = "sysversion";
    public static final String APP_METHOD = "appMethod";
}
