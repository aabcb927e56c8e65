/*
 * Tests the home screen widget and MainAdapter's choice of the current and next prayer. clockAt
 * moves the wall clock by installing a default TimeZone with a fixed offset. placeWidget creates a
 * widget through the Robolectric AppWidgetManager shadow and polls until the widget's Timer has
 * written a prayer name. After each test the Timer is stopped through onDisabled and the zone is
 * restored. The expected values come from PrayTime through timesOfDay, which uses whatever place
 * and method were last set.
 */
package com.evlavia.prayerdroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * JUnit makes a new instance for each test, so this is the zone from before clockAt changed
	 * it.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();

	@Before
	public void installDatabaseAgain() {
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "installedDatabase", false);
	}

	@After
	public void stopTimerAndRestoreZone() {
		// Stops the widget Timer so it does not keep running into the next test.
		new WidgetProvider().onDisabled(RuntimeEnvironment.getApplication());
		TimeZone.setDefault(deviceZone);
	}

	/** Puts the device's clock at the given hour and minute of the day. */
	private static void clockAt(int hour, int minute) {
		// Milliseconds since midnight UTC.
		long sinceMidnight = System.currentTimeMillis() % 86400000L;
		// Brings the gap into the range from -12 h to +12 h. For example, at UTC 10:00 with 12:30
		// wanted: 9000000 + 43200000 gives 52200000, modulo a day, minus 43200000 gives +2 h 30
		// min. A negative minute works, since the arithmetic is linear.
		long offset = Math.floorMod(hour * 3600000L + minute * 60000L - sinceMidnight + 43200000L, 86400000L) - 43200000L;
		// A raw offset with no daylight saving, so the clock stays put for the whole test.
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "device"));
	}

	private static List<Date> timesOfDay(int shift) {
		Calendar cal = Calendar.getInstance();
		// shift -1 is yesterday and +1 is tomorrow, counted in the zone clockAt set.
		cal.add(Calendar.DAY_OF_YEAR, shift);
		return PrayTime.getDatePrayerTimes(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}

	/** Places the widget and waits for its Timer's first run. */
	private static View placeWidget() throws InterruptedException {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		View widget = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.widget_layout));
		// The Timer runs on another thread, so this polls every 50 ms, up to 100 times (5 s),
		// until a name appears.
		for (int waited = 0; text(widget, R.id.nextPrayerName).isEmpty() && waited < 100; waited++) {
			Thread.sleep(50);
		}
		return widget;
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private static String timeLeft(long minutes) {
		String hours = minutes / 60 + " ساعة";
		// 120 gives hours only, 45 gives minutes only, and 75 gives "1" hours, the joining word,
		// then "15" minutes.
		return minutes % 60 == 0 ? hours : (minutes < 60 ? "" : hours + " و") + minutes % 60 + " دقيقة";
	}

	@Test
	public void placedWidgetShowsTheNextPrayerAndTimeLeft() throws Exception {
		// At 12:30 the test expects Asr as the next prayer.
		clockAt(12, 30);
		// The times below come from timesOfDay, which reads the PrayTime state left by this start.
		Robolectric.buildActivity(MainActivity.class).setup();
		// The minute count may roll over while the widget renders, so the text computed from this
		// earlier instant is also accepted.
		long before = System.currentTimeMillis();
		View widget = placeWidget();
		List<Date> today = timesOfDay(0);
		long asr = today.get(3).getTime();

		assertEquals("Asr", text(widget, R.id.nextPrayerName));
		String shown = text(widget, R.id.timeLeft);
		long left = (asr - System.currentTimeMillis()) / 60000;
		assertTrue(shown, shown.equals(timeLeft(left)) || shown.equals(timeLeft((asr - before) / 60000)));
		ProgressBar bar = (ProgressBar) widget.findViewById(R.id.timeLeftProgressBar);
		// The bar's max is the minutes from Dhuhr to Asr, and its progress is the minutes left,
		// allowed to be off by one.
		assertEquals((asr - today.get(2).getTime()) / 60000, bar.getMax());
		assertEquals(left, bar.getProgress(), 1);
		// More than fifteen minutes before Asr, the text stays white.
		assertEquals(Color.WHITE, ((TextView) widget.findViewById(R.id.timeLeft)).getCurrentTextColor());
	}

	@Test
	public void widgetTurnsRedFifteenMinutesBeforeThePrayer() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Twice, as the first move of the clock may change the day, and with it Asr's minute.
		for (int i = 0; i < 2; i++) {
			Calendar asr = Calendar.getInstance();
			asr.setTime(timesOfDay(0).get(3));
			// The minute may go below zero; clockAt's millisecond arithmetic still lands 10
			// minutes before Asr.
			clockAt(asr.get(Calendar.HOUR_OF_DAY), asr.get(Calendar.MINUTE) - 10);
		}
		View widget = placeWidget();

		assertEquals("Asr", text(widget, R.id.nextPrayerName));
		String shown = text(widget, R.id.timeLeft);
		// Nine or ten, depending on how much of the current minute has passed.
		assertTrue(shown, shown.equals("9 دقيقة") || shown.equals("10 دقيقة"));
		assertEquals(Color.RED, ((TextView) widget.findViewById(R.id.timeLeft)).getCurrentTextColor());
	}

	@Test
	public void removingTheLastWidgetStopsTheTimerAndPlacingOneStartsItAgain() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		placeWidget();
		// The disabled broadcast reaches onDisabled, which must clear the static timer.
		new WidgetProvider().onReceive(RuntimeEnvironment.getApplication(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertNull(ReflectionHelpers.getStaticField(WidgetProvider.class, "timer"));

		// Placing a widget again restarts the Timer, which fills the name in.
		assertEquals(MainAdapter.getNextPrayerName(), text(placeWidget(), R.id.nextPrayerName));
	}

	@Test
	public void currentPrayerTimeTakesTheNeighbourDayAroundTheNight() {
		// Sets the place directly, with no activity started.
		new MainAdapter().setParams(30.0566, 31.2262, 2);
		clockAt(2, 0);
		// The pair is {next, last}: at 02:00 it is today's Fajr and yesterday's Isha.
		assertArrayEquals(new Date[] { timesOfDay(0).get(0), timesOfDay(-1).get(5) }, MainAdapter.getCurrentPrayerTime());
		assertEquals("Fajr", MainAdapter.getNextPrayerName());
		clockAt(13, 0);
		assertArrayEquals(new Date[] { timesOfDay(0).get(3), timesOfDay(0).get(2) }, MainAdapter.getCurrentPrayerTime());
		assertEquals("Asr", MainAdapter.getNextPrayerName());
		clockAt(22, 0);
		// At 22:00 the next time is tomorrow's Fajr and the last is today's Isha.
		assertArrayEquals(new Date[] { timesOfDay(1).get(0), timesOfDay(0).get(5) }, MainAdapter.getCurrentPrayerTime());
		assertEquals("Fajr", MainAdapter.getNextPrayerName());
	}
}
