package com.wefika.calendar.manager;

import org.joda.time.LocalDate;

/**
 * Stand-in for the collapse calendar's Formatter (com.wefika:calendar, served by no registry): the
 * texts of the calendar, the day names above the columns and the header of the period shown.
 */
public interface Formatter {

    /** The name of {@code date}'s weekday, as the column heading. */
    String getDayName(LocalDate date);

    /** The header of the period from {@code from} to {@code to}, shown in {@code state}. */
    String getHeaderText(CalendarManager.State state, LocalDate from, LocalDate to);
}
