/*
 * Shows the settings screen and keeps each preference's summary in step with its stored value.
 * onCreate finds the preferences and fills in the calculation-method entry values. onResume fills
 * every summary and starts listening for changes, and onPause stops listening, so the listener
 * runs only while the screen is showing. onSharedPreferenceChanged then refreshes the summary for
 * the key that changed, and a locale change restarts the app's screens.
 */
package com.evlavia.prayerdroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.util.Locale;

public class EditPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private ListPreference m_locale;
	private CityPreference m_city;
	private EditTextPreference m_lat;
	private EditTextPreference m_lon;
	private ListPreference m_timezone;
	private ListPreference m_calculationMethod;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		m_locale = (ListPreference)getPreferenceScreen().findPreference("locale");
		
		m_city = (CityPreference) findPreference("city");

		m_lat = (EditTextPreference)getPreferenceScreen().findPreference("lat");
		m_lon = (EditTextPreference)getPreferenceScreen().findPreference("lon");
		m_timezone = (ListPreference)getPreferenceScreen().findPreference("timezone");
		
		m_calculationMethod = (ListPreference)getPreferenceScreen().findPreference("calculationMethod");
		
		// Entry values are the array indexes as strings ("0", "1", and so on). That way the stored
		// calculationMethod value can be parsed back into an index into the same array to build
		// the summary.
		String[] strings = getResources().getStringArray(R.array.calculationMethods);
		CharSequence[] entryValues = new String[strings.length];
		
		for (int i = 0; i < strings.length; ++i) {
			entryValues[i] = Integer.toString(i);
		}
		
		m_calculationMethod.setEntryValues(entryValues);
	}

	@Override
    protected void onResume() {
        super.onResume();
        
        // A missing city reads as "-1", and a value that fails to parse leaves cityId at -1. When
        // get finds no single matching row it returns null, so the summary shows "-".
        String cityIdStr = getPreferenceScreen().getSharedPreferences().getString("city", "-1");
        long cityId = -1;

        try {
        	cityId = Long.parseLong(cityIdStr);
        } catch (NumberFormatException exception) {
        }

        AreasDataSource ads = new AreasDataSource(this);
        Area area = ads.get(cityId);
        
        String name = new String("-");
        
        if (area != null) {
        	name = area.lname;
        	if (Locale.getDefault().getLanguage().startsWith("ar")) {
        		name = area.aname;
        	}
        }
        
        m_city.setSummary(name);
        m_locale.setSummary(getPreferenceScreen().getSharedPreferences().getString("locale", ""));

        m_lat.setSummary(getPreferenceScreen().getSharedPreferences().getString("lat", ""));
        m_lon.setSummary(getPreferenceScreen().getSharedPreferences().getString("lon", ""));
        m_timezone.setSummary(getPreferenceScreen().getSharedPreferences().getString("timezone", ""));

        String[] strings = getResources().getStringArray(R.array.calculationMethods);
        String methodId = getPreferenceScreen().getSharedPreferences().getString("calculationMethod", "0");
        // The stored value is an index made in onCreate; with nothing stored, the default "0"
        // shows the first method's name.
        m_calculationMethod.setSummary(strings[Integer.parseInt(methodId)]);

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		if (key.equals("locale")) {
			String fromPrefs = sharedPreferences.getString(key, "");
			m_locale.setSummary(fromPrefs);
			
			((PrayerDroidApplication)getApplication()).setLocale();
			
			// After the new locale is applied, the launcher activity is started as a new task with
			// CLEAR_TOP. This activity then finishes and starts again, so its labels are rebuilt
			// in the new language.
			Intent i = getApplicationContext()
				.getPackageManager()
				.getLaunchIntentForPackage(getApplicationContext().getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
	
			Intent intent = getIntent();
			// Calling overridePendingTransition(0, 0) on both sides of finish, plus the
			// NO_ANIMATION flag, turns off the close and reopen animations for the restart.
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
		} 
		
		// This is a separate if rather than an else-if; a locale key can never equal "city", so at
		// most one branch handles any key.
		if (key.equals("city")) {
			String cityIdStr = getPreferenceScreen().getSharedPreferences().getString(key, "");
			// An empty stored value becomes -1; if get returns null for the id, the summary stays
			// "-".
			long cityId = "".equals(cityIdStr) ? -1: Long.parseLong(cityIdStr);
					
			AreasDataSource ads = new AreasDataSource(this);
			Area area = ads.get(cityId);
			String name = new String("-");
			
			if (area != null) {
				name = area.lname;
				if (Locale.getDefault().getLanguage().startsWith("ar")) {
					name = area.aname;
				}
			}
			
			m_city.setSummary(name);
		} 
		else if (key.equals("lat")) {
			String fromPrefs = sharedPreferences.getString(key, "");
			m_lat.setSummary(fromPrefs);
		}
		else if (key.equals("lon")) {
			String fromPrefs = sharedPreferences.getString(key, "");
			m_lon.setSummary(fromPrefs);
		}
		else if (key.equals("timezone")) {
			String fromPrefs = sharedPreferences.getString(key, "");
			m_timezone.setSummary(fromPrefs);
		}
		else if (key.equals("calculationMethod")) {
	        String[] strings = getResources().getStringArray(R.array.calculationMethods);
	        String methodId = getPreferenceScreen().getSharedPreferences().getString("calculationMethod", "0");
	        m_calculationMethod.setSummary(strings[Integer.parseInt(methodId)]);
		}
	}
}
