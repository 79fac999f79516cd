/*
 * Stand-in for the Cocos2d-x engine's helper (the engine is not rebuilt): there is no GL thread, so
 * a task runs at once on the calling thread.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        // The engine's version queues the task on the GL view's thread instead.
        runnable.run();
    }
}
