package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Sends replies to the game's scripts: SDKBridge.callBack(key, data) is evaluated by the JS engine
 * on the GL thread.
 */
public class SDKBridge {
    public static String bindMsg(String key, JSONObject data) {
        return "SDKBridge.callBack(" + JSONObject.quote(key) + "," + data + ")";
    }

    public static void callBackOnGLThread(final String msg) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(msg);
            }
        });
    }
}
