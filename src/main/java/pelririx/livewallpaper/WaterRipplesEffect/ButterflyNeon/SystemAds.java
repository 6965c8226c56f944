/*
 * Reads ad settings from two parallel resource arrays and drives the ad SDKs for one activity. The
 * constructor loads the arrays and calls initAds, which caches AdBuddiz ads only when the device
 * country is not filtered and the Adbuddiz flag is on. showInterstitial later shows an ad only if
 * that caching happened. showBtnMoreApps builds a floating image button on the activity's content
 * view that opens an AppBrain interstitial when tapped. mAct is shared by every call and by the
 * inner button, so setActivity changes where ads appear and where intents start.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.IOException;
import java.io.InputStream;

import livewallpaper.settings.Config;

public class SystemAds 
 {
	/**
	 * Base context of the activity, used for resources, display metrics and the window service.
	 */
	private Context mContext;
	private Activity mAct;
	private String TAG = "ads";
	private TypedArray configValue;
	private TypedArray configKey;
 
	
	/**
	 * Set to true only after initAds has cached ads, so showInterstitial never calls showAd
	 * without caching first.
	 */
	private boolean Adbuddiz = false;
	
	public SystemAds(final Activity act)
	{
	    mContext = act.getBaseContext();	
	    mAct = act;
	    // The two arrays are read as pairs: the index that Config.GetIndexValue returns for a
	    // name, looked up in configKey, is then used to read configValue.
	    configValue = mContext.getResources().obtainTypedArray(R.array.configValue); 
	    configKey = mContext.getResources().obtainTypedArray(R.array.configKey);
	    initAds();
	}
	
	public void setActivity(Activity act)
	{
		mAct = act;
	}
	
	public void initAds()
	{
		// The country filter is checked before the Adbuddiz flag, so a filtered country gets no
		// caching and, through the Adbuddiz field, no interstitials.
		if (isFilterOff(configValue.getString(Config.GetIndexValue("Filter",configKey))))
		{
			if (configValue.getBoolean(Config.GetIndexValue("Adbuddiz", configKey),false))
			{
				AdBuddiz.cacheAds(mAct);
				Adbuddiz=true;
			}
		}
	}
	
	// Returns false when the device country is in the comma-separated filter list
	boolean isFilterOff(String filters)
	{
		// Example: country "FR" with filters "US,FR" splits to ["US","FR"]; the second entry
		// matches, so the method returns false. Matching is exact, so an entry with a surrounding
		// space never matches.
		String locale = mContext.getResources().getConfiguration().locale.getCountry();
		String filter[] = filters.split(",");
		
		for (int i=0; i < filter.length;i++)
		{
		if (locale.equals( filter[i]))
			return false;
		}
		return true;
	}
	

	public void showBtnMoreApps()
	{
		// A missing or false Appbrain flag means no button is created.
		if (configValue.getBoolean(Config.GetIndexValue("Appbrain", configKey),false)) 
		{
			// The button gets the base context, and initRight attaches it to mAct's content view.
			BtnMoreApps moreApps = new BtnMoreApps(mContext);
	        moreApps.initRight();
		}
	}
	
	public void showBanner()
	{
	}
	
	public void showDialogAds()
	{	
	}
	
	public void showInterstitial(Activity act)
	{	
		// Both the resource flag and the cached state must be true. The act parameter is ignored
		// in favour of mAct.
		if (configValue.getBoolean(Config.GetIndexValue("Adbuddiz", configKey),false)) {
		if (Adbuddiz){
			AdBuddiz.showAd(mAct); }
		}
	}
	
	public void showAppsWall(Activity act)
	{
	}
	
	public void onBackPressed()
	{
		if (mAct!=null)
		{
			mAct.finish( );
			
		}	
	}
	
	public void onDestroy()
	{
		AdBuddiz.onDestroy();
	}
	
	public void btnClick(Intent i)
	{
		// A null intent is ignored.
		if (i!=null)
		 mAct.startActivity(i);
		
	}
    
	/********************** BTN MORE APPS *******************/

    public class BtnMoreApps extends FrameLayout
    {
    	private ImageView image;
    	private String placementID = "";
    	/**
    	 * Either "l" or "r"; it picks both the image file name and the side the button is aligned
    	 * to.
    	 */
    	private String mGravity;
    	AdService ads;
    	
    	 AnimationDrawable  animation;
    	
        private Context context;
    	
    	 
 		public BtnMoreApps(Context context)
 		{
 			super(context);
 			
 			this.context = context;
 		}
 		 
 		public BtnMoreApps(Context context, AttributeSet attrs)
 		{
 			super(context, attrs);
 			this.context = context;
 		}
 	 
 		public BtnMoreApps(Context context, AttributeSet attrs, int defStyle)
 		{
 			super(context, attrs, defStyle);
 			
 			this.context = context;
 		}
 		
 		private void init()
 		{
 			AppBrain.init(context);
			ads = AppBrain.getAds();
			
 		    setBackgroundColor(Color.TRANSPARENT); 
 		    image = new ImageView(context);
 		    image.setScaleType(ImageView.ScaleType.FIT_START);
 			removeView(image);
 			this.addView(image);
 			
 			// These params exist only once the image has been added to this layout, so the size
 			// must be set after addView.
 			image.getLayoutParams().height = convertDpToPixel(80);
 			image.getLayoutParams().width = convertDpToPixel(80);
 			
 			// Bigger button on large screens (diagonal in inches)
 			if (getScreenSize()>8)
 			{
 				image.getLayoutParams().height = convertDpToPixel(100);
 	 			image.getLayoutParams().width = convertDpToPixel(100);
 			}
 		    
 			// Loads "apps_r.png" or "apps_l.png" depending on the side.
 			image.setImageDrawable(this.getImageDrawable("apps_"+mGravity+".png"));
 		
 			image.setOnClickListener(new OnClickListener() {
 				@Override
 				public void onClick(View v)
 				{
 					// The toast appears only when ads exist and showInterstitial reports false; if
 					// ads is null, a tap does nothing.
 					if((ads != null) && !ads.showInterstitial(context))
 					{
 						Toast.makeText(context, "Not showing, no internet connection?", Toast.LENGTH_LONG).show();
 					}
 				}
 			});
 			
 			// The class checks are exact, so params of any other class (subclasses included) get
 			// no alignment.
 			if(mGravity.equals("r")) 
 			{
 				if (getLayoutParams().getClass() == FrameLayout.LayoutParams.class)
 				{
 					((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.RIGHT;
 		        }
 				if (getLayoutParams().getClass() == RelativeLayout.LayoutParams.class)
 		  		{
 					((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
 		        }
 			}
 			else
 			{
 				if (getLayoutParams().getClass() == FrameLayout.LayoutParams.class)
 				{
 					((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.LEFT;
 				}
 		        if (getLayoutParams().getClass() == RelativeLayout.LayoutParams.class)
 		        {
 		        	((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
 		        }
 			}
 		}
 		
 		public void initLeft()
 	    {
 			 	mGravity = "l";
 			 	
 			 	// Attaching to the content view gives this view its layout params; the
 			 	// WRAP_CONTENT lines below need them.
 			 	if (getParent() == null)
 			 		((ViewGroup) mAct.getWindow().getDecorView().findViewById(android.R.id.content)).addView( this );
 				
 	    		getLayoutParams().height = LayoutParams.WRAP_CONTENT;
 	    		getLayoutParams().width = LayoutParams.WRAP_CONTENT;
 		 
 	    		init();
 		 }
 		
 		public void initRight()
 	    {
 			 	mGravity = "r";
 			 	
 			 	if (getParent() == null)
 			 		((ViewGroup) mAct.getWindow().getDecorView().findViewById(android.R.id.content)).addView( this );
 				
 	    		getLayoutParams().height = LayoutParams.WRAP_CONTENT;
 	    		getLayoutParams().width = LayoutParams.WRAP_CONTENT;
 		 
 	    		init();
 		 }
 		
 		private Drawable getImageDrawable(final String img) 
 		{
 	        // Read from the classpath under /assets/ads/, not through the AssetManager.
 	        final InputStream is = this.getClass().getResourceAsStream("/assets/ads/"+img);
 	        Drawable drawable = new BitmapDrawable(getResources(), is).getCurrent();
 	        try {
 	        	is.close();
 	        } catch (IOException e) {
 	        }
 	        return drawable;
 		}
 		
 		private int convertDpToPixel(float dp)
 		{
 		    Resources resources = mContext.getResources();
 		    DisplayMetrics metrics = resources.getDisplayMetrics();
 		    // px = dp × densityDpi / 160; for example, 80 dp at 480 dpi gives 240 px. The int cast
 		    // truncates.
 		    float px = dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
 		    
 		    return (int)px;
 		} 		
 		
 		public void show()
 		{
 			image.setVisibility(View.VISIBLE);
 		}
 		
 		public void hide()
 		{
 			// INVISIBLE keeps the button's space in the layout.
 			image.setVisibility(View.INVISIBLE);
 		}
 		
 		private double getScreenSize()
 		{
 			 // Diagonal in inches = sqrt((w/xdpi)² + (h/ydpi)²). For example, 1600×2560 at 320 dpi
 			 // gives 5 and 8 inches, so sqrt(89) ≈ 9.43, which is over 8 and selects the 100 dp
 			 // button.
 			 WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
 			    Display display = wm.getDefaultDisplay();
 			    int w = display.getWidth();
 			    int h = display.getHeight(); 

 			 
 			    DisplayMetrics dm = new DisplayMetrics();
 			    wm.getDefaultDisplay().getMetrics(dm);

 			    double x = Math.pow(w/dm.xdpi,2);
 			    double y = Math.pow(h/dm.ydpi,2);

 			    double screenInches = Math.sqrt(x+y);

 			    return screenInches;
 		}

    }
}
