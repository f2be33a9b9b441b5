package ads.max;

import android.app.Activity;

/**
 * Created only through Builder because the constructor is private. The fields are public and stay
 * mutable after build().
 */
public class AdConfig {
	public Activity activity;
	public boolean debugMode;
	public String sdkKey;

	private AdConfig(Builder builder) {
		activity = builder.activity;
		debugMode = builder.debugMode;
		sdkKey = builder.sdkKey;
	}


	public static class Builder {

		/**
		 * Stays null unless setActivity is called, and MaxAdManager.initialize calls methods on
		 * it.
		 */
		private Activity activity;
		private boolean debugMode = false;
		private String sdkKey = "";


		public Builder() {
		}

		/**
		 * Show the mediation debugger once the SDK is initialized
		 */
		public Builder setDebugMode(boolean debugMode) {
			this.debugMode = debugMode;
			return this;
		}

		/**
		 * Set activity
		 */
		public Builder setActivity(Activity activity) {
			this.activity = activity;
			return this;
		}

		/**
		 * Set sdkKey config
		 */
		public Builder setSdkKey(String sdkKey) {
			this.sdkKey = sdkKey;
			return this;
		}

		/**
		 * Build config
		 */
		public AdConfig build() {
			return new AdConfig(this);
		}


	}
}
