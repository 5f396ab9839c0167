/*
 * Thin static wrapper over the ad SDK. init passes the app id and name through one fixed
 * configuration to TTAdSdk.init, and get returns the SDK's manager on each call without caching
 * it.
 */
package com.dalraria.gamelibrary.common;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {
    public static TTAdManager get(){
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context,String token,String name){
        doInit(context,token,name);
    }

    private static void doInit(Context context,String token,String name) {

        TTAdSdk.init(context,buildConfig(token,name));

    }

    /**
     * Builds the fixed SDK setup: token becomes the app id and name the app name. Debug output and
     * multi-process support are off, and direct downloads are allowed only on the two listed
     * network types.
     */
    private static TTAdConfig buildConfig(String token,String name){
        return new TTAdConfig.Builder()
                .appId(token)
                .useTextureView(true)   //使用TextureView控件播放视频
                .appName(name)
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)       //落地页主题
                .allowShowNotify(true)                                  //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)                      //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI,
                        TTAdConstant.NETWORK_STATE_3G)    //允许直接下载的网络
                .supportMultiProcess(false)  //关闭多进程支持
                .build();
    }
}
