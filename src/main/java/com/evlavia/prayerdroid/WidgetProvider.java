/*
 * Drives the home-screen widget from one static Timer created on the first onUpdate and cancelled
 * when the last instance is removed. Every 10
 * seconds the Timer pushes the next prayer name, the remaining hours and minutes, a progress bar
 * and a warning colour to every instance of this widget. The MyTime task reads the schedule
 * through MainAdapter's static getters and reuses the same RemoteViews, manager and Context for
 * all instances.
 */
package com.evlavia.prayerdroid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetProvider extends AppWidgetProvider {
	private static Timer timer = null;
	private static final String ACTION_CLICK = "ACTION_CLICK";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Because the Timer is static, later onUpdate calls add no second task, and the first
		// call's context and manager stay in use.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new MyTime(context, appWidgetManager), 1,
					10000);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDisabled(context);
	}

	private class MyTime extends TimerTask {
		RemoteViews remoteViews;

		AppWidgetManager appWidgetManager;

		ComponentName thisWidget;

		public MyTime(Context context, AppWidgetManager appWidgetManager) {
			this.appWidgetManager = appWidgetManager;
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);
			thisWidget = new ComponentName(context, WidgetProvider.class);
		}

		@Override
		public void run() {
			int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			for (int widgetId : allWidgetIds) {
				String str = MainAdapter.getNextPrayerName();
				remoteViews.setTextViewText(R.id.nextPrayerName, str);

				// Index 0 is read as the next prayer and index 1 as the previous one.
				Date[] currentPrayTime = MainAdapter.getCurrentPrayerTime();
				Date nextPrayerTime = currentPrayTime[0];
				Date prevPrayerTime = currentPrayTime[1];
				Date now = new Date();

				long totalMinutes = (nextPrayerTime.getTime() - now.getTime())
						/ 1000 / 60;
				long mm = totalMinutes % 60;
				long hh = totalMinutes / 60;

				String baqi = "";
				// Builds Arabic text of hours and minutes joined by "and"; for example 135 minutes
				// gives "2 ساعة و15 دقيقة". A part that is zero is left out, so 0 minutes gives an
				// empty string.
				if (hh != 0) {
					baqi = Long.toString(hh);
					baqi += " ساعة";
				}
				if (mm != 0) {
					if (hh != 0)
						baqi += " و";
					baqi += Long.toString(mm);
					baqi += " دقيقة";
				}
				remoteViews.setTextViewText(R.id.timeLeft, baqi);

				// Each timestamp is truncated to whole minutes before subtracting, so this can
				// differ by one from totalMinutes. The bar has the gap between the two prayers as
				// its maximum and the minutes left as its progress, so it empties as the next
				// prayer nears.
				long minsLeft = nextPrayerTime.getTime() / 1000 / 60
						- now.getTime() / 1000 / 60;
				long totalTimeSpan = nextPrayerTime.getTime() / 1000 / 60
						- prevPrayerTime.getTime() / 1000 / 60;

				remoteViews.setProgressBar(R.id.timeLeftProgressBar,
						(int) totalTimeSpan, (int) minsLeft, false);

				int color = Color.WHITE;
				// The remaining-time text turns red from 15 minutes before the prayer onward, and
				// also after it has passed, when the count is negative.
				if (minsLeft <= 15)
					color = Color.RED;
				remoteViews.setTextColor(R.id.timeLeft, color);

				appWidgetManager.updateAppWidget(widgetId, remoteViews);
			}
		}
	}
}
