/*
 * Listener for a game ending, with its game id, and for closing.
 */
package com.dalraria.gamelibrary.common;

public interface GameInteractCallback {
    void onGameOver(String gameId);

    void onClose();
}
