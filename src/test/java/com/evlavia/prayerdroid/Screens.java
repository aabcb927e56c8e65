/*
 * What the tests do on the app's screens as a user would: read a view's text or a list's rows,
 * open a preference from the settings list and pick an entry in the list dialog it opens. Also the
 * six times that PrayTime gives for a place, as the main screen formats them.
 */
package com.evlavia.prayerdroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class Screens {

	static final int[] TIME_IDS = { R.id.fagr, R.id.shorouk, R.id.dhuhr, R.id.asr, R.id.maghrib, R.id.isha };

	private Screens() {
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void clickPreference(EditPreferences settings, String key) {
		Preference preference = settings.findPreference(key);
		ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				settings.getListView().performItemClick(null, i, adapter.getItemId(i));
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** The names that the rows of a list of areas show. */
	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, list)).getText().toString());
		}
		return names;
	}

	/** Chooses the entry at index in the list dialog that the last clicked preference opened. */
	static void chooseEntry(int index) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, index, index);
		ShadowLooper.idleMainLooper();
	}

	/** Today's six times that PrayTime gives for the place by the method. */
	static List<Date> times(float lat, float lon, float timezone, PrayTime.CalculationMethod method) {
		new MainAdapter().setParams(lat, lon, timezone);
		PrayTime.setCalcMethod(method);
		Calendar today = Calendar.getInstance();
		return PrayTime.getDatePrayerTimes(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH));
	}

	static List<String> clock(List<Date> times) {
		List<String> shown = new ArrayList<String>();
		for (Date time : times) {
			shown.add(new SimpleDateFormat("hh:mm").format(time));
		}
		return shown;
	}

	static List<String> shownTimes(Activity activity) {
		List<String> shown = new ArrayList<String>();
		for (int id : TIME_IDS) {
			shown.add(text(activity, id));
		}
		return shown;
	}
}
