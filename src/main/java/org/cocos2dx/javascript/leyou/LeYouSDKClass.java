/*
 * Passes the host activity's resume, pause, destroy and activity-result events on to SDKManager,
 * each one after the base class has handled it; init just calls the base class.
 */
package org.cocos2dx.javascript.leyou;

import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.service.SDKClass;

import core.SDKManager;

public class LeYouSDKClass extends SDKClass {
    @Override
    public void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SDKManager receives the same request code, result code and intent that the base class
        // was given.
        SDKManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }
}
