package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the SDK classes the activity drives: each hook does nothing unless a subclass adds to it.
 */
public class SDKClass {
    public void init(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
