/*
 * Lets a listener override only the callbacks it uses. needsGL20 stays abstract because
 * LiveWallpaper reads it before initialize to set useGL20.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

/**
 * Base of the wallpaper's libGDX listener: input methods default to InputAdapter's, and the
 * lifecycle and wallpaper callbacks a subclass leaves out do nothing.
 */
public abstract class GdxTest extends InputAdapter implements ApplicationListener, AndroidWallpaperListener {

	public abstract boolean needsGL20();

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void previewStateChange(boolean isPreview) {
	}
}
