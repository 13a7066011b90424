/*
 * Date and time helpers built on Calendar and SimpleDateFormat. They format and parse with
 * patterns from the nested DateFormats enum, compare calendar days, find the start of a day or
 * month, and convert between minutes and clock text. They also produce relative day labels and
 * choose a next payment date from a payment calendar response. isAfterToday, isSameDay,
 * getStartOfMonth and getStartOfDay share the two static Calendar fields and set their time on
 * each call before reading any field; only getStartOfMonth is synchronized. defaultTimeZone is
 * read once at class load, while the other formatters are created per call with the default zone
 * of that moment.
 */
package com.velvonia.applogic.utils;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendarPayload;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Read once at class load; formatDateWithDefaultZone keeps using it even if the default zone
     * changes later.
     */
    private static final TimeZone defaultTimeZone = TimeZone.getDefault();
    /**
     * Shared scratch calendars created at class load, so their fields are computed in the zone
     * that was default then.
     */
    private static Calendar currentCalendar = Calendar.getInstance();
    private static Calendar dateCalendar = Calendar.getInstance();

    /**
     * Adjusts a date, calculating the daylight saving offset, if applies to the current time zone.
     *
     * @param dateMillis the epoch of the date to be checked.
     * @return the epoch of the date with its calculated daylight saving offset, if needed.
     */
    public static long adjustForDaylightSaving(long dateMillis) {
        // Shifts the instant by the zone's raw offset and, when the shifted instant is in daylight
        // time, by the DST amount as well. With a raw offset of +1h and 1h of DST, a summer
        // instant at 00:00 UTC comes back as 02:00 UTC and a winter one as 01:00 UTC.
        TimeZone timeZone = TimeZone.getDefault();
        Date date = new Date(dateMillis + timeZone.getRawOffset());
        if (timeZone.inDaylightTime(date)) {
            Date shiftedDate = new Date(date.getTime() + timeZone.getDSTSavings());
            // This second check keeps the plain raw-offset result when the extra DST shift would
            // land outside daylight time near a transition.
            if (timeZone.inDaylightTime(shiftedDate)) {
                return shiftedDate.getTime();
            }
        }
        return date.getTime();
    }

    /**
     * Formats date inside a time zone.
     */
    public static String formatDateInZone(long date, DateFormats format, TimeZone timeZone) {
        // A new formatter per call; the default locale decides month and weekday names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format.getPattern(), Locale.getDefault());
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(new Date(date));
    }

    /**
     * Formats date with default time zone.
     */
    public static String formatDateWithDefaultZone(long date, DateFormats format) {
        return formatDateInZone(date, format, defaultTimeZone);
    }

    /**
     * Formats date following the default pattern: dd/MM/yyyy.
     */
    public static String formatDefaultDate(long date) {
        // Uses the default zone and locale at call time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return simpleDateFormat.format(new Date(date));
    }

    public static boolean isAfterToday(Date date) {
        // Compares calendar fields, not instants: a later time today returns false and any time
        // tomorrow returns true, both read in the calendars' zone.
        currentCalendar.setTime(new Date());
        dateCalendar.setTime(date);

        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentYear = currentCalendar.get(Calendar.YEAR);

        int dateDay = dateCalendar.get(Calendar.DAY_OF_MONTH);
        int dateMonth = dateCalendar.get(Calendar.MONTH);
        int dateYear = dateCalendar.get(Calendar.YEAR);

        return dateYear > currentYear ||
                (dateYear == currentYear && dateMonth > currentMonth) ||
                (dateYear == currentYear && dateMonth == currentMonth && dateDay > currentDay);
    }

    public static boolean isSameDay(long date1, long date2) {
        // Both instants are split into year, month and day, so 23:59 and 00:01 of the next day are
        // different days although two minutes apart.
        currentCalendar.setTimeInMillis(date1);
        dateCalendar.setTimeInMillis(date2);

        return dateCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                && dateCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                && dateCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public synchronized static long getStartOfMonth(long date) {
        Date baseDate = new Date(date);
        currentCalendar.setTime(baseDate);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Once the day is 1, getActualMinimum(DAY_OF_MONTH) is 1 in the Gregorian calendar, so
        // this leaves the day unchanged; with the time fields cleared, any instant of a month
        // gives local midnight of its first day.
        int dateDay = currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        currentCalendar.set(Calendar.DAY_OF_MONTH, dateDay);
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);
        return currentCalendar.getTimeInMillis();
    }

    public static long getStartOfDay(long date) {
        Date baseDate = new Date(date);
        currentCalendar.setTime(baseDate);
        // Clears the time of day in the calendars' zone: 14:30 on any day becomes 00:00 of that
        // same day.
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);
        return currentCalendar.getTimeInMillis();
    }

    public static String formatDateWithLocale(DateFormats format, long date, Locale locale) {
        // The explicit locale decides month and weekday names; the zone is the default at call
        // time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format.getPattern(), locale);
        return simpleDateFormat.format(new Date(date));
    }

    public static Date parseDate(DateFormats format, String dateString) throws ParseException {
        // Uses the default locale and zone; text that does not match the pattern from its start
        // throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format.getPattern());
        return simpleDateFormat.parse(dateString);
    }

    public static String formatDateObject(DateFormats format, Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format.getPattern());
        return simpleDateFormat.format(date);
    }

    public static String formatMinutesAsTime(int minutes) {
        int[] split = splitMinutes(minutes);
        int hours = split[0];
        int mins = split[1];
        // 125 minutes gives '02:05'; hours do not wrap, so 1500 gives '25:00', and negative input
        // gives negative parts, e.g. -125 gives '-2:-5'.
        return String.format("%02d", hours) + ":" + String.format("%02d", mins);
    }

    public static int[] splitMinutes(int minutes) {
        // Integer division and remainder truncate toward zero, so for negative input both parts
        // carry the sign.
        int hours = minutes / 60;
        int mins = minutes % 60;
        return new int[]{hours, mins};
    }

    public static int parseTimeToMinutes(String time, String format) throws ParseException {
        int minutes;
        // Null time maps to -1 instead of throwing; otherwise only hour of day and minute are
        // kept, so '09:30' with 'HH:mm' gives 570 and seconds are ignored.
        if (time == null) {
            minutes = -1;
        } else {
            // Unparseable text or an invalid pattern propagates out of this method; only a null
            // time is handled.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.setTime(simpleDateFormat.parse(time));
            minutes = gregorianCalendar.get(Calendar.HOUR_OF_DAY) * 60 + gregorianCalendar.get(Calendar.MINUTE);
        }
        return minutes;
    }

    public static String formatDateWithPattern(long epochTime, String pattern) {

        // Returns null instead of throwing when the pattern is null or invalid; the exception is
        // logged.
        String formattedDate = null;
        try {
            Date date = new Date(epochTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            formattedDate = dateFormat.format(date);
        } catch (NullPointerException | IllegalArgumentException e) {
            LogUtils.logThrowable(e);
        }
        return formattedDate;
    }

    /**
     * @param context
     * @param month   must have a value between 1 and 12
     * @return the name of the month; "not a month" if the provided month is not in range(1;12)
     */
    public static String getMonthName(Context context, int month) {
        // Months are 1-based here, unlike Calendar.MONTH; any value outside 1 to 12 returns a
        // fixed text instead of a resource string.
        switch (month) {
            case 1: {
                return context.getString(R.string.gennaio);
            }
            case 2: {
                return context.getString(R.string.febbraio);
            }
            case 3: {
                return context.getString(R.string.marzo);
            }
            case 4: {
                return context.getString(R.string.aprile);
            }
            case 5: {
                return context.getString(R.string.maggio);
            }
            case 6: {
                return context.getString(R.string.giugno);
            }
            case 7: {
                return context.getString(R.string.luglio);
            }
            case 8: {
                return context.getString(R.string.agosto);
            }
            case 9: {
                return context.getString(R.string.settembre);
            }
            case 10: {
                return context.getString(R.string.ottobre);
            }
            case 11: {
                return context.getString(R.string.novembre);
            }
            case 12: {
                return context.getString(R.string.dicembre);
            }
            default: {
                return "not a month";
            }
        }
    }

    public static String getRelativeDayLabel(Context context, long date) {
        String relativeDay = null;
        // Zero or negative timestamps return null.
        if (date > 0) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(date);
            int year1 = cal1.get(Calendar.YEAR);
            int month1 = cal1.get(Calendar.MONTH); // Note: zero based!
            int day1 = cal1.get(Calendar.DAY_OF_MONTH);
            // The given date, without time of day
            Calendar cal2 = new GregorianCalendar(year1, month1, day1);

            Calendar cal3 = Calendar.getInstance();
            int year2 = cal3.get(Calendar.YEAR);
            int month2 = cal3.get(Calendar.MONTH); // Note: zero based!
            int day2 = cal3.get(Calendar.DAY_OF_MONTH);
            // Get today's date
            Calendar cal4 = new GregorianCalendar(year2, month2, day2);

            // Both calendars sit at local midnight, so the difference is whole days, except across
            // a DST change where it is off by an hour; the rounding below absorbs that.
            long diffMs = cal2.getTimeInMillis() - cal4.getTimeInMillis();

            if (diffMs == 0) {
                relativeDay = context.getString(R.string.today);
            } else if (Math.round(diffMs / (1000.0 * 60 * 60 * 24)) == 1) {
                relativeDay = context.getString(R.string.tomorrow);
            } else if (diffMs > 0 && Math.round(diffMs / (1000.0 * 60 * 60 * 24)) <= 3) {
                relativeDay = cal2.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ITALY);
            } else {
                if (date == 0) {
                    relativeDay = " -";
                } else {
                    relativeDay = formatDateWithPattern(date, "dd.MM.yyyy");
                }
            }
        }
        return relativeDay;
    }

    /**
     * Returns today for a null response and the response start for a null today. Otherwise, if
     * today falls in any excluded interval (both ends inclusive, in epoch milliseconds), the start
     * is returned unchanged. If not, the later of start and today is returned, so a start already
     * in the past is replaced by today.
     */
    public static Date getNextPaymentDate(ResponseGetPaymentCalendarPayload response, Date today) {
        Date nextDate;
        // default case
        if (response == null) {
            return today;
        }
        nextDate = new Date(response.getDataInizio());

        if (today == null) {
            return nextDate;
        }

        // Copied into a new list so a null exclusion list behaves like an empty one.
        List<GiornoDaEscludere> excludedDays = new ArrayList<>();
        if (response.getListaGiorniEscludere() != null) {
            excludedDays.addAll(response.getListaGiorniEscludere());
        }
        for (GiornoDaEscludere exDay : excludedDays) {
            if (isExcludedDay(exDay, today.getTime())) {
                return nextDate;
            }
        }
        return maxDate(nextDate, today);
    }

    private static boolean isExcludedDay(GiornoDaEscludere exDay, long current) {
        // Both bounds are inclusive, so an instant equal to the start or the end counts as
        // excluded.
        return exDay.getDataInizio() <= current && current <= exDay.getEnd();
    }

    private static Date maxDate(Date date1, Date date2) {
        Date latest;
        if (date1 == null) {
            latest = date2;
        } else {
            if (date2 == null) {
                latest = date1;
            } else {
                // When both are the same instant, date2 is returned.
                latest = date2.before(date1) ? date1 : date2;
            }
        }
        return latest;
    }

    public enum TimeUnit implements Serializable {
        SECS, HOUR, DAY, MINUTE;
    }

    /**
     * Each constant supplies a SimpleDateFormat pattern through getPattern; the methods above
     * build a new formatter from it on every call.
     */
    public enum DateFormats {
        DDMMYYYYHHMMDotSeparator {
            @Override
            public String getPattern() {
                return "dd.MM.yyyy HH.mm";
            }
        },
        DDMMYYYYDotSeparator {
            @Override
            public String getPattern() {
                return "dd.MM.yyyy";
            }
        },
        MMYYYYDotSeparator {
            @Override
            public String getPattern() {
                return "MM.yyyy";
            }
        },
        /**
         * 'Z' appends the numeric zone offset, such as +0100.
         */
        YYYYMMDDHHMMSSZ {
            @Override
            public String getPattern() {
                return "yyyy-MM-dd HH:mm:ss Z";
            }
        },
        DDMMYYYY {
            @Override
            public String getPattern() {
                return "dd/MM/yyyy";
            }
        },
        YYYY {
            @Override
            public String getPattern() {
                return "yyyy";
            }
        },
        HHMM {
            @Override
            public String getPattern() {
                return "HH:mm";
            }
        },
        HHMMSS {
            @Override
            public String getPattern() {
                return "HH:mm:ss";
            }
        },
        HHMMDDMM {
            @Override
            public String getPattern() {
                return "HH:mm - dd/MM";
            }
        },
        HHMMDDMMYYY {
            @Override
            public String getPattern() {
                return "HH:mm dd/MM/yyyy";
            }
        },
        HHMMSSDDMMYYY {
            @Override
            public String getPattern() {
                return "HH:mm:ss dd/MM/yyyy";
            }
        },
        DDMMMM {
            @Override
            public String getPattern() {
                return "dd MMMM";
            }
        },
        DDMMMMYYYY {
            @Override
            public String getPattern() {
                return "dd/MMMM/yyyy";
            }
        },
        DDMMMMYYYYSpaceSeparator {
            @Override
            public String getPattern() {
                return "dd MMMM yyyy";
            }
        },
        DDMMAAAAHHMM {
            @Override
            public String getPattern() {
                return "dd/MM/yyyy HH:mm";
            }
        },
        /**
         * Same pattern as DDMMMYYYYSpaceSeparator: short month name between day and year.
         */
        DDMMMMYYYYSHORTMONTH {
            @Override
            public String getPattern() {
                return "dd MMM yyyy";
            }
        },
        /**
         * The newline in the pattern puts the full weekday name on one line and the day number on
         * the next.
         */
        DD02 {
            @Override
            public String getPattern() {
                return "EEEE\ndd";
            }
        },
        DD {
            @Override
            public String getPattern() {
                return "dd";
            }
        },
        /**
         * Lowercase 'm' is minute in hour, so this formats minutes, not months.
         */
        M {
            @Override
            public String getPattern() {
                return "m";
            }
        },
        /**
         * Lowercase 'h' is the hour on a 1 to 12 clock.
         */
        H {
            @Override
            public String getPattern() {
                return "h";
            }
        },
        EEEE {
            @Override
            public String getPattern() {
                return "EEEE";
            }
        },
        MMMM {
            @Override
            public String getPattern() {
                return "MMMM";
            }
        },
        MMMMYYYY {
            @Override
            public String getPattern() {
                return "MMMM yyyy";
            }
        },
        /**
         * The quoted 'T' is literal text and 'SSS' gives milliseconds.
         */
        YYYYMMDDTHHMMSSSSSXXX {
            @Override
            public String getPattern() {
                return "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
            }
        },
        /**
         * Year, month and day as eight digits with no separators.
         */
        YYYYMMDD {
            @Override
            public String getPattern() {
                return "yyyyMMdd";
            }
        },
        DDMMMYYYYSpaceSeparator {
            @Override
            public String getPattern() {
                return "dd MMM yyyy";
            }
        };

        /**
         * Abstract, so every constant must override it to compile.
         */
        public abstract String getPattern();
    }
}
