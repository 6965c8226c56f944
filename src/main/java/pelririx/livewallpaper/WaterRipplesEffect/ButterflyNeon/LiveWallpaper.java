/*
 * Creates one WaterRipplesParticule that serves as both the libGDX listener and a preference
 * listener, configures the backend from it and starts it.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * The wallpaper service Android starts: it hands the ripple renderer to libGDX and lets the
 * "settings" preferences that the settings screens write reach it while it runs.
 */
public class LiveWallpaper extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();

		WaterRipplesParticule listener = new WaterRipplesParticule(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = listener.needsGL20();
		// Lets the backend forward wallpaper touches to the listener.
		config.getTouchEventsForLiveWallpaper = true;
		initialize(listener, config);

		// Registered after initialize, on the "settings" file; mode 0 is MODE_PRIVATE.
		getSharedPreferences("settings", 0).registerOnSharedPreferenceChangeListener(listener);
	}
}
