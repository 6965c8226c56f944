/*
 * Simulates water ripples on a grid of heights and shows them by shifting the texture coordinates
 * of a flat mesh. The constructor loads every background and builds the triangle indices once.
 * update sets the texture and the auto flag. render runs once a frame: it applies touches and
 * drops through push, runs whole ticks of propagate, rebuilds the vertices and draws. propagate
 * swaps the two height arrays, so the current heights are always in the heights field, never in an
 * array reference kept from before.
 */
package livewallpaper.objects;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

import livewallpaper.settings.Config;

import static pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.WaterRipplesParticule.HEIGHT;
import static pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.WaterRipplesParticule.INV_HEIGHT;
import static pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.WaterRipplesParticule.INV_WIDTH;
import static pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.WaterRipplesParticule.WIDTH;

/**
 * Water surface: the renderer's WIDTH x HEIGHT grid of cells over world x and y 0..40 (plane
 * z = 0), drawn as a mesh textured with the chosen background. A touch (or, with auto on, a random drop) pushes the
 * heights around a point by Config.DISPLACEMENT; every Config.TICK seconds the heights spread to
 * the neighbours and are damped by Config.DAMPING. The slope of the heights shifts the texture
 * coordinates, so the background is seen to move.
 */
public class WaterRipplesEffect {
	/** Index 0..3 of update's numTxt, the same images as the background picker's. */
	private static final String[] BACKGROUNDS = { "data/fond.jpg", "data/fond2.jpg", "data/fond3.jpg", "data/fond4.jpg" };

	private PerspectiveCamera camera;
	private Mesh mesh;
	/** x, y, z, u, v of each grid point; point (x, y) is at y * (WIDTH + 1) + x. */
	private float[] vertices = new float[(WIDTH + 1) * (HEIGHT + 1) * 5];
	private Texture[] textures = new Texture[BACKGROUNDS.length];
	/**
	 * Always one of textures, so switching backgrounds loads nothing.
	 */
	private Texture texture;
	/** Heights of the grid points now and one tick before; the borders stay at 0. */
	private float[][] heights = new float[WIDTH + 1][HEIGHT + 1];
	private float[][] previous = new float[WIDTH + 1][HEIGHT + 1];
	private Plane water = new Plane(Vector3.Z, 0);
	private Vector3 touched = new Vector3();
	private boolean auto;
	private float tickTime;
	/**
	 * Seconds until the next random drop. It starts at 0, so auto drops at once on its first
	 * frame.
	 */
	private float nextDrop;

	public WaterRipplesEffect(Context context, PerspectiveCamera pCamera) {
		camera = pCamera;
		for (int i = 0; i < BACKGROUNDS.length; i++)
			textures[i] = new Texture(Gdx.files.internal(BACKGROUNDS[i]));
		texture = textures[0];

		mesh = new Mesh(false, (WIDTH + 1) * (HEIGHT + 1), WIDTH * HEIGHT * 6,
				new VertexAttribute(Usage.Position, 3, "a_position"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
		// Two triangles per cell: for point p, p + 1 is its right neighbour, p + WIDTH + 1 the one
		// above and p + WIDTH + 2 the one above-right. The indices are shorts, so the grid must
		// stay within 32768 points for the casts to keep their value.
		short[] indices = new short[WIDTH * HEIGHT * 6];
		int i = 0;
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				short point = (short) (y * (WIDTH + 1) + x);
				indices[i++] = point;
				indices[i++] = (short) (point + 1);
				indices[i++] = (short) (point + WIDTH + 1);
				indices[i++] = (short) (point + 1);
				indices[i++] = (short) (point + WIDTH + 2);
				indices[i++] = (short) (point + WIDTH + 1);
			}
		}
		mesh.setIndices(indices);
	}

	/**
	 * Called every frame and on a preference change: auto turns the random drops on, numTxt (0..3)
	 * picks the background.
	 */
	public void update(boolean pAuto, int numTxt) {
		auto = pAuto;
		// A numTxt outside 0..3 throws ArrayIndexOutOfBoundsException.
		texture = textures[numTxt];
	}

