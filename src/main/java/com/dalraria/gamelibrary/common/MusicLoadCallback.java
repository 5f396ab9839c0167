/*
 * Callback that receives the local file path once a music download completes.
 */
package com.dalraria.gamelibrary.common;

public interface MusicLoadCallback {
    void onFinish(String localPath);
}
