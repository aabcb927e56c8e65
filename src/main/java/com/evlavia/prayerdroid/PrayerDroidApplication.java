/*
 * The application object. It applies the language stored under the "locale" preference, at start
 * and whenever EditPreferences calls setLocale() after the user picks another language.
 */
package com.evlavia.prayerdroid;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class PrayerDroidApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		setLocale();
	}

	/**
	 * Makes the stored language code the default locale and the app resources' locale; an empty or
	 * missing code leaves the device's locale.
	 */
	public void setLocale() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		String lang = settings.getString("locale", "");
		if ("".equals(lang)) {
			return;
		}
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Resources resources = getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
