/*
 * Connects the game script to the native SDKs through static entry points. Most entry points move
 * onto the GL or UI thread and read their JSON string argument into builder parameters. They then
 * call SDKManager, PayManager, BindManager, MaxAdManager or the analytics trackers, and answer
 * later by passing a JSONObject tagged with one of the key constants to
 * SDKBridge.callBackOnGLThread. init must run first: it starts the core, ad, analytics,
 * attribution and tracking SDKs and creates the Facebook logger that facebookEvent uses. Shared
 * state is isInitialized and facebookLogger, plus per-load reward-video state. Replies use status
 * 1 for success and 0 for failure, and -1 for a cancelled purchase or an ad closed with no other
 * outcome.
 */
package org.cocos2dx.javascript.leyou;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.facebook.appevents.AppEventsLogger;

import sdk.callback.VoidResultCallback;
import sdk.callback.ListResultCallback;
import paycallback.PurchaseResultListener;

import paymodel.PurchaseResult;

import pay.PayManager;
import pay.PurchaseParams;

import callback.InitCallback;
import callback.PurchaseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ads.max.AdConfig;
import ads.max.MaxAdManager;

import listeners.CompletionListener;
import listeners.ProgressListener;

import rating.RatingDialogConfig;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Constant;
import org.cocos2dx.javascript.SDKBridge;
import org.cocos2dx.javascript.analytics.TDAnalyticsApi;
import org.cocos2dx.javascript.utils.VersionUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import bind.BindManager;

import bindmodel.BindQueryParams;
import bindmodel.BindQueryResult;
import bindmodel.BindParams;

import bindcallback.BindQueryListener;
import bindcallback.BindListener;

import core.SDKManager;

import attribution.AttributionManager;

import attributioncallback.AttributionInitListener;

import tracking.EventTracker;

import loginmodel.LoginParams;

import sdk.model.LoginResult;

import listener.LoginCallback;

import resources.ResourceIds;

public class LeYouSDKApi {

    /**
     * Reply keys. Each reply built below goes through SDKBridge.bindMsg with one of these, so the
     * script can tell which request the JSON answers. Changing a value changes the key the script
     * must listen for.
     */
    public static final String LeYouInit = "leyoInit";
    public static final String LeYoPayInit = "leyoPayInit";
    public static final String LeYoLogin = "leyoLogin";
    public static final String LeYoRewardVideo = "leyoRewardVideo";
    public static final String LeYoPay = "leyoPay";
    public static final String LeYoGetThirdId = "leyoGetThirdId";
    public static final String LeYoBindAccount = "leyoBindAccount";
    public static final String LeYoBindQuery = "leyoBindQuery";
    public static final String LeYoChangeBindAccount = "leyoChangeBindAccount";
    public static final String LeYoProductInfo = "leyoProductInfo";
    private static final String _Tag = "[LEYOU SDK]";
    /**
     * Set only from onInitResult. A failed init leaves it false, so the next init() runs the
     * whole setup again. It also stays false until that first callback arrives, so a second init()
     * in that window repeats the setup too.
     */
    private static boolean isInitialized = false;
    /**
     * Created only at the end of init's GL-thread task. facebookEvent uses it with no null check,
     * so an event sent before init has run throws inside that method's try and is dropped.
     */
    private static AppEventsLogger facebookLogger;

