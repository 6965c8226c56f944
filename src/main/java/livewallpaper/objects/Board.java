/*
 * Builds three tappable shortcut buttons along the top of a scene2d Stage, each paired with a
 * small looping icon animation, and renders them through that Stage. Board derives one scale from
 * the stage width that sizes every button and icon. Each Shortcut keeps its computed position in X
 * and Y so its Icon can draw relative to it. Tapping any button starts the Main activity, and
 * render must run every frame to update and draw the stage.
 */
package livewallpaper.objects;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.Main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Board{
	private AnimSprite anim;
	float mStateTime;
	int CENTER = 0;
	int UP = 1;
	int DOWN = 2;
	int RIGHT = 3;
	int LEFT = 4;
	/**
	 * Set from calcScale in the constructor before any Shortcut is built, because each Shortcut
	 * reads it while sizing itself and its icon.
	 */
	float scaleShortcut = 1;
	Context mContext;
	
	/**
	 * The button's image is loaded from data/<iconStyle>_<locate_H><locate_W>.png, so style btn at
	 * UP and RIGHT loads data/btn_UPRIGHT.png.
	 */
	public class Shortcut extends ImageButton{
		public Shortcut(final String locate_W, final String locate_H, String iconStyle, final Intent i){
			super(new ImageButton.ImageButtonStyle(null, null, null, 
					new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("data/"+iconStyle+"_"+locate_H+locate_W+".png")))), null, null)
			);
			// Scaling comes before positioning because getPositionX and getPositionY align the
			// scaled size against the stage edges.
			this.setWidth(this.getWidth()*scaleShortcut);
			this.setHeight(this.getHeight()*scaleShortcut);
			float x = getPositionX(locate_W);
			float y = getPositionY(locate_H);
			setPosition(x,y);
			
			addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					Log.v("debug", "Click: "+locate_H+" "+locate_W+" s:"+scaleShortcut+" d:"+getWidth()+" x "+getHeight()+" p:"+X+" "+Y);
					// The intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when
					// startActivity is called from a Context that is not an Activity.
					mContext.startActivity(i);
				}
			});
			// Two columns and one line at 2 frames per second give a 0.5 s frame duration, so the
			// icon alternates between two frames every half second.
			icon = new Icon(2, 1, 1, 2.0f, "data/icn_MAIL.png");
		}
		/**
		 * These fields have no initializers, so the values the position helpers assign during the
		 * constructor persist for the click log and Icon.draw.
		 */
		float X;
		float Y;
		
		private float getPositionX(String locate_W) {
			float x = 0;
			if(locate_W.equals("LEFT"))
				x=0;
			else if(locate_W.equals("CENTER"))
				x = mStage.getWidth()/2 - getWidth()/2;
			else if(locate_W.equals("RIGHT"))
				x = mStage.getWidth()-getWidth();
	
			return X = x;
		}
	
		private float getPositionY(String locate_H) {
			float y = 0;
			// UP keeps the button's top edge below the system status bar, while DOWN and any other
			// value leave y at 0.
			if(locate_H.equals("UP"))
				y = mStage.getHeight()-getHeight()-getStatusBarHeight();
			else if(locate_H.equals("CENTER"))
				y = mStage.getHeight()/2 - getHeight()/2;
			else if(locate_H.equals("DOWN")){
	
			}
			return Y = y;
		}
	
		public class Icon extends Actor{
			private int mFRAME_COLS ;
			private int mFRAME_LINES ;
			private float stateTime = 0;
			
			public Icon(int FRAME_COLS, int FRAME_LINES, int NB_ANIM, float FPS, String img){
				mFRAME_COLS = FRAME_COLS;
				mFRAME_LINES = FRAME_LINES;
				animTXT = new Texture(Gdx.files.internal(img));
				
				TextureRegion[][] tmp = TextureRegion.split(animTXT, animTXT.getWidth() / FRAME_COLS, animTXT.getHeight() / FRAME_LINES);
				animFrames = new TextureRegion[FRAME_COLS * FRAME_LINES];
				int index = 0;
				
				for (int i = 0; i < FRAME_LINES; i++) {
					for (int j = 0; j < FRAME_COLS; j++) {
						animFrames[index++] = tmp[i][j];
					}
				}
				anim = new Animation(1/FPS, animFrames);
			}
			public Texture animTXT;
			private TextureRegion[] animFrames;
			public Animation anim;
			
			@Override
			public float getHeight(){
				// Unscaled frame size; draw passes scaleShortcut separately, so the drawn size is
				// this value times the scale.
				return animTXT.getHeight() / mFRAME_LINES;
			}
			
			@Override
			public float getWidth(){
				return animTXT.getWidth() / mFRAME_COLS;
			}
			
			public void draw(SpriteBatch batch, float parentAlpha) {
				  float delta =  Gdx.graphics.getDeltaTime();
				  
				  // Each icon advances its own clock by frame deltas, independent of the stateTime
				  // given to Board.render.
				  stateTime += delta;
				  TextureRegion frame = getFrame(stateTime);
				  // drawn just above the owning button
				  float x = X;
				  // The vertical offset is the icon's own scaled frame height, not the button's
				  // height.
				  float y = Y+getHeight()*scaleShortcut;
				  batch.draw(frame, x, y, getOriginX(), getOriginY(), getWidth(), getHeight(), scaleShortcut, scaleShortcut, 0);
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
			
			public TextureRegion getFrame(float stateTime) {
				return anim.getKeyFrame(stateTime, true);
				
			}
		}
		Icon icon;
		
	}
	
	Stage mStage;
	private Shortcut buttonUpRight, buttonUpLeft, buttonUpCenter;
	public Board(Context pContext, Stage pStage){
		mContext = pContext;
		mStage = pStage;
		scaleShortcut = calcScale();
		
		final Intent i = new Intent(mContext, Main.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		buttonUpRight = new Shortcut("RIGHT", "UP", "btn", i);
		buttonUpLeft = new Shortcut("LEFT", "UP", "btn", i);
		buttonUpCenter = new Shortcut("CENTER", "UP", "btn", i);

		// Each icon is added right after its button, and the Stage draws actors in insertion
		// order, so the icon is drawn over its button.
		mStage.addActor(buttonUpRight);
		mStage.addActor(buttonUpRight.icon);
		
		mStage.addActor(buttonUpLeft);
		mStage.addActor(buttonUpLeft.icon);
		
		mStage.addActor(buttonUpCenter);
		mStage.addActor(buttonUpCenter.icon);

		
	}
	
	private float calcScale() {
		// Scales against a 780-unit reference width: a 1080-wide stage gives about 1.385.
		return mStage.getWidth() / 780f;
	}

	public void render(SpriteBatch batch, float stateTime){
		
		mStateTime = stateTime;
		// act updates actors with the frame delta before draw renders them.
		mStage.act(Gdx.graphics.getDeltaTime());
		mStage.draw();
	}

	public int getStatusBarHeight() { 
		int result = 0;
		int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the dimen is not found, so the height falls back to 0.
		if (resourceId > 0) {
			result = mContext.getResources().getDimensionPixelSize(resourceId);
		} 
		return result;
	} 

	
}
