/*
 * One shared formatter for the clock widgets: callers set patterns and locale, then refresh reads
 * the clock and formats hour and minute, and sync formats the date parts from the instant refresh
 * stored. Getters return the strings from the latest call and are null before it.
 */
package app.clock.core;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The clock widgets' texts. refresh() reads the clock for hour() and minute(); sync() gives
 * month(), day() and weekday() of that same instant.
 */
public class TimeFormatter {
    private static final TimeFormatter instance = new TimeFormatter();
    private String hourPattern, minutePattern, monthPattern, dayPattern, weekPattern;
    /**
     * Default locale until setContext takes the one from the resources' configuration.
     */
    private Locale locale = Locale.getDefault();
    private Date now = new Date();
    private String hour, minute, month, day, weekday;

    public static TimeFormatter getInstance() {
        return instance;
    }

    public void setTimePattern(String hourPattern, String minutePattern) {
        this.hourPattern = hourPattern;
        this.minutePattern = minutePattern;
    }

    /** The year is not shown; its pattern is taken for the callers' sake. */
    public void setDatePattern(String monthPattern, String dayPattern, String yearPattern) {
        this.monthPattern = monthPattern;
        this.dayPattern = dayPattern;
    }

    public void setWeekPattern(String weekPattern) {
        this.weekPattern = weekPattern;
    }

    public void setContext(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    private String format(String pattern) {
        // Patterns must be set before refresh or sync, as a null pattern throws here.
        return new SimpleDateFormat(pattern, locale).format(now);
    }

    /**
     * E.g. at 09:05 with patterns HH and mm, hour is 09 and minute 05.
     */
    public void refresh() {
        now = new Date();
        hour = format(hourPattern);
        minute = format(minutePattern);
    }

    /**
     * Uses the instant from the last refresh; called before any refresh, it formats the time the
     * instance was made.
     */
    public void sync() {
        month = format(monthPattern);
        day = format(dayPattern);
        weekday = format(weekPattern);
    }

    public String hour() {
        return hour;
    }

    public String minute() {
        return minute;
    }

    public String month() {
        return month;
    }

    public String day() {
        return day;
    }

    public String weekday() {
        return weekday;
    }
}
