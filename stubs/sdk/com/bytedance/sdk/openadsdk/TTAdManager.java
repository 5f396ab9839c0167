package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK: the manager that TTAdSdk.init sets up. It serves no ads.
 */
public class TTAdManager {
}
