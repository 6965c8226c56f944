/*
 * Robolectric tests of the settings screens, the background picker and the ads helper. Each screen
 * is built with open, and rows are bound and clicked through the ListView adapter as a user would.
 * Preference values go through the "settings" file that LiveWallpaper registers on, so commits
 * made here reach the screens' listeners the same way.
 */
package pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelririx.livewallpaper.WaterRipplesEffect.ButterflyNeon.WallpaperHost.field;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import livewallpaper.settings.ClassicSettingsLW;
import livewallpaper.settings.Config;
import livewallpaper.settings.ImageListPreference;
import livewallpaper.settings.SimpleSettingsLW;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Mode 0 is MODE_PRIVATE, the same mode LiveWallpaper uses for this file.
	 */
	private static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	private static <T extends PreferenceActivity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// Idling the main looper runs the work the activity posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Binds the row of a preference and clicks it, as the list does. */
	private static View click(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		// Searches only the rows the adapter shows. A key that is not found fails the test, with
		// the key as the message.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Preference preference = (Preference) list.getAdapter().getItem(i);
			if (key.equals(preference.getKey())) {
				// A fresh row from getView, so the returned view shows that preference's bound
				// title and icon.
				View row = list.getAdapter().getView(i, null, list);
				list.performItemClick(row, i, i);
				return row;
			}
		}
		throw new AssertionError(key);
	}

	@Test
	public void classicScreenBindsItsRowsAndEnablesTheBackgroundOnlyInClassic() {
		// With firstime set, the screen runs its first-start path, which the asserts below
		// observe.
		Config.firstime = true;
		ClassicSettingsLW activity = open(ClassicSettingsLW.class);
		assertFalse(Config.firstime);
		assertEquals("Classic", settings().getString("list_type", null));
		// Classic is the one type for which the background row is enabled.
		assertTrue(activity.findPreference("list_fond").isEnabled());

		// The four arrays share one index: row key, title, icon and link.
		String[] keys = { "app1", "app2", "app3", "app4", "more", "partner" };
		int[] titles = { R.string.app1_txt, R.string.app2_txt, R.string.app3_txt, R.string.app4_txt, R.string.more_txt, R.string.partner_txt };
		int[] icons = { R.drawable.app1, R.drawable.app2, R.drawable.app3, R.drawable.app4, R.drawable.more, R.drawable.partner };
		int[] links = { R.string.app1_link, R.string.app2_link, R.string.app3_link, R.string.app4_link, R.string.more_link, R.string.partner_link };
		for (int i = 0; i < keys.length; i++) {
			View row = click(activity, keys[i]);
			assertEquals(activity.getString(titles[i]), ((TextView) row.findViewById(R.id.pref_title)).getText().toString());
			// getCreatedFromResId tells which resource the row's drawable was loaded from.
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.pref_img)).getDrawable()).getCreatedFromResId());
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(Uri.parse(activity.getString(links[i])), started.getData());
		}

		// A commit while the screen is open must disable or enable the background row at once.
		settings().edit().putString("list_type", "Battery").commit();
		assertFalse(activity.findPreference("list_fond").isEnabled());
		settings().edit().putString("list_type", "Classic").commit();
		assertTrue(activity.findPreference("list_fond").isEnabled());

		// Reopened with a stored non-Classic type, the screen starts with the background disabled.
		settings().edit().putString("list_type", "DayNight").commit();
		// A second screen instance, which reads the stored type when it opens.
		assertFalse(open(ClassicSettingsLW.class).findPreference("list_fond").isEnabled());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void simpleScreenPicksTheParticlesLayoutAndStoresInSettings() {
		SimpleSettingsLW activity = open(SimpleSettingsLW.class);
		for (String key : new String[] { "list_type", "list_fond", "auto", "sp", "sptouch" })
			assertNotNull(key, activity.findPreference(key));
		assertNull(activity.findPreference("app1"));

		((CheckBoxPreference) activity.findPreference("sptouch")).setChecked(false);
		// setChecked persisted at once, so the file already holds false.
		assertFalse(settings().getBoolean("sptouch", true));
		settings().edit().putString("list_type", "Battery").commit();
		assertFalse(activity.findPreference("list_fond").isEnabled());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backgroundPickerListsTheFourBackgroundsWithTheStoredOneChecked() throws Exception {
		// The stored value toto2 is the third entry, so row 2 must be the checked one.
		settings().edit().putString("list_fond", "toto2").commit();
		ClassicSettingsLW activity = open(ClassicSettingsLW.class);
		ImageListPreference picker = (ImageListPreference) activity.findPreference("list_fond");
		// Clicking the row opens the picker's dialog, which is read back as the latest dialog.
		click(activity, "list_fond");

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter rows = dialog.getListView().getAdapter();
		Bitmap[] thumbnails = (Bitmap[]) field(picker, "ressourceBitmap");
		assertEquals(4, rows.getCount());
		for (int i = 0; i < 4; i++) {
			CheckedTextView row = (CheckedTextView) rows.getView(i, null, dialog.getListView());
			assertEquals(picker.getEntries()[i], row.getText());
			assertNotNull(thumbnails[i]);
			// The adapter shows the very Bitmap objects the picker holds, not copies.
			assertSame(thumbnails[i], ((BitmapDrawable) row.getCompoundDrawables()[0]).getBitmap());
			assertEquals(i == 2, row.isChecked());
		}
	}

	@Test
	public void adsFilterByExactCountryAndMoreAppsToastsWhenNoAdShows() {
		ClassicSettingsLW activity = open(ClassicSettingsLW.class);
		SystemAds ads = new SystemAds(activity);
		// isFilterOff is false only when the list holds this country's code exactly: "FR, US"
		// fails on the space and "us" on case.
		assertFalse(ads.isFilterOff("US"));
		assertFalse(ads.isFilterOff("FR,US"));
		assertTrue(ads.isFilterOff("FR, US"));
		assertTrue(ads.isFilterOff("us"));
		assertTrue(ads.isFilterOff("CN,RU"));

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The more-apps button is the last view added to the content frame.
		FrameLayout moreApps = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
		assertTrue(moreApps instanceof SystemAds.BtnMoreApps);
		assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) moreApps.getLayoutParams()).gravity);
		// Its first child is the button. With no ad ready in the test, a click shows the
		// no-connection toast.
		moreApps.getChildAt(0).performClick();
		assertEquals("Not showing, no internet connection?", ShadowToast.getTextOfLatestToast());
	}
}
