/*
 * Opens the settings activity named in the wallpaper's metadata and prints its top-level
 * preference keys. It then starts the wallpaper through WallpaperHost, touches and drags on it,
 * and prints the screen size, Config values, ripple heights, flying bodies and the camera after an
 * offset. Private state is read with WallpaperHost.field.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import static pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.WallpaperHost.field;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import livewallpaper.objects.FlyingObjects;
import livewallpaper.settings.Config;

/**
 * The start: runs the wallpaper in Robolectric as Android would and prints what its own objects
 * then hold. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void start() throws Exception {
		// The wallpaper picker's Settings button opens the activity that wallpaper.xml names.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Takes the first service that answers the wallpaper interface; its meta-data gives the
		// settings activity's name.
		WallpaperInfo info = new WallpaperInfo(RuntimeEnvironment.getApplication(), pm.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
		// asSubclass throws ClassCastException unless that activity is a PreferenceActivity.
		PreferenceActivity settings = (PreferenceActivity) Robolectric
				.buildActivity(Class.forName(info.getSettingsActivity()).asSubclass(PreferenceActivity.class)).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		StringBuilder keys = new StringBuilder();
		// Lists only the screen's direct children; preferences nested inside categories are not
		// visited.
		for (int i = 0; i < screen.getPreferenceCount(); i++)
			keys.append(' ').append(screen.getPreference(i).getKey());
		System.out.println("settings screen " + info.getSettingsActivity() + ":" + keys);

		// A 480 x 800 pixel screen with the battery at 50 percent.
		WallpaperHost host = new WallpaperHost(480, 800, 50);
		host.frames(10);
		host.touch(MotionEvent.ACTION_DOWN, 240, 400);
		Object effect = field(host.wallpaper(), "waterRipplesEffect");
		float[][] heights = (float[][]) field(effect, "heights");
		System.out.println("screen " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight()
				+ ", config: Type " + Config.Type + ", Direction " + Config.Direction + ", flying objects "
				+ Config.NbFlyingObject + ", Gravite " + Config.Gravite + ", Sprite " + Config.Sprite
				+ ", touch particles " + Config.SystemPtouch);
		System.out.println("background index " + WaterRipplesParticule.NUM_TXT);
		System.out.println("ripple height under the finger (cell 20,20) " + heights[20][20] + ", far (cell 3,3) " + heights[3][3]);
		host.touch(MotionEvent.ACTION_MOVE, 260, 430);
		host.touch(MotionEvent.ACTION_MOVE, 280, 460);
		host.touch(MotionEvent.ACTION_UP, 280, 460);
		host.frames(5);
		// Read again, because propagate swaps the two arrays each tick and the earlier reference
		// may now hold the older heights.
		heights = (float[][]) field(effect, "heights");
		System.out.println("after 5 more frames: cell 20,20 " + heights[20][20] + ", cell 22,20 " + heights[22][20]);

		FlyingObjects flying = (FlyingObjects) field(host.wallpaper(), "flyingObjects");
		Array<Body> bodies = new Array<Body>();
		// getBodies fills the given array with every body in the world.
		flying.getWorld().getBodies(bodies);
		System.out.println("flying objects " + ((java.util.List<?>) field(flying, "flyingObjects")).size());
		// The indices start at 1, so the world's first body is not printed.
		for (int i = 0; i < 3; i++)
			System.out.println("  body " + i + " at " + bodies.get(i + 1).getPosition());
		System.out.println("destroyed " + Config.FOdestroyed + ", missed " + Config.FOmissed);
		// An offset of 1.0 is the last page; the camera's x is printed after the frame that offset
		// draws.
		host.offset(1f);
		System.out.println("camera x after offset 1.0: " + ((PerspectiveCamera) field(host.wallpaper(), "camera")).position.x);
	}
}
