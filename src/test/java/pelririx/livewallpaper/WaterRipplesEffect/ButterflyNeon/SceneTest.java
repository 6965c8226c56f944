/*
 * Robolectric tests that run the full wallpaper through WallpaperHost and check rising bodies,
 * touch hits and misses, drags, waves, touch particles, sprite placement and the launchers. Bodies
 * are placed with setTransform, and private state is read with field. Config fields are static, so
 * a value a test sets stays for the rest of the run unless it is restored, as
 * boardButtonClickStartsMain does.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.WallpaperHost.field;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import livewallpaper.objects.AnimSprite;
import livewallpaper.objects.FlyingObjects;
import livewallpaper.settings.Config;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {

	private static FlyingObjects flying(WallpaperHost host) throws Exception {
		return (FlyingObjects) field(host.wallpaper(), "flyingObjects");
	}

	/**
	 * Keeps only dynamic bodies, in the world's order, so static bodies are not counted.
	 */
	private static Array<Body> bodies(WallpaperHost host) throws Exception {
		Array<Body> all = new Array<Body>(), dynamic = new Array<Body>();
		flying(host).getWorld().getBodies(all);
		for (Body body : all)
			if (body.getType() == BodyType.DynamicBody)
				dynamic.add(body);
		return dynamic;
	}

	/** Touches a world point (pixels, y up) on the 480 x 800 screen. */
	private static void touch(WallpaperHost host, int action, float x, float y) throws Exception {
		// The host takes screen pixels with y down, so world y 300 becomes screen y 500.
		host.touch(action, x, 800 - y);
	}

	@Test
	public void flyingObjectsRiseAndRespawnPastTheLimit() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800, 50);
		host.frames(5);
		Array<Body> bodies = bodies(host);
		assertEquals(15, bodies.size);
		float[] before = new float[bodies.size];
		for (int i = 0; i < bodies.size; i++)
			before[i] = bodies.get(i).getPosition().y;
		host.frames(5);
		for (int i = 0; i < bodies.size; i++)
			assertTrue(bodies.get(i).getPosition().y > before[i]);

		// Past 85% of the height it is culled, plays its frames and comes back at the bottom.
		Body body = bodies.get(0);
		// y = 700 is above 85% of 800, which is 680.
		body.setTransform(200, 700, 0);
		host.frames(30);
		assertTrue(body.getPosition().y < 200);

		// With a two-row texture, objects take their frames from both rows.
		Config.LineAnimPart = 2;
		// Sixty objects give both rows many chances to appear.
		Config.NbFlyingObject = 60;
		// Each object's first frame has a region y that, divided by 32, gives its row, 0 or 1. The
		// new FlyingObjects reads the changed Config.
		boolean[] rows = new boolean[2];
		for (Object object : (List<?>) field(new FlyingObjects(), "flyingObjects"))
			rows[((TextureRegion[]) field(object, "mFrames"))[0].getRegionY() / 32] = true;
		assertTrue(rows[0] && rows[1]);
	}

	@Test
	public void touchDestroysABodyOrCountsAMiss() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800, 50);
		host.frames(5);
		// The counters are static and kept across tests, so only their changes are checked.
		int destroyed = Config.FOdestroyed, missed = Config.FOmissed;
		// A 64 x 64 frame drawn at the body's position: its centre is a hit.
		Vector2 position = bodies(host).get(3).getPosition().cpy().add(32, 32);
		touch(host, MotionEvent.ACTION_DOWN, position.x, position.y);
		touch(host, MotionEvent.ACTION_UP, position.x, position.y);
		assertEquals(destroyed + 1, Config.FOdestroyed);
		assertEquals(missed, Config.FOmissed);

		// World y 795 is screen y 5, on empty water near the top. The down alone counts the miss.
		touch(host, MotionEvent.ACTION_DOWN, 240, 795);
		assertEquals(destroyed + 1, Config.FOdestroyed);
		assertEquals(missed + 1, Config.FOmissed);

		// Below and left of a drawn sprite (at most 1.5 x 64 wide around (232, 332)) is a miss.
		bodies(host).get(0).setTransform(200, 300, 0);
		// (150, 250) is 82 pixels left of and below the centre (232, 332), more than 48, which is
		// half of 1.5 x 64.
		touch(host, MotionEvent.ACTION_DOWN, 150, 250);
		touch(host, MotionEvent.ACTION_UP, 150, 250);
		assertEquals(destroyed + 1, Config.FOdestroyed);
		assertEquals(missed + 2, Config.FOmissed);
	}

	@Test
	public void dragPullsTheTouchedBodyTowardTheFinger() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800, 50);
		host.frames(5);
		// Waves would push the body away from the finger that the drag pulls it to.
		Config.FlyingObjectWave = false;
		Body body = bodies(host).get(0);
		// The body's 64 x 64 frame then centres on (182, 332), where the finger goes down.
		body.setTransform(150, 300, 0);
		touch(host, MotionEvent.ACTION_DOWN, 182, 332);
		// Body B of the mouse joint is the body that the down picked.
		Body dragged = ((MouseJoint) field(flying(host), "mouseJoint")).getBodyB();
		float startX = dragged.getPosition().x;
		// Moves 150 pixels right at the body's own height, so the pull is along x only.
		touch(host, MotionEvent.ACTION_MOVE, startX + 150, dragged.getPosition().y);
		host.frames(4);
		// Box2D moves a body at most 2 units (here pixels) a step: it gets a few pixels per frame.
		assertTrue(dragged.getPosition().x > startX + 4);
	}

	@Test
	public void waveTouchPushesNearbyBodiesAway() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800, 50);
		host.frames(5);
		Body body = bodies(host).get(0);
		body.setTransform(200, 300, 0);
		// Stopped first, so the velocity checked below comes only from the wave.
		body.setLinearVelocity(0, 0);
		// Down on empty water, then the finger slides in below and left of the body's centre (232, 332),
		// off the body but within a quarter screen of it.
		touch(host, MotionEvent.ACTION_DOWN, 240, 795);
		// The finger ends 112 pixels left of and 72 below the centre, so "away" means +x and +y.
		touch(host, MotionEvent.ACTION_MOVE, 120, 260);
		assertEquals(56f, body.getLinearVelocity().x, 0.5f);
		assertTrue(body.getLinearVelocity().y > 25f);
	}

	@Test
	public void touchParticlesFollowTheFingerAndTheSpriteSitsWhereSpritePosSays() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800, 50);
		host.frames(2);
		ParticleEffect touchEffect = (ParticleEffect) field(field(host.wallpaper(), "systemPTouch"), "effect");
		// These touches use host.touch directly, in screen pixels: (100, 200) puts the emitter at
		// y 600, which is 800 - 200, and (300, 500) maps to (300, 300).
		host.touch(MotionEvent.ACTION_DOWN, 100, 200);
		assertEquals(600f, touchEffect.getEmitters().get(0).getY(), 0);
		host.touch(MotionEvent.ACTION_MOVE, 300, 500);
		assertEquals(300f, touchEffect.getEmitters().get(0).getX(), 0);
		assertEquals(300f, touchEffect.getEmitters().get(0).getY(), 0);

		// Frames of data/anim.png (512 x 512) are 512/5 x 512/6 = 102 x 85, row by row.
		AnimSprite sprite = (AnimSprite) field(host.wallpaper(), "anim");
		TextureRegion[] frames = (TextureRegion[]) field(sprite.anim, "keyFrames");
		for (int i = 0; i < 30; i++) {
			// Frame i is column i % 5 and row i / 5.
			assertEquals(i % 5 * 102, frames[i].getRegionX());
			assertEquals(i / 5 * 85, frames[i].getRegionY());
			assertEquals(102, frames[i].getRegionWidth());
		}
		// UPRIGHT is the screen less one frame (480 - 102, 800 - 85). CENTER is half a frame in
		// from the middle (240 - 51, 400 - 42). DOWNLEFT is the origin.
		String[][] places = { { "UPRIGHT", "378", "715" }, { "DOWNLEFT", "0", "0" }, { "CENTER", "189", "358" } };
		for (String[] place : places) {
			Config.SpritePos = place[0];
			assertEquals(Float.parseFloat(place[1]), sprite.getPositionX(), 0);
			assertEquals(Float.parseFloat(place[2]), sprite.getPositionY(), 0);
		}
		// A 4 x 1 sheet of data/particule.png (256 x 64) has 64 x 64 frames.
		Config.SpritePos = "UPRIGHT";
		AnimSprite other = new AnimSprite(4, 1, 1, 10, "particule.png");
		// With 64 x 64 frames, UPRIGHT gives 480 - 64 and 800 - 64.
		assertEquals(416f, other.getPositionX(), 0);
		assertEquals(736f, other.getPositionY(), 0);
	}

	@Test
	public void boardButtonClickStartsMain() throws Exception {
		// Restored in finally, so a failed assertion still leaves the board off for later tests.
		Config.Board = true;
		try {
			WallpaperHost host = new WallpaperHost(480, 800, 50);
			host.frames(2);
			Actor button = (Actor) field(field(host.wallpaper(), "board"), "buttonUpLeft");
			// The button's centre in stage coordinates, sent through the y-flipping touch helper.
			float x = button.getX() + button.getWidth() / 2, y = button.getY() + button.getHeight() / 2;
			touch(host, MotionEvent.ACTION_DOWN, x, y);
			touch(host, MotionEvent.ACTION_UP, x, y);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Main.class.getName(), started.getComponent().getClassName());
			// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		} finally {
			Config.Board = false;
		}
	}

	@Test
	public void mainOpensTheLiveWallpaperPreview() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
		assertEquals(new ComponentName(main, LiveWallpaper.class),
				started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(main.isFinishing());
	}
}
