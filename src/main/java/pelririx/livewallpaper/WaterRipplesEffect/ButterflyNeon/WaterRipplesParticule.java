/*
 * A libGDX live-wallpaper scene that draws a water-ripple background with optional flying objects,
 * particle systems, a board and an animated sprite. The constructor copies settings from the
 * configValue/configKey resource arrays into static Config fields. create reads those fields to
 * build the camera and only the scene pieces they enable. Each render frame calls update, which
 * picks the background index NUM_TXT from battery level, hour, or the "list_fond" preference
 * depending on Config.Type, then draws the layers in a fixed order. onSharedPreferenceChanged
 * refreshes Type, the particle flags and the index, and touches reach the scene through MyStage,
 * the registered input processor.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.BatteryManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.text.SimpleDateFormat;
import java.util.Date;

import livewallpaper.objects.AnimSprite;
import livewallpaper.objects.Board;
import livewallpaper.objects.FlyingObjects;
import livewallpaper.objects.ParticleSystem;
import livewallpaper.objects.WaterRipplesEffect;
import livewallpaper.settings.Config;

public class WaterRipplesParticule extends GdxTest implements InputProcessor, SharedPreferences.OnSharedPreferenceChangeListener  {

	public static final short HEIGHT = 40;
	public static final float INV_HEIGHT = 0.025f;
	public static final float INV_WIDTH = 0.025f;
	public static final short WIDTH = 40;
	
	PerspectiveCamera camera;
	SpriteBatch batch;
	
	/**
	 * Static background index, 0 to 3, passed to waterRipplesEffect.update; it is shared across
	 * instances.
	 */
	static int NUM_TXT = 0;

	private float stateTime;
	
	private ParticleSystem systemPTouch;
	private ParticleSystem systemP;

	
	private AnimSprite anim;
	    
	private SharedPreferences mPrefs;

    private Context mContext; //Your current context
    private FlyingObjects flyingObjects;
    private WaterRipplesEffect waterRipplesEffect;
	
	private Board board;
	
	public  WaterRipplesParticule(Context context)
	{
		mContext = context;
		
		TypedArray configValue = mContext.getResources().obtainTypedArray(R.array.configValue);
        TypedArray configKey = mContext.getResources().obtainTypedArray(R.array.configKey);
		
		// Every Config field is static, so constructing this class sets global state that create,
		// render and the touch handlers read.
		Config.Centrage = (configValue.getString(Config.GetIndexValue("Centrage",configKey)));
		
		// Type comes from resources only while Config.firstime is set; otherwise the value set
		// from preferences is kept.
		if (Config.firstime){
			Config.Type = (configValue.getString(Config.GetIndexValue("Type",configKey)));
		}
        
        Config.FlyingObjectAnim = (configValue.getString(Config.GetIndexValue("Anim",configKey)));
        
        Config.Direction = (configValue.getString(Config.GetIndexValue("Direction",configKey)));
        Config.Fall = (configValue.getString(Config.GetIndexValue("Fall",configKey)));
        Config.NbFlyingObject = configValue.getInt(Config.GetIndexValue("FlyingObject",configKey),15);

        // A count of zero disables flying objects, so create never builds them.
        if (Config.NbFlyingObject==0)
        	Config.FlyingObject=false;
        else
	    	Config.FlyingObject=true;
        
    	// Scaled by 10, so the default 0.8 becomes 8.
    	Config.Gravite = configValue.getFloat(Config.GetIndexValue("Gravite",configKey),0.8f) *10;
        
    
    	Config.ColAnimPart = configValue.getInt(Config.GetIndexValue("RowTxt",configKey),4);
    	Config.LineAnimPart = configValue.getInt(Config.GetIndexValue("LineTxt",configKey),1);
    	Config.VitesseAnim = configValue.getFloat(Config.GetIndexValue("VitesseAnim",configKey),0.1f);
    	
    
    	Config.FlyingObjectRotate = configValue.getBoolean(Config.GetIndexValue("FOrotate",configKey),false);
        Config.FlyingObjectColide = configValue.getBoolean(Config.GetIndexValue("FOcolide",configKey),false);
        Config.FlyingObjectDrag = configValue.getBoolean(Config.GetIndexValue("FOdrag",configKey),false);
        Config.FlyingObjectWave = configValue.getBoolean(Config.GetIndexValue("FOwave",configKey),false);
        	        
        Config.SystemPfo = configValue.getString(Config.GetIndexValue("SystemPfo",configKey));
        Config.SystemP = configValue.getBoolean(Config.GetIndexValue("SystemP",configKey),false);
        Config.SystemPOrigin = configValue.getString(Config.GetIndexValue("SystemPOrigin",configKey));
        Config.SystemPtouch = configValue.getString(Config.GetIndexValue("SystemPtouch",configKey));
        
    	Config.Sprite = configValue.getString(Config.GetIndexValue("Sprite",configKey));
    	Config.SpriteFps = configValue.getFloat(Config.GetIndexValue("SpriteFps",configKey),0.1f);
    	Config.SpritePos = configValue.getString(Config.GetIndexValue("SpritePos",configKey));
    	Config.SpriteTxtCol = configValue.getInt(Config.GetIndexValue("SpriteTxtCol",configKey),1);
    	Config.SpriteTxtLine = configValue.getInt(Config.GetIndexValue("SpriteTxtLine",configKey),1);
    	Config.SpriteNbAnim = configValue.getInt(Config.GetIndexValue("SpriteNbAnim",configKey),1);
    	Config.SpriteSP = configValue.getString(Config.GetIndexValue("SpriteSP",configKey));
    	// Recycled after the last read; neither array may be used after this.
    	configValue.recycle();
    	configKey.recycle();
    
	}

	 
