package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import callback.InitCallback;
import listener.LoginCallback;
import listeners.CompletionListener;
import listeners.ProgressListener;
import login.AccountLoginManager;
import login.FacebookLoginManager;
import login.GoogleSignInHelper;
import loginmodel.LoginParams;
import purchase.ServerPurchaseManager;
import rating.RatingDialogConfig;
import sdk.GameSdk;
import sdk.model.LoginResult;
import sdk.network.CryptoUtils;
import util.Logger;

/**
 * The SDK's facade for the game: init, login, the rating dialog, and the activity's lifecycle and
 * results.
 */
public class SDKManager {
    private static SDKManager instance;

    public static SDKManager getInstance() {
        if (instance == null) {
            synchronized (SDKManager.class) {
                instance = new SDKManager();
            }
        }
        return instance;
    }

    /**
     * Fails without an activity or an app id. The app key is the salt every request is signed with.
     */
    public void init(Activity activity, String appId, String appKey, InitCallback listener) {
        boolean success = activity != null && !TextUtils.isEmpty(appId);
        if (success) {
            GameSdk.getInstance().init(activity, appId);
            CryptoUtils.setSigningSalt(appKey);
        }
        Logger.info("SDKManager init: " + success);
        if (listener != null) {
            listener.onInitResult(success);
        }
    }

    public void setDebug(boolean debug) {
        Logger.setDebug(debug);
        CryptoUtils.setDebugEnabled(debug);
    }

    public String getUid() {
        return GameSdk.getInstance().getUid();
    }

    public void setUid(String uid) {
        GameSdk.getInstance().setUid(uid);
    }

    /**
     * Once logged in, orders whose verification failed earlier are verified again.
     */
    public void login(LoginParams loginParams, LoginCallback callback) {
        AccountLoginManager.getInstance().login(loginParams, new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginResult result) {
                ServerPurchaseManager.getInstance().checkLocalOrders();
                if (callback != null) {
                    callback.onLoginSuccess(result);
                }
            }

            @Override
            public void onLoginFailed(int code, String message) {
                if (callback != null) {
                    callback.onLoginFailed(code, message);
                }
            }
        });
    }

    /**
     * A dialog with the config's title and message and a RatingBar in its colour. Each rating
     * change goes to progressListener and the button to onComplete; a forced dialog can't be
     * cancelled. The bar is centred at the width of its stars: a wider bar draws more stars.
     */
    public void showRating(Activity activity, RatingDialogConfig config, ProgressListener progressListener,
                           CompletionListener completionListener) {
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(config.color));
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> progressListener.onProgress(rating));
        FrameLayout container = new FrameLayout(activity);
        container.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(config.title)
                .setMessage(config.message)
                .setView(container)
                .setCancelable(!config.forceShow)
                .setPositiveButton(android.R.string.ok, (d, which) -> completionListener.onComplete())
                .create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            completionListener.onError(e.getMessage());
        }
    }

    public void onResume() {
        Logger.log("SDKManager onResume");
    }

    public void onPause() {
        Logger.log("SDKManager onPause");
    }

    public void onDestroy() {
        Logger.log("SDKManager onDestroy");
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
