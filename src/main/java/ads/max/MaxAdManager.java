/*
 * Wraps the AppLovin MAX SDK for one activity: initialize stores the config's activity and starts
 * SDK setup, reporting the outcome through an InitCallback. loadRewardedAd creates a rewarded ad,
 * attaches the rewarded and revenue listeners, and starts a load. Later SDK events reach the
 * PurchaseCallback most recently passed to loadRewardedAd. The displayed ad's revenue is kept in
 * rewardPrice, and onUserRewarded sends it to the event tracker. The interstitial and banner
 * listeners log events and keep revenue or state flags in fields. Both the ad creation and the
 * revenue listener read the activity stored by initialize, so a successful initialize should come
 * first.
 */
package ads.max;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import callback.BannerCallback;
import callback.InitCallback;
import callback.InterstitialCallback;
import callback.PurchaseCallback;
import callback.RevenueCallback;

import util.Logger;

public class MaxAdManager {
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static MaxAdManager instance;

	private MaxRewardedAd rewardedAd;

	/**
	 * The constructor is public, so any instance made with new keeps its own activity, ad and
	 * callback apart from this shared one.
	 */
	public static MaxAdManager getInstance() {
		if (instance == null) {
			synchronized (MaxAdManager.class) {
				instance = new MaxAdManager();
			}
		}
		return instance;
	}

	/**
	 * Set only by initialize; loadRewardedAd and the revenue listener read it.
	 */
	private Activity activity;
	/**
	 * Replaced on each loadRewardedAd call, so every rewarded event goes to the latest caller's
	 * callback; null means events are only logged.
	 */
	private PurchaseCallback callback;

	public MaxAdManager() {
	}

