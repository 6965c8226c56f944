/*
 * Robolectric tests of the water ripple grid inside the running wallpaper. A touch disturbs only
 * the cell under the finger, the wave spreads to nearby cells over later frames and fades, the
 * auto preference adds drops by itself, and list_fond chooses the background texture. Every test
 * builds its host through the host helper, so auto is committed before any frame runs.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.WallpaperHost.field;

import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterRipplesEffectTest {

	/**
	 * Reaches through the wallpaper's waterRipplesEffect to its grid of heights.
	 */
	private static float[][] heights(WallpaperHost host) throws Exception {
		return (float[][]) field(field(host.wallpaper(), "waterRipplesEffect"), "heights");
	}

	/**
	 * Compares absolute values so that troughs count as well as crests; a flat grid gives 0.
	 */
	private static float maxHeight(float[][] heights) {
		float max = 0;
		for (float[] column : heights)
			for (float h : column)
				max = Math.max(max, Math.abs(h));
		return max;
	}

	private static WallpaperHost host(boolean auto) throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800, 50);
		host.service.getSharedPreferences("settings", 0).edit().putBoolean("auto", auto).commit();
		return host;
	}

	@Test
	public void touchRipplesUnderTheFingerThenSpreadsAndDiesAway() throws Exception {
		WallpaperHost host = host(false);
		host.frames(10);
		// Ten frames with auto off leave the water flat, so any height seen later comes from the
		// touch.
		assertEquals(0f, maxHeight(heights(host)), 0);

		// The camera looks down on the middle of the 40 x 40 water: the screen centre is cell 20,20.
		host.touch(MotionEvent.ACTION_DOWN, 240, 400);
		// After the down and up, the touched cell has moved while a far cell such as 5,5 is still
		// 0.
		host.touch(MotionEvent.ACTION_UP, 240, 400);
		assertNotEquals(0f, heights(host)[20][20], 0);
		assertEquals(0f, heights(host)[5][5], 0);

		host.frames(8);
		// Eight frames later the wave has reached a cell six cells from the touch.
		assertNotEquals(0f, heights(host)[26][20], 0);

		host.frames(100);
		// After 100 more frames every height is below 1, so the wave has died away.
		assertTrue(maxHeight(heights(host)) < 1f);
	}

	@Test
	public void autoDropsOnlyWhenAutoIsOn() throws Exception {
		WallpaperHost host = host(false);
		host.frames(40);
		assertEquals(0f, maxHeight(heights(host)), 0);

		// Turning auto on while the wallpaper is running takes effect within two frames.
		host.service.getSharedPreferences("settings", 0).edit().putBoolean("auto", true).commit();
		host.frames(2);
		assertTrue(maxHeight(heights(host)) > 0);
	}

	@Test
	public void backgroundIndexPicksTheTexture() throws Exception {
		WallpaperHost host = host(false);
		host.frames(1);
		String[] files = { "data/fond.jpg", "data/fond2.jpg", "data/fond3.jpg", "data/fond4.jpg" };
		// Counting down from 3 makes each pass commit a different value from the one before it.
		// toto i picks files[i], so toto0 gives fond.jpg.
		for (int i = 3; i >= 0; i--) {
			host.service.getSharedPreferences("settings", 0).edit().putString("list_fond", "toto" + i).commit();
			host.frames(1);
			Texture texture = (Texture) field(field(host.wallpaper(), "waterRipplesEffect"), "texture");
			assertEquals(files[i], ((FileTextureData) texture.getTextureData()).getFileHandle().path());
		}
	}
}
