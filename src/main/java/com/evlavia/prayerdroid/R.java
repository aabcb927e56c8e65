package com.evlavia.prayerdroid;

public final class R {
    public static final class array {
        public static final int calculationMethods=0x7f050003;
        public static final int languages=0x7f050001;
        public static final int locales=0x7f050000;
        public static final int timezones=0x7f050002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int down=0x7f020000;
        public static final int nochange=0x7f020001;
        public static final int up=0x7f020002;
        public static final int widgetbg=0x7f020003;
        public static final int zzzzzzzzz=0x7f020004;
    }
    public static final class id {
        public static final int about=0x7f08002e;
        public static final int asr=0x7f080018;
        public static final int asr_1_icon=0x7f080019;
        public static final int asr_2_icon=0x7f08001a;
        public static final int asr_7_icon=0x7f08001b;
        public static final int asr_label=0x7f080017;
        public static final int dayTextView=0x7f080004;
        public static final int dhuhr=0x7f080013;
        public static final int dhuhr_1_icon=0x7f080014;
        public static final int dhuhr_2_icon=0x7f080015;
        public static final int dhuhr_7_icon=0x7f080016;
        public static final int dhuhr_label=0x7f080012;
        public static final int exit=0x7f08002d;
        public static final int fagr=0x7f080009;
        public static final int fagr_1_icon=0x7f08000a;
        public static final int fagr_2_icon=0x7f08000b;
        public static final int fagr_7_icon=0x7f08000c;
        public static final int fagr_label=0x7f080008;
        public static final int fastingHours=0x7f080026;
        public static final int hijriDayTextView=0x7f080006;
        public static final int hijriMonthTextView=0x7f080007;
        public static final int isha=0x7f080022;
        public static final int isha_1_icon=0x7f080023;
        public static final int isha_2_icon=0x7f080024;
        public static final int isha_7_icon=0x7f080025;
        public static final int isha_label=0x7f080021;
        public static final int layout_root=0x7f080000;
        public static final int listView1=0x7f080003;
        public static final int maghreb_label=0x7f08001c;
        public static final int maghrib=0x7f08001d;
        public static final int maghrib_1_icon=0x7f08001e;
        public static final int maghrib_2_icon=0x7f08001f;
        public static final int maghrib_7_icon=0x7f080020;
        public static final int monthTextView=0x7f080005;
        public static final int nextPrayerName=0x7f08002a;
        public static final int settings=0x7f08002f;
        public static final int shorouk=0x7f08000e;
        public static final int shorouk_1_icon=0x7f08000f;
        public static final int shorouk_2_icon=0x7f080010;
        public static final int shorouk_7_icon=0x7f080011;
        public static final int shorouk_label=0x7f08000d;
        public static final int text=0x7f080001;
        public static final int textView1=0x7f080002;
        public static final int timeLeft=0x7f08002b;
        public static final int timeLeftProgressBar=0x7f08002c;
        public static final int timeLeftProgressBarMainWindow=0x7f080027;
        public static final int timeTo=0x7f080029;
        public static final int widgetlayout=0x7f080028;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int area_row=0x7f030001;
        public static final int city_preference=0x7f030002;
        public static final int main=0x7f030003;
        public static final int widget_layout=0x7f030004;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class string {
        public static final int about=0x7f060003;
        public static final int about_title=0x7f060001;
        public static final int advancedSettings=0x7f060026;
        public static final int afterOneWeek=0x7f060010;
        public static final int afterTomorrow=0x7f06000f;
        public static final int app_name=0x7f060000;
        public static final int asr=0x7f06000b;
        public static final int calculationMethod=0x7f060027;
        public static final int city=0x7f060025;
        public static final int dhuhr=0x7f06000a;
        public static final int done_updated=0x7f060002;
        public static final int exit=0x7f060004;
        public static final int fagr=0x7f060008;
        public static final int fastingHoursLabel=0x7f06001e;
        public static final int gamad1=0x7f060016;
        public static final int gamad2=0x7f060017;
        public static final int hours=0x7f06001f;
        public static final int hours_minutes_separator=0x7f060020;
        public static final int isha=0x7f06000d;
        public static final int language=0x7f060011;
        public static final int latitude=0x7f060022;
        public static final int longitude=0x7f060023;
        public static final int maghrib=0x7f06000c;
        public static final int minutes=0x7f060021;
        public static final int muharram=0x7f060012;
        public static final int rabbe2=0x7f060015;
        public static final int rabee1=0x7f060014;
        public static final int ragab=0x7f060018;
        public static final int ramadan=0x7f06001a;
        public static final int safar=0x7f060013;
        public static final int selectLocation=0x7f060029;
        public static final int settings=0x7f060006;
        public static final int settings_title=0x7f060007;
        public static final int shaaban=0x7f060019;
        public static final int shawwal=0x7f06001b;
        public static final int shorouk=0x7f060009;
        public static final int timeToNextPrayerLabel=0x7f060028;
        public static final int time_to=0x7f060005;
        public static final int timezone=0x7f060024;
        public static final int tomorrow=0x7f06000e;
        public static final int zulhegga=0x7f06001d;
        public static final int zulkeada=0x7f06001c;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
        public static final int widget_info=0x7f040001;
    }
}
