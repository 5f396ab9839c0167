/*
 * Wraps banner, interstitial, rewarded-video and splash ads for a game screen, and passes their
 * events to an AdCallback, a GameFragment loading dialog and JavaScript in the WebView. Each load
 * builds a fresh SDK ad object into a field and attaches an inner listener. That listener's
 * pre-load flag decides whether a finished load closes the loading dialog and shows the ad at
 * once, or only keeps it ready for the next show call. The show methods reuse a ready ad first;
 * otherwise they display the loading dialog and load with the flag off. The Context must be an
 * Activity, since the show paths and the splash constructor cast it. Banner progress lives in
 * bannerLoaderTag, splash teardown in hasHandleJump and the video reward outcome in csjRewardCode.
 */
package com.dalraria.gamelibrary.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.google.gson.Gson;
import com.qq.e.comm.util.AdError;
import com.tencent.smtt.sdk.WebView;
import com.dalraria.gamelibrary.GameBoxImpl;
import com.dalraria.gamelibrary.constant.Constant;
import com.dalraria.gamelibrary.fragment.GameFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdUtil {

    /**
     * Serializes the data maps that callJS sends to the page, used by the interstitial close
     * handler.
     */
    private Gson mGson = new Gson();
    private Context mContext;
    private WebView mWebview;
    private FrameLayout mSplashFl;
    private LinearLayout mBannerContainer;
    /**
     * Reward outcome handed to AdCallback.onReward when a video closes. It is reset to -1 on each
     * load and at play start, and set to 0 when play ends or the reward fires, so a viewer who
     * closes before either gets -1.
     */
    private int csjRewardCode = -1;
    /**
     * Each field holds only the latest ad: a new load replaces the object, and the listeners reach
     * the ad through these fields rather than through a reference of their own.
     */
    ATInterstitial mInterstitialAd;
    ATRewardVideoAd mRewardVideoAd;
    ATSplashAd splashAd;
    ATBannerView mBannerView;


    /**
     * showBanner starts a load only at -1 and only reveals the view at 1.
     */
    private int bannerLoaderTag=-1;//-1为初始 0加载中 1加载成功
    /**
     * Set by the first jumpToMainActivity call and never cleared, so splash teardown happens once
     * per AdUtil.
     */
    boolean hasHandleJump = false;
    public AdUtil(LinearLayout bannerContainer, Context context, WebView webView, FrameLayout frameLayout) {
        mBannerContainer = bannerContainer;
        mContext = context;
        mWebview = webView;
        mSplashFl = frameLayout;
    }

    public void onDestroy() {
        if (splashAd != null) {
            splashAd.onDestory();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }

    }

    /**
     * Builds a javascript: URL calling natvieCallJs with the event type and the Gson JSON of data,
     * each inside single quotes; e.g. event "x" with {code=0} becomes
     * javascript:natvieCallJs('x','{"code":0}').
     */
    public static void callJS(String eventType, HashMap<String, Object> data, WebView webview, Gson gson) {
        webview.loadUrl(String.format("javascript:natvieCallJs('%s','%s')", eventType, gson.toJson(data)));
    }

    /**
     * Reads a per-code message stored under the key error_<code> in the HappyGame_Hall
     * preferences, e.g. code 5 reads error_5, and returns defaultMessage when that key is absent.
     */
    private String getErrorMessage(int errorCode, String defaultMessage) {
        SharedPreferences setting = mContext.getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);
        return setting.getString(String.format("error_%d", errorCode), defaultMessage);
    }

    /**
     * 腾讯错误码是否属于无广告
     *
     * @param error
     * @return
     */
    private boolean isTencentAdEmpty(AdError error) {
        // A null error is treated as not empty.
        if (error == null) return false;
        List<Integer> integerList = new ArrayList<>();
        integerList.add(Constant.ERROR_TT_NO_AD);
        integerList.add(Constant.ERROR_TT_LIMIT);
        integerList.add(Constant.ERROR_TT_REQUEST_TOO_FAST);
        integerList.add(Constant.ERROR_TT_POS_FORBIDDEN);
        integerList.add(Constant.ERROR_TT_APP_FORBIDDEN);
        integerList.add(Constant.ERROR_TT_AD_OFFLINE);
        for (Integer code : integerList) {
            // code is unboxed here, so == compares numeric values rather than Integer identity.
            if (code == error.getErrorCode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads with the pre-load flag on, so the finished ad waits in mRewardVideoAd for showVideo
     * instead of playing at once.
     */
    public void preLoadVideo(AdCallback callback, String adUnitId, GameFragment gameFragment, String fromKey) {
        loadVideo(true, callback, adUnitId, gameFragment, fromKey);
    }

    private void loadVideo(boolean isPreLoad, AdCallback callback, String adUnitId, GameFragment gameFragment, String fromKey) {
        // A new ATRewardVideoAd replaces any earlier one, ready or not.
        mRewardVideoAd = new ATRewardVideoAd(mContext, adUnitId);
        mRewardVideoAd.setAdListener(new MyATRewardVideoListener(isPreLoad, gameFragment, callback, fromKey));
        mRewardVideoAd.load();
        csjRewardCode = -1;
    }

    public void showVideo(AdCallback callback, GameFragment gameFragment, String adUnitId, String fromKey) {
        // A ready ad gets a new listener with the flag off and this caller's callback and fromKey,
        // so its events reach this caller rather than the one that pre-loaded it.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.setAdListener(new MyATRewardVideoListener(false, gameFragment, callback, fromKey));
            mRewardVideoAd.show((Activity) mContext);
            return;
        }
        // Nothing is ready, so show the loading dialog and load with the flag off; the loaded and
        // failure callbacks both close the dialog.
        gameFragment.showGameLoading(false, "");
        loadVideo(false, callback, adUnitId, gameFragment, fromKey);
    }


    /**
     * Puts a new ATBannerView, full window width and width / rate high, into the emptied
     * container; e.g. 1080 px at rate 6.4 gives 168 px (168.75 truncated). showBanner replaces a
     * rate of 0 or -1 with 6.4 before calling this.
     */
    public void loadBanner(boolean isHidden, String unitId, float rate) {
        mBannerContainer.removeAllViews();
        mBannerView = new ATBannerView(mContext);
        int widthPixel = DensityUtil.getWindowWidth();
        // The container becomes visible even when isHidden is set; isHidden only hides the banner
        // view itself.
        mBannerContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthPixel, (int) (widthPixel / rate));
        mBannerContainer.addView(mBannerView, layoutParams);
        mBannerView.setUnitId(unitId);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                bannerLoaderTag=1;
            }

            @Override
            public void onBannerFailed(com.anythink.core.api.AdError adError) {
                // Failures are only logged, plus a toast when GameBoxImpl.SHOW_TEST_TOAST is set.
                String eventInfo="";
                if(adError!=null){
                    eventInfo="code="+adError.getCode()+"--desc="+adError.getDesc();
                }
                LogUtil.log("onBannerFailed---info:"+eventInfo);
                if(GameBoxImpl.SHOW_TEST_TOAST){
                    Toast.makeText(mContext,"banner=="+eventInfo,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                LogUtil.log("onBannerClicked");
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                LogUtil.log("onBannerShow");
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                LogUtil.log("onBannerClose");
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo adInfo) {
                LogUtil.log("onBannerAutoRefreshed");
            }

            @Override
            public void onBannerAutoRefreshFail(com.anythink.core.api.AdError adError) {
                String eventInfo="";
                if(adError!=null){
                    eventInfo="code="+adError.getCode()+"--desc="+adError.getDesc();
                }
                LogUtil.log("onBannerAutoRefreshFail---info:"+eventInfo);
                if(GameBoxImpl.SHOW_TEST_TOAST){
                    Toast.makeText(mContext,"banner--refresh-fail=="+eventInfo,Toast.LENGTH_SHORT).show();
                }
            }
        });
        mBannerView.loadAd();
        // Tag 0 makes showBanner skip a second load while this one is pending.
        bannerLoaderTag=0;
        if (isHidden) {
            mBannerView.setVisibility(View.GONE);
        } else {
            mBannerView.setVisibility(View.VISIBLE);
        }
    }

    public void showBanner(String unitId, double offsetXPercent, double offsetYPercent, float rate) {
        // The cast requires the container's layout params to be RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerContainer.getLayoutParams();
        // Offsets are fractions of the window width: offsetXPercent 0.1 on a 1080 px window gives
        // a 108 px left margin.
        layoutParams.leftMargin = (int) (offsetXPercent * DensityUtil.getWindowWidth());
        // Any offsetYPercent that truncates to -1, such as -1.5, pins the container to the
        // parent's bottom. Otherwise the bottom rule is dropped, and the top margin is
        // offsetYPercent times the window width as well.
        if ((int) offsetYPercent == -1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.topMargin = (int) (offsetYPercent * DensityUtil.getWindowWidth());
        }
        // A loaded banner is made visible together with its parent.
        if(mBannerView != null && bannerLoaderTag==1){
            mBannerView.setVisibility(View.VISIBLE);
            if(mBannerView.getParent()!=null){
                ViewGroup parent= (ViewGroup) mBannerView.getParent();
                parent.setVisibility(View.VISIBLE);
            }
        }else {
            // Only the initial state starts a load; while a load is pending (tag 0), the call just
            // logs.
            if (bannerLoaderTag==-1) {
                if (rate == 0 || rate == -1) {
                    // 0 or -1 means no rate was given; 640 / 100f = 6.4 is the default
                    // width-to-height ratio.
                    rate = 640 / 100f;
                }
                currentRate=rate;
                loadBanner(false,unitId,rate);
            } else {
                Log.e("test","loading");
            }
        }
    }

    /**
     * Hides only the banner view and keeps the container and tag, so a later showBanner at tag 1
     * reveals it again.
     */
    public void hideBanner(String unitId) {
        if (mBannerView != null) {
            mBannerView.setVisibility(View.GONE);
        }
    }
    float currentRate;

    /**
     * Called after an interstitial closes, so the next showInterstitial can find an ad ready
     * without waiting.
     */
    private void preLoadInterstitialAd(AdCallback callback, GameFragment gameFragment, String adUnitId) {
        loadInterstitial(true, callback, gameFragment, adUnitId);
    }

    private void loadInterstitial(boolean isPreLoad, AdCallback callback, GameFragment gameFragment, String adUnitId) {
        // The listener's fromKey receives adUnitId here, so onPlay reports the ad unit id, and the
        // close handler reloads that same unit.
        mInterstitialAd = new ATInterstitial(mContext, adUnitId);
        mInterstitialAd.setAdListener(new MyATInterstitialListener(isPreLoad, callback, gameFragment, adUnitId));
        mInterstitialAd.load();
    }

    public void showInterstitial(AdCallback callback, GameFragment gameFragment, String adUnitId) {
        // As in showVideo, a ready ad gets a fresh non-pre-load listener and is shown; otherwise
        // the loading dialog appears and the load callback shows the ad.
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.setAdListener(new MyATInterstitialListener(false, callback, gameFragment, adUnitId));
            mInterstitialAd.show((Activity) mContext);
            return;
        }
        gameFragment.showGameLoading(false,"");
        loadInterstitial(false, callback, gameFragment, adUnitId);
    }

    /**
     * Builds an ATSplashAd into frameLayout using the Activity context. A load failure
     * (onNoAdError) and a dismissal both end in jumpToMainActivity, which clears mSplashFl, the
     * frame given to the constructor.
     */
    public void showSplashAd(FrameLayout frameLayout, String unitId) {
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        splashAd = new ATSplashAd((Activity) mContext, frameLayout, unitId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.log("splash_onAdLoaded");
            }

            /**
             * Called when ad load failed
             *
             * @param adError
             */
            @Override
            public void onNoAdError(com.anythink.core.api.AdError adError) {
                String eventInfo="";
                if(adError!=null){
                    eventInfo="code=="+adError.getCode()+"desc=="+adError.getDesc();
                }
                LogUtil.log("splash_onNoAdError_info:"+eventInfo);
                jumpToMainActivity();
            }

            /**
             * Called when ad show success at first time
             *
             * @param atAdInfo
             */
            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                LogUtil.log("splash_onAdShow");
            }

            /**
             * Called when you click the ad
             *
             * @param atAdInfo
             */
            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                LogUtil.log("splash_onAdClick");
            }

            /**
             * Called when ad is dismissed
             *
             * @param atAdInfo
             */
            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                LogUtil.log("splash_onAdDismiss");
                jumpToMainActivity();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                LogUtil.log("splash_onAdTick");
            }

        });

    }

    /**
     * Does its work at most once: the first call clears the splash frame and destroys splashAd, so
     * whichever of onNoAdError or onAdDismiss comes second does nothing.
     */
    public void jumpToMainActivity() {
        if (!hasHandleJump) {
            hasHandleJump = true;
            mSplashFl.removeAllViews();
            if (splashAd != null) {
                splashAd.onDestory();
            }
        }
    }

    private boolean isAdEmpty(int error) {
        if (error == Constant.ERROR_AD_LIMIT || error == Constant.ERROR_EMPTY_AD || error == Constant.ERROR_NO_AD) {
            return true;
        }
        return false;
    }

    /**
     * onPlay fires when an ad starts. onError carries -101 for interstitials or
     * Constant.ERROR_CODE_VIDEO_ERROR for videos. onReward carries csjRewardCode when a video
     * closes.
     */
    public interface AdCallback {
        void onPlay(String fromKey);

        void onError(int code, String message);

        void onAdEmpty(String fromKey, int code);

        void onReward(int csjRewardCode, String fromKey);
    }

    /**
     * Holds one request's pre-load flag, callback, fragment and key; only a non-pre-load listener
     * shows the ad on load and closes the loading dialog.
     */
    class MyATInterstitialListener implements ATInterstitialListener {
        boolean mPreTag;
        AdCallback mCallback;
        GameFragment mGameFragment;
        String fromKey;

        public MyATInterstitialListener(boolean preTag, AdCallback callback, GameFragment gameFragment, String fromKey) {
            mPreTag = preTag;
            mCallback = callback;
            mGameFragment = gameFragment;
            this.fromKey = fromKey;
        }

        @Override
        public void onInterstitialAdLoaded() {
            if (!mPreTag) {
                // The ad is shown only if the SDK still reports it ready; the dialog closes either
                // way.
                if (mInterstitialAd.isAdReady()) {
                    mInterstitialAd.show((Activity) mContext);
                }
                mGameFragment.closeGameLoadingDialog();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(com.anythink.core.api.AdError adError) {
            String interstitialError=adError!=null?"interstitialAd load error:code="+adError.getCode()+"--msg="+adError.getDesc():"interstitialAd load unknown error";
            // Every load failure, pre-load or not, goes to the callback as -101 with a message
            // built from the SDK error, or fixed text when the error is null.
            mCallback.onError(-101, interstitialError);
            if (!mPreTag) {
                mGameFragment.closeGameLoadingDialog();
            }

            LogUtil.log("onInterstitialAdLoadFail--msg=="+interstitialError);
            if(GameBoxImpl.SHOW_TEST_TOAST){
                Toast.makeText(mContext,"isPre=="+mPreTag+"msg==="+interstitialError,Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            mCallback.onPlay(fromKey);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", 0);
            // Notifies the page, then pre-loads a replacement from the unit id held in fromKey.
            AdUtil.callJS(Constant.MESSAGE_PAGE_CLOSE, params, mWebview, mGson);
            preLoadInterstitialAd(mCallback, mGameFragment, fromKey);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            mCallback.onPlay(fromKey);
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdVideoError(com.anythink.core.api.AdError adError) {
            String interstitialError=adError!=null?"interstitialAd play error:code="+adError.getCode()+"--msg="+adError.getDesc():"interstitialAd play unknown error";
            mCallback.onError(-101, interstitialError);
            if (!mPreTag) {
                mGameFragment.closeGameLoadingDialog();
            }

            LogUtil.log("onInterstitialAdVideoError--msg=="+interstitialError);
            if(GameBoxImpl.SHOW_TEST_TOAST){
                Toast.makeText(mContext,"isPre=="+mPreTag+"msg==="+interstitialError,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the same pattern as the interstitial listener, and also drives csjRewardCode, which
     * onRewardedVideoAdClosed hands to the callback.
     */
    class MyATRewardVideoListener implements ATRewardVideoListener {

        boolean isPreLoad;
        GameFragment fragment;
        AdCallback mCallback;
        String mFromKey;

        public MyATRewardVideoListener(boolean isPreLoad, GameFragment gameFragment, AdCallback callback, String fromKey) {
            this.isPreLoad = isPreLoad;
            this.fragment = gameFragment;
            this.mCallback = callback;
            this.mFromKey = fromKey;
        }

        /**
         * Called when video is loaded
         */
        @Override
        public void onRewardedVideoAdLoaded() {
            // A pre-loaded video only logs; a requested one closes the dialog and plays if it is
            // still ready.
            if (!isPreLoad) {
                fragment.closeGameLoadingDialog();
                if (mRewardVideoAd.isAdReady()) {
                    mRewardVideoAd.show((Activity) mContext);
                }
            }
            LogUtil.log("onRewardedVideoAdLoaded--preTag="+isPreLoad);
        }

        /**
         * Called when failed to load video
         *
         * @param adError
         */
        @Override
        public void onRewardedVideoAdFailed(com.anythink.core.api.AdError adError) {
            if (!isPreLoad) {
                fragment.closeGameLoadingDialog();
            }
            String loadError=adError!=null?"video load error:code="+adError.getCode()+"--msg="+adError.getDesc():"video load unknown error";
            // Load failures reach the callback even for pre-loads.
            mCallback.onError(Constant.ERROR_CODE_VIDEO_ERROR, loadError);


            LogUtil.log("onRewardedVideoAdFailed--msg="+loadError);
            if(GameBoxImpl.SHOW_TEST_TOAST){
                Toast.makeText(mContext,"isPre=="+isPreLoad+"msg==="+loadError,Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Called when start playing video
         *
         * @param atAdInfo
         */
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            // Reset here so that a reward from an earlier video cannot carry over to this one.
            csjRewardCode = -1;
            mCallback.onPlay(mFromKey);
            LogUtil.log("onRewardedVideoAdPlayStart--preTag="+isPreLoad);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            // Reaching the end counts as rewarded, the same as onReward.
            csjRewardCode = 0;
            LogUtil.log("onRewardedVideoAdPlayEnd--preTag="+isPreLoad);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(com.anythink.core.api.AdError adError, ATAdInfo atAdInfo) {
            String playError=adError!=null?"video play error:code="+adError.getCode()+"--msg="+adError.getDesc():"video play unknown error";
            mCallback.onError(Constant.ERROR_CODE_VIDEO_ERROR, playError);
            if (!isPreLoad) {
                fragment.closeGameLoadingDialog();
            }


            LogUtil.log("onRewardedVideoAdPlayFailed--msg="+playError);
            if(GameBoxImpl.SHOW_TEST_TOAST){
                Toast.makeText(mContext,"isPre=="+isPreLoad+"msg==="+playError,Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Called when video is closed
         *
         * @param atAdInfo
         */
        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            // E.g. closing before the end and without onReward passes -1; after
            // onRewardedVideoAdPlayEnd or onReward it passes 0.
            mCallback.onReward(csjRewardCode, mFromKey);
            LogUtil.log("onRewardedVideoAdClosed--preTag="+isPreLoad);
        }

        /**
         * Called when video is clicked
         *
         * @param atAdInfo
         */
        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            LogUtil.log("onRewardedVideoAdPlayClicked--preTag="+isPreLoad);
        }

        /**
         * reward callback
         *
         * @param atAdInfo
         */
        @Override
        public void onReward(ATAdInfo atAdInfo) {
            csjRewardCode = 0;
            LogUtil.log("onReward--preTag="+isPreLoad);
        }
    }

}
