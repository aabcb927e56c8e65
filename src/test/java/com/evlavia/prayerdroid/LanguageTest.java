/*
 * Tests the language setting end to end. chooseLanguage opens the settings and picks an entry in
 * the "locale" list. It checks that the settings screen restarts and that the launcher intent
 * comes next, and hands that intent back so the test can start the main screen from it. Before
 * each test, city id 2 is stored, which the titles show as Cairo. The default Locale is JVM-wide
 * and PrayerDroidApplication.setLocale changes it, so it is put back after each test.
 */
package com.evlavia.prayerdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	/**
	 * JUnit builds a new instance for each test, so this holds the locale from before the test
	 * changed it.
	 */
	private final Locale deviceLocale = Locale.getDefault();

	@Before
	public void chooseCairo() {
		// Resets the static flag, which would otherwise keep whatever value an earlier test left
		// in the same JVM.
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "installedDatabase", false);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("city", "2").commit();
	}

	@After
	public void restoreDeviceLocale() {
		// Without this, Arabic would stay the default locale for every test run after this one.
		Locale.setDefault(deviceLocale);
	}

	/** Chooses the language at index in the settings; returns the activity the app starts first. */
	private static Intent chooseLanguage(int index) {
		EditPreferences settings = Robolectric.buildActivity(EditPreferences.class).setup().get();
		Screens.clickPreference(settings, "locale");
		Screens.chooseEntry(index);
		// Picking a language must close the settings screen.
		assertTrue(settings.isFinishing());
		// The settings screen restarts itself after starting the launcher activity; the last started comes first.
		assertEquals(EditPreferences.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// The second entry in the shadow's queue of started activities is the launcher intent.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void choosingArabicRestartsTheAppInArabicAndEnglishBringsItBack() {
		// Index 1 of the language list stores "ar", as the assertion on the default locale below
		// shows.
		Intent launcher = chooseLanguage(1);
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		// Bitwise test of the flag: a nonzero result means the intent clears the activities above
		// the main screen.
		assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("ar", Locale.getDefault().getLanguage());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// The app name stays in English, but the city name comes from the Arabic resources.
		assertEquals("Prayer Times - القاهرة", main.getTitle().toString());
		assertEquals("الفجر", Screens.text(main, R.id.fagr_label));
		// One Arabic-block character, then any number of Arabic-block characters or spaces, so no
		// Latin month name passes.
		assertTrue(Screens.text(main, R.id.hijriMonthTextView).matches("\\p{InArabic}[\\p{InArabic} ]*"));

		EditPreferences settings = Robolectric.buildActivity(EditPreferences.class).setup().get();
		Screens.clickPreference(settings, "city");
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		assertEquals(List.of("السعودية", "مصر"), Screens.rows(list));

		// Index 0 brings back English; the intent it returns is not needed here.
		chooseLanguage(0);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Prayer Times - Cairo", main.getTitle().toString());
		assertEquals("Fajr", Screens.text(main, R.id.fagr_label));
	}

	@Test
	public void theStoredLanguageHoldsOnTheNextStart() {
		// Stores "ar" and reruns onCreate to act like a fresh app start that reads the stored
		// language.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("locale", "ar").commit();
		((PrayerDroidApplication) RuntimeEnvironment.getApplication()).onCreate();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Prayer Times - القاهرة", main.getTitle().toString());
		assertEquals("العشاء", Screens.text(main, R.id.isha_label));
	}
}
