/*
 * Builds one running wallpaper in Android's order: the service is created, the battery broadcast
 * sent, the engine created and attached, the surface created and sized, the backend GL set up and
 * visibility reported. After that, frames, touch and offset each end by drawing, while field and
 * set reach private state by reflection.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidGraphicsLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService.AndroidWallpaperEngine;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

import gles.GlStandIn;

/**
 * The device's part, run inside Robolectric: it starts the wallpaper service as Android does,
 * attaches its engine to a surface, makes it visible, and makes the GL thread's calls into the
 * backend's renderer on the caller's thread, with the GL stand-in (there is no EGL here).
 */
public class WallpaperHost {
	public final LiveWallpaper service;
	public final AndroidWallpaperEngine engine;
	public final AndroidGraphicsLiveWallpaper graphics;
	/**
	 * One GL object serves setupGL, onSurfaceChanged and every onDrawFrame.
	 */
	private final GL10 gl = GlStandIn.create();

	public WallpaperHost(int width, int height, int batteryLevel) throws Exception {
		service = Robolectric.buildService(LiveWallpaper.class).create().get();
		// The broadcast is sticky, so code that reads ACTION_BATTERY_CHANGED later still gets it.
		// With a scale of 100 the level is a percent, so 50 means half.
		service.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel).putExtra(BatteryManager.EXTRA_SCALE, 100));
		engine = (AndroidWallpaperEngine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		// Android attaches the engine to the wallpaper manager first; only its preview flag is read.
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance skips the wrapper's constructor, so all its fields stay at their
		// defaults.
		Object wrapper = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		set(engine, WallpaperService.Engine.class, "mIWallpaperEngine", wrapper);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGB_565, width, height);

		graphics = (AndroidGraphicsLiveWallpaper) service.getLiveWallpaper().getGraphics();
		Method setupGL = AndroidGraphicsLiveWallpaper.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		// After GL is set up, lastFrameTime is set to now, so the first frame's delta counts only
		// from here.
		setupGL.invoke(graphics, gl);
		set(graphics, AndroidGraphicsLiveWallpaper.class, "lastFrameTime", System.nanoTime());
		graphics.onSurfaceChanged(gl, width, height);

		// As Android's doVisibilityChanged, the engine is reported visible before it is told.
		set(engine, WallpaperService.Engine.class, "mReportedVisible", true);
		engine.onVisibilityChanged(true);
	}

	/** Draws n frames about 20 ms apart. */
	public void frames(int n) throws InterruptedException {
		// The sleep gives each frame a non-zero delta of about 0.02 s.
		for (int i = 0; i < n; i++) {
			Thread.sleep(20);
			graphics.onDrawFrame(gl);
		}
	}

	/** Sends a touch event (screen coordinates, y down) through the engine, then draws a frame. */
	public void touch(int action, float x, float y) throws InterruptedException {
		// Down time and meta state are 0. x and y are passed unchanged, so they are screen pixels.
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
		frames(1);
	}

	public void offset(float xOffset) throws InterruptedException {
		// An x step of 0.25 gives five pages, with xOffset running from 0 to 1.
		engine.onOffsetsChanged(xOffset, 0, 0.25f, 0, 0, 0);
		frames(1);
	}

	public WaterRipplesParticule wallpaper() throws Exception {
		return (WaterRipplesParticule) field(service.getLiveWallpaper(), "listener");
	}

	/** Reads a field of the app's own objects, wherever in the class chain it is declared. */
	public static Object field(Object object, String name) throws Exception {
		// Searches from the runtime class upward and returns the first match, so a subclass field
		// hides a same-named one above it. The loop ends by returning or by rethrowing at the top
		// class.
		for (Class<?> c = object.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(object);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}

	private static void set(Object object, Class<?> owner, String name, Object value) throws Exception {
		// Unlike field, it looks only in owner, which must be the declaring class.
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(object, value);
	}
}
