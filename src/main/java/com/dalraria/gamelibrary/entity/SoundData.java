package com.dalraria.gamelibrary.entity;

/**
 * One sound effect of MusicUtil: where it comes from, where it is cached, its SoundPool id and its
 * download (state 0 running, 2 done, -1 failed).
 */
public class SoundData {
    /**
     * loop is fixed at construction; the other fields are filled in as the download and the load
     * go on.
     */
    private final boolean loop;
    private String url;
    private String path;
    private int soundPoolId;
    private int downloadState;
    private int downloadId;

    public SoundData(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSoundPoolId() {
        return soundPoolId;
    }

    public void setSoundPoolId(int soundPoolId) {
        this.soundPoolId = soundPoolId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }
}
