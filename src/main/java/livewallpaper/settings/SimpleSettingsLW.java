package livewallpaper.settings;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.R;
import pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.SystemAds;

public class SimpleSettingsLW extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Resource flags and strings read by index; each lookup takes the index that
	 * Config.GetIndexValue returns for a name in configKey.
	 */
	private TypedArray configValue;
	private TypedArray configKey;

	private SystemAds sysAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configValue = getResources()
				.obtainTypedArray(R.array.configValue);
		configKey = getResources().obtainTypedArray(R.array.configKey);

		 sysAds = new SystemAds(this);

		// Gives PrefListIcon this activity; onDestroy clears it again with null.
		PrefListIcon.setActivity(this);

		// With the Multi flag set, the screen gains a list_type choice that can lock the list_fond
		// list. Both branches use the settings preference file.
		if (configValue.getBoolean(Config.GetIndexValue("Multi",
				this.configKey), false)) {
			getPreferenceManager().setSharedPreferencesName("settings");

			// Picks the layout: the SystemP flag adds its settings, and a SystemPtouch value other
			// than NONE adds the touch variant.
			if (configValue.getBoolean(Config.GetIndexValue("SystemP",
					configKey), false)) {
				if (!configValue.getString(
						Config.GetIndexValue("SystemPtouch", configKey)).equals(
						"NONE"))
					addPreferencesFromResource(R.xml.multi_sp_sptouch_simple_settings);
				else
					addPreferencesFromResource(R.xml.multi_sp_simple_settings);
			} else
				addPreferencesFromResource(R.xml.multi_simple_settings);
			// The listener must be registered after the preferences load, because the callback
			// looks up list_fond.
			getPreferenceManager().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);

			// Config.firstime is static, so list_type is preset only once per process. For
			// example, Type BATTERY selects index 1, and a Type matching none of the three strings
			// leaves the stored value unchanged.
			if (Config.firstime) {
				ListPreference listT = (ListPreference) findPreference("list_type");
				if (configValue.getString(
						Config.GetIndexValue("Type", configKey)).equals("NONE")) {
					listT.setValueIndex(0);
				}
				if (configValue.getString(
						Config.GetIndexValue("Type", configKey))
						.equals("BATTERY")) {
					listT.setValueIndex(1);
				}
				if (configValue
						.getString(Config.GetIndexValue("Type", configKey))
						.equals("DAYNIGHT")) {
					listT.setValueIndex(2);
				}
				Config.firstime = false;
			}
			// A missing list_type counts as Classic. Any other stored value disables list_fond at
			// startup, matching what the change callback does later.
			if (!getPreferenceManager().getSharedPreferences().getString(
					"list_type", "Classic").equals("Classic")) {
				ListPreference list = (ListPreference) findPreference("list_fond");
				list.setEnabled(false);
				list.setSelectable(false);
			}
		} else {
			getPreferenceManager().setSharedPreferencesName("settings");
			if (configValue.getBoolean(Config.GetIndexValue("SystemP",
					configKey), false)) {
				if (!configValue.getString(
						Config.GetIndexValue("SystemPtouch", configKey)).equals(
						"NONE"))
					addPreferencesFromResource(R.xml.sp_sptouch_simple_settings);
				else
					addPreferencesFromResource(R.xml.sp_simple_settings);
			} else
				addPreferencesFromResource(R.xml.simple_settings);
			getPreferenceManager().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);
		}
		
		sysAds.showInterstitial(this);
		sysAds.showBtnMoreApps();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the arrays are recycled, since neither may be used after recycle.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		configValue.recycle();
		configKey.recycle();
		PrefListIcon.setActivity(null);
		super.onDestroy();
	}

	/**
	 * Only list_type changes matter here; a null key, which some platform versions send when
	 * preferences are cleared, is ignored.
	 */
	public void onSharedPreferenceChanged(SharedPreferences mPrefs, String key) {
		if (key != null) {
			if (key.equals("list_type")) {
				if (mPrefs.getString("list_type", "Classic").equals("Classic")) {
					ListPreference list = (ListPreference) findPreference("list_fond");
					list.setEnabled(true);
					list.setSelectable(true);
				} else {
					ListPreference list = (ListPreference) findPreference("list_fond");
					list.setEnabled(false);
					list.setSelectable(false);
				}
			}
		}
	}
	
	/**
	 * super is not called, so any back handling rests with sysAds; with sysAds null, back does
	 * nothing.
	 */
	public void onBackPressed() {   
		if (sysAds != null) 
			sysAds.onBackPressed();
	}
}
