/*
 * Wraps the ad SDK's reward video, interstitial, banner, splash and native feed formats behind one
 * object built from an Activity context and three host FrameLayouts. Reward and interstitial ads
 * each keep one current ad object. The preLoad methods load it silently. The show methods play it
 * if it is ready; otherwise they open the loading dialog and load with preTag false, so the load
 * callback plays the ad and closes the dialog. Outcomes reach the caller through AdCallback.
 * Native ads need createNativeAd before loadNativeAd or showNativeAd, and the splash ends through
 * the one-shot jumpToMainActivity.
 */
package com.TorriNia.game.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.google.gson.Gson;

import game.JSBridge;

import java.util.HashMap;
import java.util.Map;

public class AdUtil {

    /**
     * Ad unit ids exposed for callers to pass as the codeId arguments of the load and show methods
     * below.
     */
    public static final String TOPON_BANNER = "YOUR_TOPON_BANNER_ID";
    public static final String TOPON_REWARD_ID = "YOUR_TOPON_REWARD_ID";
    public static final String TOPON_SPLASH_AD = "YOUR_TOPON_SPLASH_ID";
    public static final String TOPON_INTERSTITIAL_AD = "YOUR_TOPON_INTERSTITIAL_ID";
    public static final String TOPON_NATIVE_AD = "YOUR_TOPON_NATIVE_ID";
    private FrameLayout mBannerContainer;
    /**
     * Cast to Activity wherever an ad is shown or the splash is built, so it must be an Activity
     * instance.
     */
    private Context mContext;
    private FrameLayout mSplashFl;
    private ATBannerView mBannerView;
    private String bannerCodeId;
    /**
     * Set by showBanner on the branch that loads a new banner, holding 6.4 when the caller passed
     * 0 or -1.
     */
    private float currentRate;
    /**
     * True once the current banner view reports loaded; loadBanner sets it back to false for every
     * new view.
     */
    private boolean bannerLoader;
    /**
     * Reward status handed to AdCallback.onReward when a video closes: -1 means no reward, 0 means
     * the video ended or the SDK reported a reward.
     */
    private int csjRewardCode = -1;
    private ATSplashAd splashAd;
    private ATInterstitial mInterstitialAd;
    private ATRewardVideoAd mRewardVideoAd;

    /**
     * hasHandleJump starts false, so this instance's splash can be torn down exactly once. Field
     * initializers such as anyThinkRender run before this body and read JSBridge.mMainActivity, so
     * that must already be set.
     */
    public AdUtil(FrameLayout mBannerContainer, Context mContext, FrameLayout mSplashFl, FrameLayout nativeBannerContainer) {
        this.mBannerContainer = mBannerContainer;
        this.mContext = mContext;
        this.mSplashFl = mSplashFl;
        this.nativeBannerContainer = nativeBannerContainer;
        bannerLoader = false;
        hasHandleJump = false;

    }

