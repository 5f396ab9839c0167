/*
 * Drives an ad SDK's banner and rewarded-video ads, using the TTAdNative instance and banner
 * container given to the constructor. A loaded banner waits in a field until showBannerAD puts its
 * view into the container. A rewarded video also waits in a field, is consumed by one show call,
 * and is requested again when the viewer closes it. Rewarded-video events become JSON through Gson
 * and are sent to the script side via ConchJNI.RunJS as a natvieCallJs call on the 'video'
 * channel. Loading must come before showing; otherwise the banner show does nothing and the video
 * show displays a toast.
 */
package com.TorriNia.game.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.TorriNia.game.data.AppCallbackData;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.dalraria.fdds.R;

import game.JSBridge;

import layaair.game.browser.ConchJNI;

public class TTAdUtil {
    public static final String TAG = TTAdUtil.class.getSimpleName();

    private TTAdNative mTTAdNative;
    /**
     * Holds the most recently loaded banner; it is null while a request is pending or after one
     * fails.
     */
    private TTBannerAd mTTBannerAd;
    private FrameLayout mBannerContainer;
    /**
     * Holds a loaded rewarded video waiting to be shown; it is cleared on show, so each ad is
     * shown at most once.
     */
    private TTRewardVideoAd mTTRewardVideoAd;

    public TTAdUtil(TTAdNative ttAdNative, FrameLayout bannerContainer){
        mTTAdNative = ttAdNative;
        mBannerContainer = bannerContainer;
    }
    public void loadBannerAD(String codeId){
        // Cleared first so showBannerAD cannot display the previous banner while the new request
        // is pending or after it fails.
        mTTBannerAd = null;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build();
        // 加载广告数据
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            // 广告请求失败回调
            public void onError(int code, String message) {
                Log.e(TAG, "loadBannerAd onError: "+code+", "+ message);
                // Emptying the container means a banner already on screen disappears when a reload
                // fails.
                mBannerContainer.removeAllViews();
            }

            @Override
            // 广告加载成功回调
            public void onBannerAdLoad(TTBannerAd ad) {
                mTTBannerAd = ad;
            }
        });
    }
    /**
     * Does nothing if no banner has loaded or it has no view; otherwise it replaces whatever the
     * container held with the banner's view.
     */
    public void showBannerAD(){
        if(mTTBannerAd == null){
            return;
        }
        //获取广告view
        View bannerView = mTTBannerAd.getBannerView();
        if(bannerView == null){
            return;
        }
        // Sets 30 * 1000 = 30000 milliseconds between banner rotations.
        mTTBannerAd.setSlideIntervalTime(30*1000);
        //将广告view添加到布局中
        mBannerContainer.removeAllViews();
        mBannerContainer.addView(bannerView);
        //设置广告互动监听回调
        mTTBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "onAdClicked: 广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "onAdShow: 广告展示");
            }
        });
        mTTBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "onSelected: 点击 "+value);
                //用户选择不喜欢原因后，移除广告展示
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel: 点击取消");
            }

            @Override
            public void onRefuse() {

            }
        });
    }
    /**
     * Each call sends a new request. The listeners capture codeId and orientation so the close
     * handler can repeat the same request.
     */
    public void loadReawardVideoAD(String codeId, int orientation){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(orientation)//设置横竖屏
                .build();
        //请求广告，对请求回调的广告设置监听
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError: "+message);
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "onRewardVideoCached: rewardVideoAd video cached");
            }

            //视频广告的素材加载完毕的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "onRewardVideoAdLoad: rewardVideoAd loaded 广告类型："+ad.getRewardVideoAdType());
                // Overwrites any earlier loaded ad that has not been shown yet.
                mTTRewardVideoAd = ad;
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "onAdShow: rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "onAdVideoBarClick: rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "onAdClose: rewardVideoAd close");
                        //激励视频广告关闭后，再次加载视频,否则无法进行多次展示
                        loadReawardVideoAD(codeId, orientation);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete: rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "onVideoError: rewardVideoAd error");
                        // Reports a playback failure as code "-1" and type "2", without the ad
                        // type that the reward and skip events include.
                        ConchJNI.RunJS("natvieCallJs('video','"+new Gson().toJson(AppCallbackData.createData("-1","2"))+"')");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                        Log.e(TAG, "onRewardVerify: verify:"+rewardVerify+" amount:"+rewardAmount+" name:"+rewardName);
                        // Reports type "3" with code "0" for a verified reward and "-1" otherwise,
                        // tagged with the ad type JSBridge.sShowVideoADType held at callback time.
                        String returnStr = new Gson().toJson(AppCallbackData.createData(rewardVerify ? "0" : "-1", "3", JSBridge.sShowVideoADType));
                        Log.e(TAG, "onRewardVerify: json = "+returnStr+", type = "+ JSBridge.sShowVideoADType );
                        ConchJNI.RunJS("natvieCallJs('video','"+returnStr+"')");

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "onSkippedVideo: rewardVideoAd has onSkippedVideo");
                        // Reports a skip as code "0" and type "4", with the ad type read at that
                        // moment.
                        ConchJNI.RunJS("natvieCallJs('video','"+new Gson().toJson(AppCallbackData.createData("0","4",JSBridge.sShowVideoADType))+"')");
                    }
                });
            }

        });
    }
    /**
     * Shows the loaded ad on the given activity and drops the reference. A second call before a
     * new ad loads shows the loading-tip toast instead.
     */
    public void showReawardVideoAD(Activity activity){
        if(mTTRewardVideoAd!=null){
            mTTRewardVideoAd.showRewardVideoAd(activity);
            mTTRewardVideoAd = null;
        }else {
            Log.i(TAG, "showReawardVideoAD: 请先加载广告");
            Toast.makeText(activity,activity.getResources().getString(R.string.video_ad_loading_tip),Toast.LENGTH_SHORT).show();
        }
    }
}
