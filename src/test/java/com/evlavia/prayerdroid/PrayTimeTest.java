/*
 * Checks PrayTime's results against known values: a published Cairo timetable, the Makkah method's
 * fixed Isha offset, and Hijri dates from MainActivity.chrToIsl, including the epoch and the 1582
 * calendar reform. MainAdapter.setParams and PrayTime.setCalcMethod set the place and method that
 * the later PrayTime.getDatePrayerTimes call reads.
 */
package com.evlavia.prayerdroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrayTimeTest {

	/** Cairo on 21 June 2024 (UTC+2) by the Egyptian method, from a published timetable. */
	@Test
	public void cairoOnTheSolsticeMatchesThePublishedTimetable() {
		// Place and timezone go through MainAdapter; the next line reads them through a static
		// PrayTime call.
		new MainAdapter().setParams(30.0444, 31.2357, 2);
		// The month is 0-based, as Calendar.JUNE is.
		List<Date> times = PrayTime.getDatePrayerTimes(2024, Calendar.JUNE, 21);
		int[][] published = { { 3, 8 }, { 4, 54 }, { 11, 57 }, { 15, 32 }, { 18, 59 }, { 20, 32 } };
		for (int i = 0; i < 6; i++) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(times.get(i));
			assertEquals(21, cal.get(Calendar.DAY_OF_MONTH));
			int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
			// A tolerance of 3 minutes, so a Fajr of 3:08 (188 minutes) passes anywhere from 185
			// to 191.
			assertEquals("time " + i, published[i][0] * 60 + published[i][1], minutes, 3);
		}
	}

	@Test
	public void makkahMethodPutsIshaNinetyMinutesAfterMaghrib() {
		new MainAdapter().setParams(21.4225, 39.8262, 3);
		PrayTime.setCalcMethod(PrayTime.CalculationMethod.Makkah);
		List<Date> times = PrayTime.getDatePrayerTimes(2024, Calendar.JUNE, 21);
		// Exactly 90 minutes in ms, with no tolerance.
		assertEquals(90 * 60000, times.get(5).getTime() - times.get(4).getTime());
	}

	@Test
	public void hijriDatesOfKnownDays() {
		// chrToIsl works on a bare instance, with no activity lifecycle.
		MainActivity activity = new MainActivity();
		assertArrayEquals(new int[] { 1, 9, 1445 }, activity.chrToIsl(2024, 3, 11, 0));
		assertArrayEquals(new int[] { 1, 9, 1446 }, activity.chrToIsl(2025, 3, 1, 0));
		// The Hijri epoch in the Julian calendar, and the two days either side of the 1582 reform.
		assertArrayEquals(new int[] { 1, 1, 1 }, activity.chrToIsl(622, 7, 16, 0));
		// 4 October 1582 (Julian) is followed by 15 October 1582 (Gregorian), so the Hijri day
		// must go up by exactly one.
		assertEquals(activity.chrToIsl(1582, 10, 4, 0)[0] + 1, activity.chrToIsl(1582, 10, 15, 0)[0]);
	}
}
