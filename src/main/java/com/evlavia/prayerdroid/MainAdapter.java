/*
 * Wraps configuration of the static PrayTime calculator and answers, from today's times, which
 * prayer comes next and which instants surround now. setParams stores the location and timezone
 * and resets the method, juristic rule and high-latitude handling. The static helpers rely on that
 * location being set already, and getNextPrayer resets the method to Egypt again.
 */
package com.evlavia.prayerdroid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainAdapter {

	double tmz;
	private static String [] prayerNames = { "Fajr", "Sunrise", "Dhuhr",
											 "Asr", "Maghrib", "Isha" };
	/**
	 * Later calls to PrayTime.setCalcMethod override the Egypt method set here.
	 */
	void setParams(double lat,double lon,double tmz){
		PrayTime.setLatLon(lat,lon);
		PrayTime.setTimezone(tmz);
		PrayTime.setCalcMethod(PrayTime.CalculationMethod.Egypt);
		PrayTime.setAsrJuristic(PrayTime.JuristicMethod.Shafii);

        PrayTime.setAdjustHighLats(PrayTime.HigherLatitudesAdjustingMethod.AngleBased);
	}
	/**
	 * Returns the index of today's first time after now, or -1 when all have passed.
	 */
	public static int getNextPrayer() {
		 Date now = new Date();

		 Calendar cal = Calendar.getInstance();
		 
		 cal.setTime(now);
		 int year = cal.get(Calendar.YEAR);
		 int month= cal.get(Calendar.MONTH);
		 int day = cal.get(Calendar.DAY_OF_MONTH);
		 
		// Resets the shared calculation method, so a method chosen elsewhere no longer applies
		// after this call.
		PrayTime.setCalcMethod(PrayTime.CalculationMethod.Egypt);
		PrayTime.setAsrJuristic(PrayTime.JuristicMethod.Shafii);

        PrayTime.setAdjustHighLats(PrayTime.HigherLatitudesAdjustingMethod.AngleBased);

		
		ArrayList<Date> prayerTimes = PrayTime.getDatePrayerTimes(year, month, day);
		

		for(int i=0;i<prayerTimes.size();i++)
		{
			Date d = prayerTimes.get(i);
			if(now.before(d))
				return i ;
		}
		return -1;
}
	
	public static String getNextPrayerName()
	{
		int i = getNextPrayer();
		// After Isha the next prayer is Fajr, so -1 becomes index 0.
		if(i == -1)
			i=0; // next prayer is fagr in case of all the prayers were done

		return prayerNames[i] ;
	}
	
	/* get the previous and the next prayer times */
	public static Date[] getCurrentPrayerTime()
	{
		 Date now = new Date();

		 Calendar cal = Calendar.getInstance();

		 
		 cal.setTime(now);
		 int year = cal.get(Calendar.YEAR);
		 int month= cal.get(Calendar.MONTH);
		 int day = cal.get(Calendar.DAY_OF_MONTH);
		 
		 Date nextPrayerTime;
		 Date prevPrayerTime;
		 // Returns {next, previous}; index 0 takes the previous time from yesterday's last entry,
		 // and -1 takes the next one from tomorrow's first.
		 int i = getNextPrayer();
		 
		 if(i == 0) // fajr very early morning
		 {
				ArrayList<Date> prayerTimes = PrayTime.getDatePrayerTimes(year, month, day);
				nextPrayerTime = prayerTimes.get(i);
				
				cal.add(Calendar.DAY_OF_YEAR, -1);
				 year = cal.get(Calendar.YEAR);
				 month= cal.get(Calendar.MONTH);
				 day = cal.get(Calendar.DAY_OF_MONTH);
			
				ArrayList<Date> prayerTimes2 = PrayTime.getDatePrayerTimes(year, month, day);
				prevPrayerTime = prayerTimes2.get(prayerTimes.size()-1); // ----> Isha
		 }
		 else if (i == -1)
		 {
				ArrayList<Date> prayerTimes = PrayTime.getDatePrayerTimes(year, month, day);
				prevPrayerTime = prayerTimes.get(prayerTimes.size()-1);
				
				cal.add(Calendar.DAY_OF_YEAR, 1);
				 year = cal.get(Calendar.YEAR);
				 month= cal.get(Calendar.MONTH);
				 day = cal.get(Calendar.DAY_OF_MONTH);
			
				ArrayList<Date> prayerTimes2 = PrayTime.getDatePrayerTimes(year, month, day);
				nextPrayerTime = prayerTimes2.get(0); // ----> Fajr
		 }
		 else
		 {
				ArrayList<Date> prayerTimes = PrayTime.getDatePrayerTimes(year, month, day);
				nextPrayerTime = prayerTimes.get(i);
				// i is at least 1 here, so i-1 is a valid index.
				prevPrayerTime = prayerTimes.get(i-1);
		}
		
		
		Date[] result = {nextPrayerTime,prevPrayerTime}; 
		 
		return result;
	}



}
