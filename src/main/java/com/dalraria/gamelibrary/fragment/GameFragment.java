/*
 * Hosts an HTML game in a WebView, either loading a page directly or first downloading a zip,
 * unpacking it under Setting.GAME_ASSETS and opening its index.html. onCreateView builds the view
 * once, reads GameInfoData from the arguments, configures the WebView and JavaScript bridge, and
 * then starts either the page load or the download. Page progress reaches MyHandler, which hides
 * the loading overlay only once the page is complete and a three-second timer has also fired; that
 * timer is started only when startWeb is 1. A fragment with game id 0 acts as the hall: it
 * publishes the static gameInteractCallback, which game fragments invoke when destroyed, and it
 * notifies its page whenever the user returns.
 */
package com.dalraria.gamelibrary.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalraria.gamelibrary.GameBoxImpl;
import com.dalraria.gamelibrary.R;
import com.dalraria.gamelibrary.common.GameData;
import com.dalraria.gamelibrary.common.GameInteractCallback;
import com.dalraria.gamelibrary.common.LogUtil;
import com.dalraria.gamelibrary.common.OpenJsInterface;
import com.dalraria.gamelibrary.common.Setting;
import com.dalraria.gamelibrary.constant.Constant;
import com.dalraria.gamelibrary.entity.GameInfoData;
import com.dalraria.gamelibrary.screencapture.ScreenCapture;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GameFragment extends BaseFragment {
    private static final String APP_CACHE_DIRNAME = "/webcache";
    private WebView myWebView;
    private ProgressBar progressBar;
    private View mView;
    private OpenJsInterface mOpenJsInterface;
    private FrameLayout splashFl;
    private int mGameId;
    private int mGameVersion;
    private String mAlias = "";
    private String loadUrl = "";
    private String gamePath = "";
    /**
     * redirect and loadingFinished are kept by MyWebViewClient to tell an interrupted page load
     * from a finished one; isFirst lets onResume skip its first call.
     */
    private boolean redirect = false;
    private boolean isFirst = true;
    private boolean loadingFinished = true;
    private boolean hideCloseBtn = false;
    private SharedPreferences mShare;
    /**
     * 0 means the unpacked game already exists locally and is loaded directly; 1 means loadUrl
     * must be downloaded first. It is also set to 1 when startWeb is 1, but onCreateView consults
     * it only when startWeb is 0.
     */
    private int mLoadType = 0;
    private LinearLayout bannerContainer;
    private Gson mGson = new Gson();
    private RelativeLayout loadingContentRl;
    private ImageView loadingImg;
    private TextView progressTv;
    private int startGameId;
    private int startGameVersion;
    /**
     * Sent with every navigation except callJsMethod. It is filled in initWebViewSetting, so any
     * load must happen after that call.
     */
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    private int startWeb = 0;
    private MyHandler myHandler = new MyHandler();
    /**
     * Set by MyHandler from messages 2 and 1 respectively; neither flag is ever reset.
     */
    private boolean timeFinish = false;
    private boolean webLoadFinish = false;
    /**
     * Static, so one instance is shared by every GameFragment. The hall fragment sets it and
     * clears it in onDestroy.
     */
    public static GameInteractCallback gameInteractCallback;
    private ImageView closeImg;
    private String skinColor;
    boolean isMusicLooping = false;//是否背景循环音乐
    private ScreenCapture mScreenCapture;
    /**
     * True from reLoad until the download completes or fails; hideLoading does nothing while it is
     * set.
     */
    private boolean isReloading = false;
    private BaseDownloadTask downloadTask;

    /**
     * The data goes into the arguments so it survives fragment recreation; initIntentValue reads
     * it back under the same key.
     */
    public static GameFragment newInstance(GameInfoData gameInfoData) {

        GameFragment gameFragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("gameInfoData", gameInfoData);
        gameFragment.setArguments(bundle);
        return gameFragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once. On later calls, for example when the fragment returns from
        // the back stack, the same WebView and game state are reused and merely detached from
        // their old parent at the end.
        if (mView == null) {
            mView = inflater.inflate(R.layout.xwz_fragment_game_webview_layout, null);
            myWebView = mView.findViewById(R.id.my_web_view);
            progressBar = mView.findViewById(R.id.progress_bar);
            bannerContainer = mView.findViewById(R.id.banner_container);
            loadingContentRl = mView.findViewById(R.id.loading_content_rl);
            loadingImg = mView.findViewById(R.id.loading_bg);
            closeImg = mView.findViewById(R.id.close_img);
            progressTv = mView.findViewById(R.id.progress_tv);
            splashFl = mView.findViewById(R.id.splash_fl);
            mShare = getContext().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE);

            // initIntentValue must run first because it sets loadUrl, mGameId and startWeb;
            // initWebViewSetting must run before any load because it fills extraHeaders and
            // creates mOpenJsInterface.
            initIntentValue();
            initListener();
            initView();
            initWebViewSetting();
            if (startWeb == 1){
                Timer timer = new Timer();
                // Posts message 2 after 3000 ms, so the overlay stays up for at least three
                // seconds even if the page finishes sooner.
                timer.schedule(new LoadTask(), 3000);
                showLoadingAniView();
                myWebView.loadUrl(loadUrl, extraHeaders);
            }else {
                if (mLoadType == 0) {
                    showLoadingAniView();
                    myWebView.loadUrl(loadUrl, extraHeaders);
                } else {
                    // Download path: the text overlay shows percentages until the zip is unpacked
                    // and its index.html is loaded.
                    showProgressTvView();

                    progressTv.setText("0%");
                    downloadGame(false);
                }
            }

            // ScreenCapture is created only on API 21 and above, and every later call into it
            // checks the same level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mScreenCapture == null){
                mScreenCapture = ScreenCapture.newInstance(this);
                mScreenCapture.setCaptureListener(new ScreenCapture.OnCaptureListener() {
                    @Override
                    public void onScreenRecordStart() {

                    }

                    @Override
                    public void onScreenRecordSuccess(String videoPath) {

                    }

                    @Override
                    public void onScreenRecordFailed(String failInfo) {

                    }

                    @Override
                    public void onScreenRecordStop() {

                    }

                    @Override
                    public void onScreenCaptureSuccess(Bitmap bitmap, String picturePath) {

                    }

                    @Override
                    public void onScreenCaptureFailed(String failInfo) {

                    }
                });
            }
            // Only the hall registers the shared callback; game fragments invoke it from their
            // onDestroy.
            if (mGameId == 0) {
                gameInteractCallback = new GameInteractCallback() {
                    @Override
                    public void onGameOver(final String score) {
                        // onGameOver is posted to myHandler, so callJsMethod runs on that
                        // handler's thread, while onClose calls it directly on the caller's
                        // thread.
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mGameId == 0) {
                                    HashMap hashMap = new HashMap();
                                    hashMap.put("code", 0);
                                    hashMap.put("score", score);
                                    callJsMethod("game_over", hashMap);
                                    LogUtil.log("game_over:" + score);
                                }
                            }
                        });

                    }

                    @Override
                    public void onClose() {
                        if (mGameId == 0) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("code", 0);
                            callJsMethod("game_close", hashMap);
                            LogUtil.log("onClose");
                        }

                    }

                };
            }

        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }


    /**
     * Runs on the Timer's own thread and only sends message 2, leaving all state changes to
     * MyHandler.
     */
    private class LoadTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            myHandler.sendMessage(message);
        }
    }

    /**
     * Message 1 comes from onProgressChanged at 100% and message 2 from LoadTask. Overlay example:
     * page completes at 1.2 s, so webLoadFinish is set but nothing happens; at 3 s timeFinish is
     * set and hideLoading runs. Because the flags stay true, any later 100% progress calls
     * hideLoading again.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                webLoadFinish = true;
            }

            if (msg.what == 2) {
                timeFinish = true;
            }

            if (timeFinish && webLoadFinish) {
                hideLoading();
            }


        }
    }

    private void initListener() {
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Returning false lets the WebView load URLs with this payment prefix itself, without
            // extraHeaders.
            if(url.startsWith("https://wx.tenpay.com")){
                return false;
            }

            // These app schemes are handed to the system as ACTION_VIEW intents; an exception,
            // such as no app handling the scheme, is swallowed. Returning true stops the WebView
            // from trying to load the scheme.
            if(url.startsWith("alipays://") || url.startsWith("weixin://")){
                try{
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }catch (Exception e){

                }
                return true;
            }
            // A new navigation that arrives before the previous page finished is marked as a
            // redirect, so the interrupted page's onPageFinished does not mark loading as
            // finished.
            if (!loadingFinished) {
                redirect = true;
            }
            loadingFinished = false;
            view.loadUrl(url, extraHeaders);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!redirect) {
                loadingFinished = true;
            }

            if (!loadingFinished || redirect) {
                redirect = false;
            }
        }

    }

    /**
     * While a reload is running, the overlay and close button are left untouched. Otherwise the
     * close button follows hideCloseBtn, and when GameInfoData named a start game with a non-zero
     * id and version, the bridge is asked to start it.
     */
    public void hideLoading() {
        if (!isReloading){
            if (hideCloseBtn) {
                closeImg.setVisibility(View.GONE);
            } else {
                closeImg.setVisibility(View.VISIBLE);
            }
            loadingContentRl.setVisibility(View.GONE);
            stopLoadingAni();
            if (startGameId != 0 && startGameVersion != 0) {
                mOpenJsInterface.starGame(startGameId, startGameVersion);
            }
        }

    }

    private void initIntentValue() {
        GameInfoData gameInfoData = getArguments().getParcelable("gameInfoData");
        loadUrl = gameInfoData.getPath();
        startWeb = gameInfoData.getStartWeb();
        if (startWeb == 0) {
            mLoadType = needDownload(gameInfoData) ? 1 : 0;
        }else {
            mLoadType = 1;
        }
        mAlias = gameInfoData.getAlias();
        mGameId = gameInfoData.getGameId();
        mGameVersion = gameInfoData.getVersion();
        if (mLoadType == 0) {
            gamePath = Setting.GAME_ASSETS + "/" + mAlias + "/" + mGameVersion;
            loadUrl = "file://" + gamePath + "/" + "index.html";
        }
        LogUtil.log("game", "loadUrl==" + loadUrl);

        GameBoxImpl.setGameID(mGameId);
        hideCloseBtn = gameInfoData.isHideCloseBtn();
        startGameId = gameInfoData.getStartGameId();
        startGameVersion = gameInfoData.getStartGameVersion();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        // skinColor has no other assignment in this class, so the background is always white;
        // Color.parseColor throws on a malformed string.
        if (TextUtils.isEmpty(skinColor)) {
            skinColor = "#ffffff";
        }

        myWebView.setBackgroundColor(Color.parseColor(skinColor));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(false);
        myWebView.getSettings().setBuiltInZoomControls(false);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setDomStorageEnabled(true);//开启本地DOM存储
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setDatabaseEnabled(true);
        myWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // WebView database and app cache both live under filesDir/webcache.
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;

        myWebView.getSettings().setDatabasePath(cacheDirPath);
        myWebView.getSettings().setAppCachePath(cacheDirPath);
        myWebView.getSettings().setAppCacheEnabled(true);
        mOpenJsInterface = new OpenJsInterface(getActivity(), myWebView, bannerContainer, this);
        // The bridge is exposed to page scripts under the name in Constant.APP_METHOD and receives
        // this fragment, so it can call back into its public methods.
        myWebView.addJavascriptInterface(mOpenJsInterface, Constant.APP_METHOD);
        myWebView.setWebChromeClient(new MyWebChromeClient());
        myWebView.setWebViewClient(new MyWebViewClient());

        extraHeaders.put(Constant.FROM_APP, "WanZhu/1.0");
        extraHeaders.put(Constant.SYSTEM_VERSION, "Android" + Build.VERSION.RELEASE);
    }

    /**
     * At 100% it signals MyHandler with message 1 and hides the bar; below that it shows the bar
     * and sets the value.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                myHandler.sendEmptyMessage(1);
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);

                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared before pausing so that no download callback touches views after
        // they are destroyed.
        if (downloadTask != null) {
            downloadTask.setListener(null).pause();
        }
        myWebView.clearCache(true);
        myWebView.destroy();
        mOpenJsInterface.destroy();
        stopLoadingAni();
        // A game fragment reports its end to the host through GameBoxImpl.mGameCallback, with the
        // name looked up by id.
        if (mGameId != 0) {
            if (GameBoxImpl.mGameCallback != null) {
                GameData gameData = new GameData();
                gameData.setGameId(mGameId);
                gameData.setGameName(OpenJsInterface.getGameName(mGameId + ""));
                GameBoxImpl.mGameCallback.onGameFinish(gameData);
            }
        }

        // Only the startWeb path schedules LoadTask, so only then are pending handler messages
        // removed.
        if (startWeb == 1) {
            myHandler.removeCallbacksAndMessages(null);
        }
        // A game fragment notifies the hall through the shared callback, which becomes a
        // game_close call on the hall page; the hall itself drops the static reference.
        if (mGameId != 0) {
            if (gameInteractCallback != null) {
                gameInteractCallback.onClose();
            }
        }
        if (mGameId == 0) {
            gameInteractCallback = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        myWebView.onResume();
        myWebView.resumeTimers();
        // The first resume follows creation and is skipped. Later resumes of the hall send
        // enter_hall with the id last stored by a game fragment, then reset the stored id to 0.
        if (isFirst) {
            isFirst = false;
        } else {
            if (mGameId == 0) {
                int hallId = GameBoxImpl.getGameID();
                HashMap hashMap = new HashMap();
                hashMap.put("code", 1001);
                hashMap.put("gameid", hallId);
                callJsMethod("enter_hall", hashMap);
                GameBoxImpl.setGameID(0);
            }
        }
        mOpenJsInterface.getMusicUtil().resumeLoopMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the page's timers and the looping music along with the fragment, and onResume
        // restarts both.
        myWebView.onPause();
        myWebView.pauseTimers();
        mOpenJsInterface.getMusicUtil().pauseLoopMusic();
    }

    /**
     * The overlay has two modes, an animated image while a page loads and percentage text while a
     * zip downloads; showLoadingAniView and showProgressTvView switch between them.
     */
    private void showLoadingAniView() {
        progressTv.setVisibility(View.INVISIBLE);
        loadingImg.setVisibility(View.VISIBLE);
        startLoadingAni();
    }

    private void showProgressTvView() {
        progressTv.setVisibility(View.VISIBLE);
        loadingImg.setVisibility(View.INVISIBLE);
    }

    private void startLoadingAni() {
        // Assumes the image's background is an AnimationDrawable, otherwise the cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopLoadingAni() {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

    }


    /**
     * Layout example for alias "abc" and version 3: the zip is saved as
     * GAME_ASSETS/abc/abc/<millis>.zip and unpacked into GAME_ASSETS/abc/abc. That folder, with
     * the zip inside it, is then renamed to GAME_ASSETS/abc/3, the directory that needDownload
     * checks.
     */
    private void downloadGame(final boolean reLoad) {
        File file = new File(Setting.GAME_ASSETS + "/" + mAlias);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String zipName = System.currentTimeMillis() + ".zip";

        final String fileLoadPath = file.getPath() + "/" + mAlias + "/" + zipName;

        final String unZipPath = file.getPath() + "/" + mAlias;

        downloadTask = FileDownloader.getImpl().create(loadUrl).setPath(fileLoadPath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void connected(final BaseDownloadTask task, String etag, boolean isContinue, final int soFarBytes, final int totalBytes) {
            }

            @Override
            protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                if (totalBytes > 0) {
                    // Example: 512 of 2048 bytes gives round(0.25 * 100) = 25, shown as "25%"; an
                    // unknown total of 0 or less leaves the text unchanged.
                    long percentage = Math.round(soFarBytes * 1.0 / totalBytes * 100);
                    progressTv.setText(percentage + "%");
                }
            }

            @Override
            protected void blockComplete(final BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
            }

            @Override
            protected void completed(final BaseDownloadTask task) {
                // Clearing isReloading first lets the next hideLoading hide the overlay again.
                if (reLoad){
                    isReloading = false;
                }
                progressTv.setText("100%");
                showLoadingAniView();
                ZipArchive zipArchive = new ZipArchive();
                zipArchive.unzip(fileLoadPath, unZipPath, "");
                File fileTemp = new File(Setting.GAME_ASSETS + "/" + mAlias + "/" + mAlias);
                String gamePathTemp = Setting.GAME_ASSETS + "/" + mAlias + "/" + mGameVersion;
                File gamePathNow = new File(gamePathTemp);
                if (fileTemp.exists()) {
                    fileTemp.renameTo(gamePathNow);
                }
                String indexPath = gamePathTemp + "/" + "index.html";
                File fileIndex = new File(indexPath);
                // The page is loaded only if the unpacked zip yields index.html; otherwise nothing
                // loads and the overlay stays.
                if (fileIndex.exists()) {
                    loadUrl = "file://" + gamePathTemp + "/" + "index.html";
                    gamePath = gamePathTemp;
                    myWebView.loadUrl(loadUrl, extraHeaders);

                    // After a reload, the new version is saved under "hall_version" in the same
                    // preferences file that mShare reads.
                    if (reLoad){
                        SharedPreferences.Editor shareEdit = GameBoxImpl.getApplication().getSharedPreferences("HappyGame_Hall", Context.MODE_PRIVATE).edit();
                        shareEdit.putInt("hall_version", mGameVersion);
                        shareEdit.apply();
                    }

                }
            }

            @Override
            protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {

            }

            @Override
            protected void error(final BaseDownloadTask task, final Throwable e) {
                if (reLoad){
                    isReloading = false;
                }

                // With a null exception, no message is shown and the activity stays open.
                if (e == null) {
                    return;
                }
                String errorString = "";
                // The exception message is matched against "timeout", "404" and "403" in that
                // order. Each case takes its text from mShare, with a bundled string as the
                // fallback, and anything else gets the timeout text. The activity is closed unless
                // the close button is hidden.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("timeout")) {
                    errorString = mShare.getString(Constant.SHP_TIMEOUT_MSG, getString(R.string.xwz_loading_error_tips));
                    Toast.makeText(GameBoxImpl.getApplication(), errorString, Toast.LENGTH_SHORT).show();
                    if (!hideCloseBtn) {
                        getActivity().finish();
                    }
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("404")) {
                    errorString = mShare.getString(Constant.SHP_RESOURCE_NOT_FOUND, getString(R.string.xwz_resource_not_found));
                    Toast.makeText(GameBoxImpl.getApplication(), errorString, Toast.LENGTH_SHORT).show();
                    if (!hideCloseBtn) {
                        getActivity().finish();
                    }
                } else if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("403")) {
                    errorString = mShare.getString(Constant.SHP_RESOURCE_FORBIDDEN, getString(R.string.xwz_resource_forbidden));
                    Toast.makeText(GameBoxImpl.getApplication(), errorString, Toast.LENGTH_SHORT).show();
                    if (!hideCloseBtn) {
                        getActivity().finish();
                    }
                } else {
                    errorString = mShare.getString(Constant.SHP_TIMEOUT_MSG, getString(R.string.xwz_loading_error_tips));
                    Toast.makeText(GameBoxImpl.getApplication(), errorString, Toast.LENGTH_SHORT).show();
                    if (!hideCloseBtn) {
                        getActivity().finish();
                    }
                }

            }

            @Override
            protected void warn(final BaseDownloadTask task) {
            }
        });
        downloadTask.start();

    }


    /**
     * Example: method "game_close" with {code: 0} produces
     * javascript:natvieCallJs('game_close','{"code":0}'), which the page's function receives as
     * two strings.
     */
    public void callJsMethod(String method, HashMap params) {
        String json = mGson.toJson(params);
        String jsUrl = String.format("javascript:natvieCallJs('%s','%s')", method, json);
        myWebView.loadUrl(jsUrl);
    }

    public int getGameId() {
        return mGameId;
    }

    /**
     * Downloading is needed exactly when GAME_ASSETS/<alias>/<version>/index.html does not exist.
     */
    private boolean needDownload(GameInfoData gameInfoData) {
        String gPath = Setting.GAME_ASSETS + "/" + gameInfoData.getAlias() + "/" + gameInfoData.getVersion();
        String indexPath = gPath + "/" + "index.html";
        File file = new File(indexPath);
        return !file.exists();
    }

    public FrameLayout getSplashFl() {
        return splashFl;
    }

    public String getGamePath() {
        return gamePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mScreenCapture != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mScreenCapture.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Requests with code 1024 are not forwarded to ScreenCapture; all other codes are, on API
        // 21 and above.
        if (requestCode != 1024){
            if (mScreenCapture != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                mScreenCapture.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public boolean isMusicLooping() {
        return isMusicLooping;
    }

    public void setMusicLooping(boolean musicLooping) {
        isMusicLooping = musicLooping;
    }

    public void capture(){//截屏
        if (mScreenCapture != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mScreenCapture.screenCapture();
        }
    }

    /**
     * The version is set before downloading, so the archive is unpacked into the new version's
     * directory. isReloading keeps hideLoading from acting until the download completes or fails.
     */
    public void reLoad(String url, int version){//重新加载
        isReloading = true;
        mGameVersion = version;
        showProgressTvView();
        progressTv.setText("0%");
        loadUrl = url;
        downloadGame(true);
    }
}
