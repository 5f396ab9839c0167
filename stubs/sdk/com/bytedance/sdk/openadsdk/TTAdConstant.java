package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK (not served here): the constants its config takes.
 */
public class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_3G = 3;
}
