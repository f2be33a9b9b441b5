/*
 * Stand-in for the Cocos engine's Cocos2dxActivity, not the engine: an Activity whose
 * runOnGLThread runs tasks in order on one GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
