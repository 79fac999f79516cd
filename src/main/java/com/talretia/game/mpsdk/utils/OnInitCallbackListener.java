/*
 * Callback that initMPSDK calls synchronously after storing the game id and context.
 */
package com.talretia.game.mpsdk.utils;

public interface OnInitCallbackListener {
    void complete();
}