	public void render() {
		float delta = Gdx.graphics.getDeltaTime();

		// The touched screen point is picked through the camera onto the water plane.
		if (Gdx.input.isTouched()
				&& Intersector.intersectRayPlane(camera.getPickRay(Gdx.input.getX(), Gdx.input.getY()), water, touched))
			push((int) touched.x, (int) touched.y);

		if (auto) {
			nextDrop -= delta;
			if (nextDrop <= 0) {
				// Drops land only on interior cells, and the next one comes 0.2 to 1.5 seconds
				// later.
				push(MathUtils.random(1, WIDTH - 1), MathUtils.random(1, HEIGHT - 1));
				nextDrop = MathUtils.random(0.2f, 1.5f);
			}
		}

		// Fixed steps: the frame time is spent in whole ticks and the rest is carried over. If
		// TICK were 0.02 s, a 0.05 s frame would run two ticks and keep 0.01 s; a frame shorter
		// than the time still needed runs none.
		for (tickTime += delta; tickTime >= Config.TICK; tickTime -= Config.TICK)
			propagate();

		updateVertices();
		GL10 gl = Gdx.gl10;
		camera.apply(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		texture.bind();
		mesh.render(GL10.GL_TRIANGLES);
	}

	/** Pushes the grid points within Config.RADIUS of (cx, cy). */
	private void push(int cx, int cy) {
		// The cell ranges are clamped to 1..WIDTH-1 and 1..HEIGHT-1, so the borders stay 0 and a
		// point far off the grid changes nothing. Heights are set, not added: with RADIUS 2, the
		// 13 points within distance 2 all become DISPLACEMENT.
		for (int x = Math.max(cx - Config.RADIUS, 1); x <= Math.min(cx + Config.RADIUS, WIDTH - 1); x++)
			for (int y = Math.max(cy - Config.RADIUS, 1); y <= Math.min(cy + Config.RADIUS, HEIGHT - 1); y++)
				if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= Config.RADIUS * Config.RADIUS)
					heights[x][y] = Config.DISPLACEMENT;
	}

	/** One tick of the wave equation: the older buffer becomes the newer one. */
	private void propagate() {
		// Each new height is half the sum of the four neighbours minus the height one tick before,
		// damped, and it is written over that older height. previous is read only at the cell
		// being written, so no input is overwritten before use. Example: one cell at D with all
		// else 0 gives each neighbour D / 2 * DAMPING on the next tick. Border cells are never
		// written.
		for (int x = 1; x < WIDTH; x++)
			for (int y = 1; y < HEIGHT; y++)
				previous[x][y] = ((heights[x - 1][y] + heights[x + 1][y] + heights[x][y - 1] + heights[x][y + 1]) / 2
						- previous[x][y]) * Config.DAMPING;
		float[][] swap = heights;
		heights = previous;
		previous = swap;
	}

	/** A full push tilts the texture by up to one cell. */
	private void updateVertices() {
		int i = 0;
		for (int y = 0; y <= HEIGHT; y++) {
			for (int x = 0; x <= WIDTH; x++) {
				// Slopes are left minus right and below minus above, with indices clamped at the
				// edges. Divided by -DISPLACEMENT, a left height of DISPLACEMENT beside a right
				// one of 0 gives u = (x - 1) * INV_WIDTH.
				float slopeX = heights[Math.max(x - 1, 0)][y] - heights[Math.min(x + 1, WIDTH)][y];
				float slopeY = heights[x][Math.max(y - 1, 0)] - heights[x][Math.min(y + 1, HEIGHT)];
				vertices[i++] = x;
				vertices[i++] = y;
				vertices[i++] = 0;
				vertices[i++] = (x + slopeX / -Config.DISPLACEMENT) * INV_WIDTH;
				vertices[i++] = 1 - (y + slopeY / -Config.DISPLACEMENT) * INV_HEIGHT;
			}
		}
		mesh.setVertices(vertices);
	}
}
