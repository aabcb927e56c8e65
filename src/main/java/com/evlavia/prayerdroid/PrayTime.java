/*
 * Computes the day's Islamic prayer times for a location from a simple solar-position model,
 * entirely through static state. Callers first set location, time zone, calculation method, Asr
 * rule and high-latitude rule with the setters; getDatePrayerTimes then turns the date into a
 * Julian day and has computeDayTimes work out each time as fractional hours in local solar time.
 * adjustTimes shifts those hours into zone clock time and may clamp the night times, and
 * adjustTimesFormat turns them into Date objects. Every compute method reads the shared calcMethod
 * row in methodParams, so changing the method affects all later calls.
 */
package com.evlavia.prayerdroid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class PrayTime {
	public enum CalculationMethod {Jafari, Karachi, ISNA, MWL, Makkah, Egypt, Custom, Tehran};
	public enum JuristicMethod {Shafii, Hanafi};
	public enum HigherLatitudesAdjustingMethod {None, MidNight, OneSeventh, AngleBased};
	
	static CalculationMethod calcMethod = CalculationMethod.Jafari;
	static JuristicMethod asrJuristic = JuristicMethod.Shafii;
	private static int dhuhrMinutes = 0;
	static HigherLatitudesAdjustingMethod adjustHighLats = HigherLatitudesAdjustingMethod.MidNight;
	
	private static double lat;
	private static double lng;
	private static double timeZone;
	
	/**
	 * One row per method, laid out as the comment below describes; Custom holds the same values as
	 * MWL, and every lookup assumes calcMethod has a row here.
	 */
	private static HashMap<CalculationMethod, double[]>methodParams = new HashMap<CalculationMethod,double[]> (); 
	static {
		//Configuration: [fajrAngle, maghribSelector (0=angle,1=minutes), maghribValue, ishaSelector (0=angle,1=minutes), ishaValue]
		methodParams.put(CalculationMethod.Jafari, new double[] {16,0,4,0,14});
		methodParams.put(CalculationMethod.Karachi, new double[] {18,1,0,0,18});
		methodParams.put(CalculationMethod.ISNA, new double[] {15,1,0,0,15});
		methodParams.put(CalculationMethod.MWL, new double[] {18,1,0,0,17});
		methodParams.put(CalculationMethod.Makkah, new double[] {18.5,1,0,1,90});
		methodParams.put(CalculationMethod.Egypt, new double[] {19.5,1,0,0,17.5});
		methodParams.put(CalculationMethod.Tehran, new double[] {17.7,0,4.5,0,14});
		methodParams.put(CalculationMethod.Custom, new double[] {18,1,0,0,17});
	}
	
	//--------------------- Helper Functions -----------------------
	 
	//Degree-Based Math Functions
	private static double fixangle( double a){
		// Wraps into [0, 360); for example -30 gives -30 - 360*(-1) = 330.
		double b=a - 360 * (Math.floor(a / 360.0));
		return b<0? b+360:b;
	}
	    
	private static double fixhour( double a){
		// Wraps into [0, 24); for example 25.5 gives 1.5 and -1 gives 23.
		a = a - 24.0 * Math.floor(a / 24.0);
	    return a<0? a+24:a;
	    }
	
	private static double radiansToDegrees(double alpha)
	{
		return ((alpha*180.0)/Math.PI);
	}
	
	private static double DegreesToRadians(double alpha)
	{
		return ((alpha*Math.PI)/180.0);
	}

	private static double dsin (double d) { 
		return Math.sin(DegreesToRadians(d)); 
	}
	
	private static double dcos (double d) {
		return Math.cos(DegreesToRadians(d)); 
	}
	
	private static double dtan (double d)
	{
		return Math.tan(DegreesToRadians(d));
	}
	
	private static double darcsin (double x) {
		double val = Math.asin(x);
		return radiansToDegrees(val);
		}
	    
	private static double darccos (double x) {
		double val = Math.acos(x);
		return radiansToDegrees(val);
		}
	    
	private static double darctan2 (double y, double x) {
		double val = Math.atan2(y, x);
		return radiansToDegrees(val);
		}
	    
	private static double darccot (double x) {
		// Using atan2(1, x) instead of atan(1/x) keeps the result in (0, 180) and avoids dividing
		// by zero when x is 0.
		double val = Math.atan2(1, x); 
		return radiansToDegrees(val);
		}
	    
	//---------------------Julian Date Functions -----------------------
	
	//calculate julian date from a calendar date (month is zero-based)
	private static double julianDate (int year, int month, int day){
		// Converts the zero-based month to 1..12, then treats January and February as months 13
		// and 14 of the previous year. For example, 1 January 2000 (month 0) becomes year 1999,
		// month 13, with A = 19 and B = -13, which gives JD 2451544.5.
		month += 1;
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double A = Math.floor(year / 100.0);
		    
		double B = 2 - A + Math.floor(A / 4);
		 
		double JD = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + B - 1524.5;
		return JD;
	}

	//---------------------Solar Functions -----------------------
	
	//compute declination angle of sun and equation of time
	private static double [] sunPosition (double jd){
		// Days since the J2000 epoch. The model yields the declination d in degrees and the
		// equation of time EqT in hours as the gap between mean longitude and right ascension,
		// both expressed as hours.
		double D1 = jd - 2451545.0;
		    
		double g = fixangle (357.529 + 0.98560028 * D1);
		   
		double q = fixangle(280.459 + 0.98564736 * D1);
		double L = fixangle( q + (1.915 * dsin(g)) + (0.020 *dsin(2 * g)));
		    
		double e = 23.439 - (0.00000036 * D1);
		
		double d = darcsin (dsin(e) * dsin(L));
		    
		double RA= darctan2(dcos(e) * dsin(L), dcos(L)) / 15.0;
		    
		RA = fixhour(RA);
		    
		double EqT = q/15.0 - RA;
		    
		double[] sPosition = new double[2];
		    
		sPosition[0] = d;
		    
		sPosition[1] = EqT;
		
		return sPosition;
	}

	//compute equation of time
	private static double equationOfTime (double jd){
		double eq=sunPosition (jd)[1];
		    
		return eq;
	}

	//compute declination angle of sun
	private static double sunDeclination(double jd){
		double d=sunPosition(jd)[0];
		return d;
	}


	//---------------------Compute Prayer Times -----------------------


	//compute mid-day time
	private static double computeMidDay(double t, double JDate) {
		// Solar noon in local solar hours is 12 minus the equation of time; the result is wrapped
		// into a day.
		double T = equationOfTime(JDate+t);
		double Z = fixhour(12-T);
		return Z;
	}

	    //compute the time at which sun reaches a specific angle below horizon
	private static double computeTime_GivenAngle (double G, double t,double JDate){
		double D = sunDeclination(JDate+t);
		double Z = computeMidDay(t,JDate);
		// Solves the hour angle at which the sun sits G degrees below the horizon. Angles above 90
		// (Fajr uses 180 - angle, and sunrise uses 179.167) flip the sign, so the result falls
		// before noon. If the sun never reaches that depth, acos gets a value outside [-1, 1] and
		// the time is NaN, which adjustHighLatTimes can then replace.
		double Beg = -dsin(G)- dsin(D)*dsin(lat);
		double Mid = dcos(D)*dcos(lat);
		double V = darccos(Beg/Mid)/15.0;
		    
		if(G>90)
			V=(-1)*V;
		    
		return Z+V;
		}

	//compute the time of Fajr
	private static double computeFajr (double JDate){
		double t=0;
	    double a=180-methodParams.get(calcMethod)[0];
		double Fajr = computeTime_GivenAngle(a,t,JDate);
	    return Fajr;
	}

	//compute the time of sunrise
	private static double computeSunrise (double JDate){
		double t=0;
	    double a=179.167;
		double Sunrise= computeTime_GivenAngle(a,t,JDate);
	    return Sunrise;
	}

	//compute the time of Dhuhr
	private static double computeDhuhr (double JDate){
		double t=0;
	    // Sunrise, Asr, sunset and Maghrib all rely on this same midday value.
	    return computeMidDay(t,JDate)+ (dhuhrMinutes/60);
	}

	//compute the time of Asr
	private static double computeAsr (double JDate){
		double t=0;
	    double step=1;
	    if(asrJuristic==JuristicMethod.Hanafi)
	    	step=2;//alShafiiGroup=1     alHanafi=2
	    double D = sunDeclination(JDate+t);
	    // Computes the sun altitude at which a shadow equals step object lengths plus the noon
	    // shadow. For example, with lat 30, D 10 and step 1, the altitude is arccot(1 + tan 20) ≈
	    // 36.2; negating it makes computeTime_GivenAngle return that altitude in the afternoon.
	    double G = -darccot(step + dtan(Math.abs(lat - D)));
	    return computeTime_GivenAngle(G,t,JDate);
	}

	//compute the time of Sunset
	private static double computeSunset(double JDate){
		double t=0;
	    double a=0.833;
		double Sunset= computeTime_GivenAngle(a,t,JDate);
	    return Sunset;
	}

	//compute the time of Maghrib
	private static double computeMaghrib (double JDate){
		double t=0;
	   	double maghrib =0;
		// With selector 1, Maghrib is value minutes after sunset; every such row here has value 0,
		// so Maghrib equals sunset.
		if (methodParams.get(calcMethod)[1]==1)
	    {//Minutes after sunset
	    	maghrib=computeSunset(JDate)+ methodParams.get(calcMethod)[2]/60.0;
	    }else
	    {
	    	double a=methodParams.get(calcMethod)[2];
	    	maghrib= computeTime_GivenAngle(a,t,JDate);
	    }
		return maghrib;
	}

	//compute the time of Isha
	private static double computeIsha (double JDate){
		double t=0;
		double isha=0;
	    // With selector 1, Isha counts minutes from Maghrib, not from sunset; Makkah's 90 gives
	    // Maghrib + 1.5 h.
	    if (methodParams.get(calcMethod)[3]==1)
	    {//Minutes after maghrib
	    	isha=computeMaghrib(JDate)+ methodParams.get(calcMethod)[4]/60.0;
	    }else
	    {
	    	double a=methodParams.get(calcMethod)[4];
	    	isha=computeTime_GivenAngle(a,t,JDate);
	    }
		return isha;
	}

	//compute the difference between two times 
	private static double timeDiff(double time1, double time2){
		return fixhour(time2-time1);
	}

	public static ArrayList<Date> getDatePrayerTimes (int year, int month, int day)
	{
		double JDate = julianDate(year, month, day);
		// Moves the day to the location's local midnight in days; for example longitude 90
		// subtracts 0.25.
		double lonDiff = lng/(360);
		   double[] times =computeDayTimes(JDate -lonDiff);
		ArrayList<Date> dd=adjustTimesFormat(times,year, month, day);
		// Drops index 5 (Maghrib), so the list holds six dates: Fajr, Sunrise, Dhuhr, Asr, Sunset,
		// Isha.
		dd.remove(5);
		 return dd;
	}
	
	private static double[] computeDayTimes (double JDate){
		double Fajr = computeFajr(JDate);
		double Sunrise = computeSunrise(JDate);
		 double Dhuhr = computeDhuhr(JDate);
		 double Asr = computeAsr(JDate);
		 double Sunset = computeSunset(JDate);
		 double Maghrib = computeMaghrib(JDate);
		 double Isha = computeIsha(JDate);
		double[] times={Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha};
		   return adjustTimes(times);
	}

	//adjust times to the time-zone
	private static double[] adjustTimes (double[] times){
		for (int i=0;i<times.length;i++)
			times[i]+=(timeZone- lng/15);
		   	if (adjustHighLats != HigherLatitudesAdjustingMethod.None)
		   		times=adjustHighLatTimes(times);
		   return times;
	}

	//convert double hours to 24h format
	private static ArrayList<Date> adjustTimesFormat(double[] times,int year,int month,int day){
		   ArrayList<Date> result=new ArrayList<Date>();
		   for(double d:times)//hours
		   {
			   // Adding half a minute rounds to the nearest minute instead of truncating; for
			   // example 5.99167 h (5:59.5) becomes 06:00. Because of fixhour, values past
			   // midnight stay on the given date.
			   double t=d+1/120.0;
			   t=fixhour(t);
			   int hours=(int)Math.floor(t);
			   double min=Math.floor((t-hours)*60);
			   Calendar calendar = new GregorianCalendar ( year, month, day, hours, (int)min);				   	
			   Date dd = calendar.getTime();
			   result.add(dd);
		   }
		   return result;
	}

	//adjust Fajr, Isha and Maghrib for locations in higher latitudes
	private static double[] adjustHighLatTimes(double[] times){
		// Night length from sunset to sunrise, with wraparound; for example sunset 20 and sunrise
		// 4 give fixhour(-16) = 8 h.
		double nightTime = timeDiff(times[4], times[1]); // sunset to sunrise
		       
		// Adjust Fajr
		double FajrDiff = nightPortion(methodParams.get(calcMethod)[0])*nightTime;
		
		// Fajr is clamped when it is undefined or falls further before sunrise than the allowed
		// share of the night; with MidNight and an 8 h night, it becomes no earlier than sunrise -
		// 4 h.
		if (Double.isNaN(times[0]) || timeDiff(times[0], times[1]) > FajrDiff) 
			times[0] = times[1] - FajrDiff;
		
		double IshaAngle;
		// Minute-based Isha has no angle, so 18 degrees is used for the portion.
		if(methodParams.get(calcMethod)[3]==0)
			IshaAngle = methodParams.get(calcMethod)[4];
		else
			IshaAngle=18; 
		double IshaDiff = nightPortion(IshaAngle)*nightTime;
		if (Double.isNaN(times[6]) || timeDiff(times[4], times[6]) > IshaDiff)
			times[6] = times[4] + IshaDiff;
		    
		// Maghrib uses its angle when it is angle-based; otherwise it uses 4.
		double MaghribDiff = nightPortion(methodParams.get(calcMethod)[1]==0? methodParams.get(calcMethod)[2]:4)* nightTime;
		if (Double.isNaN(times[5]) || timeDiff(times[4], times[5]) > MaghribDiff)
			times[5] = times[4] + MaghribDiff;
		       
		return times;
	}

	//the night portion used for adjusting times in higher latitudes
	private static double nightPortion( double angle){
		// AngleBased gives angle/60 (18 gives 0.3), OneSeventh gives about 1/7, and None gives 0,
		// although adjustTimes skips this path for None.
		double calc=0;
		   
		if (adjustHighLats == HigherLatitudesAdjustingMethod.AngleBased)
			calc=angle/60.0;
		else if(adjustHighLats == HigherLatitudesAdjustingMethod.MidNight)
			calc=1.0/2.0;
		else if(adjustHighLats == HigherLatitudesAdjustingMethod.OneSeventh)
			calc=0.14286;
		return calc;
	}

	//---------------------Misc -----------------------
		
	public static void setCalcMethod(CalculationMethod calcMethod_) {
		PrayTime.calcMethod = calcMethod_;		
	}
	public static void setAsrJuristic(JuristicMethod asrJuristic_) {
		PrayTime.asrJuristic = asrJuristic_;		
	}
	public static void setAdjustHighLats(HigherLatitudesAdjustingMethod adjustHighLats_) {
		PrayTime.adjustHighLats = adjustHighLats_;		
	}
	public static void setLatLon(double lat_, double lng_) {
		PrayTime.lat = lat_;
		PrayTime.lng = lng_;
	}
	public static void setTimezone(double timezone_) {
		PrayTime.timeZone = timezone_;
	}
}
