package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.leyou.LeYouSDKClass;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It keeps itself in app and context for the bridge's static calls, and hands
 * its lifecycle and activity results to the SDK.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    public static Context context;

    private LeYouSDKClass sdkClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        context = this;
        sdkClass = new LeYouSDKClass();
        sdkClass.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkClass.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkClass.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkClass.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkClass.onActivityResult(requestCode, resultCode, data);
    }
}
