package com.dalraria.gamelibrary.common;

/**
 * The SDK's settings: channel, plat code, the tokens and the user the host app hands in.
 * Strings start as "" so that callers can compare them and the page gets no null.
 */
public class AppConfig {
    /**
     * channel is set only by setPlatform, together with the plat code, and has no getter here.
     */
    private String channel = "";
    /**
     * platform starts at 0 until setPlatform runs.
     */
    private int platform;
    private String advToken = "";
    private String txAdToken = "";
    private String name = "";
    private String userId = "";
    private String avatar = "";
    private String gender = "";
    private String wxOpenId = "";
    private String phone = "";
    /**
     * loginType has no setter in this class, so it stays 0.
     */
    private int loginType;

    /**
     * The channel and the plat code are always stored together.
     */
    public void setPlatform(String channel, int platCode) {
        this.channel = channel;
        this.platform = platCode;
    }

    public int getPlatform() {
        return platform;
    }

    public void setAdvToken(String advToken) {
        this.advToken = advToken;
    }

    /**
     * The token the page asks for is the one that initAD stored.
     */
    public String getToken() {
        return advToken;
    }

    public void setTxAdToken(String txAdToken) {
        this.txAdToken = txAdToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLoginType() {
        return loginType;
    }
}
