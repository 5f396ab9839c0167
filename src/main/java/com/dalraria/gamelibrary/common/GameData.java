/*
 * A plain id-and-name holder carried by GameCallback's start, over, finish and video-play events.
 */
package com.dalraria.gamelibrary.common;

public class GameData {
    private int gameId;
    private String gameName;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
