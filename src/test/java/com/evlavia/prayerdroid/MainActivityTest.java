/*
 * Tests the main screen against PrayTime's own results. The screen should show today's dates, the
 * six times and the trend icons. The next time should be red and the one just passed green. The
 * progress bar should measure the interval between them, and the fasting span should be reported.
 * The tests also cover the About and Exit menu items and setUpOrDown's choice of icon. Each test
 * starts with the database flag reset, and the expected times come from Screens.times for the
 * default place and the Egyptian method.
 */
package com.evlavia.prayerdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void installDatabaseAgain() {
		// Static state can outlive a test, so each test resets the flag to false.
		ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "installedDatabase", false);
	}

	@Test
	public void startShowsTodaysDatesTimesAndProgress() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		// These coordinates, timezone and method must match what the screen uses when no settings
		// are stored, or every time comparison fails.
		List<Date> times = Screens.times(30.0566f, 31.2262f, 2f, PrayTime.CalculationMethod.Egypt);

		// With no city stored, the title ends in a question mark.
		assertEquals("Prayer Times - ?", activity.getTitle().toString());
		assertEquals(new SimpleDateFormat("MMMM").format(now), Screens.text(activity, R.id.monthTextView));
		assertEquals(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)), Screens.text(activity, R.id.dayTextView));
		// The arguments are year, 1-based month, day and 0. The result is {day, month, year};
		// PrayTimeTest shows 11 March 2024 giving {1, 9, 1445}.
		int[] hijri = activity.chrToIsl(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 0);
		assertEquals(Integer.toString(hijri[0]), Screens.text(activity, R.id.hijriDayTextView));
		// hijriMap maps a Hijri month number to a string resource id.
		assertEquals(activity.getString(activity.hijriMap.get(hijri[1])), Screens.text(activity, R.id.hijriMonthTextView));
		assertEquals(Screens.clock(times), Screens.shownTimes(activity));
		for (int id : new int[] { R.id.fagr_1_icon, R.id.shorouk_2_icon, R.id.dhuhr_7_icon, R.id.asr_1_icon, R.id.maghrib_2_icon, R.id.isha_7_icon }) {
			assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
		}

		// next becomes the index of the first time still ahead, or 6 once Isha has passed. For
		// example, between Dhuhr and Asr it stops at 3.
		int next = 0;
		while (next < 6 && !now.before(times.get(next))) {
			next++;
		}
		for (int i = 0; i < 6; i++) {
			// When next is 0, no time is green. When next is 6, none is red and Isha is green.
			int color = i == next ? Color.RED : i == next - 1 ? Color.GREEN : Color.WHITE;
			assertEquals(color, ((TextView) activity.findViewById(Screens.TIME_IDS[i])).getCurrentTextColor());
		}
		// Past the ends of the day, the neighbour time is today's Fajr plus 24 hours or today's
		// Isha minus 24 hours. For example, before Fajr the last time is today's Isha less
		// 86400000 ms.
		long nextTime = next < 6 ? times.get(next).getTime() : times.get(0).getTime() + 86400000L;
		long lastTime = next > 0 ? times.get(next - 1).getTime() : times.get(5).getTime() - 86400000L;
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.timeLeftProgressBarMainWindow);
		// The bar's max is the interval in ms, allowed to be off by one minute; its progress is
		// the ms left, allowed to be off by 5 seconds.
		assertEquals(nextTime - lastTime, bar.getMax(), 60000);
		assertEquals(nextTime - now.getTime(), bar.getProgress(), 5000);

		// Minutes from Fajr (index 0) to Maghrib (index 4). For example, 03:08 to 18:59 is 951
		// minutes, shown as "15 hours and 51 minutes".
		long fasting = (times.get(4).getTime() - times.get(0).getTime()) / 60000;
		assertEquals(fasting / 60 + " hours and " + fasting % 60 + " minutes", Screens.text(activity, R.id.fastingHours));
	}

	@Test
	public void aboutShowsItsDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.about);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("About", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.about), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void exitFinishes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void trendIconsFollowTheClockTimeOfTheDays() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView icon = new ImageView(activity);
		// The deprecated constructor takes years since 1900 and a 0-based month, so these are 1
		// January 2024 04:09 and 2 January 2024 04:10.
		Date early = new Date(2024 - 1900, 0, 1, 4, 9);
		Date late = new Date(2024 - 1900, 0, 2, 4, 10);
		// A later clock time on the second day gives the up icon, and an earlier one gives down.
		activity.setUpOrDown(icon, early, late);
		assertEquals(R.drawable.up, shadowOf(icon.getDrawable()).getCreatedFromResId());
		activity.setUpOrDown(icon, late, early);
		assertEquals(R.drawable.down, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The same clock time a day later gives nochange, so only the time of day counts, not the
		// date.
		activity.setUpOrDown(icon, late, new Date(late.getTime() + 86400000L));
		assertEquals(R.drawable.nochange, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
