// Stand-in for the AdBuddiz SDK, which no registry serves: ad services are not rebuilt, so this
// only keeps the calls SystemAds makes. No ad is cached or shown.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {

	private AdBuddiz() {
	}

	public static void cacheAds(Activity activity) {
	}

	public static void showAd(Activity activity) {
	}

	public static void onDestroy() {
	}
}
