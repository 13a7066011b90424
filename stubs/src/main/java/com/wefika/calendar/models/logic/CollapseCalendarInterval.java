package com.wefika.calendar.models.logic;

import org.joda.time.LocalDate;

/**
 * Stand-in for CollapseCalendarInterval of the collapse calendar (com.wefika:calendar with the
 * app's deadline marks, served by no registry): a span of days, from the day of {@code start} to
 * the day of {@code end} (milliseconds, default time zone), that the calendar marks.
 */
public class CollapseCalendarInterval {

    private final LocalDate first;
    private final LocalDate last;

    public CollapseCalendarInterval(long start, long end) {
        this.first = new LocalDate(start);
        this.last = new LocalDate(end);
    }

    /** Whether {@code day} lies in this span, its ends included. */
    public boolean contains(LocalDate day) {
        return !day.isBefore(first) && !day.isAfter(last);
    }
}
