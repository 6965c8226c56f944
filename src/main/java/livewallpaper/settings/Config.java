/*
 * Holds process-wide settings as mutable static fields that are read and written without any
 * instance. Named string constants give the allowed values of the mode fields, and each field
 * starts at the default shown. Helper methods find a key's position in a resource array and turn
 * percentages of the stored screen size into coordinates.
 */
package livewallpaper.settings;

import android.content.res.TypedArray;

import com.badlogic.gdx.math.Vector2;

public class Config {
	// DEBUG
	public static final boolean debug = false;

	// Constants
	public static final int RADIUS = 2;
	public static final String UP = "UP";
	public static final String NONE = "NONE";
	public static final String BATTERY = "BATTERY";
	public static final String DAYNIGHT = "DAYNIGHT";
	/**
	 * D_UP and D_DOWN hold the same text as UP and DOWN, so either name matches in string
	 * comparisons such as the ones in getCoordScreen.
	 */
	public static final String D_UP = "UP";
	public static final String D_RIGHT = "RIGHT";
	public static final String D_DOWN = "DOWN";
	public static final String D_LEFT = "LEFT";
	public static final String CENTER = "CENTER";
	public static final String DOWN = "DOWN";
	public static final String LINEAR = "LINEAR";
	public static final String VARIABLE = "VARIABLE";
	public static final String DRAG = "DRAG";
	public static final String LOOP = "LOOP";
	public static final String TOUCH = "TOUCH";
	public static final String DIED = "DIED";
	
	public static final float TICK_FACTOR = 1000f;		  
	public static final float DAMPING = 0.90f;
    public static final float TICK = 0.045f;
    public static final float DISPLACEMENT = -20;

	 /**
	  * Both default to 0, so every percent helper returns 0 until a size is stored here.
	  */
	 public static float SCREEN_WIDTH;
	 public static float SCREEN_HEIGHT;
	
	public static boolean Popup = true;
	/**
	 * ClassicSettingsLW clears this after it seeds list_type, so that seeding happens once per
	 * process.
	 */
	public static boolean firstime = true;
	public static String Centrage = CENTER;	
	public static String Type = NONE;
	
	public static int NbFlyingObject = 15;
	public static String Direction = UP;	
	public static boolean FlyingObject = true;
	public static String FlyingObjectAnim = NONE;	
	public static String Fall = LINEAR;
	public static float VitesseAnim = 0.1f;
	public static int ColAnimPart = 4;
	public static int LineAnimPart = 1;
	public static float FlyingObjectScaleMin = 0.5f;
	public static float FlyingObjectScaleMax = 1.5f;	
	public static float FlyingObjectDensityMin = 0.5f;
	public static float FlyingObjectDensityMax = 1.5f;	
	public static boolean FlyingObjectRotate = false;	
	public static boolean FlyingObjectColide = false;	
	public static boolean FlyingObjectDrag = false;	
	public static boolean FlyingObjectWave = false;
	public static float Gravite = 10f;	
	public static float GraviteFactor = 10f;	
	public static int ForceMax = 50;	

	public static String SystemPfo = NONE;
	public static boolean FlyingObjectText = false;
	public static int FOdestroyed = 0;
	public static int FOmissed = 0;
	
	public static boolean SystemP = false;
	public static String SystemPOrigin = DOWN;
	public static boolean SystemPtouchCheck = true;
	public static String SystemPtouch = NONE;
    
	 public static String Sprite = LOOP;
	 public static float SpriteFps = 25f;
	 public static String SpritePos = CENTER;
	 public static int SpriteTxtCol = 5;
     public static int SpriteTxtLine = 6;
	 public static int SpriteNbAnim = 1;
	 public static String SpriteSP = NONE;	 
     
	 public static float ForceWave = 0.5f;

	public static String L_WALL_APPID = "LLLLW";
	public static String L_INTER_APPID = "LLLLI";			
	public static String L_DIALOG_APPID = "LLLLD";
	public static String L_BANNER_APPID = "LLLLB";		
	public static String M_APPID = "123456789";
	public static String APPNEXT_ID = "AAAAN";
	public static String M_BANNER_APPID = "MMMMB";
	public static String AIRPUSH_APPID = "AAAAA";
	public static boolean Board = false;	

	 /**
	  * Linear scan that returns the first index whose string equals str, or -1 when str is absent
	  * or the array is empty. The index is meant for a parallel array: ClassicSettingsLW reads
	  * configValue at the index found in configKey.
	  */
	 public static int GetIndexValue (String str, TypedArray arrayKey) {
		 for (int i=0;i<arrayKey.length(); i++)
			 if (arrayKey.getString(i).equals(str)) return i;
		 return -1;
	 }

		 /**
		  * Places the point at the horizontal middle and at 100%, 50% or 0% of the height for UP,
		  * CENTER or DOWN. For example, a 1080 by 1920 screen with CENTER gives (540, 960). Any
		  * other string, including RIGHT and LEFT, yields null, and a null origine throws.
		  */
		 public static Vector2 getCoordScreen(String origine) {			
				Vector2 pos = null;
				if (origine.equals(UP)) {
					pos = new Vector2(getXPercent (50),getYPercent(100));
				}
				else if (origine.equals(CENTER)) {
					pos = new Vector2(getXPercent (50),getYPercent(50));
				}
				else if (origine.equals(DOWN)) {
					pos = new Vector2(getXPercent (50),getYPercent(0));
				}
			    return pos;
			}		               
		  
			/**
			 * Uses the same formula as getXPercent, scaling the stored screen width.
			 */
			public static float getXPercentWorld (int nbPercent) {
				return SCREEN_WIDTH / 100 * nbPercent;	
			}		
		    public static float getYPercentWorld (int nbPercent) {
		        return SCREEN_HEIGHT / 100 * nbPercent;
		    }
			
	        /**
	         * Divides before multiplying, in float because SCREEN_WIDTH is a float: with a width
	         * of 1080, 50 percent gives 1080 / 100 * 50 = 540. Percentages outside 0 to 100 are
	         * not clamped.
	         */
	        public static float getXPercent (int nbPercent) {
	            return SCREEN_WIDTH / 100 * nbPercent;	
	        }
	        public static float getYPercent (int nbPercent) {
	            return SCREEN_HEIGHT / 100 * nbPercent;
	        }



}
