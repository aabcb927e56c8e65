/*
 * Tests the settings screen opened from the main screen's menu. openSettings checks the intent,
 * pauses the main screen and starts EditPreferences. Tests then read summaries, pick a city in the
 * two-level country/city dialog, edit latitude and longitude, and choose a timezone and a method.
 * After each change, resuming the kept main controller shows that the main screen reads the new
 * stored values.
 */
package com.evlavia.prayerdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Kept across the test so the main screen can be resumed after the settings change and show
	 * their effect.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void startMainScreen() {
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "installedDatabase", false);
		// Set up after the reset flag, so the main screen's start sees it false.
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Opens the settings from the main screen's menu, the main screen going to the background. */
	private EditPreferences openSettings() {
		shadowOf(main.get()).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(EditPreferences.class.getName(), intent.getComponent().getClassName());
		// Pausing mirrors the main screen going to the background, so the later resume is what
		// makes it read the new settings.
		main.pause();
		return Robolectric.buildActivity(EditPreferences.class, intent).setup().get();
	}

	private static String summary(EditPreferences settings, String key) {
		return settings.findPreference(key).getSummary().toString();
	}

	@Test
	public void settingsShowEachStoredValueAsSummary() {
		// Stored ids are shown by name in the summaries: city "6" as Medina and method "3" as
		// Muslim World League.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("city", "6").putString("lat", "24.4686").putString("lon", "39.6142")
				.putString("timezone", "3").putString("calculationMethod", "3").commit();
		EditPreferences settings = openSettings();
		assertEquals("Medina", summary(settings, "city"));
		assertEquals("24.4686", summary(settings, "lat"));
		assertEquals("39.6142", summary(settings, "lon"));
		assertEquals("3", summary(settings, "timezone"));
		assertEquals("Muslim World League", summary(settings, "calculationMethod"));
	}

	@Test
	public void cityPickerStoresTheCityAndTheMainScreenFollows() {
		EditPreferences settings = openSettings();
		// With no city stored, the summary is "-".
		assertEquals("-", summary(settings, "city"));
		Screens.clickPreference(settings, "city");
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listView1);
		assertEquals(List.of("Egypt", "Saudi Arabia"), Screens.rows(list));
		// Row 1 is a country; clicking it replaces the rows of the same list with its cities.
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		assertEquals(List.of("Makkah", "Medina"), Screens.rows(list));
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		// Runs the work posted to the main looper, so the dialog closes and the preferences are
		// written before the checks.
		ShadowLooper.idleMainLooper();

		assertFalse(dialog.isShowing());
		// Choosing Makkah stores city id "5".
		assertEquals("5", PreferenceManager.getDefaultSharedPreferences(settings).getString("city", null));
		assertEquals("Makkah", summary(settings, "city"));
		// Choosing a city also fills in latitude, longitude and timezone.
		assertEquals("21.4225", summary(settings, "lat"));
		assertEquals("39.8262", summary(settings, "lon"));
		assertEquals("3", summary(settings, "timezone"));

		main.resume();
		assertEquals("Prayer Times - Makkah", main.get().getTitle().toString());
		// Choosing a city leaves the method at Egypt.
		assertEquals(Screens.clock(Screens.times(21.4225f, 39.8262f, 3f, PrayTime.CalculationMethod.Egypt)),
				Screens.shownTimes(main.get()));
	}

	@Test
	public void latitudeLongitudeAndTimezoneSetByHandMoveTheTimes() {
		EditPreferences settings = openSettings();
		// For each key, this opens the edit dialog, types the value, presses OK and checks the
		// summary shows it.
		for (String[] entry : new String[][] { { "lat", "51.4769" }, { "lon", "-0.0005" } }) {
			Screens.clickPreference(settings, entry[0]);
			((EditTextPreference) settings.findPreference(entry[0])).getEditText().setText(entry[1]);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Lets the OK click's posted work run before the summary is read.
			ShadowLooper.idleMainLooper();
			assertEquals(entry[1], summary(settings, entry[0]));
		}
		Screens.clickPreference(settings, "timezone");
		// Entry index 12 of the timezone list is stored as "0".
		Screens.chooseEntry(12);
		assertEquals("0", summary(settings, "timezone"));

		main.resume();
		// Expected times use the typed coordinates, timezone 0 and the unchanged Egyptian method.
		assertEquals(Screens.clock(Screens.times(51.4769f, -0.0005f, 0f, PrayTime.CalculationMethod.Egypt)),
				Screens.shownTimes(main.get()));
	}

	@Test
	public void calculationMethodShowsItsNameAndMovesTheTimes() {
		EditPreferences settings = openSettings();
		// Egyptian is what the summary shows when no method is stored.
		assertEquals("Egyptian General Authority of Survey", summary(settings, "calculationMethod"));
		Screens.clickPreference(settings, "calculationMethod");
		// Index 1 is Umm al-Qura.
		Screens.chooseEntry(1);
		assertEquals("Umm al-Qura (Makkah)", summary(settings, "calculationMethod"));

		main.resume();
		List<String> expected = Screens.clock(Screens.times(30.0566f, 31.2262f, 2f, PrayTime.CalculationMethod.Makkah));
		assertEquals(expected, Screens.shownTimes(main.get()));
		// Checks that the two methods give different clocks today, so the equality above proves
		// that the method changed.
		assertNotEquals(Screens.clock(Screens.times(30.0566f, 31.2262f, 2f, PrayTime.CalculationMethod.Egypt)), expected);
	}
}