    /**
     * Releases only the splash and banner ads; reward, interstitial and native ad objects are not
     * destroyed here.
     */
    public void onDestroy() {
        if (splashAd != null) {
            splashAd.onDestory();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    /**
     * 预加载激励广告
     *
     * @param callback      广告各种状态的回调
     * @param codeId        广告位Id
     * @param loadingDialog 展示服务器加载中
     * @param fromKey       视频来源
     */
    public void preLoadVideo(AdCallback callback, String codeId,
                             LoadingInterface loadingDialog, String fromKey) {
        loadVideo(true, callback, codeId, loadingDialog, fromKey);
    }

    /**
     * 加载激励广告<br>
     * 非预加载时，广告加载成功会立即进行播放
     *
     * @param callback      广告各种状态的回调
     * @param codeId        广告位Id
     * @param fromKey       视频来源
     * @param loadingDialog 展示服务器加载中
     * @param preTag        判断是预加载还是展示广告
     */
    private void loadVideo(boolean preTag, AdCallback callback, String codeId,
                           LoadingInterface loadingDialog, String fromKey) {

        // Each load replaces mRewardVideoAd. The listeners read the field, so their show and ready
        // checks always apply to the most recent load.
        mRewardVideoAd = new ATRewardVideoAd(mContext, codeId);
        MyATRewardVideoListener listener = new MyATRewardVideoListener(preTag, loadingDialog, callback, fromKey);
        mRewardVideoAd.setAdListener(listener);
        mRewardVideoAd.load();

        // Cleared on every new load so a reward from an earlier video cannot be reported for this
        // one.
        csjRewardCode = -1;
    }


    /**
     * Routes SDK events for one load or show to one caller. With preTag false, a finished load
     * plays at once; showVideo also uses preTag false to re-bind an already cached ad to a new
     * caller.
     */
    public class MyATRewardVideoListener implements ATRewardVideoListener {
        private boolean preTag;
        private LoadingInterface loadingDialog;
        private AdCallback callback;
        private String fromKey;

        public MyATRewardVideoListener(boolean preTag, LoadingInterface loadingDialog,
                                       AdCallback callback, String fromKey) {
            this.preTag = preTag;
            this.loadingDialog = loadingDialog;
            this.callback = callback;
            this.fromKey = fromKey;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // On a preload nothing is shown and only a log is written; the ad waits until
            // showVideo finds it ready.
            if (!preTag) {
                loadingDialog.closeGameLoadingDialog();
                // If the SDK says loaded but not ready, the dialog is closed and nothing plays.
                if (mRewardVideoAd.isAdReady()) {
                    mRewardVideoAd.show((Activity) mContext);
                }
            }
            LogUtil.log("onRewardedVideoAdLoaded--preTag=" + preTag);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            if (!preTag) {
                loadingDialog.closeGameLoadingDialog();
            }
            String msg;
            if (null != adError) {
                msg = "video load error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                msg = "video load unknown error";
            }
            // -100 marks reward video failures in AdCallback.onError; interstitial failures use
            // -101.
            callback.onError(-100, msg);
            LogUtil.log("onRewardedVideoAdFailed--msg=" + msg);
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            // Reset at play start so only this playback's end or reward can set it to 0.
            csjRewardCode = -1;
            callback.onPlay(fromKey);
            LogUtil.log("onRewardedVideoAdPlayStart--preTag=" + preTag);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            // Either the play-end or the onReward event marks the video as earned.
            csjRewardCode = 0;
            LogUtil.log("onRewardedVideoAdPlayEnd--preTag=" + preTag);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            String msg;
            if (null != adError) {
                msg = "video play error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                msg = "video play unknown error";
            }
            callback.onError(-100, msg);
            if (!preTag) {
                loadingDialog.closeGameLoadingDialog();
            }
            LogUtil.log("onRewardedVideoAdPlayFailed--msg=" + msg);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            // onReward fires on every close, so callers must test the code. Example: the user
            // closes before the end and no reward event arrived, so code is -1; after a full play
            // it is 0.
            callback.onReward(csjRewardCode, fromKey);
            LogUtil.log("onRewardedVideoAdClosed--preTag=" + preTag);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            LogUtil.log("onRewardedVideoAdPlayClicked--preTag=" + preTag);
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            csjRewardCode = 0;
            LogUtil.log("onReward--preTag=" + preTag);
        }
    }

    /**
     * Contract for callers: onPlay when an ad starts showing, onError with -100 or -101 plus a
     * message, onReward with 0 or -1 after a reward video closes.
     */
    public interface AdCallback {
        void onReward(int code, String fromKey);

        void onError(int code, String message);

        void onPlay(String fromKey);
    }

    /**
     * codeId is used only when no ready ad is cached; otherwise the cached ad plays whatever unit
     * it was loaded for.
     */
    public void showVideo(AdCallback callback,
                          LoadingInterface loadingDialog, String codeId, String fromKey) {

        // On the cached path no loading dialog is opened, and a new listener replaces the preload
        // one so events reach this caller and fromKey.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            MyATRewardVideoListener listener = new MyATRewardVideoListener(false, loadingDialog, callback, fromKey);
            mRewardVideoAd.setAdListener(listener);
            mRewardVideoAd.show((Activity) mContext);
        } else {
            loadingDialog.showGameLoading(false, "");
            loadVideo(false, callback, codeId, loadingDialog, fromKey);
        }
    }

    /**
     * Replaces any earlier banner with a new view spanning the window width and 50dp tall. The
     * view is loaded right away, and hidden only sets its visibility.
     */
    public void loadBanner(boolean hidden, String codeId, float currentRate) {

        mBannerContainer.removeAllViews();
        mBannerView = new ATBannerView(mContext);
        int dpi = DensityUtil.getWindowWidth();
        mBannerContainer.setVisibility(View.VISIBLE);
        mBannerContainer.addView(mBannerView, new LinearLayout.LayoutParams(dpi, DensityUtil.dp2px(50)));

        mBannerView.setUnitId(codeId);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                bannerLoader = true;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                String msgDesc = "onBannerFailed---info:";
                msgDesc = msgDesc + (adError != null ? "code=" + adError.getCode() + "--desc=" + adError.getDesc() : "");
                LogUtil.log(msgDesc);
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
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                LogUtil.log("onBannerAutoRefreshed");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                String msgDesc = "onBannerAutoRefreshFail---info:";
                msgDesc = msgDesc + (adError != null ? "code=" + adError.getCode() + "--desc=" + adError.getDesc() : "");
                LogUtil.log(msgDesc);
            }
        });
        // bannerLoader is cleared after loadAd is requested, and set true again by onBannerLoaded.
        mBannerView.loadAd();
        bannerLoader = false;
        if (hidden) {
            mBannerView.setVisibility(View.GONE);
        } else {
            mBannerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The container must have RelativeLayout.LayoutParams. Both margins scale by window width:
     * xRatio 0.1 and yRatio 0.5 on a 1080px wide window give leftMargin 108 and topMargin 540.
     */
    public void showBanner(String codeId, double xRatio, double yRatio, float currentRate) {
        this.bannerCodeId = codeId;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerContainer.getLayoutParams();
        int i = (int) (xRatio * DensityUtil.getWindowWidth());
        layoutParams.leftMargin = i;

        // The value is truncated before comparing, so any yRatio from -1.0 to just above -2 docks
        // the banner to the bottom instead of using a top margin.
        if ((int) yRatio == -1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.topMargin = (int) (yRatio * DensityUtil.getWindowWidth());
        }

        // An existing banner is only made visible again, without a reload; a new one is loaded
        // only when none exists yet.
        if (mBannerView != null) {
            mBannerView.setVisibility(View.VISIBLE);
            // The parent is made visible too, so a banner whose container was hidden shows again.
            if (mBannerView.getParent() != null) {
                ((ViewGroup) mBannerView.getParent()).setVisibility(View.VISIBLE);
            }
        } else {
            //未设置比例时使用默认值
            if (currentRate == 0 || currentRate == -1) {
                // 0 and -1 both mean no rate was given.
                currentRate = 6.4f;
            }
            this.currentRate = currentRate;
            loadBanner(false, codeId, currentRate);
        }
    }

    /**
     * codeId doubles as the fromKey that onPlay later reports.
     */
    public void preLoadInterstitialAd(AdCallback callback, LoadingInterface loadingDialog, String codeId) {
        loadInterstitial(true, callback, loadingDialog, codeId);
    }

    private void loadInterstitial(boolean preTag, AdCallback callback,
                                  LoadingInterface loadingDialog, String codeId) {

        mInterstitialAd = new ATInterstitial(mContext, codeId);
        // codeId is passed as fromKey, so interstitial onPlay callbacks receive the ad unit id.
        MyATInterstitialListener listener = new MyATInterstitialListener(preTag, callback, loadingDialog, codeId);
        mInterstitialAd.setAdListener(listener);
        mInterstitialAd.load();
    }


    public class MyATInterstitialListener implements ATInterstitialListener {
        private boolean preTag;
        private AdCallback callback;
        private LoadingInterface loadingDialog;
        private String fromKey;

        public MyATInterstitialListener(boolean preTag, AdCallback callback,
                                        LoadingInterface loadingDialog, String fromKey) {
            this.preTag = preTag;
            this.callback = callback;
            this.loadingDialog = loadingDialog;
            this.fromKey = fromKey;
        }

        @Override
        public void onInterstitialAdLoaded() {
            // Unlike the reward video, the ad is shown before the loading dialog is closed.
            if (!preTag) {
                if (mInterstitialAd.isAdReady()) {
                    mInterstitialAd.show((Activity) mContext);
                }
                loadingDialog.closeGameLoadingDialog();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            String msg;
            if (null != adError) {
                msg = "interstitialAd load error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                msg = "interstitialAd load unknown error";
            }
            callback.onError(-101, msg);
            if (!preTag) {
                loadingDialog.closeGameLoadingDialog();
            }
            LogUtil.log("onInterstitialAdLoadFail--msg==" + msg);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            // For video interstitials, onPlay can arrive both here and in
            // onInterstitialAdVideoStart, so callers may get it twice per show.
            callback.onPlay(fromKey);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            // Closing one interstitial starts a silent load of the next with the same callback and
            // unit, keeping one ready for showInterstitial.
            preLoadInterstitialAd(callback, loadingDialog, fromKey);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            callback.onPlay(fromKey);
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            String msg;
            if (null != adError) {
                msg = "interstitialAd play error:code=" + adError.getCode() + "--msg=" + adError.getDesc();
            } else {
                msg = "interstitialAd play unknown error";
            }
            callback.onError(-101, msg);
            if (!preTag) {
                loadingDialog.closeGameLoadingDialog();
            }
            LogUtil.log("onInterstitialAdVideoError--msg==" + msg);
        }
    }

    /**
     * Only hides the view, keeping the loaded banner so showBanner can reveal it without
     * reloading; codeId is not read.
     */
    public void hideBanner(String codeId) {
        if (mBannerView != null) {
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same ready-or-load flow as showVideo, with codeId also used as the fromKey.
     */
    public void showInterstitial(AdCallback callback,
                                 LoadingInterface loadingDialog, String codeId) {
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            MyATInterstitialListener listener = new MyATInterstitialListener(false, callback, loadingDialog, codeId);
            mInterstitialAd.setAdListener(listener);
            mInterstitialAd.show((Activity) mContext);
        } else {
            loadingDialog.showGameLoading(false, "");
            loadInterstitial(false, callback, loadingDialog, codeId);
        }
    }

    /**
     * The splash is placed in mSplashFl and ends through jumpToMainActivity on either a dismissal
     * or a no-ad error.
     */
    public void showSplashAd(String codeId) {
        mSplashFl.getLayoutParams();
        splashAd = new ATSplashAd((Activity) mContext, mSplashFl, codeId, new ATSplashAdListener() {

            @Override
            public void onAdLoaded() {
                LogUtil.log("splash_onAdLoaded");
            }

            @Override
            public void onNoAdError(AdError adError) {
                String msg = "";
                if (adError != null) {
                    msg = "code==" + adError.getCode() + "desc==" + adError.getDesc();
                }
                LogUtil.log("splash_onNoAdError_info:" + msg);
                // With no ad, the splash still has to be torn down, so a failure takes the same
                // exit as a dismissal.
                jumpToMainActivity();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                LogUtil.log("splash_onAdShow");
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                LogUtil.log("splash_onAdClick");
            }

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
     * 是否已经拿到广告的回调<br>
     * 不论是成功还是失败，都必须切换‘当前显示的页面’
     */
    private boolean hasHandleJump;

    /**
     * 跳转到主页面
     */
    public void jumpToMainActivity() {
        // Guards against running twice when both splash exit callbacks arrive. It clears the
        // splash container and destroys the splash rather than starting an activity. Since the
        // flag is never reset, only the first splash per instance is torn down here.
        if (!hasHandleJump) {
            hasHandleJump = true;
            mSplashFl.removeAllViews();
            if (splashAd != null) {
                splashAd.onDestory();
            }
        }
    }

    /**
     * Native ad currently shown, kept so hideNative can clear and destroy it.
     */
    private NativeAd mNativeAd;
    /**
     * 信息流广告容器
     */
    private FrameLayout nativeBannerContainer;

    /**
     * 创建新的信息流广告
     *
     * @param codeId 广告编码
     */
    public void createNativeAd(String codeId) {
        // atNatives is assigned only here, so loadNativeAd and showNativeAd need this call first.
        // Load results are only logged; showNativeAd takes whatever ad the SDK has cached.
        atNatives = new ATNative(JSBridge.mMainActivity, codeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {

                LogUtil.log("topon_load onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                if (adError != null) {
                    LogUtil.log("adError_desc==" + new Gson().toJson(adError));
                }
                LogUtil.log("topon_load onNativeAdLoadFail");
            }
        });

        // Network-specific size hints: the width is the window width minus padding on both sides,
        // e.g. 1080px with 30px padding gives 1020, and the height is adViewHeight.
        Map<String, Object> localMap = new HashMap<>();
        //ttsdk imageview的宽高
        localMap.put("tt_image_width", DensityUtil.getWindowWidth() - padding * 2);
        localMap.put("tt_image_height", adViewHeight);

        //mintegral auto render view size
        localMap.put("mintegral_auto_render_native_width", DensityUtil.getWindowWidth() - padding * 2);
        localMap.put("mintegral_auto_render_native_height", adViewHeight);

        atNatives.setLocalExtra(localMap);

        // The view is reused across calls; it is added to the container only when it has no parent.
        if (anyThinkNativeAdView == null) {
            anyThinkNativeAdView = new ATNativeAdView(JSBridge.mMainActivity);
        }
        // Hidden until showNativeAd positions and reveals it.
        anyThinkNativeAdView.setPadding(padding, padding, padding, padding);
        anyThinkNativeAdView.setVisibility(View.GONE);
        if (anyThinkNativeAdView.getParent() == null) {
            // The height is adViewHeight plus both paddings, which equals dp2px(240) because
            // adViewHeight already subtracted the two paddings.
            nativeBannerContainer.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(JSBridge.mMainActivity.getResources().getDisplayMetrics().widthPixels, adViewHeight + padding * 2));
        }
    }

    /**
     * These initializers run at construction before the constructor body. adViewHeight reads
     * padding, so padding must stay declared above it.
     */
    private int padding = DensityUtil.dp2px(10f);
    private int adViewHeight = DensityUtil.dp2px(240) - padding * 2;


    /**
     * Renderer passed to renderAdView; its click view becomes the clickable area in prepare.
     */
    private final NativeDemoRender anyThinkRender = new NativeDemoRender(JSBridge.mMainActivity);

    private ATNative atNatives;

    private ATNativeAdView anyThinkNativeAdView;

    /**
     * 加载信息流广告
     */
    public void loadNativeAd() {
        // The close-button listener detaches the view from its container, so it is re-attached
        // here before the next request.
        if (anyThinkNativeAdView != null && anyThinkNativeAdView.getParent() == null) {
            nativeBannerContainer.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(JSBridge.mMainActivity.getResources().getDisplayMetrics().widthPixels, adViewHeight + padding * 2));
        }
        atNatives.makeAdRequest();
    }

    /**
     * 展示信息流广告
     *
     * @param ratio top的比例 0.0-1.0
     */
    public void showNativeAd(double ratio) {


        // Takes an ad from the SDK cache; when it returns null the method logs and returns after
        // making the container and view visible.
        NativeAd nativeAd = atNatives.getNativeAd();


        nativeBannerContainer.setVisibility(View.VISIBLE);

        anyThinkNativeAdView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) anyThinkNativeAdView.getLayoutParams();


        // Unlike the banner, this margin scales by window height: ratio 0.25 on a 2000px tall
        // window gives 500.
        layoutParams.topMargin = (int) (DensityUtil.getWindowHeight() * ratio);

        if (null != nativeAd) {
            LogUtil.log("xxl_topon", "showNativeAd");
            // Stored only after the null check, so hideNative acts on the last ad actually shown.
            mNativeAd = nativeAd;
        } else {
            LogUtil.log("xxl_topon", "no cache");
            return;
        }

        //监听广告事件
        mNativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                LogUtil.log("xxl_topon", "native ad onAdImpressed:\n" + entity.toString());
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                LogUtil.log("xxl_topon", "native ad onAdClicked:\n" + entity.toString());
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
                LogUtil.log("xxl_topon", "native ad onAdVideoStart");
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                LogUtil.log("xxl_topon", "native ad onAdVideoEnd");

            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                LogUtil.log("xxl_topon", "native ad onAdVideoProgress:" + progress);

            }
        });

        //监听广告关闭按钮点击回调
        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                LogUtil.log("xxl_topon", "native ad onAdCloseButtonClick");
                // Removes the ad view from the container; loadNativeAd adds it back on the next
                // load.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        });

        //Render your native ad views.
        try {
            LogUtil.log("xxl_topon", "renderAdView");
            // A render failure is only logged; visibility and prepare still run on the view.
            mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);
        } catch (Exception e) {
            LogUtil.log("xxl_topon", "Exception" + e.getMessage());
        }
        anyThinkNativeAdView.setVisibility(View.VISIBLE);
        // Binds impression and click tracking to the view, with the renderer's click view as the
        // tap target.
        mNativeAd.prepare(anyThinkNativeAdView, anyThinkRender.getClickView(), null);
    }

    /**
     * 隐藏信息流广告并加载下一个
     */
    public void hideNative() {
        LogUtil.log("xxl_topon", "hideNative");
        // clear unbinds the ad from the shared view before destroy, since the same view is reused
        // for the next ad.
        if (mNativeAd != null) {
            mNativeAd.clear(anyThinkNativeAdView);
            mNativeAd.destory();
        }
        // After hiding, loadNativeAd re-attaches the view if needed and requests the next ad, so a
        // later showNativeAd finds one cached.
        nativeBannerContainer.setVisibility(View.GONE);
        //加载下一个广告
        loadNativeAd();
    }
}
