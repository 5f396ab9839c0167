/*
 * Carries one game's launch settings and lets Android pass them between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, the Parcel constructor reads them
 * back in that same order, and CREATOR is the entry point Android uses to rebuild instances. alias
 * and version also name the unpack folders in SimpleDownloadListener.
 */
package com.dalraria.gamelibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GameInfoData implements Parcelable {
    private String path;
    private int landscape;
    private int fullScreen;
    private int loadType;
    private String alias;
    private int gameId;
    /**
     * SimpleDownloadListener uses this as the folder name after unpacking and as the stored
     * hall_version.
     */
    private int version;
    /**
     * Written to the parcel after all the int fields, not in declaration order.
     */
    private boolean redPacket;
    private int startGameId;//起始游戏id
    private int startGameVersion;
    private int startWeb;
    private boolean hideCloseBtn;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLandscape() {
        return landscape;
    }

    public void setLandscape(int landscape) {
        this.landscape = landscape;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isRedPacket() {
        return redPacket;
    }

    public void setRedPacket(boolean redPacket) {
        this.redPacket = redPacket;
    }

    public int getStartGameId() {
        return startGameId;
    }

    public void setStartGameId(int startGameId) {
        this.startGameId = startGameId;
    }

    public int getStartGameVersion() {
        return startGameVersion;
    }

    public void setStartGameVersion(int startGameVersion) {
        this.startGameVersion = startGameVersion;
    }

    public int getStartWeb() {
        return startWeb;
    }

    public void setStartWeb(int startWeb) {
        this.startWeb = startWeb;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: strings and ints first, then the two booleans as bytes.
        // Any field that is added or moved must change the constructor below in exactly the same
        // way, or every later value lands in the wrong field.
        dest.writeString(this.path);
        dest.writeInt(this.landscape);
        dest.writeInt(this.fullScreen);
        dest.writeInt(this.loadType);
        dest.writeString(this.alias);
        dest.writeInt(this.gameId);
        dest.writeInt(this.version);
        dest.writeInt(this.startGameId);
        dest.writeInt(this.startGameVersion);
        dest.writeInt(this.startWeb);
        // Each boolean is stored as a single byte, 1 or 0.
        dest.writeByte(this.redPacket ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideCloseBtn ? (byte) 1 : (byte) 0);
    }

    public GameInfoData() {
    }

    /**
     * Must mirror writeToParcel exactly. For example, reading version before gameId would silently
     * swap the two ints.
     */
    protected GameInfoData(Parcel in) {
        this.path = in.readString();
        this.landscape = in.readInt();
        this.fullScreen = in.readInt();
        this.loadType = in.readInt();
        this.alias = in.readString();
        this.gameId = in.readInt();
        this.version = in.readInt();
        this.startGameId = in.readInt();
        this.startGameVersion = in.readInt();
        this.startWeb = in.readInt();
        // Any nonzero byte reads as true.
        this.redPacket = in.readByte() != 0;
        this.hideCloseBtn = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays of
     * unmarshalled items.
     */
    public static final Creator<GameInfoData> CREATOR = new Creator<GameInfoData>() {
        @Override
        public GameInfoData createFromParcel(Parcel source) {
            return new GameInfoData(source);
        }

        @Override
        public GameInfoData[] newArray(int size) {
            // Array elements start as null until they are filled in.
            return new GameInfoData[size];
        }
    };

    public boolean isHideCloseBtn() {
        return hideCloseBtn;
    }

    public void setHideCloseBtn(boolean hideCloseBtn) {
        this.hideCloseBtn = hideCloseBtn;
    }
}
