/*
 * Callback that receives the OAID, posted on the main thread.
 */
package com.talretia.game.mpsdk.utils;

public interface OnGetOAIDListener {
    void complete(String oaid);
}