/**
 * Maps battery charge to a background index: below 0.33 gives 0, 0.33 to under 0.60 gives 1, 0.60
 * to under 0.89 gives 2, and above that gives 3. Without a context it returns 1.
 */
public int fetch_batterie_info()
{
	int niveau=1;

		if (mContext!=null)
		{
        // A null receiver returns the sticky battery intent without registering anything.
        Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
     
             // Niveau de la batterie
             float lvl = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
             float scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
             double bat = -1;

             
             // Invalid level or scale leaves bat at -1, which ends up as index 0.
             if (lvl>=0 && scale >0)
        	 bat = lvl/scale;
         
        	 // Later checks override earlier ones. For example, 50/100 = 0.5 first sets 2, then
        	 // the 0.60 check sets 1, and 0.33 does not apply.
        	 if (bat<0.89f) niveau = 2;else
        	 niveau = 3;
        	 
             if (bat<0.60f) niveau = 1;
             if (bat<0.33f) niveau = 0;
		}
		
        return niveau;
}

public int fetch_Hour()
{
	Date uDate = new Date();
	// "HH" formats the hour as 00 to 23.
	SimpleDateFormat simpleFormat = new SimpleDateFormat("HH");	
	int hour = Integer.valueOf(simpleFormat.format(uDate));
	
	// Ranges: 6–9 gives 0, 10–17 gives 1, 18–21 gives 2, 22–5 gives 3. Hour 5 stays 3 because the
	// morning test starts above 5.
	int niveau=0;
	
	// 22H - 6H = NIGHT
	
	
	if (hour>=22 || hour < 6)
	niveau  = 3;

	if (hour>5 && hour < 10)
	niveau  = 0;

	if (hour>9 && hour < 18)
	niveau  = 1;

	if (hour>17 && hour < 22)
	niveau  = 2;

	return niveau;
}


/**
 * Runs on every frame from render. It also assigns mPrefs, which onSharedPreferenceChanged reads.
 */
