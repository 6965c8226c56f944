/*
 * Loads a sprite sheet, cuts it into equal frames and wraps them in a looping libGDX Animation
 * whose frame duration is the reciprocal of a frames-per-second value. The no-argument constructor
 * takes the grid and speed from Config and loads data/anim.png, while the other takes them as
 * arguments plus an image name under data/. Callers fetch frames with getFrame and place one frame
 * on screen with getPositionX and getPositionY, driven by Config.SpritePos.
 */
package livewallpaper.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import livewallpaper.settings.Config;

public class AnimSprite {
	public Texture animTXT;
	private float FPS = 0;
	private int FRAME_COLS = 6;
	private int FRAME_LINES = 5;
	private int NB_ANIM = 1;
	private TextureRegion[] animFrames;
	public Animation anim;
	private ParticleSystem systemP; 
	
	public AnimSprite() {
		FRAME_COLS = Config.SpriteTxtCol;
		FRAME_LINES = Config.SpriteTxtLine;
		NB_ANIM = Config.SpriteNbAnim;
		// Converts frames per second to seconds per frame: a SpriteFps of 12 gives about 0.083 s
		// per frame.
		FPS = 1.0f / Config.SpriteFps;

		animTXT = new Texture(Gdx.files.internal("data/anim.png"));

		// Each cell is the sheet size divided by the grid, so a 600x500 sheet at 6 columns and 5
		// lines gives 100x100 cells, flattened row by row into 30 frames.
		TextureRegion[][] tmp = TextureRegion.split(animTXT, animTXT.getWidth() / FRAME_COLS, animTXT.getHeight() / FRAME_LINES);
		animFrames = new TextureRegion[FRAME_COLS * FRAME_LINES];
		int index = 0;

		for (int i = 0; i < FRAME_LINES; i++) {
			for (int j = 0; j < FRAME_COLS; j++) {
				animFrames[index++] = tmp[i][j];
			}
		}
		anim = new Animation(FPS, animFrames);
		
		// The particle system is only created when Config.SpriteSP is not NONE, and it is given
		// the first frame's region offset inside the sheet.
		if(!Config.SpriteSP.equals("NONE"))
			systemP = new ParticleSystem("OnSprite.p", getPosition().x, getPosition().y , Config.SystemPfo);
		
	}

	public AnimSprite(int FRAME_COLS, int FRAME_LINES, int NB_ANIM, float FPS, String img) {
		this.FRAME_COLS = FRAME_COLS;
		this.FRAME_LINES = FRAME_LINES;
		this.NB_ANIM = NB_ANIM;
		FPS = 1 / FPS;
		this.FPS = FPS;

		animTXT = new Texture(Gdx.files.internal("data/" + img));

		TextureRegion[][] tmp = TextureRegion.split(animTXT, animTXT.getWidth() / FRAME_COLS, animTXT.getHeight() / FRAME_LINES);
		animFrames = new TextureRegion[FRAME_COLS * FRAME_LINES];
		int index = 0;

		for (int i = 0; i < FRAME_LINES; i++) {
			for (int j = 0; j < FRAME_COLS; j++) {
				animFrames[index++] = tmp[i][j];
			}
		}
		
		anim = new Animation(FPS, animFrames);
		
		if(!Config.SpriteSP.equals("NONE"))
			systemP = new ParticleSystem("OnSprite.p", getPosition().x, getPosition().y , Config.SystemPfo);
		
	}

	private void setScale(float scale){
		for(int i = 0 ; i < animFrames.length; i++){
			float scaleSprite = animFrames[i].getU();
			animFrames[i].setU(scaleSprite*scale);
		}
	}
	
	private void setPosition(Vector2 pos){
		for(int i = 0 ; i < animFrames.length; i++){
			animFrames[i].setRegionX((int)pos.x);
			animFrames[i].setRegionY((int)pos.y);
		}
	}
	
	private Vector2 getPosition(){
		Vector2 pos = new Vector2();
		pos.x = animFrames[0].getRegionX();
		pos.y = animFrames[0].getRegionY();
		return pos;
	}
	
	/**
	 * Looping is on, so a stateTime past the last frame wraps back to the first.
	 */
	public TextureRegion getFrame(float stateTime) {
		return anim.getKeyFrame(stateTime, true);
		
	}

	public float getPositionX() {
		// Centered by default, using int division: a 1080-wide screen and a 100-wide frame give
		// 540 - 50 = 490. Only the four corner values move x, so CENTER, UP, DOWN and unknown
		// values stay centered.
		float x = (Gdx.graphics.getWidth()/2)-getWith()/2;
		if(Config.SpritePos.equals("DOWNRIGHT") || Config.SpritePos.equals("UPRIGHT")){
			x = Gdx.graphics.getWidth() - getWith();
		}else if(Config.SpritePos.equals("DOWNLEFT") || Config.SpritePos.equals("UPLEFT")){
			x = 0;
		}
		return x;
	}

	public float getPositionY() {
		// Any value not listed here leaves y at 0, the bottom edge.
		float y = 0;
		if(Config.SpritePos.equals("CENTER")){
			y = (Gdx.graphics.getHeight()/2)-getHeight()/2;
		}else if(Config.SpritePos.equals("UP") || Config.SpritePos.equals("UPRIGHT") || Config.SpritePos.equals("UPLEFT")){
			y = Gdx.graphics.getHeight() - getHeight();
		}else if(Config.SpritePos.equals("DOWN") || Config.SpritePos.equals("DOWNRIGHT") || Config.SpritePos.equals("DOWNLEFT")){
			y = 0;
		}
		return y;
	}

	private int getWith() {
		return animTXT.getWidth() / FRAME_COLS;
	}

	private int getHeight() {
		return animTXT.getHeight() / FRAME_LINES;
	}
	
}
