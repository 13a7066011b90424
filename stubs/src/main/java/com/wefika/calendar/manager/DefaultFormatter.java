package com.wefika.calendar.manager;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Stand-in for the collapse calendar's DefaultFormatter (com.wefika:calendar, served by no
 * registry): formats with three joda-time patterns, one for the day names ({@link #dayFormatter}, which
 * subclasses use), one for the month header and one for the week header.
 */
public class DefaultFormatter implements Formatter {

    /** Day-name format. */
    protected final DateTimeFormatter dayFormatter;
    private final DateTimeFormatter monthHeader;
    private final DateTimeFormatter weekHeader;

    public DefaultFormatter(String dayPattern, String monthHeaderPattern, String weekHeaderPattern) {
        dayFormatter = DateTimeFormat.forPattern(dayPattern);
        monthHeader = DateTimeFormat.forPattern(monthHeaderPattern);
        weekHeader = DateTimeFormat.forPattern(weekHeaderPattern);
    }

    @Override
    public String getDayName(LocalDate date) {
        return date.toString(dayFormatter);
    }

    @Override
    public String getHeaderText(CalendarManager.State state, LocalDate from, LocalDate to) {
        return state == CalendarManager.State.MONTH ? from.toString(monthHeader) : from.toString(weekHeader);
    }
}
