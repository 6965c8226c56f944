// Stand-in for the AppBrain SDK's ad service: no ad network is reachable, so no interstitial is
// ever shown.
package com.appbrain;

import android.content.Context;

public class AdService {

	public boolean showInterstitial(Context context) {
		// Always false here; the SDK returns true when it shows an interstitial.
		return false;
	}
}
