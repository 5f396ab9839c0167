/*
 * Plays short sound effects and background music from app assets through two lazily created
 * SoundPool instances, one for effects and one for music. Asset loads run on a shared three-thread
 * executor, and each pool's load-complete listener starts playback, so a newly loaded sound plays
 * as soon as its load finishes. Effect sample ids are cached by path so later calls play them
 * directly. Looping music paths map to sample ids and, once playback starts, to stream ids, which
 * the stop and release methods use. Releasing a pool nulls its field, so the next play call builds
 * a new pool.
 */
package com.TorriNia.game.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import game.GameApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundUtil {
    public static final String TAG = SoundUtil.class.getSimpleName();

    private SoundPool mMusicPool;
    private SoundPool mSoundPool;
    /**
     * Maps each path to its sample id for music loaded with looping requested; entries are removed
     * only by stopMusicByPath.
     */
    private Map<String, Integer> mLoopMusics=new ConcurrentHashMap<String,Integer>();
    /**
     * Maps each path to the stream id returned when its looping music started, which is what
     * SoundPool.stop needs.
     */
    private Map<String, Integer> mLoopStreams=new ConcurrentHashMap<String,Integer>();
    private Map<String, Integer> mSoundCacheMap = new ConcurrentHashMap<String,Integer>();
    private ExecutorService mMusicThreadPool;
    /**
     * The first call for a path only starts a load, and its playback comes from the load-complete
     * listener. Later calls play the cached id at full volume on both channels, priority 0, no
     * repeat and normal rate.
     */
    public void playSound(String path){
        Integer soundId = mSoundCacheMap.get(path);
        if(soundId == null){
            loadAssetsSound(path);
        }else {
            if(mSoundPool!=null){
                mSoundPool.play(soundId,1,1,0,0,1);
            }
        }
    }

    /**
     * Pool and executor are created on the caller's thread before the task is queued, so the
     * worker finds a null pool only if it was released in between.
     */
    private void loadAssetsSound(final String path){
        createSoundPool();
        createMusicThreadPool();
        mMusicThreadPool.execute(new Runnable() {
            public void run() {
                try {
                    if(mSoundPool!= null){
                        // A missing asset, or one stored compressed, makes openFd throw. The
                        // exception is only printed and the path stays uncached, so the next
                        // playSound tries again.
                        int soundId = mSoundPool.load(GameApplication.getInstance().getAssets().openFd(path), 1);
                        // The cache is written from an executor thread while playSound reads it on
                        // the caller's thread, so it is a concurrent map.
                        mSoundCacheMap.put(path,soundId);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    private void createSoundPool() {
        if(mSoundPool ==null){
            mSoundPool = createBaseSoundPool();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Status 0 means the load succeeded; any other status is ignored and nothing
                    // plays.
                    if(status != 0){
                        return;
                    }
                    soundPool.play(sampleId,1,1,0,0,1);
                }
            });
        }
    }

    /**
     * Every call loads the asset again because music ids are not cached. With isLoop false the
     * music plays once and is not tracked, so only releasing the music pool stops it.
     */
    public void playMusic(String path,boolean isLoop){
        Log.e(TAG, "playMusic: path = "+path);
        loadAssetsMusic(path,isLoop);
    }
    private void loadAssetsMusic(final String path, final boolean needLoop){
        createMusicPool();
        createMusicThreadPool();
        mMusicThreadPool.execute(new Runnable() {
            public void run() {
                try {
                    if(mMusicPool!= null){
                        int soundId = mMusicPool.load(GameApplication.getInstance().getAssets().openFd(path), 1);
                        // Only looping music is recorded, which is how the listener and the stop
                        // methods recognise it.
                        if(needLoop){
                            mLoopMusics.put(path,soundId);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    private void createMusicPool() {
        if(mMusicPool ==null){
            mMusicPool = createBaseSoundPool();
            mMusicPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if(status != 0){
                        return;
                    }
                    // loop forever if this sample was registered as looping music
                    int loop = 0;
                    String loopPath = null;
                    // The map is keyed by path, but the listener only has the sample id, so every
                    // entry is scanned for a matching value.
                    Iterator<String> iterator = mLoopMusics.keySet().iterator();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        if(mLoopMusics.get(key)==sampleId){
                            loop = -1;
                            loopPath = key;
                        }
                    }
                    // A loop value of -1 repeats until stopped, and 0 plays once.
                    int streamId = soundPool.play(sampleId,1,1,0,loop,1);
                    // stop takes the stream id that play returns, so it is kept for the looping path.
                    if(loopPath != null){
                        mLoopStreams.put(loopPath,streamId);
                    }
                }
            });
        }
    }

    private SoundPool createBaseSoundPool(){
        SoundPool pool;
        // At most 10 streams play at once in each pool.
        final int poolSize = 10;
        // From API 21 the builder tags output as game audio; older versions use the constructor
        // with the music stream and source quality 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            pool = new SoundPool.Builder()
                    .setAudioAttributes(attr)
                    .setMaxStreams(poolSize)
                    .build();
        } else {
            pool = new SoundPool(poolSize, AudioManager.STREAM_MUSIC, 0);
        }
        return pool;
    }

    private void createMusicThreadPool() {
        if(mMusicThreadPool==null){
            // The executor is created once and its three workers are shared by effect and music
            // loads.
            mMusicThreadPool = Executors.newFixedThreadPool(3);
        }
    }
    /**
     * Stops tracked looping music, then releases both pools and clears the effect cache.
     */
    public void stopAllMusic(){
        relaseMusic();
        relaseSound();
    }

    public void relaseMusic(){
        // Iterates over a copy of the keys because stopMusicByPath removes entries from this map.
        Iterator<String> iterator = new ArrayList<String>(mLoopMusics.keySet()).iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            stopMusicByPath(key);
        }
        if(mMusicPool!=null){
            // Releasing the pool also ends non-looping music, which has no stored stream id to
            // stop.
            mMusicPool.release();
            mMusicPool = null;
        }
    }
    public void stopMusicByPath(String path){
        // Paths not loaded as looping music are ignored. The stream is stopped only if playback
        // started and the pool still exists, but both map entries are removed either way.
        if(mLoopMusics.get(path)!=null){
            if(mMusicPool!=null && mLoopStreams.get(path)!=null){
                mMusicPool.stop(mLoopStreams.get(path));
            }
            mLoopMusics.remove(path);
            mLoopStreams.remove(path);
        }
    }
    public void relaseSound(){
        if(mSoundPool!=null){
            mSoundPool.release();
            mSoundPool = null;
        }
        // The released pool's ids are dropped, so the next playSound loads the sound again.
        mSoundCacheMap.clear();
    }
}
