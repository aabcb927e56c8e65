/*
 * Shows the day's prayer times for a saved location. It highlights the upcoming prayer and the
 * last one that has passed, and shows the time left, the fasting span, and the Gregorian and Hijri
 * dates. update() reads the shared preferences and configures the static PrayTime calculator.
 * updateDay() then computes four days of times into fields that every display method reads.
 * update() runs at creation and on each preference change, and updateDay() runs on each resume, so
 * PrayTime is configured before its times are first read.
 */
package com.evlavia.prayerdroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener{

	/**
	 * Only setParams is used from it here; the static MainAdapter helpers are not called by this
	 * activity.
	 */
	MainAdapter mainAdapter ;
	
	/**
	 * Today's six times, indexed 0 to 5 as Fajr, Shorouk, Dhuhr, Asr, Maghrib, Isha; prayerTimes1,
	 * prayerTimes2 and prayerTimes7 hold the same for 1, 2 and 7 days ahead.
	 */
	ArrayList<Date> prayerTimes;
	ArrayList<Date> prayerTimes1;
	ArrayList<Date> prayerTimes2;
	ArrayList<Date> prayerTimes7;
	Date now;
	/**
	 * After calc() these hold the date seven days ahead, not today, because calc() reuses them for
	 * each lookup.
	 */
	int day, month, year ;
	int day_h,month_h ;
	/**
	 * Epoch milliseconds narrowed to int; updateProgress() only uses their differences.
	 */
	int lastPrayerTime = 0;
	int nextPrayerTime = 0;
	/**
	 * Indices into prayerTimes: red is the next prayer, green the last passed one, and -1 means
	 * none.
	 */
	int red,green;
	
	/**
	 * Hijri month number 1 to 12 mapped to a string resource; updateDateTextViews() looks up
	 * month_h here.
	 */
	HashMap<Integer, Integer> hijriMap = new HashMap<Integer, Integer>();
	
	public MainActivity() {
		hijriMap.put(1, R.string.muharram);
		hijriMap.put(2, R.string.safar);
		hijriMap.put(3, R.string.rabee1);
		hijriMap.put(4, R.string.rabbe2);
		hijriMap.put(5, R.string.gamad1);
		hijriMap.put(6, R.string.gamad2);
		hijriMap.put(7, R.string.ragab);
		hijriMap.put(8, R.string.shaaban);
		hijriMap.put(9, R.string.ramadan);
		hijriMap.put(10, R.string.shawwal);
		hijriMap.put(11, R.string.zulkeada);
		hijriMap.put(12, R.string.zulhegga);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before update() runs, because update() pushes the location into PrayTime through
        // it.
        mainAdapter = new MainAdapter();
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // After this call, any change made in EditPreferences calls update() again.
        settings.registerOnSharedPreferenceChangeListener(this);
        
        setContentView(R.layout.main);	
        // Must run before the first onResume, which calls updateDay() and needs PrayTime to
        // already have the location and method.
        update();
    }

	/**
	 * Sets the title to the selected city and configures PrayTime from the preferences; it does
	 * not redraw the times, which refresh on the next onResume.
	 */
	private void update() {

		/* get the selected city*/
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		String cityIdStr = settings.getString("city", "-1");
		AreasDataSource ads = new AreasDataSource(this);
		long cityId = -1;
		try {
			// A non-numeric value leaves cityId at -1; if no area is found, the title shows "?".
			cityId = Long.parseLong(cityIdStr);
		} catch (NumberFormatException e) {		}
		Area a = ads.get(cityId);
		String city = "?";
		if (a!=null) {
			city = a.lname;
			// Arabic locales get the Arabic city name; all others get the Latin one.
			if (Locale.getDefault().getLanguage().startsWith("ar")) {
				city = a.aname;
			}		
		}
		/* Adding app Name to title */
		String title = new StringBuilder(getString(R.string.app_name)).append(" - ").append(city).toString();
		setTitle(title);
		
		String lat = settings.getString("lat", "30.0566");
		String lon = settings.getString("lon", "31.2262");
		String tmz = settings.getString("timezone", "2");

		PrayTime.CalculationMethod[] calculationMethodEntryValues = new PrayTime.CalculationMethod[5];
		calculationMethodEntryValues[0] = PrayTime.CalculationMethod.Egypt;
		calculationMethodEntryValues[1] = PrayTime.CalculationMethod.Makkah;
		calculationMethodEntryValues[2] = PrayTime.CalculationMethod.Karachi;
		calculationMethodEntryValues[3] = PrayTime.CalculationMethod.MWL;
		calculationMethodEntryValues[4] = PrayTime.CalculationMethod.ISNA;
		
		// Must come before setCalcMethod below, because setParams always resets the method to
		// Egypt.
		mainAdapter.setParams(Float.parseFloat(lat), Float.parseFloat(lon), Float.parseFloat(tmz));

        String calc = settings.getString("calculationMethod", "0");
        // The stored value is an index into the array above, so "0" selects Egypt and "4" selects
        // ISNA.
        PrayTime.CalculationMethod calculationMethod = calculationMethodEntryValues[Integer.parseInt(calc)];
        PrayTime.setCalcMethod(calculationMethod);
	}
	
	
	/**
	 * Rounds toward zero, with a small tolerance around whole numbers.
	 */
	int intPart(int number){
	     if (number< -0.0000001)
	        return (int)Math.ceil(number-0.0000001);
	     return (int)Math.floor(number+0.0000001);
	 }
	

	/* converts a gregorian date to hijri, returns {day, month, year} */
	 int[] chrToIsl( int y, int m, int d, int diff ) {

	    // Dates up to 1582-10-14 go through the first day-number formula and later dates through
	    // the second; the rest folds that count into Hijri cycles, and diff shifts the result by
	    // whole days.
	    int j, k, l, n;

	  /* julian day number */
	  l = ((y<=1582) && !((y==1582) && (m>10)) && !((y==1582) && (m==10) && (d>14)))?( 367*y - intPart(((y+5001+intPart((m-9)/7))*7)/4) + intPart((275*m)/9)+d+1729777 ):
	   (intPart((y+4800+intPart((m-14)/12))*1461/4) + intPart((m-2-intPart((m-14)/12)*12)*367/12) - intPart(intPart((y+4900+intPart((m-14)/12))/100)*3/4) + d - 32075);
	  l=l-1948440+10632;
	  n=intPart((l-1)/10631);
	  l=l-n*10631+354+diff;
	  j=intPart((10985-l)/5316)*intPart((50*l)/17719)+intPart(l/5670)*intPart((43*l)/15238);
	  l=l-intPart((30-j)/15)*intPart((17719*j)/50)-intPart(j/16)*intPart((15238*j)/43)+29;
	  k=intPart((24*l)/709);
	  
	  int res[] = {l-intPart((709*k)/24),k,30*n+j-30};
	  return res;
	}  
	 
	/**
	 * Maps 1 to 12 to the Arabic Gregorian month name; any other number gives "?".
	 */
	protected String gregorianMonthString (int month)
	{
		String s;
		
		switch(month) {
		
		case 1 : 
			s =  "يناير";
			break;
		case 2:
			s = "فبراير";
			break;
		case 3:
			s = "مارس";
			break;
		case 4:
			s = "ابريل";
			break;
		case 5:
			s = "مايو";
			break;
		case 6:
			s = "يونيو";
			break;
		case 7:
			s = "يوليو";
			break;
		case 8:
			s = "أغسطس";
			break;
		case 9:
			s = "سبتمبر";
			break;
		case 10:
			s = "أكتوبر";
			break;
		case 11:
			s = "نوفمبر";
			break;
		case 12:
			s = "ديسمبر";
			break;
		default :
				s = "?";
		
			    
		}
		
		return s;
	}
	/**
	 * calc() must run first, because every later step reads the fields it fills.
	 */
	protected void updateDay() {
		calc();
		updateDateTextViews();
		updatePrayerTimesTable();
		colorifyPrayers();
		updateProgress();
		updateFastingHours();
	}

	/**
	 * Fills the four day lists, the Hijri day and month, and the red/green indices with the last
	 * and next prayer instants.
	 */
	private void calc() {
		now = new Date();
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		
		
		// Calendar months are 0-based, so month+1 is passed to get the 1 to 12 range.
		int[] x =chrToIsl(year, month+1, day, 0);
		day_h = x[0];
		month_h =x[1];

		prayerTimes = PrayTime.getDatePrayerTimes(year, month, day);
		
		// Each step moves cal forward: +1 gives tomorrow, +1 more gives the day after, and +5 more
		// gives seven days ahead.
		cal.add(Calendar.DAY_OF_YEAR, 1);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		
		prayerTimes1 = PrayTime.getDatePrayerTimes(year, month, day);

		cal.add(Calendar.DAY_OF_YEAR, 1);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		
		prayerTimes2 = PrayTime.getDatePrayerTimes(year, month, day);
		
		cal.add(Calendar.DAY_OF_YEAR, 5);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		
		prayerTimes7 = PrayTime.getDatePrayerTimes(year, month, day);
		
		/* find which  line is red and which is green */
		
		red = -1;
		green = -1;
		// Example: at 13:00 with Dhuhr at 12:00 and Asr at 15:30, the first three checks fail and
		// the Asr branch sets red 3 and green 2.
		if(now.before(prayerTimes.get(0))) // now is before fagr 
		{
			red = 0; // fagr will be red
		}
		else if(now.before(prayerTimes.get(1))) // now is before shorouq 
		{
			red = 1; // shorouq will be red
			green = 0; // fagr will be green
		}
		else if(now.before(prayerTimes.get(2))) // now is before dhuhr 
		{
			red = 2; // dhuhr will be red
			green = 1; // shorouq will be green
		}
		else if(now.before(prayerTimes.get(3))) // now is before asr 
		{
			red = 3; // asr will be red
			green = 2; // dhuhr will be green
		}
		else if(now.before(prayerTimes.get(4))) // now is before maghrib 
		{
			red = 4; // maghrib will be red
			green = 3; // asr will be green
		}
		else if(now.before(prayerTimes.get(5))) // now is before isha 
		{
			red = 5; // isha will be red
			green = 4; // maghrib will be green
		}
		else
		{
			green = 5; // now is after isha, isha will be green and no line is red
		}
		
		// Both set: the span lies between two of today's times.
		if(red != -1 && green != -1)
		{
			lastPrayerTime = (int) prayerTimes.get(green).getTime();
			nextPrayerTime = (int) prayerTimes.get(red).getTime() ;
		}
		else if(red != -1)
		{
			// Before Fajr there is no passed prayer today, so the last time is estimated as
			// today's Isha minus 24 hours.
			lastPrayerTime = (int) prayerTimes.get(5).getTime() - 1000*60*60*24;
			nextPrayerTime = (int) prayerTimes.get(red).getTime() ;
		}
		else if(green != -1)
		{
			lastPrayerTime = (int) prayerTimes.get(green).getTime();
			// After Isha the next prayer is tomorrow's Fajr.
			nextPrayerTime = (int) prayerTimes1.get(0).getTime() ;
		}
		
	}
	
	/**
	 * Fills the Gregorian month and day and the Hijri day and month views from now, day_h and
	 * month_h.
	 */
	private void updateDateTextViews() {

		DateFormat df = new SimpleDateFormat("MMMM");
		  String d = df.format(now);
		  // A one-character month means the format produced a number, which is replaced by its
		  // Arabic name.
		  if(d.length() == 1)
		  {
			  /* month number instead of english month */
			  int m = Integer.parseInt(d);
			  d = gregorianMonthString(m);
		  }
		  
		  

		  ((TextView)findViewById(R.id.monthTextView)).setText(d);

		  // "d" gives the day of the month without zero padding, for example 5 rather than 05.
		  DateFormat df1 = new SimpleDateFormat("d"); 
		   d = df1.format(now); 
		  ((TextView)findViewById(R.id.dayTextView)).setText(d);
		  
		  d =  Integer.toString(day_h);
		  ((TextView)findViewById(R.id.hijriDayTextView)).setText(d);
		  
		  // month_h must be 1 to 12; hijriMap has no other keys.
		  d =  getString(hijriMap.get(month_h));
		  ((TextView)findViewById(R.id.hijriMonthTextView)).setText(d);
	}

	/**
	 * Resets all six rows to white times and grey labels before applying colours, so a highlight
	 * from an earlier call does not stay.
	 */
	private void colorifyPrayers() {
		TextView[] tv = new TextView[6];
		TextView[] tv_label = new TextView[6];
		tv[0] = (TextView)findViewById(R.id.fagr);
		tv[1] = (TextView)findViewById(R.id.shorouk);
		tv[2] = (TextView)findViewById(R.id.dhuhr);
		tv[3] = (TextView)findViewById(R.id.asr);
		tv[4] = (TextView)findViewById(R.id.maghrib);
		tv[5] = (TextView)findViewById(R.id.isha);
		
		tv_label[0] = (TextView)findViewById(R.id.fagr_label);
		tv_label[1] = (TextView)findViewById(R.id.shorouk_label);
		tv_label[2] = (TextView)findViewById(R.id.dhuhr_label);
		tv_label[3] = (TextView)findViewById(R.id.asr_label);
		tv_label[4] = (TextView)findViewById(R.id.maghreb_label);
		tv_label[5] = (TextView)findViewById(R.id.isha_label);
		
		for(int i = 0;i<tv.length;i++)
		{
			tv[i].setTextColor(Color.parseColor("#ffffff"));
			tv_label[i].setTextColor(Color.parseColor("#bbbbbb"));
		}

		if(red != -1)
		{
			tv[red].setTextColor(Color.RED);
			tv_label[red].setTextColor(Color.RED);
		}
		// green is always red minus one when both are set, so the two colours never land on the
		// same row.
		if(green != -1)
		{
			tv[green].setTextColor(Color.GREEN);
			tv_label[green].setTextColor(Color.GREEN);
		}
	}
	
	/**
	 * Max is the span from the last to the next prayer and progress is the time still left, so the
	 * bar empties as the next prayer nears.
	 */
	private void updateProgress() {
		/* update the progress bar till the next prayer */
		
		int total = nextPrayerTime - lastPrayerTime;
		// Example: last 12:00, next 15:30, now 13:00 gives total 3.5 h and remaining 2.5 h in ms,
		// about 71% full.
		int remaining = nextPrayerTime - (int) now.getTime();
		
		ProgressBar pb= (ProgressBar)findViewById(R.id.timeLeftProgressBarMainWindow);
		pb.setMax(total);
		pb.setProgress(remaining);

		
	}
	
	
	/**
	 * Shows today's Fajr-to-Maghrib span; for example, 04:10 to 18:55 is 53100 s, which displays
	 * as 14 hours 45 minutes.
	 */
	private void updateFastingHours() {
		/* update the number of fasting hours*/
		
		Date date1 = prayerTimes.get(0);
		Date date2 = prayerTimes.get(4);

		// calculate difference in milliseconds
		long diffInMillisec = (date2.getTime() - date1.getTime());

		// calculate difference in seconds
		long diff = TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);

		long minutes = (diff / 60) % 60;
		// % 24 keeps the hours below a day; minutes come from the same seconds count.
		long hours = (diff / (60*60)) % 24;

		// Values and resource strings are joined with spaces, in the order hours, hours label,
		// separator, minutes, minutes label.
		String d = String.format("%s %s %s %s %s", hours,getResources().getString(R.string.hours),getResources().getString(R.string.hours_minutes_separator),
									minutes,getResources().getString(R.string.minutes));

		  ((TextView)findViewById(R.id.fastingHours)).setText(d);
		
	}
	
	/**
	 * Each row pairs a time view with three trend icons for 1, 2 and 7 days ahead.
	 */
	private void updatePrayerTimesTable() {
		
		ImageView icon_1 ;
		ImageView icon_2 ;
		ImageView icon_7 ;
		
		icon_1 = (ImageView)findViewById(R.id.fagr_1_icon);
		icon_2 = (ImageView)findViewById(R.id.fagr_2_icon);
		icon_7 = (ImageView)findViewById(R.id.fagr_7_icon);
		updatePrayerTime(0,(TextView)findViewById(R.id.fagr),icon_1,icon_2,icon_7);
		
		icon_1 = (ImageView)findViewById(R.id.shorouk_1_icon);
		icon_2 = (ImageView)findViewById(R.id.shorouk_2_icon);
		icon_7 = (ImageView)findViewById(R.id.shorouk_7_icon);
		updatePrayerTime(1,(TextView)findViewById(R.id.shorouk),icon_1,icon_2,icon_7);
		
		icon_1 = (ImageView)findViewById(R.id.dhuhr_1_icon);
		icon_2 = (ImageView)findViewById(R.id.dhuhr_2_icon);
		icon_7 = (ImageView)findViewById(R.id.dhuhr_7_icon);
		updatePrayerTime(2,(TextView)findViewById(R.id.dhuhr),icon_1,icon_2,icon_7);
		
		icon_1 = (ImageView)findViewById(R.id.asr_1_icon);
		icon_2 = (ImageView)findViewById(R.id.asr_2_icon);
		icon_7 = (ImageView)findViewById(R.id.asr_7_icon);
		updatePrayerTime(3,(TextView)findViewById(R.id.asr),icon_1,icon_2,icon_7);
		
		icon_1 = (ImageView)findViewById(R.id.maghrib_1_icon);
		icon_2 = (ImageView)findViewById(R.id.maghrib_2_icon);
		icon_7 = (ImageView)findViewById(R.id.maghrib_7_icon);
		updatePrayerTime(4,(TextView)findViewById(R.id.maghrib),icon_1,icon_2,icon_7);
		
		icon_1 = (ImageView)findViewById(R.id.isha_1_icon);
		icon_2 = (ImageView)findViewById(R.id.isha_2_icon);
		icon_7 = (ImageView)findViewById(R.id.isha_7_icon);
		updatePrayerTime(5,(TextView)findViewById(R.id.isha),icon_1,icon_2,icon_7);

	}
	
    
	public void updatePrayerTime(int position,TextView timeTextView,ImageView imageView1,ImageView imageView2,ImageView imageView7)
	{
		// "hh" is a 12-hour clock with no AM/PM marker, so 16:05 shows as 04:05.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		
		/* prayer times of today*/
		Date date = prayerTimes.get(position);
		String timeStringValue = sdf.format(date);
		
		timeTextView.setText(timeStringValue);

		
		/* adding diff icons*/
		Date date1 = prayerTimes1.get(position);
		Date date2 = prayerTimes2.get(position);
		Date date7 = prayerTimes7.get(position);
		
		// The icons compare today with tomorrow, tomorrow with the day after, and that day with
		// seven days ahead.
		setUpOrDown(imageView1,date,date1);
		setUpOrDown(imageView2,date1,date2);
		setUpOrDown(imageView7,date2,date7);
		
		
	}

	/**
	 * Sets the up icon if d2's clock time is later than d1's, down if earlier, and the no-change
	 * icon if both fall in the same minute.
	 */
	protected void setUpOrDown(ImageView imageView, Date d1, Date d2) {
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
	    
	    String timeStringValue1 = simpleDateFormat.format(d1);
	    String timeStringValue2 = simpleDateFormat.format(d2);
	    
	    // Zero-padded 24-hour strings sort as times do, so "04:09" against "04:10" gives down.
	    int ret = timeStringValue2.compareTo(timeStringValue1);
	    
	    if(ret > 0)
	    	imageView.setImageResource(R.drawable.up);
	    else if(ret < 0)
	    	imageView.setImageResource(R.drawable.down);
	    else
	    	imageView.setImageResource(R.drawable.nochange);
	    	
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.about:
			doAbout();
			handled = true;
			break;
		case R.id.settings:
			// Changes saved there reach update() through the preference listener.
			startActivity(new Intent(this, EditPreferences.class));
			handled = true;
			break;
		case R.id.exit :
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	/**
	 * Recomputes everything on each return, so the highlights and progress match the current time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateDay();
	}

	protected void doAbout() {
		Dialog dialog = new Dialog(MainActivity.this);
		dialog.setContentView(R.layout.about);
		dialog.setTitle(getApplicationContext().getResources().getString(
				R.string.about_title));
		dialog.setCancelable(true);
		// The text view lives in the dialog's layout, so it is looked up on the dialog, not the
		// activity.
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText(getApplicationContext().getResources().getString(
				R.string.about));
		dialog.show();
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Any key reconfigures PrayTime; the display refreshes on the next onResume.
		update();
	}


}
