package sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import org.cocos2dx.javascript.R;

/**
 * The SDK's state, filled by SDKManager.init: the game's activity, its app id and the current uid.
 */
public class GameSdk {
    private static final String VERSION = "1.2.6";

    private static GameSdk instance;

    private boolean initialized = false;
    private Activity activity;
    private String appId = "";
    private String uid = "";

    public static GameSdk getInstance() {
        if (instance == null) {
            synchronized (GameSdk.class) {
                instance = new GameSdk();
            }
        }
        return instance;
    }

    public void init(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity.getApplicationContext();
    }

    public String getAppId() {
        return appId;
    }

    // The SDK's own version, sent in every request header and signed with each response.
    public String getVersion() {
        return VERSION;
    }

    // Base64 of the game server's public key text.
    public String getPublicKey() {
        return activity.getString(R.string.server_public_key);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    public String getAppVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