private void update() {   
    	mPrefs = mContext.getSharedPreferences("settings", 0);
    	
    	boolean auto=mPrefs.getBoolean("auto", true);
   
	    if (Config.Type.equals("BATTERY"))
	    NUM_TXT = fetch_batterie_info();
	    
	    
	    if (Config.Type.equals("DAYNIGHT"))
	    NUM_TXT = fetch_Hour();
	  
	     if (Config.Type.equals("NONE"))
	     {
	    	 
	     // A value other than toto0 to toto3 leaves NUM_TXT unchanged.
	     if (mPrefs.getString("list_fond", "toto0").equals("toto0"))  NUM_TXT = 0;
	     if (mPrefs.getString("list_fond", "toto0").equals("toto1")) NUM_TXT = 1;
	     if (mPrefs.getString("list_fond", "toto0").equals("toto2")) NUM_TXT = 2;
	     if (mPrefs.getString("list_fond", "toto0").equals("toto3")) NUM_TXT = 3;   
	     
	     }

	    // Null until create has run.
	    if (waterRipplesEffect != null)      
	    waterRipplesEffect.update(auto, NUM_TXT);
	
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
		// Redoes the camera setup for the current orientation. Landscape resets x to 20, dropping
		// any portrait panning.
		if(camera!=null)
		{
		if (Gdx.graphics.getWidth()>Gdx.graphics.getHeight())
		{
			camera.viewportWidth = Gdx.graphics.getWidth();
			camera.viewportHeight = Gdx.graphics.getHeight();
			camera.fieldOfView = 58;
			
			// DOWN gives 16, CENTER 20, UP 24; any other value keeps the current y.
			if ("DOWN".equals(Config.Centrage)) camera.position.y = 16;
			if ("CENTER".equals(Config.Centrage))  camera.position.y = 20; 
			if ("UP".equals(Config.Centrage))  camera.position.y = 24; 
	
			
			camera.position.x = 20;
			camera.update();
			 
		}else{
			
			camera.viewportWidth = Gdx.graphics.getWidth();
			camera.viewportHeight = Gdx.graphics.getHeight();
			camera.fieldOfView = 90;
				
				camera.position.y = 20;
			
				camera.update();
			
		}
		
		}
	}

	   @Override
	    public void create() {
	        // Create the perspective camera
	        camera = new PerspectiveCamera(90, Gdx.graphics.getWidth(), Gdx.graphics.getWidth());

	        // Set the position of the camera
	        camera.position.set(20f, 20f, 20f);
	        camera.near = 0.1f; 
	        camera.far = 1000;
	        
	        // Stored statically for the touch coordinate conversion in MyStage.
	        Config.SCREEN_WIDTH = Gdx.graphics.getWidth(); 
	        Config.SCREEN_HEIGHT = Gdx.graphics.getHeight(); 
	        
	    if (Gdx.graphics.getWidth()>Gdx.graphics.getHeight())
		{
			camera.viewportWidth = Gdx.graphics.getWidth();
			camera.viewportHeight = Gdx.graphics.getHeight();
			camera.fieldOfView = 58;
			
			if ("DOWN".equals(Config.Centrage)) camera.position.y = 16;
			if ("CENTER".equals(Config.Centrage))  camera.position.y = 20; 
			if ("UP".equals(Config.Centrage))  camera.position.y = 24; 
	
			camera.update();
			 
		}else{
			
			camera.viewportWidth = Gdx.graphics.getWidth();
			camera.viewportHeight = Gdx.graphics.getHeight();
			camera.fieldOfView = 90;
				
				camera.position.y = 20;
			
				camera.update();
			
		}
	    
	        stage = new MyStage(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),false);
	        
	        renderer = new ShapeRenderer(); 
	        batch = new SpriteBatch();

	        waterRipplesEffect = new WaterRipplesEffect(mContext,camera); 
	        
	        // Optional pieces stay null when disabled, and render and the touch handlers
	        // null-check them.
	        if (!Config.SystemPtouch.equals("NONE")){
	        systemPTouch = new ParticleSystem("OnTouch.p",0,0,Config.SystemPtouch);
	        }
	        
	        if (Config.SystemP) {
			// The emitter origin comes from the named position Config.getCoordScreen maps
			// SystemPOrigin to, and it runs in "LOOP" mode.
			systemP = new ParticleSystem("OnBackground.p", Config.getCoordScreen(Config.SystemPOrigin).x,Config.getCoordScreen(Config.SystemPOrigin).y,"LOOP");
	        }

	        if (!Config.Sprite.equals("NONE")){
	        anim = new AnimSprite(); 
	        }
	        
	        if (Config.FlyingObject) {
	        flyingObjects = new FlyingObjects();
	        }
	        
	        if (Config.Board) {
	        board = new Board(mContext,stage);
	        }
	        
	        // Touches go to MyStage, which forwards them to flying objects and the touch
	        // particles.
	        Gdx.input.setInputProcessor(stage); 
	    
	    }

		private ShapeRenderer renderer;
		private MyStage stage;
		
	    @Override
	    public void render() {
	    	 // Advances the flying-object world by the frame delta (with 8 and 3 as the step
	    	 // counts) before drawing, so this frame shows the new positions.
	    	 if (flyingObjects!=null)
	    	 flyingObjects.getWorld().step(Gdx.graphics.getDeltaTime(), 8, 3);
	    		
	        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT); 
	        camera.update();
	        // update runs before drawing so the ripple effect receives the current background
	        // index.
	        update();
	        
        
	        float delta = Gdx.graphics.getDeltaTime();
	          
	        stateTime += delta;
	        
	        GL10 gl = Gdx.graphics.getGL10();
	        // Drawing happens only when a GL10 context exists, which matches needsGL20 returning
	        // false.
	        if (gl != null) {
	    
	        gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	   
	        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	
			    if (camera != null) {
		        camera.update();
			    // Back to front: ripples, flying objects, background particles, touch particles,
			    // board, then the sprite on top.
			    waterRipplesEffect.render();
			    
		        if (flyingObjects!=null && Config.FlyingObject){
				flyingObjects.render(batch,renderer,stateTime,delta);
			    }
		        
		        if (systemP!=null && Config.SystemP){
		        batch.begin();
		        systemP.render(batch, delta);
		        batch.end();
		        }
		        
		        // Touch particles are gated by the sptouch preference flag, not by the
		        // SystemPtouch string used in create.
		        if (systemPTouch!=null && Config.SystemPtouchCheck){
		        batch.begin();
		        systemPTouch.render(batch, delta);
		        batch.end();
		        }
		        
			
				if (board!=null)
				board.render(batch, stateTime);
				
				if (anim!=null) {
				batch.begin();
				batch.draw(anim.getFrame(stateTime), anim.getPositionX(),anim.getPositionY());
			    batch.end();
				}
			    }
	        }

	    }

		@Override
		public void offsetChange(float xOffset,
				float yOffset,
				float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			
			// Panning is ignored while Config.firstime is set and in landscape.
			if (!Config.firstime){
				if (camera!=null) {
				// Horizontal panning only in portrait
				if (Gdx.graphics.getWidth()<=Gdx.graphics.getHeight())
				{	
				camera.position.x = 20f;
				// x = 13 + 14·xOffset: offset 0 gives 13, 0.5 gives 20, 1 gives 27.
				camera.position.x += 14*xOffset -7;
				
				camera.update();
				}
				}
			    
			}
		 }
		
		/**
		 * Stage subclass that passes touch events to the scene's optional objects after normal
		 * stage handling.
		 */
		public class MyStage extends Stage 
		{
			public MyStage() {
				super();
			}

			public MyStage(int width, int height, boolean keepAspectRatio) {
				super(width, height, keepAspectRatio);
			}

			
			@Override
			public boolean touchDown(int x, int y, int pointer, int i) {
		
				// Stage actors get the event first. Returning false leaves it unconsumed.
				super.touchDown(x, y, pointer, i);
	            
				float Y = Config.SCREEN_HEIGHT - (y / Config.SCREEN_HEIGHT)*Config.SCREEN_HEIGHT; 
				
				// Flying objects receive the converted Y, while the touch particle system receives
				// the raw y.
				if (flyingObjects!=null){
				flyingObjects.touch(x, Y);
				}
				
				if (systemPTouch!=null){
			    systemPTouch.touchDown(x, y, pointer, i);
				}
				
				return false;
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
			
				super.touchDragged(x, y, pointer);

				float Y = Config.SCREEN_HEIGHT - (y / Config.SCREEN_HEIGHT)*Config.SCREEN_HEIGHT; 
				
				if (flyingObjects!=null){
				flyingObjects.touchDragged(x, Y);
				}
				
				if (systemPTouch!=null){
				systemPTouch.touchDragged(x, y, pointer);
				}

				return false;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int newParam) {
				
				super.touchUp(x, y, pointer, newParam);
			
				if (flyingObjects!=null){
				// Release needs no coordinates for flying objects.
				flyingObjects.touchUp();
				}
				
				if (systemPTouch!=null){
				systemPTouch.touchUp(x, y, pointer, newParam);
				}
				
			return false;
			}
		}

		@Override
		public boolean keyDown(int keycode) {
			return false;
		}

		@Override
		public boolean keyUp(int keycode) {
			return false;
		}

		@Override
		public boolean keyTyped(char character) {
			return false;
		}

		@Override
		public boolean needsGL20() {
			// Keeps the GL10 path that render uses.
			return false;
		}

		@Override
		public boolean mouseMoved(int arg0, int arg1) {
			return false;
		}

		@Override
		public boolean scrolled(int arg0) {
			return false;
		}


		
	/**
	 * Called on any settings change; a null key is ignored.
	 */
	public void onSharedPreferenceChanged(SharedPreferences shared, String key) {
	
		if (key!=null){
	  
	  if (key.equals("list_type"))
		  {
	  // Maps the list labels to Type values, and an unknown label leaves Type as it was. This
	  // reads mPrefs, which update assigns.
	  if (mPrefs.getString("list_type", "Classic").equals("Classic")) Config.Type = "NONE"; 
	  if (mPrefs.getString("list_type", "Classic").equals("Battery")) Config.Type = "BATTERY";
	  if (mPrefs.getString("list_type", "Classic").equals("DayNight")) Config.Type = "DAYNIGHT";
		  }
	  boolean auto=shared.getBoolean("auto", true);
	  
	  // Overwrites the flags on every change. systemP exists only if SystemP was true when create
	  // ran, so turning this on later draws nothing.
	  Config.SystemP = shared.getBoolean("sp", true);
      Config.SystemPtouchCheck = shared.getBoolean("sptouch", true);
	  
	  // The background index is re-read only when list_fond itself changed while Type is NONE.
	  if (Config.Type.equals("NONE")&& key.equals("list_fond")){
	  if (mPrefs.getString("list_fond", "toto0").equals("toto0"))  NUM_TXT = 0;
      if (mPrefs.getString("list_fond", "toto0").equals("toto1")) NUM_TXT = 1;
      if (mPrefs.getString("list_fond", "toto0").equals("toto2")) NUM_TXT = 2;
      if (mPrefs.getString("list_fond", "toto0").equals("toto3")) NUM_TXT = 3;
      }
		
	  if (waterRipplesEffect != null)      
	  waterRipplesEffect.update(auto, NUM_TXT);
		}
	  
	}
	   

}
