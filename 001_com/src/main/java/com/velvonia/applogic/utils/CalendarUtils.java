package com.velvonia.applogic.utils;

import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * private constructor to prevent instantiation of "utils" class
     */
    private CalendarUtils() {
    }

    /**
     * Returns a Calendar now GMT time zone set (with time set to midnight)
     */
    public static Calendar getTodayMidnightGmt() {
        Calendar selectedCalendar = Calendar.getInstance();

        // The result has the GMT zone and zeroed time fields set by truncateToDay.
        return truncateToDay(selectedCalendar);
    }

    public static Calendar getCalendarForMonth(int year,
                                               int month) {
        Calendar today = getTodayMidnightGmt();
        // set the day to 1 first, so that changing the month cannot overflow into the next one
        today.set(Calendar.DAY_OF_MONTH, 1);

        // Month is zero-based as in Calendar.MONTH, so 1 means February; under lenient Calendar,
        // 12 rolls into January of the next year.
        today.set(Calendar.YEAR, year);
        today.set(Calendar.MONTH, month);

        return today;
    }

    /**
     * Return truncated key in order to store only dates (at midnight)
     *
     * @param timestamp UNIX time (in millis)
     * @return truncated millis to midnight of the specified day
     */
    public static long truncateToDayMillis(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar = truncateToDay(calendar);

        return calendar.getTimeInMillis();
    }

    /**
     * Return calendar with truncated key in order to store only dates (at midnight).
     * Sets the GMT time zone on the parameter before truncating.
     *
     * @param calendar input calendar
     * @return truncated calendar to midnight of the specified day
     */
    public static Calendar truncateToDay(Calendar calendar) {
        // Mutates and returns the same instance; pass a copy if the caller's calendar must stay
        // unchanged.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    /**
     * Normalize GiornoDaEscludere data to midnight GMT
     *
     * @param giornoDaEscludere data to normalize
     * @return GiornoDaEscludere object
     */
    public static GiornoDaEscludere normalizeExcludedDay(GiornoDaEscludere giornoDaEscludere) {

        // Both bounds are truncated the same way, so ranges built from different times of one day
        // compare equal.
        return new GiornoDaEscludere(truncateToDayMillis(giornoDaEscludere.getDataInizio()),
                truncateToDayMillis(giornoDaEscludere.getEnd()));
    }

    /**
     * Start and end both begin at the day of calendar. Start moves back subtractMonth months and
     * optionally to the 1st; end moves forward addMonth months and optionally to the last day.
     * Counts of zero or less are ignored.
     */
    public static GiornoDaEscludere buildExcludedDayRange(Calendar calendar,
                                                          int subtractMonth,
                                                          boolean toStartOfMonth,
                                                          int addMonth,
                                                          boolean toEndOfMonth) {
        // Copies are made because truncateToDay mutates its argument.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(calendar.getTimeInMillis());
        startDate = CalendarUtils.truncateToDay(startDate);

        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(calendar.getTimeInMillis());
        endDate = CalendarUtils.truncateToDay(endDate);

        if (subtractMonth > 0) {
            // Calendar.add clamps the day: the 31st minus one month in a 30-day month gives the
            // 30th.
            startDate.add(Calendar.MONTH, -subtractMonth);
        }

        if (toStartOfMonth) {
            startDate.set(Calendar.DAY_OF_MONTH, startDate.getActualMinimum(Calendar.DAY_OF_MONTH));
        }

        if (addMonth > 0) {
            endDate.add(Calendar.MONTH, addMonth);
        }

        if (toEndOfMonth) {
            // getActualMaximum gives 28, 29, 30 or 31 for that month; end stays at midnight of
            // that last day.
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        return new GiornoDaEscludere(startDate.getTimeInMillis(), endDate.getTimeInMillis());
    }

}
