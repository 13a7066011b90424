/*
 * Formats collapse-calendar labels by passing the patterns "E" and "MMMM yyyy" to the base
 * formatter and shortening each day name to one letter.
 */
package com.velvonia.presentation.collapsecalendar;

import android.support.annotation.NonNull;

import com.wefika.calendar.manager.DefaultFormatter;

import org.joda.time.LocalDate;

public class CustomCollapseCalendarFormatter extends DefaultFormatter {

    public CustomCollapseCalendarFormatter() {
        super("E", "MMMM yyyy", "MMMM yyyy");
    }

    @Override
    public String getDayName(@NonNull LocalDate date) {
        // Renders the date with the inherited day formatter and keeps only its first character,
        // wrapped back into a String.
        return "" + date.toString(dayFormatter).charAt(0);
    }
}