    /**
     * Starts every SDK on the GL thread and replies under LeYouInit with the core SDK's result
     * only; ad and attribution outcomes are just logged. If an earlier init has already succeeded,
     * it replies status 1 at once and touches no SDK.
     */
    public static void init() {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(_Tag, "init");
                if (isInitialized) {
                    Log.d(_Tag, "SDK already initialized");
                    JSONObject returnObject = new JSONObject();
                    try {
                        returnObject.put("status", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYouInit, returnObject));
                    return;
                }
                Boolean isDebug = Constant.LEYOU_DEBUG;
                AppActivity app1 = AppActivity.app;
                // The ad SDK key is read from a string resource, while the core and attribution
                // keys are passed as literals.
                String adSdkKey = app1.getString(ResourceIds.adSdkKeyRes);
                // Nothing below waits for onInitResult. The ad, analytics and tracking setup runs
                // whatever the core result turns out to be.
                SDKManager.getInstance().init(app1, "YOUR_APP_ID", "YOUR_APP_KEY",
                        new InitCallback() {
                            @Override
                            public void onInitResult(boolean success) {
                                Log.d(_Tag, "onInitialized:" + success);
                                isInitialized = success;
                                JSONObject returnObject = new JSONObject();
                                try {
                                    returnObject.put("status", success ? 1 : 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYouInit, returnObject));
                            }
                        });
                SDKManager.getInstance().setDebug(isDebug);
                AdConfig adConfig = new AdConfig.Builder()
                        .setActivity(app1)
                        .setDebugMode(isDebug)
                        .setSdkKey(adSdkKey).build();
                MaxAdManager.getInstance().initialize(adConfig,
                        new InitCallback() {
                            @Override
                            public void onInitResult(boolean success) {
                                Log.d(_Tag, "onAdInitialized " + success);
                                // Once ads are ready, a reward video is preloaded without being
                                // shown, so a later showRewardVideo can find it ready instead of
                                // loading first.
                                if (success) {
                                    loadRewardVideo(false);
                                }
                            }
                        });
                // None of these three sends a reply to the script, and the attribution result only
                // reaches the log.
                TDAnalyticsApi.init(app1);
                AttributionManager.getInstance().init(app1,
                        "YOUR_APPSFLYER_DEV_KEY", new AttributionInitListener() {
                            @Override
                            public void onSuccess() {
                                Log.d(_Tag, "onAppsFlyerInitSuccess");
                            }

                            @Override
                            public void onError(int error, String reason) {
                                Log.d(_Tag, "onAppsFlyerInitError:" + error + "," + reason);
                            }
                        });
                EventTracker.getInstance().init(app1);
                // This is the only place facebookLogger is assigned, so facebookEvent depends on
                // this task having run.
                facebookLogger = AppEventsLogger.newLogger(app1);
            }
        });
    }

    /**
     * Starts billing apart from init. The script receives LeYoPayInit with status 1, or with
     * status 0 and the failure text in msg. isInitialized is not checked here, so the order
     * against init is up to the caller.
     */
    public static void initPay() {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(_Tag, "initPay");
                PayManager.getInstance().init(AppActivity.app,
                        new VoidResultCallback() {
                            @Override
                            public void onSuccess() {
                                Log.d(_Tag, "initPay onSuccess");
                                JSONObject returnObject = new JSONObject();
                                try {
                                    returnObject.put("status", 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoPayInit, returnObject));
                            }

                            @Override
                            public void onFailed(String s) {
                                Log.d(_Tag, "initPay onFailed: " + s);
                                JSONObject returnObject = new JSONObject();
                                try {
                                    returnObject.put("status", 0);
                                    returnObject.put("msg", s);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoPayInit, returnObject));
                            }
                        });
            }
        });
    }

    /**
     * Runs on the UI thread, unlike most other entries. Type 4 logs in with the third id read from
     * a string resource. Every other type logs in with the uid SDKManager holds now, which
     * bindQuery may have set from a bound account. The success reply echoes the type back.
     */
    public static void login(int loginType) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(_Tag, "login: " + loginType);
                // Read before either branch, but only the branch for types other than 4 uses it.
                String uid = SDKManager.getInstance().getUid();
                LoginParams loginParams = null;
                if (loginType == 4) {
                    String thirdId = AppActivity.app.getString(ResourceIds.thirdIdRes);
                    loginParams = new LoginParams.Builder()
                            .setLoginType(loginType)
                            .setThirdId(thirdId)
                            .build();
                } else {
                    loginParams = new LoginParams.Builder()
                            .setLoginType(loginType)
                            .setUid(uid)
                            .build();
                }

                SDKManager.getInstance().login(loginParams,
                        new LoginCallback() {
                            @Override
                            public void onLoginSuccess(LoginResult loginResult) {
                                // This uid hides the one read before the login, so the reply and
                                // the analytics login both use the uid the SDK returned.
                                String uid = loginResult.getUid();
                                String userId = loginResult.getUserId();
                                String thirdId = loginResult.getThirdId();
                                String token = loginResult.getToken();
                                // appId is the app's package name, not the id passed to the core
                                // SDK.
                                String appId = AppActivity.app.getPackageName();
                                String version = VersionUtil.getVersion();
                                Integer status = 1;
                                JSONObject returnObject = new JSONObject();
                                try {
                                    returnObject.put("loginType", loginType);
                                    returnObject.put("uid", uid);
                                    returnObject.put("userId", userId);
                                    returnObject.put("thirdId", thirdId);
                                    returnObject.put("token", token);
                                    returnObject.put("status", status);
                                    returnObject.put("appId", appId);
                                    returnObject.put("version", version);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoLogin, returnObject));
                                // Analytics learns the user only on success, and only after the
                                // reply has been queued.
                                TDAnalyticsApi.login(uid);
                            }

                            @Override
                            public void onLoginFailed(int errorCode, String error) {
                                Log.d(_Tag, "onLoginFailed: " + error);
                                // The failure reply carries status 0 alone; errorCode and error go
                                // only to the log.
                                JSONObject returnObject = new JSONObject();
                                try {
                                    returnObject.put("status", 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoLogin, returnObject));
                            }
                        });
            }
        });
    }

    /**
     * Each call registers a new listener, so status, msg, rewarded and adRevenue belong to one
     * load and its display. If showOnLoad is true, the ad shows as soon as it loads and a load
     * failure is reported; if false, it is a silent preload. Example: showRewardVideo finds no ad
     * and calls loadRewardVideo(true). onAdLoaded shows it, onAdDisplayed stores revenue 0.02, and
     * onUserRewarded replies status 1 with 0.02. onAdHidden then preloads again and sends no
     * second reply.
     */
    public static void loadRewardVideo(Boolean showOnLoad) {
        Log.d(_Tag, "loadRewardVideo");
        // The rewarded unit id is a literal; showRewardedAd and isRewardedAdReady take no id.
        MaxAdManager.getInstance().loadRewardedAd(
                "YOUR_REWARDED_AD_UNIT_ID", new PurchaseCallback() {

                    // Status stays -1 until a success or failure callback sets it. If onAdHidden runs
                    // first, the reply carries -1 and an empty msg.
                    Integer status = -1;
                    String msg = "";
                    Boolean rewarded = false;
                    // Set by onAdDisplayed, so any reply sent before the ad displays carries 0.0.
                    Double adRevenue = 0.0;

                    @Override
                    public void onAdClicked() {
                        Log.d(_Tag, "onRewardVideoAdClicked");

                    }

                    // Reports status 0 right away. If onAdHidden follows for this ad, rewarded is
                    // still false, so status 0 is reported a second time.
                    @Override
                    public void onAdDisplayFailed(String s, String s1) {
                        Log.d(_Tag, "onRewardVideoAdDisplayFailed: " + s + " " + s1);
                        status = 0;
                        msg = s + " " + s1;
                        _rewardVideoCallback(status, msg, adRevenue);
                    }

                    // An immediate status 0 for a load the script asked to show; a background
                    // preload that fails sends no reply.
                    @Override
                    public void onAdLoadFailed(String s, String s1) {
                        Log.d(_Tag, "onRewardVideoAdLoadFailed: " + s + " " + s1);
                        status = 0;
                        msg = s + " " + s1;
                        if (showOnLoad) {
                            _rewardVideoCallback(status, msg, adRevenue);
                        }
                    }

                    // Reports success at once and sets rewarded, so the later onAdHidden does not
                    // send a second reply.
                    @Override
                    public void onUserRewarded() {
                        Log.d(_Tag, "onRewardVideoAdCompleted");
                        rewarded = true;
                        status = 1;
                        _rewardVideoCallback(status, msg, adRevenue);
                    }

                    @Override
                    public void onAdDisplayed(double v) {
                        Log.d(_Tag, "onRewardVideoAdStarted: " + v);
                        adRevenue = v;
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d(_Tag, "onRewardVideoAdLoaded");
                        // Only the showOnLoad path shows the ad from here; a preload just leaves
                        // it ready for showRewardVideo.
                        if (showOnLoad) {
                            MaxAdManager.getInstance().showRewardedAd();
                        }
                    }

                    @Override
                    public void onAdHidden() {
                        Log.d(_Tag, "onRewardVideoAdClosed");
                        // Preload the next video; report the result only if no reward was granted
                        loadRewardVideo(false);
                        if (!rewarded) {
                            // Example: the ad is displayed with revenue 0.02 and closed before any
                            // reward. status is still -1, so the script gets status -1, an empty
                            // msg and 0.02.
                            _rewardVideoCallback(status, msg, adRevenue);
                        }
                    }
                }
        );
    }

    /**
     * Builds one LeYoRewardVideo reply. Status 1 means rewarded, 0 a load or display failure, and
     * -1 closed with neither.
     */
    private static void _rewardVideoCallback(Integer status, String msg, Double adRevenue) {
        JSONObject returnObject = new JSONObject();
        try {
            returnObject.put("status", status);
            returnObject.put("msg", msg);
            returnObject.put("adRevenue", adRevenue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoRewardVideo, returnObject));
    }


    /**
     * Shows the ready rewarded ad if there is one. Otherwise loadRewardVideo(true) loads an ad,
     * shows it from onAdLoaded and reports a load failure.
     */
    public static void showRewardVideo() {
        AppActivity.app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.d(_Tag, "showRewardVideo");
                Boolean isReady = MaxAdManager.getInstance().isRewardedAdReady();
                if (isReady) {
                    Log.d(_Tag, "showRewardVideo is ready");
                    MaxAdManager.getInstance().showRewardedAd();
                } else {
                    Log.d(_Tag, "showRewardVideo is not ready");
                    loadRewardVideo(true);
                }
            }
        });

    }

    /**
     * Expects JSON with productId, price, orderId and total_fee. price is read with getString,
     * which org.json also allows for a JSON number, then parsed to a double. orderId and total_fee
     * reach PayManager only inside the extra string. Example:
     * {"productId":"gem1","price":"0.99","orderId":"A7","total_fee":99} gives price 0.99 and extra
     * {"orderId":"A7","total_fee":99}.
     */
    public static void googlePay(String s) {

        AppActivity.app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.d(_Tag, "googlePay: " + s);
                    JSONObject jsonObj = new JSONObject(s);
                    String productId = jsonObj.getString("productId");
                    Double price = Double.parseDouble(jsonObj.getString("price"));
                    String orderId = jsonObj.getString("orderId");
                    Integer totalFee = jsonObj.getInt("total_fee");
                    JSONObject extraObj = new JSONObject();
                    extraObj.put("orderId", orderId);
                    extraObj.put("total_fee", totalFee);

                    PurchaseParams purchaseParams = new PurchaseParams.Builder()
                            .setProductId(productId)
                            .setPrice(price)
                            .setExtra(extraObj.toString())
                            .build();
                    // Replies under LeYoPay: status 1 with the purchase fields, 0 with the failure
                    // text, and -1 when the user cancels.
                    PayManager.getInstance().purchase(purchaseParams,
                            new PurchaseResultListener() {
                                @Override
                                public void onPurchaseSuccess(PurchaseResult purchaseResult) {
                                    Log.d(_Tag, "onPurchaseSuccess: " + purchaseResult.toString());
                                    JSONObject returnObject = new JSONObject();
                                    try {
                                        returnObject.put("status", 1);
                                        returnObject.put("productId", purchaseResult.getProductId());
                                        returnObject.put("orderId", purchaseResult.getOrderId());
                                        returnObject.put("payAmount", purchaseResult.getPayAmount());
                                        returnObject.put("isTest", purchaseResult.isTest());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoPay, returnObject));
                                }

                                @Override
                                public void onPurchaseFailed(String s) {
                                    Log.d(_Tag, "onPurchaseFailed: " + s);
                                    JSONObject returnObject = new JSONObject();
                                    try {
                                        returnObject.put("status", 0);
                                        returnObject.put("msg", s);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoPay, returnObject));
                                }

                                @Override
                                public void onPurchaseCancel() {
                                    Log.d(_Tag, "onPurchaseCancel");
                                    JSONObject returnObject = new JSONObject();
                                    try {
                                        returnObject.put("status", -1);
                                        returnObject.put("msg", "onPurchaseCancel");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoPay, returnObject));
                                }
                            });
                } catch (Exception e) {
                    // Bad JSON, a missing key or an unparsable price lands here before purchase is
                    // called, so the script gets no LeYoPay reply.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards eventName and params to EventTracker. params goes over as text: getString returns a
     * string value as it is and turns a nested object into its JSON text. Bad input is logged and
     * dropped, and no reply is sent.
     */
    public static void firebaseEvent(String s) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(_Tag, "firebaseEvent: " + s);
                    JSONObject jsonObj = new JSONObject(s);
                    String eventName = jsonObj.getString("eventName");
                    String eventParams = jsonObj.getString("params");
                    EventTracker.getInstance().logEvent(eventName, eventParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike firebaseEvent, params must be a JSON object or a string that holds one, because it is
     * parsed again here to fill a Bundle for the Facebook logger. No reply is sent.
     */
    public static void facebookEvent(String s) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(_Tag, "facebookEvent: " + s);
                    JSONObject jsonObj = new JSONObject(s);
                    String eventName = jsonObj.getString("eventName");
                    String eventParams = jsonObj.getString("params");
                    Bundle bundle = new Bundle();
                    JSONObject jsonParams = new JSONObject(eventParams);
                    Iterator<String> keys = jsonParams.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jsonParams.get(key);
                        // Only these four value types are copied. Others, such as a Long for a
                        // large whole number, a nested object, an array or null, are left out of
                        // the bundle silently. Example: {"level":3,"score":12.5,"ok":true} gives
                        // an int, a double and a boolean.
                        if (value instanceof String) {
                            bundle.putString(key, (String) value);
                        } else if (value instanceof Integer) {
                            bundle.putInt(key, (Integer) value);
                        } else if (value instanceof Double) {
                            bundle.putDouble(key, (Double) value);
                        } else if (value instanceof Boolean) {
                            bundle.putBoolean(key, (Boolean) value);
                        }
                    }
                    facebookLogger.logEvent(eventName, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The event af_login goes to logLogin and its params are ignored. Every other event name goes
     * to logEvent with params as text. No reply is sent.
     */
    public static void appFlyerEvent(String s) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(_Tag, "appsFlyerEvent: " + s);
                    JSONObject jsonObj = new JSONObject(s);
                    String eventName = jsonObj.getString("eventName");
                    String eventParams = jsonObj.getString("params");
                    if (eventName.equals("af_login")) {
                        AttributionManager.getInstance().logLogin();
                    } else {
                        AttributionManager.getInstance().logEvent(AppActivity.app, eventName, eventParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the rating dialog with the given title and message, always forced and in one fixed
     * color. The rating value and the outcome are only logged, and the script gets no reply; bad
     * JSON is dropped too.
     */
    public static void gameRating(String s) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(_Tag, "gameRating: " + s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    String title = jsonObj.getString("title");
                    String message = jsonObj.getString("message");
                    RatingDialogConfig ratingDialogConfig = new RatingDialogConfig.RatingDialogBuilder()
                            .setForceShow(true)
                            .setTitle(title)
                            .setMessage(message)
                            .setColor(Color.parseColor("#FFC107"))
                            .build();

                    SDKManager.getInstance().showRating(AppActivity.app,
                            ratingDialogConfig,
                            new ProgressListener() {
                                @Override
                                public void onProgress(float rating) {
                                    Log.d(_Tag, "onRatingResult: " + rating);
                                }
                            },
                            new CompletionListener() {
                                @Override
                                public void onComplete() {
                                    Log.d(_Tag, "OnCompleteListener");
                                }

                                @Override
                                public void onError(String error) {
                                    Log.d(_Tag, "OnErrorListener: " + error);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs in with type 4 and the third id from the string resource, like login(4) but on the GL
     * thread, and replies under LeYoGetThirdId. The success reply has thirdId, uid, userId and
     * token but no status key. The failure reply has only msg, so the script tells the two apart
     * by which keys are present.
     */
    public static void getThirdId() {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(_Tag, "getThirdId");
                String luid = AppActivity.app.getString(ResourceIds.thirdIdRes);
                LoginParams loginParams = new LoginParams.Builder()
                        .setLoginType(4)
                        .setThirdId(luid)
                        .build();
                SDKManager.getInstance().login(loginParams,
                        new LoginCallback() {
                            @Override
                            public void onLoginSuccess(LoginResult loginResult) {
                                String uid = loginResult.getUid();
                                String userId = loginResult.getUserId();
                                String thirdId = loginResult.getThirdId();
                                String token = loginResult.getToken();

                                JSONObject returnObject = new JSONObject();
                                try {
                                    returnObject.put("thirdId", thirdId);
                                    returnObject.put("uid", uid);
                                    returnObject.put("userId", userId);
                                    returnObject.put("token", token);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoGetThirdId, returnObject));
                            }

                            @Override
                            public void onLoginFailed(int i, String s) {
                                JSONObject returnObject = new JSONObject();
                                String msg = "getThirdId failed: " + s;
                                try {
                                    returnObject.put("msg", msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoGetThirdId, returnObject));
                            }
                        });
            }
        });
    }

    /**
     * Expects uid, thirdId and thirdType. Replies status 1, or status 0 with the err argument as
     * msg. Bad JSON or a missing key ends in the outer catch with no reply.
     */
    public static void bindAccount(String s) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(_Tag, "bindAccount: " + s);
                    JSONObject jsonObj = new JSONObject(s);
                    String uid = jsonObj.getString("uid");
                    String thirdId = jsonObj.getString("thirdId");
                    int thirdType = jsonObj.getInt("thirdType");

                    BindParams bindParams = new BindParams.Builder()
                            .setUid(uid)
                            .setThirdId(thirdId)
                            .setThirdType(thirdType)
                            .build();
                    BindManager.getInstance().bindAccount(bindParams, new BindListener() {
                        @Override
                        public void onSuccess() {
                            JSONObject returnObject = new JSONObject();
                            try {
                                returnObject.put("status", 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoBindAccount, returnObject));
                        }

                        @Override
                        public void onFailed(String err, String msg) {
                            JSONObject returnObject = new JSONObject();
                            try {
                                returnObject.put("status", 0);
                                returnObject.put("msg", err);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoBindAccount, returnObject));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects uid, thirdId and type. On success the reply holds the bound flag and the account the
     * query returned, and that uid is stored with SDKManager.setUid, so a later login of a type
     * other than 4 uses it. Bad input ends with no reply.
     */
    public static void bindQuery(String s) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(_Tag, "bindQuery: " + s);
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String uid = jsonObj.getString("uid");
                    String thirdId = jsonObj.getString("thirdId");
                    int type = jsonObj.getInt("type");
                    BindQueryParams bindQueryParams = new BindQueryParams.Builder()
                            .setType(type)
                            .setUid(uid)
                            .setThirdId(thirdId)
                            .build();
                    BindManager.getInstance().queryBind(bindQueryParams, new BindQueryListener() {
                        @Override
                        public void onSuccess(BindQueryResult result) {
                            boolean isBinded = result.isBound();
                            String bUid = result.getUid();
                            String bThirdId = result.getThirdId();
                            int bThirdType = result.getThirdType();

                            JSONObject returnObject = new JSONObject();
                            try {
                                returnObject.put("status", 1);
                                returnObject.put("bind", isBinded);
                                returnObject.put("uid", bUid);
                                returnObject.put("thirdId", bThirdId);
                                returnObject.put("thirdType", bThirdType);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SDKManager.getInstance().setUid(bUid);
                            SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoBindQuery, returnObject));
                        }

                        @Override
                        public void onFailed(String err, String msg) {
                            JSONObject returnObject = new JSONObject();
                            try {
                                returnObject.put("status", 0);
                                returnObject.put("msg", msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoBindQuery, returnObject));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the same input as bindAccount and replies under LeYoChangeBindAccount: status 1, or
     * status 0 with the msg argument. Bad input ends with no reply.
     */
    public static void changeBindAccount(String s) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(_Tag, "changeBindAccount: " + s);
                    JSONObject jsonObj = new JSONObject(s);
                    String uid = jsonObj.getString("uid");
                    String thirdId = jsonObj.getString("thirdId");
                    int thirdType = jsonObj.getInt("thirdType");
                    BindParams bindParams = new BindParams.Builder()
                            .setUid(uid)
                            .setThirdId(thirdId)
                            .setThirdType(thirdType)
                            .build();

                    BindManager.getInstance().changeBindAccount(bindParams, new BindListener() {
                        @Override
                        public void onSuccess() {
                            JSONObject returnObject = new JSONObject();
                            try {
                                returnObject.put("status", 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoChangeBindAccount, returnObject));
                        }

                        @Override
                        public void onFailed(String err, String msg) {
                            JSONObject returnObject = new JSONObject();
                            try {
                                returnObject.put("status", 0);
                                returnObject.put("msg", msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoChangeBindAccount, returnObject));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes a comma-separated list of product ids. split does not trim, so "a,b" gives "a" and
     * "b", but "a, b" gives "a" and " b". Replies status 1 with a products array of id, formatted
     * price and currency code, or status 0 with the failure text.
     */
    public static void getProductInfo(String s) {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(_Tag, "getProductInfo" + s);
                try {
                    String[] productIds = s.split(",");
                    ArrayList<String> productIdList = new ArrayList<>(Arrays.asList(productIds));
                    PayManager.getInstance().queryProducts(productIdList,
                            new ListResultCallback() {
                                @Override
                                public void onSuccess(List list) {
                                    Log.d(_Tag, "getProductInfo onSuccess: " + list.toString());
                                    JSONObject returnObject = new JSONObject();
                                    JSONArray productArray = new JSONArray();
                                    try {
                                        returnObject.put("status", 1);
                                        // Each entry is cast to Play Billing ProductDetails and
                                        // read through its one-time purchase offer details. An
                                        // exception inside this loop skips the remaining products
                                        // and the products key, and the status 1 reply is still
                                        // sent.
                                        for (ProductDetails product : (List<ProductDetails>) list) {
                                            JSONObject productObject = new JSONObject();
                                            productObject.put("productId", product.getProductId());
                                            productObject.put("productPrice", product.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                            productObject.put("productCode", product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                            productArray.put(productObject);
                                        }
                                        returnObject.put("products", productArray);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoProductInfo, returnObject));
                                }

                                @Override
                                public void onFailed(String s) {
                                    Log.d(_Tag, "getProductInfo onFailed: " + s);
                                    JSONObject returnObject = new JSONObject();
                                    try {
                                        returnObject.put("status", 0);
                                        returnObject.put("msg", s);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SDKBridge.callBackOnGLThread(SDKBridge.bindMsg(LeYoProductInfo, returnObject));
                                }
                            });
                } catch (Exception e) {
                    // Reached when s is null and split throws; no reply is sent.
                    e.printStackTrace();
                }
            }
        });
    }
}
