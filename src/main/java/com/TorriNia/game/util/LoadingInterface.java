/*
 * Contract for showing a loading indicator with a cancel flag and message, and for closing it.
 */
package com.TorriNia.game.util;

public interface LoadingInterface {
    void showGameLoading(boolean cancel, String msg);

    void closeGameLoadingDialog();
}
