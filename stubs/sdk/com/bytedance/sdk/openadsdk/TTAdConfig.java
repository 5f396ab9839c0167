package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK: the config that TTAdSdk.init takes. Its settings concern
 * real ads, which the stand-in does not serve, so they are taken and dropped.
 */
public class TTAdConfig {

    /**
     * Setters ignore their arguments here; the ByteDance builder keeps each setting.
     */
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
