// Stand-in for the AppBrain SDK, which no registry serves: ad services are not rebuilt, so this
// only keeps the calls SystemAds makes, and its ad service never reaches an ad network.
package com.appbrain;

import android.content.Context;

public final class AppBrain {

	private static final AdService ADS = new AdService();

	private AppBrain() {
	}

	/**
	 * Empty here, unlike the SDK's init, which starts the library.
	 */
	public static void init(Context context) {
	}

	public static AdService getAds() {
		return ADS;
	}
}
