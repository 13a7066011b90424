package com.wefika.calendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the collapse calendar's CalendarManager (com.wefika:calendar, served by no
 * registry): the calendar's model. It keeps the selected day, the state (a whole month or one
 * week, weeks starting on Monday), the period shown and the bounds the user can move within (a
 * null bound leaves that side open), and works out the weeks of days the view shows and the
 * header ({@link #getHeaderText()}).
 */
public class CalendarManager {

    /** What the calendar shows: a whole month or the week of the selection. */
    public enum State {
        MONTH, WEEK
    }

    private final LocalDate minDate;
    private final LocalDate maxDate;
    private final Formatter formatter;
    private LocalDate selected;
    private State state;
    /** First day of the period shown: the 1st of the month, or the Monday of the week. */
    private LocalDate periodStart;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate, Formatter formatter) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.formatter = formatter;
        this.state = state;
        this.selected = selected;
        this.periodStart = periodOf(selected);
    }

    /** Selects {@code date}, if within the bounds, and shows its period; answers whether it was selected. */
    public boolean selectDay(LocalDate date) {
        if (date == null || isOutside(date)) {
            return false;
        }
        selected = date;
        periodStart = periodOf(date);
        return true;
    }

    /** The header of the period shown. */
    public String getHeaderText() {
        return formatter.getHeaderText(state, getPeriodStart(), getPeriodEnd());
    }

    public LocalDate getSelectedDay() {
        return selected;
    }

    public State getState() {
        return state;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    /** Switches between month and week; the week shown is the selection's, if in the month, else the month's first. */
    public void setState(State newState) {
        LocalDate day = isInPeriod(selected) ? selected : periodStart;
        state = newState;
        periodStart = periodOf(day);
    }

    /** Moves to the next period, unless it starts after the upper bound. */
    public boolean next() {
        LocalDate start = state == State.MONTH ? periodStart.plusMonths(1) : periodStart.plusWeeks(1);
        if (maxDate != null && start.isAfter(maxDate)) {
            return false;
        }
        periodStart = start;
        return true;
    }

    /** Moves to the previous period, unless it ends before the lower bound. */
    public boolean prev() {
        LocalDate start = state == State.MONTH ? periodStart.minusMonths(1) : periodStart.minusWeeks(1);
        if (minDate != null && end(start).isBefore(minDate)) {
            return false;
        }
        periodStart = start;
        return true;
    }

    public LocalDate getPeriodStart() {
        return periodStart;
    }

    public LocalDate getPeriodEnd() {
        return end(periodStart);
    }

    /** Whether {@code day} belongs to the period shown (in month state, to the month rather than its border days). */
    public boolean isInPeriod(LocalDate day) {
        return !day.isBefore(periodStart) && !day.isAfter(getPeriodEnd());
    }

    public boolean isOutside(LocalDate day) {
        return (minDate != null && day.isBefore(minDate)) || (maxDate != null && day.isAfter(maxDate));
    }

    /** The weeks shown, Monday to Sunday: those that touch the month, or the one week. */
    public List<List<LocalDate>> getWeeks() {
        List<List<LocalDate>> weeks = new ArrayList<>();
        LocalDate monday = periodStart.withDayOfWeek(DateTimeConstants.MONDAY);
        LocalDate last = getPeriodEnd();
        while (!monday.isAfter(last)) {
            List<LocalDate> week = new ArrayList<>(7);
            for (int i = 0; i < 7; i++) {
                week.add(monday.plusDays(i));
            }
            weeks.add(week);
            monday = monday.plusWeeks(1);
        }
        return weeks;
    }

    private LocalDate periodOf(LocalDate day) {
        return state == State.MONTH ? day.withDayOfMonth(1) : day.withDayOfWeek(DateTimeConstants.MONDAY);
    }

    private LocalDate end(LocalDate start) {
        return state == State.MONTH ? start.plusMonths(1).minusDays(1) : start.plusDays(6);
    }
}
