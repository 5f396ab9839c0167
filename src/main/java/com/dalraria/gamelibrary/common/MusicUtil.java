/*
 * Plays short game sound effects through a lazily built SoundPool and background music through one
 * shared MediaHelper player, caching remote audio in a local folder. Each sound request stores a
 * SoundData in soundsMap keyed by its url; loading is asynchronous, and the pool's load-complete
 * listener plays the entry whose id matches the finished sample. Uncached remote files are fetched
 * with FileDownloader, whose completion callback triggers the load. Music is prepared on one
 * background thread, and the fragment's looping flag decides what resumeLoopMusic restarts.
 */
package com.dalraria.gamelibrary.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dalraria.gamelibrary.GameBoxImpl;
import com.dalraria.gamelibrary.entity.SoundData;
import com.dalraria.gamelibrary.fragment.GameFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicUtil {
    private boolean isMute = false;//是否静音
    private SoundPool soundPool;
    private MediaHelper mediaHelper;
    /**
     * Holds the SoundData of the latest request for each url; a newer request for the same url
     * replaces the older entry.
     */
    private Map<String, SoundData> soundsMap = new HashMap<>();
    private ExecutorService pool;
    private GameFragment mGameFragment;

    /**
     * An isVibrate of 1 adds a 50 ms vibration right after the sound is queued; any other value
     * plays sound only.
     */
    public void playSound(String sound, int isVibrate) {//播放声音，为了震动和声音同步
        if (isMute || TextUtils.isEmpty(sound)) {
            return;
        }
        createSoundPool();
        commonPlaySound(sound);
        if (isVibrate == 1) {
            Vibrator vibrator = (Vibrator) GameBoxImpl.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(50);
            }
        }
    }

    private void commonPlaySound(String sound) {//特效只要播放一次
        int soundID = -1;
        final SoundData data = new SoundData(false);
        data.setUrl(sound);
        this.soundsMap.put(sound, data);
        if (sound.startsWith("http")) {//先判断网络的
            String localPath = buildMusicNameWithType(sound);
            File file = new File(localPath);
            if (file.exists()) {//缓存处理，无需重复下载
                // load only queues decoding; the sound plays later, in the pool's load-complete
                // listener, once this sample id is ready.
                soundID = this.soundPool.load(localPath, 1);
                data.setSoundPoolId(soundID);
                return;
            } else {
                //如果本地没有，需要下载到本地，每次进入游戏只需要下载一次，后续需要使用缓存
                downLoadMusic(data, new MusicLoadCallback() {
                    @Override
                    public void onFinish(String localPath) {
                        // containsValue looks for this exact SoundData, so the load is skipped
                        // when a later request for the same url replaced it or destroy cleared the
                        // map.
                        if (soundsMap.containsValue(data)) {
                            int soundID = soundPool.load(localPath, 1);
                            data.setSoundPoolId(soundID);
                        }
                    }
                });
            }
        } else {
            // Non-http names are resolved against the game folder; if that file is missing,
            // nothing is loaded or played.
            File file = new File(mGameFragment.getGamePath() + "/" + sound);
            if (file.exists()) {
                soundID = this.soundPool.load(file.getPath(), 1);
                data.setSoundPoolId(soundID);
            }
        }
    }

    /**
     * Starts background music from a remote url or a path relative to the game folder; only loop
     * == 1 repeats it, and the player work runs on the pool thread.
     */
    public void playMusic(String url, int loop) {
        if (isMute || TextUtils.isEmpty(url)) {
            return;
        }
        createMediaHelper();
        boolean isloop = (loop == 1);//循环播放
        createMusicThreadPool();
        String playUrl;
        if (url.startsWith("http")) {
            playUrl = buildMusicNameWithType(url);
        } else {
            playUrl = mGameFragment.getGamePath() + "/" + url;
        }
        File file = new File(playUrl);
        // When no cached or local copy exists, a download into the cache is started, and the
        // player is given the original string to read directly.
        if (!file.exists()) {
            SoundData soundData = new SoundData(false);
            soundData.setUrl(url);
            downLoadMusic(soundData, null);
            playUrl = url;
        }
        String finalPlayUri = playUrl;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isloop) {
                        // The fragment's looping flag lets resumeLoopMusic restart this track
                        // after a pause; stopMusic clears it.
                        mGameFragment.setMusicLooping(true);
                    }
                    // reset puts the shared player back in the idle state that setDataSource
                    // requires and drops the previous track.
                    mediaHelper.getMediaPlayer().reset();
                    mediaHelper.getMediaPlayer().setLooping(isloop);
                    mediaHelper.getMediaPlayer().setDataSource(finalPlayUri);
                    // prepare blocks until the source is ready, which is why it runs on the pool
                    // thread.
                    mediaHelper.getMediaPlayer().prepare();
                    mediaHelper.getMediaPlayer().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 停止背景音乐
     */
    public void stopMusic() {
        if (isMute) {
            return;
        }
        mGameFragment.setMusicLooping(false);
        if (mediaHelper != null) {
            mediaHelper.onPause();
        }
    }

    /**
     * Unlike stopMusic, this leaves the looping flag set and ignores isMute, so resumeLoopMusic
     * can restart the track.
     */
    public void pauseLoopMusic() {
        if (mediaHelper != null) {
            mediaHelper.onPause();
        }
    }

    public void resumeLoopMusic() {
        // Only a track started with loop == 1 and not stopped is resumed; a one-shot track stays
        // paused.
        if (mGameFragment.isMusicLooping()) {//循环音乐
            if (mediaHelper != null) {
                mediaHelper.onResume();
            }
        }
    }

    private void createSoundPool() {
        if (soundPool == null) {
            // API 21 and above use game-usage audio attributes, older devices the legacy
            // constructor on the music stream; both allow 10 streams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(attrs)
                        .setMaxStreams(10)
                        .build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    //在集合中找到加载完成的音效并播放
                    for (String url : soundsMap.keySet()) {
                        SoundData data = soundsMap.get(url);
                        // Every entry is scanned; the one holding the finished id plays at full
                        // volume and normal rate, and isLoop asks SoundPool for one extra repeat.
                        if (data.getSoundPoolId() == sampleId) {
                            soundPool.play(sampleId, 1f, 1f, 0, data.isLoop() ? 1 : 0, 1);
                        }
                    }
                }
            });
        }
    }

    private int downLoadMusic(SoundData data, MusicLoadCallback callback) {
        // Download state codes: 0 when started, 2 on completion, -1 on error.
        data.setDownloadState(0);
        String localPath = buildMusicNameWithType(data.getUrl());
        // Saves to the same cache path that commonPlaySound and playMusic check; the returned task
        // id is also stored on the SoundData.
        int downloadId = FileDownloader.getImpl().create(data.getUrl())
                .setPath(localPath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        data.setDownloadState(2);
                        data.setPath(localPath);
                        if (callback != null) {
                            callback.onFinish(localPath);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // On error only the state changes; the callback is not called, so the
                        // sound is never loaded.
                        data.setDownloadState(-1);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                    }
                }).start();
        data.setDownloadId(downloadId);
        return downloadId;
    }


    private void createMusicThreadPool() {
        if (pool == null) {
            // One thread runs the prepare calls in turn, so the shared player is never reset while
            // another call prepares it, and the last track asked for is the one that plays.
            pool = Executors.newSingleThreadExecutor();
        }
    }

    private void createVoicePath() {
        File path = new File(Setting.VOICE_SAVE);
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    private void createMediaHelper() {
        if (mediaHelper == null) {
            mediaHelper = new MediaHelper(new MediaHelper.OnPlayerListener() {
                @Override
                public void onPlayer(MediaHelper.MediaStatus mediaStatus, int position, String path) {
                    if (mediaStatus == MediaHelper.MediaStatus.playComplete) {

                    }
                }
            });
        }
    }

    /**
     * The name is the CommonUtil.MD5 string of the whole url plus the text after the last dot of
     * the file name FileUtils returns. For a url ending in bgm.mp3 this gives
     * VOICE_SAVE/<md5>.mp3, and a.tar.gz keeps only "gz"; a name with no dot gives an empty
     * string.
     */
    private String buildMusicNameWithType(String url) {
        createVoicePath();
        String md5name = CommonUtil.MD5(url);
        String fileName = FileUtils.getFileFullNameByPath(url);
        //2、根据连接中的 . 分割
        if (fileName.contains(".")) {
            String[] strs = fileName.split("[.]");
            //.mp3
            String typeName = strs[strs.length - 1];
            return Setting.VOICE_SAVE + "/" + md5name + "." + typeName;
        }
        return "";
    }

    /**
     * Both the sound pool and the player are rebuilt lazily on the next play call, so the helper
     * stays usable afterwards.
     */
    public void destroy() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // The released pool's ids are dropped too, so a download still running loads nothing.
        soundsMap.clear();
        if (mediaHelper != null) {
            mediaHelper.stopPlayer();
            mediaHelper = null;
        }
    }

    /**
     * Must be set before playMusic, stopMusic, resumeLoopMusic or a local sound, since each reads
     * this field without a null check.
     */
    public void setGameFragment(GameFragment gameFragment) {
        mGameFragment = gameFragment;
    }
}