	/**
	 * A null config, or one without an activity, reports false at once. Otherwise true is reported
	 * only from onSdkInitialized, and the callback may be null.
	 */
	public void initialize(AdConfig config, InitCallback callback) {
		// Stops before any SDK call and leaves the stored activity unchanged.
		if (config == null || config.activity == null) {
			if (callback != null)
				callback.onInitResult(false);
			return;
		}

		// Stored before the SDK starts because the init listener and every later ad call read this
		// field, not the config.
		this.activity = config.activity;

		// The builder defaults sdkKey to an empty string when setSdkKey was never called.
		AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(config.sdkKey)
				.setMediationProvider("max")
				.build();

		// The SDK calls the listener later, once setup finishes, so initialize returns before the
		// result is known; the application context is used, not the activity itself.
		AppLovinSdk.getInstance(activity.getApplicationContext()).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
				Logger.info("AcmeAds initSDK: onSdkInitialized");
				// debugMode only adds the mediation debugger; the init result is reported the same
				// way either way.
				if (config.debugMode)
					AppLovinSdk.getInstance(activity.getApplicationContext()).showMediationDebugger();
				if (callback != null)
					callback.onInitResult(true);
			}
		});
	}

	// Revenue Listener
	private final MaxAdRevenueListener rewardRevenueListener = new MaxAdRevenueListener() {
		@Override
		public void onAdRevenuePaid(final MaxAd ad) {
			// The returned callback is discarded.
			dispatchRewardEvent();
			// onAdDisplayed has already stored the same ad's revenue; onUserRewarded reports it.
			rewardPrice = ad.getRevenue();
			final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
			final String countryCode = sdk.getConfiguration().getCountryCode();
			final String networkName = ad.getNetworkName();
			final String adUnitId = ad.getAdUnitId();
			final MaxAdFormat format = ad.getFormat();
			final String placement = ad.getPlacement();
			final String networkPlacement = ad.getNetworkPlacement();
			Logger.debug("AcmeAds rewardVideo: onAdRevenuePaid: mPrice: " + rewardPrice);
		}
	};

	// No revenue callback is ever set, so this is always null.
	private RevenueCallback dispatchRewardEvent() {
		return null;
	}

	/**
	 * The first call fixes the ad unit: once rewardedAd exists, a different adUnitId is only
	 * logged and the existing ad is loaded again. The listeners are set again on every call.
	 */
	public void loadRewardedAd(String adUnitId, PurchaseCallback callback) {
		this.callback = callback;
		Logger.info("AcmeAds loadRewardVideoAd adUnitId: " + adUnitId);
		if (rewardedAd == null) {
			rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
		}
		rewardedAd.setListener(rewardListener);
		rewardedAd.setRevenueListener(rewardRevenueListener);
		// The outcome arrives asynchronously through rewardListener's onAdLoaded or
		// onAdLoadFailed.
		rewardedAd.loadAd();
	}

	// Video listener
	private final MaxRewardedAdListener rewardListener = new MaxRewardedAdListener() {
		@Override
		public void onAdClicked(final MaxAd ad) {
			Logger.info("AcmeAds rewardVideo: onAdClicked");
			if (callback != null) {
				callback.onAdClicked();
			}
		}

		@Override
		public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
			Logger.error("AcmeAds rewardVideo: onAdDisplayFailed: code: " + error.getCode() + " ,msg: " + error.getMessage());
			if (callback != null) {
				// The SDK's numeric error code is passed on as text, for example 204 becomes
				// "204".
				callback.onAdDisplayFailed(String.valueOf(error.getCode()), error.getMessage());
			}
		}

		@Override
		public void onAdDisplayed(final MaxAd ad) {
			Logger.info("AcmeAds rewardVideo: onAdDisplayed: " + ad.getRevenue());
			// Kept so that onUserRewarded, which receives no revenue of its own here, can report
			// it.
			rewardPrice = ad.getRevenue();
			if (callback != null) {
				callback.onAdDisplayed(rewardPrice);
			}
		}

		@Override
		public void onAdHidden(final MaxAd ad) {
			Logger.info("AcmeAds rewardVideo: onAdHidden");
			if (callback != null) {
				callback.onAdHidden();
			}
		}

		@Override
		public void onAdLoadFailed(final String adUnitId, final MaxError error) {
			Logger.error("AcmeAds rewardVideo: onAdLoadFailed: code: " + error.getCode() + " ,msg: " + error.getMessage());
			if (callback != null) {
				callback.onAdLoadFailed(String.valueOf(error.getCode()), error.getMessage());
			}
		}

		@Override
		public void onAdLoaded(final MaxAd ad) {
			Logger.info("AcmeAds rewardVideo: onAdLoaded");
			if (callback != null) {
				callback.onAdLoaded();
			}
		}

		@Override
		public void onUserRewarded(final MaxAd ad, final MaxReward maxReward) {
			Logger.info("AcmeAds rewardVideo: onUserRewarded");
			// Tracked with this ad's revenue, not with the reward amount.
			analytics.AnalyticsEvent event = new analytics.AnalyticsEvent.Builder().setCategory("ads").setValue(rewardPrice).build();
			tracking.EventTracker.getInstance().track(event);
			if (callback != null) {
				callback.onUserRewarded();
			}
		}
	};

	/**
	 * Starts at 0.0 and is never reset, so it holds the last revenue seen from onAdDisplayed or
	 * onAdRevenuePaid.
	 */
	private double rewardPrice;

	public boolean isRewardedAdReady() {
		// Reports false before the first loadRewardedAd, because no ad exists yet.
		return rewardedAd != null && rewardedAd.isReady();
	}

	public void showRewardedAd() {
		// Does nothing before the first load; readiness is not checked here, so callers use
		// isRewardedAdReady first.
		if (rewardedAd != null) rewardedAd.showAd();
	}

	/**
	 * Overwritten by each onAdDisplayed call.
	 */
	private double interstitialRevenue;

	/**
	 * Each event is logged and then passed to dispatchInterstitialEvent, whose result is
	 * discarded.
	 */
	private final MaxAdListener interstitialListener = new MaxAdListener() {
		@Override
		public void onAdClicked(final MaxAd ad) {
			Logger.info("AcmeAds InterAd: onAdClicked");
			dispatchInterstitialEvent();
		}

		@Override
		public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
			Logger.error("AcmeAds InterAd: onAdDisplayFailed code: " + error.getCode() + " ,msg: " + error.getMessage());
			dispatchInterstitialEvent();
		}

		@Override
		public void onAdDisplayed(final MaxAd ad) {
			interstitialRevenue = ad.getRevenue();
			Logger.info("AcmeAds InterAd: onAdDisplayed Revenue: " + interstitialRevenue);
			dispatchInterstitialEvent();
		}

		@Override
		public void onAdHidden(final MaxAd ad) {
			Logger.info("AcmeAds InterAd: onAdHidden");
			dispatchInterstitialEvent();
		}

		@Override
		public void onAdLoadFailed(final String adUnitId, final MaxError error) {
			Logger.error("AcmeAds InterAd: onAdLoadFailed code: " + error.getCode() + " ,msg: " + error.getMessage());
			dispatchInterstitialEvent();
		}

		@Override
		public void onAdLoaded(final MaxAd ad) {
			Logger.info("AcmeAds InterAd: onAdLoaded");
			dispatchInterstitialEvent();
		}
	};

	// No interstitial callback is ever set, so this is always null.
	private InterstitialCallback dispatchInterstitialEvent() {
		return null;
	}

	private String adUnitId = "";

	/**
	 * Both flags start false and are only ever set to true, by onAdLoaded and onAdDisplayed.
	 */
	private boolean bannerLoaded = false;
	private boolean bannerDisplayed = false;
	private double bannerRevenue;

	/**
	 * Expand and collapse events are ignored; every other event logs and then calls
	 * dispatchBannerEvent.
	 */
	private final MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
		@Override
		public void onAdExpanded(final MaxAd ad) {
		}

		@Override
		public void onAdCollapsed(final MaxAd ad) {
		}

		@Override
		public void onAdClicked(final MaxAd ad) {
			Logger.info("AcmeAds BannerAd: onAdClicked");
			dispatchBannerEvent();
		}

		@Override
		public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
			Logger.error("AcmeAds BannerAd: onAdDisplayFailed code: " + error.getCode() + " ,msg: " + error.getMessage());
			dispatchBannerEvent();
		}

		@Override
		public void onAdDisplayed(final MaxAd ad) {
			bannerDisplayed = true;
			bannerRevenue = ad.getRevenue();
			Logger.info("AcmeAds BannerAd: onAdDisplayed Revenue: " + bannerRevenue);
			dispatchBannerEvent();
		}

		@Override
		public void onAdHidden(final MaxAd ad) {
			Logger.info("AcmeAds BannerAd: onAdHidden");
			dispatchBannerEvent();
		}

		@Override
		public void onAdLoadFailed(final String adUnitId, final MaxError error) {
			Logger.error("AcmeAds BannerAd: onAdLoadFailed code: " + error.getCode() + " ,msg: " + error.getMessage());
			dispatchBannerEvent();
		}

		@Override
		public void onAdLoaded(final MaxAd ad) {
			Logger.info("AcmeAds BannerAd: onAdLoaded");
			bannerLoaded = true;
			dispatchBannerEvent();
		}
	};

	// No banner callback is ever set, so this is always null.
	private BannerCallback dispatchBannerEvent() {
		return null;
	}

}
