/*
 * Sends the user straight to the system preview of LiveWallpaper and shows nothing of its own.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry, also started by the board: opens the system's live-wallpaper preview of this
 * wallpaper and finishes.
 */
public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// The extra names this app's service, so the preview opens on it.
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, LiveWallpaper.class));
		startActivity(intent);
		// Finishing at once leaves no empty activity behind the preview.
		finish();
	}
}
