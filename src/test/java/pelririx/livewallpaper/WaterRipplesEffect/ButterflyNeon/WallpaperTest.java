/*
 * Robolectric tests that start the wallpaper through WallpaperHost and check what it sets up: the
 * static Config values, private fields of WaterRipplesParticule read with the field helper, camera
 * panning and re-centring, and the texture count that follows the chosen display type. Config is
 * static and shared by every test, so a test that depends on firstime or Centrage sets it itself.
 * The battery and hour tests build WaterRipplesParticule directly without a host. Each of those
 * tests walks a table of inputs across its bucket edges.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.WallpaperHost.field;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.badlogic.gdx.graphics.PerspectiveCamera;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import livewallpaper.settings.ClassicSettingsLW;
import livewallpaper.settings.Config;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Test
	public void serviceStartsTheWallpaperWithTheConfiguredParts() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800, 50);
		host.frames(3);
		WaterRipplesParticule wallpaper = host.wallpaper();
		// The width passed to the host ends up in Config.SCREEN_WIDTH.
		assertEquals(480f, Config.SCREEN_WIDTH, 0);
		assertEquals(8f, Config.Gravite, 1e-5);
		assertEquals("TOUCH", Config.FlyingObjectAnim);
		for (String part : new String[] { "camera", "stage", "waterRipplesEffect", "systemPTouch", "systemP", "anim", "flyingObjects" })
			assertNotNull(part, field(wallpaper, part));
		// With the default settings, board is the one part that stays null.
		assertNull(field(wallpaper, "board"));
		// stateTime above zero shows that the three frames advanced the wallpaper's clock.
		assertTrue((Float) field(wallpaper, "stateTime") > 0);
		// A height of 20 matches the CENTER height that resume sets in the landscape test.
		assertEquals(20f, ((PerspectiveCamera) field(wallpaper, "camera")).position.y, 0);
	}

	@Test
	public void portraitPansOnlyAfterTheSettingsClearedFirstime() throws Exception {
		// While firstime is true, an offset of 1 leaves the camera at x = 20, so panning is
		// blocked.
		Config.firstime = true;
		WallpaperHost host = new WallpaperHost(480, 800, 50);
		PerspectiveCamera camera = (PerspectiveCamera) field(host.wallpaper(), "camera");
		host.offset(1f);
		assertEquals(20f, camera.position.x, 0);

		// Opening the settings activity is the step that clears firstime; after it the same
		// offsets move the camera.
		Robolectric.buildActivity(ClassicSettingsLW.class).setup();
		// x runs linearly from 13 to 27, which is 20 ± 7 around the centre. For example, offset
		// 0.5 gives 13 + 0.5 × 14 = 20.
		float[][] expected = { { 0f, 13f }, { 0.5f, 20f }, { 1f, 27f } };
		for (float[] e : expected) {
			host.offset(e[0]);
			assertEquals(e[1], camera.position.x, 1e-5);
		}
	}

	@Test
	public void landscapeDoesNotPanAndResumeRecentres() throws Exception {
		// firstime is false here, so a camera that stays at 20 is held there by the landscape
		// size, not by the first-run flag.
		Config.firstime = false;
		WallpaperHost host = new WallpaperHost(800, 480, 50);
		WaterRipplesParticule wallpaper = host.wallpaper();
		PerspectiveCamera camera = (PerspectiveCamera) field(wallpaper, "camera");
		host.offset(0f);
		assertEquals(20f, camera.position.x, 0);

		// Moving x off centre first lets the test show that resume puts it back to 20.
		camera.position.x = 31;
		// Centrage sets only the height: DOWN gives 16, UP gives 24 and CENTER gives 20, four
		// units either side of the centre.
		String[][] centrage = { { "DOWN", "16" }, { "UP", "24" }, { "CENTER", "20" } };
		for (String[] c : centrage) {
			Config.Centrage = c[0];
			wallpaper.resume();
			assertEquals(20f, camera.position.x, 0);
			assertEquals(Float.parseFloat(c[1]), camera.position.y, 0);
		}
	}

	@Test
	public void listTypeChangesReachTheRunningWallpaper() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800, 95);
		host.frames(1);
		// The name "settings" and mode 0 (private) must match the preferences the wallpaper
		// listens to.
		SharedPreferences prefs = host.service.getSharedPreferences("settings", 0);

		// Config.Type changes as soon as commit returns, upper-cased, but NUM_TXT changes only
		// after the next frame.
		prefs.edit().putString("list_type", "Battery").commit();
		assertEquals("BATTERY", Config.Type);
		host.frames(1);
		assertEquals(3, WaterRipplesParticule.NUM_TXT);

		prefs.edit().putString("list_type", "DayNight").commit();
		assertEquals("DAYNIGHT", Config.Type);
		host.frames(1);
		assertEquals(host.wallpaper().fetch_Hour(), WaterRipplesParticule.NUM_TXT);

		// Classic maps to the type NONE. NUM_TXT then follows the background index, so toto2 gives
		// 2.
		prefs.edit().putString("list_fond", "toto2").putString("list_type", "Classic").commit();
		assertEquals("NONE", Config.Type);
		host.frames(1);
		assertEquals(2, WaterRipplesParticule.NUM_TXT);
	}

	@Test
	public void batteryLevelBuckets() {
		WaterRipplesParticule wallpaper = new WaterRipplesParticule(RuntimeEnvironment.getApplication());
		// With a scale of 100 the level is a percentage: 89 and above gives 3, 60 to 88 gives 2,
		// 33 to 59 gives 1, and below 33, including -1, gives 0.
		int[][] buckets = { { 100, 3 }, { 89, 3 }, { 88, 2 }, { 60, 2 }, { 59, 1 }, { 33, 1 }, { 32, 0 }, { -1, 0 } };
		for (int[] b : buckets) {
			// Each pass sends a new sticky battery broadcast, which replaces the one before it.
			RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra(BatteryManager.EXTRA_LEVEL, b[0]).putExtra(BatteryManager.EXTRA_SCALE, 100));
			assertEquals("level " + b[0], b[1], wallpaper.fetch_batterie_info());
		}
	}

	@Test
	public void hourBuckets() {
		WaterRipplesParticule wallpaper = new WaterRipplesParticule(RuntimeEnvironment.getApplication());
		// The default zone is saved here and restored in the finally block, so later tests see the
		// real zone.
		TimeZone saved = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Hours 6 to 9 give 0, 10 to 17 give 1, 18 to 21 give 2, and 22 to 5 wrap around to give
		// 3.
		int[][] buckets = { { 5, 3 }, { 6, 0 }, { 9, 0 }, { 10, 1 }, { 17, 1 }, { 18, 2 }, { 21, 2 }, { 22, 3 }, { 0, 3 } };
		try {
			for (int[] b : buckets) {
				// Adding 24 before the second modulo keeps the shift non-negative. For example, a
				// target of 5 at UTC hour 14 gives (−9 % 24 + 24) % 24 = 15.
				int shift = ((b[0] - utcHour) % 24 + 24) % 24;
				// Shifts above 12 are written as negative offsets, so 15 becomes "GMT-9", and 14 −
				// 9 gives local hour 5.
				TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", shift > 12 ? shift - 24 : shift)));
				assertEquals("hour " + b[0], b[1], wallpaper.fetch_Hour());
			}
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
