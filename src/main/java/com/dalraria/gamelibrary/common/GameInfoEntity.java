/*
 * A plain holder that Gson fills from one game list entry by field name, so each field keeps the
 * text the JSON gives. imgUrl is the one field with a setter, so it can be set after parsing.
 */
package com.dalraria.gamelibrary.common;

/**
 * One entry of the game list JSON, filled by Gson, with the URL of its icon.
 */
public class GameInfoEntity {
    private String gameid;
    private String name;
    private String version;
    private String update;
    private String landscape;
    private String fullscreen;
    private String type;
    /**
     * Absent from the stored entry in the game list test; getGameList builds it from the CDN and
     * the game id.
     */
    private String imgUrl;

    public String getGameid() {
        return gameid;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdate() {
        return update;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getFullscreen() {
        return fullscreen;
    }

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
