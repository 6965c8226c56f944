/*
 * Builds the live wallpaper's settings screen and stores its values in the shared preferences file
 * named "settings". onCreate reads two parallel resource arrays, where a key's position in
 * configKey gives its value's position in configValue, and uses the "Multi" flag to choose between
 * two preference layouts. In the multi layout, list_type is seeded from the configured "Type", and
 * list_fond is enabled only while list_type is "Classic". That rule is checked at creation and
 * again by the change listener. Six icon rows then get a picture, caption and link, and ads are
 * shown.
 */
package livewallpaper.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.R;
import pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.SystemAds;

public class ClassicSettingsLW extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private TypedArray configValue;
    private TypedArray configKey;
	private SystemAds sysAds;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        configValue = this.getResources().obtainTypedArray(R.array.configValue);
    	configKey = this.getResources().obtainTypedArray(R.array.configKey);
		sysAds = new SystemAds(this);
    	
        // Classe permettant de rajouter une icon aux preferences
        PrefListIcon.setActivity(this);	    
        
        // Looks up the position of "Multi" in configKey and reads the boolean at that same
        // position in configValue; for example, if configKey holds "Multi" at index 3, item 3 of
        // configValue picks the layout.
        if (configValue.getBoolean(Config.GetIndexValue("Multi", configKey), false)) {
	    	getPreferenceManager().setSharedPreferencesName("settings");
	        addPreferencesFromResource(R.xml.multi_classic_settings);
	        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	        // Config.firstime is static, so this seeding runs only for the first settings screen
	        // opened in the process; later openings keep whatever list_type was saved.
	        if (Config.firstime) {    
	            ListPreference listT = (ListPreference)findPreference("list_type");
	        	// Maps the configured type to a list position: NONE to 0, BATTERY to 1, DAYNIGHT
	        	// to 2. Any other value leaves the current selection untouched.
	        	if (configValue.getString(Config.GetIndexValue("Type", configKey)).equals("NONE"))
	        		listT.setValueIndex(0);
	        	if (configValue.getString(Config.GetIndexValue("Type", configKey)).equals("BATTERY"))
	        		listT.setValueIndex(1);
	        	if (configValue.getString(Config.GetIndexValue("Type", configKey)).equals("DAYNIGHT"))
	        		listT.setValueIndex(2);
	        	Config.firstime = false;
	        }    		
	        
	        // The background list applies only in "Classic" mode, so it is greyed out when another
	        // type is stored; a missing value counts as "Classic" and leaves it enabled.
	        if (!getPreferenceManager().getSharedPreferences().getString("list_type", "Classic").equals("Classic")) {
	        	ListPreference list = (ListPreference) findPreference("list_fond");
	        	list.setEnabled(false);
	        	list.setSelectable(false);
	        }			        
    	}
        else {
	    	getPreferenceManager().setSharedPreferencesName("settings");
	        addPreferencesFromResource(R.xml.classic_settings);
	
	        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }
        
        // Each findPreference result below is cast to PrefListIcon, so both layouts must declare
        // these six keys with that preference type.
        Resources res = getResources();
        PrefListIcon app1 = (PrefListIcon)findPreference("app1");    
        app1.setIcon(R.drawable.app1, res.getString(R.string.app1_txt), res.getString(R.string.app1_link)); 
        PrefListIcon app2 = (PrefListIcon)findPreference("app2");    
        app2.setIcon(R.drawable.app2, res.getString(R.string.app2_txt), res.getString(R.string.app2_link));
        PrefListIcon app3 = (PrefListIcon)findPreference("app3");    
        app3.setIcon(R.drawable.app3, res.getString(R.string.app3_txt), res.getString(R.string.app3_link));
        PrefListIcon app4 = (PrefListIcon)findPreference("app4");    
        app4.setIcon(R.drawable.app4, res.getString(R.string.app4_txt), res.getString(R.string.app4_link));
        PrefListIcon more = (PrefListIcon)findPreference("more");    
        more.setIcon(R.drawable.more, res.getString(R.string.more_txt), res.getString(R.string.more_link));
        PrefListIcon partner = (PrefListIcon)findPreference("partner");    
        partner.setIcon(R.drawable.partner, res.getString(R.string.partner_txt), res.getString(R.string.partner_link));
        
		//Ads
		sysAds.showInterstitial(this);	
		sysAds.showBtnMoreApps();        

    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Unregisters the listener registered in both branches of onCreate, and releases the
     * config arrays and the icon rows' hold on this screen.
     */
    @Override
    protected void onDestroy() {
        // Unregister the listener
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        configValue.recycle();
        configKey.recycle();
        PrefListIcon.setActivity(null);
        super.onDestroy();
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences mPrefs, String key) {
        // Only list_type changes matter here; a null key is filtered out first, so equals is never
        // called on it.
        if ((key==null) || !key.equals("list_type"))
        	return;
        else {
	        // Repeats the check from onCreate so list_fond follows the type as it changes: enabled
	        // and selectable for "Classic" or a missing value, disabled otherwise.
	        if (mPrefs.getString("list_type", "Classic").equals("Classic")) {
	        	ListPreference list = (ListPreference) findPreference("list_fond");
	        	list.setEnabled(true);
	        	list.setSelectable(true);
	        }
	        else {
	        	ListPreference list = (ListPreference) findPreference("list_fond");
	        	list.setEnabled(false);
	        	list.setSelectable(false);
	        }        		
        }        
    }
	
	/**
	 * Back presses go only to sysAds; super.onBackPressed is not called, so the activity's default
	 * back handling does not run from this method.
	 */
	@Override
	public void onBackPressed() {
		if (sysAds!=null) sysAds.onBackPressed();
	}    
}
