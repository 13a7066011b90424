/*
 * Renders a scrolling multi-month calendar in a 7-column grid. setInterval turns the interval into
 * one Calendar per month (monthsInRange), buildMonthItems flattens each month into title, weekday
 * headers, leading days of the previous month, the month's days, trailing days and a separator,
 * and buildItems stores them all by adapter position along with monthStarts, which marks the
 * full-width cells read by the span lookup set up in the constructor. Disabled and deadline flags
 * live on the items and are recomputed after each build and each time the ranges are set.
 * Selection is also a flag on the items, changed by taps, setSelectedDate and clearSelection.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.model.CalendarItem;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.views.CalendarCustomView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarCustomAdapter extends RecyclerView.Adapter<CalendarCustomAdapter.ViewHolder> {

    public interface CalendarCustomAdapterListener {
        /**
         * Called when a date is selected from the user.
         *
         * @param date Selected date.
         */
        void onDateSelected(Calendar date);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;
        private final View todayMarker;
        private final View deadlineMarker;

        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.text);
            todayMarker = itemView.findViewById(R.id.grid_is_today);
            deadlineMarker = itemView.findViewById(R.id.grid_is_deadline);
        }
    }

    private final Context context;
    private final GridLayoutManager layoutManager;
    /**
     * The displayed period; day cells before its start or after its end count as disabled once
     * disabled ranges have been set.
     */
    private GiornoDaEscludere interval;
    private SparseArray<CalendarItem> items;
    /**
     * Positions that span all 7 columns: each month's title and its trailing interline. Unmarked
     * positions are absent and take one column.
     */
    private SparseArray<Boolean> monthStarts;
    private boolean showOutOfMonthDays = true;
    /**
     * Both range lists stay null until their setter is called; while null, the matching apply
     * method leaves every flag untouched.
     */
    private List<GiornoDaEscludere> disabledRanges;
    private List<GiornoDaEscludere> deadlineRanges;
    private CalendarCustomAdapterListener listener;
    private int pendingScrollPosition = 0;
    private int pendingScrollOffset = 0;
    private final String[] weekHeaderLabels;
    /**
     * Captured once at construction, so the today marker does not move past midnight while the
     * adapter lives.
     */
    private final long todayMillis;
    private boolean showHeaders = true;

    /**
     * Convert the supplied interval to a list of calendars,
     * one for each month to be rendered in the grid.
     */
    private static List<Calendar> monthsInRange(GiornoDaEscludere interval) {
        List<Calendar> months = new ArrayList<>();
        // Only the instance is needed here; its time is overwritten right away.
        Calendar date = CalendarUtils.getTodayMidnightGmt();

        date.setTimeInMillis(interval.getDataInizio());

        int startYear = date.get(Calendar.YEAR);
        int startMonth = date.get(Calendar.MONTH);

        date.setTimeInMillis(interval.getEnd());

        int endYear = date.get(Calendar.YEAR);
        int endMonth = date.get(Calendar.MONTH);

        int month;

        // A start in month 10 of one year and an end in month 1 of the next give months 10 and 11,
        // then 0 and 1: four entries. An end before the start gives an empty list.
        for (int year = startYear; year <= endYear; year++) {
            month = year == startYear ? startMonth : 0;

            int lastMonth = year == endYear ? endMonth : 11;
            for (; month <= lastMonth; month++) {
                months.add(CalendarUtils.getCalendarForMonth(year, month));
            }
        }

        return months;
    }

    private void buildItems(List<Calendar> monthlyDates) {
        items = new SparseArray<>();
        monthStarts = new SparseArray<>();
        List<CalendarItem> buffer = new ArrayList<>();

        for (Calendar monthFirstDay : monthlyDates) {
            // The title is the first item of each month, so the buffer size before adding marks it
            // as full width.
            monthStarts.put(buffer.size(), true);
            buffer.addAll(buildMonthItems(monthFirstDay));
            // The trailing interline item spans the whole row too
            monthStarts.put(buffer.size() - 1, true);
        }

        // Keys run 0..n-1, so items.get(position) and items.size() line up with adapter positions.
        for (int i = 0; i < buffer.size(); i++) {
            items.put(i, buffer.get(i));
        }

        // Run after every rebuild so new items pick up ranges set earlier.
        applyDisabledState();
        applyDeadlineState();
    }

    public List<CalendarItem> buildMonthItems(Calendar monthFirstDay) {
        if (monthFirstDay == null) {
            return new ArrayList<>(0);
        }

        CalendarUtils.truncateToDay(monthFirstDay);

        Calendar monthCal = CalendarUtils.getTodayMidnightGmt();

        monthCal.setTime(monthFirstDay.getTime());
        monthCal.set(Calendar.DAY_OF_MONTH, 1);

        // Determine how many calendar grid cells we
        // need to "pad" before the first day of month.
        int paddingDaysCount = 0;

        // Weeks start on Monday: Monday needs no padding and Sunday needs 6, so a month starting
        // on a Wednesday gets 2 leading cells.
        switch (monthCal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                paddingDaysCount = 6;
                break;
            case Calendar.MONDAY:
                paddingDaysCount = 0;
                break;
            case Calendar.TUESDAY:
                paddingDaysCount = 1;
                break;
            case Calendar.WEDNESDAY:
                paddingDaysCount = 2;
                break;
            case Calendar.THURSDAY:
                paddingDaysCount = 3;
                break;
            case Calendar.FRIDAY:
                paddingDaysCount = 4;
                break;
            case Calendar.SATURDAY:
                paddingDaysCount = 5;
                break;
        }

        // Cells taken by the padding days plus the days of the month.
        int usedCells = paddingDaysCount + monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // How many rows do we need to follow?
        // 35 = standard 5 * 7, 42 = 6 * 7
        int totalCells = usedCells <= 35 ? 35 : 42;

        // Header cells are counted in totalCells so that day below can index header and date cells
        // as one run. With 7 labels, a 31-day month starting on a Saturday uses 5 + 31 = 36 cells,
        // gets 42, and ends at 49.
        totalCells += weekHeaderLabels.length;
        List<CalendarItem> monthItems = new ArrayList<>(totalCells);
        DateFormatSymbols symbols = new DateFormatSymbols();
        // The month name comes from the default locale, and its first letter is uppercased below.
        String month = symbols.getMonths()[monthFirstDay.get(Calendar.MONTH)] + " " + monthFirstDay.get(Calendar.YEAR);
        // Push the 'month-title' item.
        monthItems.add(new CalendarItem(CalendarItem.TYPE_MONTH_TITLE, String.valueOf(month.charAt(0)).toUpperCase() + month.subSequence(1, month.length()), 0L));

        // Push the 'week-header' item(s).
        for (String weekDay : weekHeaderLabels) {
            monthItems.add(new CalendarItem(CalendarItem.TYPE_DAY_COLUMN, weekDay, -1L));
        }

        Calendar prevCal = CalendarUtils.getTodayMidnightGmt();
        prevCal.setTime(monthFirstDay.getTime());
        // For January this sets month -1, which the lenient Calendar rolls to December of the
        // previous year.
        prevCal.set(Calendar.MONTH, monthFirstDay.get(Calendar.MONTH) - 1);

        int day = weekHeaderLabels.length;

        // Prepend 'previous month' days to fill up the first
        // row if month starts in the middle of the week.
        for (int num = prevCal.getActualMaximum(Calendar.DAY_OF_MONTH); day <= weekHeaderLabels.length + paddingDaysCount - 1; day++) {
            // day runs from the header count up to the last padding cell. With 7 labels, 2 padding
            // cells and a 30-day previous month, day 7 gives 30 - 1 = 29 and day 8 gives 30, so
            // the row reads 29, 30.
            monthItems.add(new CalendarItem(CalendarItem.TYPE_DAY_PREV_NEXT, "" + (num - (weekHeaderLabels.length + paddingDaysCount - 1 - day)), 0L));
        }

        // Push the 'normal' day item(s).
        Calendar calendarItem = CalendarUtils.getTodayMidnightGmt();

        calendarItem.setTime(monthFirstDay.getTime());

        CalendarItem item;

        // Continues day after the padding while i counts 1 to the month length. Each item's
        // timestamp is the exact day millis used for today, range and selection matching.
        for (int i = 1; day < weekHeaderLabels.length + usedCells; i++, day++) {
            calendarItem.set(Calendar.DAY_OF_MONTH, i);

            item = new CalendarItem(
                    CalendarItem.TYPE_DAY,
                    i + "",
                    calendarItem.getTimeInMillis()
            );

            item.isToday = isToday(item);
            monthItems.add(item);
        }

        // Next-month days count from 1 to fill the grid; their timestamp -1 never matches a real
        // day.
        for (int i = 1; day < totalCells; i++, day++) {
            monthItems.add(new CalendarItem(CalendarItem.TYPE_DAY_PREV_NEXT, i + "", -1L));
        }

        // The separator closing each month, which buildItems marks as full width.
        monthItems.add(new CalendarItem(CalendarItem.TYPE_MONTH_INTERLINE, null, -1L));

        return monthItems;
    }

    private void applyDisabledState() {
        if (disabledRanges == null) {
            return;
        }

        CalendarItem item;

        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            // Only days of the shown month can be disabled; every other item is reset to false on
            // each pass.
            item.isDisabled = isDayItem(item) && isDisabled(item);
        }
    }

    private void applyDeadlineState() {
        if (deadlineRanges == null) {
            return;
        }

        CalendarItem item;

        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            item.isDeadline = isDayItem(item) && isDeadline(item);
        }
    }

    public CalendarCustomAdapter(Context context, CalendarCustomView recyclerView) {
        this.context = context;
        // The number of labels sets how many header cells each month gets.
        weekHeaderLabels = this.context.getResources().getStringArray(R.array.calendar_week_header_labels);
        todayMillis = CalendarUtils.getTodayMidnightGmt().getTimeInMillis();
        layoutManager = new GridLayoutManager(context, 7);
        // Month titles and separators take all 7 columns; every other cell takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return CalendarCustomAdapter.this.isMonthStart(position) ? 7 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    public CalendarCustomAdapter(Context context, CalendarCustomView recyclerView, GiornoDaEscludere interval) {
        this(context, recyclerView);

        // A null interval gets empty arrays so getItemCount returns 0 instead of failing on null
        // items.
        if (interval == null)
            prepareEmptyDataSet();
        else
            setInterval(interval);
    }

    private void prepareEmptyDataSet() {
        items = new SparseArray<>();
        monthStarts = new SparseArray<>();
    }

    @Override
    public CalendarCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;

        switch (type) {
            case CalendarItem.TYPE_DAY: // day of the shown month
                view = LayoutInflater.from(context).inflate(R.layout.view_calendar_grid_item_normal, viewGroup, false);
                break;
            case CalendarItem.TYPE_DAY_PREV_NEXT: // day of the previous or next month
                view = LayoutInflater.from(context).inflate(R.layout.view_calendar_grid_item_prev_next, viewGroup, false);
                break;
            case CalendarItem.TYPE_DAY_COLUMN: // weekday header
                view = LayoutInflater.from(context).inflate(R.layout.view_calendar_grid_item_header, viewGroup, false);
                break;
            case CalendarItem.TYPE_MONTH_TITLE: // month title
                view = LayoutInflater.from(context).inflate(R.layout.view_calendar_grid_item_month_title, viewGroup, false);
                break;
            case CalendarItem.TYPE_MONTH_INTERLINE: // separator after the month
                view = LayoutInflater.from(context).inflate(R.layout.view_calendar_grid_item_month_interline, viewGroup, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CalendarCustomAdapter.ViewHolder vh, int i) {
        final CalendarItem item = items.get(i);

        switch (item.type) {
            case CalendarItem.TYPE_DAY:
                // A tap clears every selection, selects this day, redraws the grid and reports the
                // day as a Calendar built from its timestamp.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearSelection();
                        item.isSelected = true;
                        notifyDataSetChanged();

                        Calendar date = CalendarUtils.getTodayMidnightGmt();
                        date.setTimeInMillis(item.timestamp);

                        if (listener != null) {
                            listener.onDateSelected(date);
                        }
                    }
                });
                break;

            case CalendarItem.TYPE_DAY_PREV_NEXT:
                // INVISIBLE rather than GONE keeps the cell's space so the days stay aligned in
                // their columns.
                if (showOutOfMonthDays) {
                    vh.itemView.setVisibility(View.VISIBLE);
                } else {
                    vh.itemView.setVisibility(View.INVISIBLE);
                }
                vh.itemView.setOnClickListener(null);
                break;

            case CalendarItem.TYPE_DAY_COLUMN:
            case CalendarItem.TYPE_MONTH_TITLE:
            case CalendarItem.TYPE_MONTH_INTERLINE:
                vh.itemView.setOnClickListener(null);
                break;
        }

        vh.itemView.setEnabled(!item.isDisabled);
        vh.itemView.setSelected(item.isSelected);

        // The label and markers are null-checked because not every cell layout contains them.
        if (vh.label != null) {
            vh.label.setEnabled(!item.isDisabled);
            vh.label.setText(item.label);
        }

        if (vh.todayMarker != null) {
            vh.todayMarker.setVisibility(item.isToday ? View.VISIBLE : View.INVISIBLE);
        }

        if (vh.deadlineMarker != null) {
            vh.deadlineMarker.setVisibility(item.isDeadline ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setInterval(GiornoDaEscludere interval) {
        // Null is rejected here; only the three-argument constructor turns null into an empty
        // grid.
        if (interval == null)
            throw new RuntimeException("Calendar interval must be not null");

        this.interval = interval;
        // Rebuilding creates new items, so any previous selection is lost.
        buildItems(monthsInRange(this.interval));
        notifyDataSetChanged();
    }

    public void setListener(CalendarCustomAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Each range is normalized before storing. Null gives an empty but non-null list, so
     * applyDisabledState still runs and days outside the interval become disabled.
     */
    public void setDisabledRanges(List<GiornoDaEscludere> disabledRanges) {
        this.disabledRanges = new ArrayList<>();

        if (disabledRanges != null) {
            for (GiornoDaEscludere range : disabledRanges) {
                this.disabledRanges.add(
                        CalendarUtils.normalizeExcludedDay(range)
                );
            }
        }

        applyDisabledState();
        notifyDataSetChanged();
    }

    /**
     * Same as setDisabledRanges, but only ranges count here; the interval bounds play no part.
     */
    public void setDeadlineRanges(List<GiornoDaEscludere> deadlineRanges) {
        this.deadlineRanges = new ArrayList<>();

        if (deadlineRanges != null) {
            for (GiornoDaEscludere deadline : deadlineRanges) {
                this.deadlineRanges.add(
                        CalendarUtils.normalizeExcludedDay(deadline)
                );
            }
        }

        applyDeadlineState();
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the caller redraws, as the tap handler does.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelected = false;
        }
    }

    /**
     * Every item is reassigned, so at most the cells whose timestamp exactly equals the truncated
     * date end up selected; no match leaves nothing selected.
     */
    public void setSelectedDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        CalendarUtils.truncateToDay(cal);

        long given = cal.getTimeInMillis();

        for (int i = 0; i < items.size(); i++) {
            CalendarItem item = items.get(i);
            item.isSelected = given == item.timestamp;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the first selected cell's day, or null when nothing is selected.
     */
    public Date getSelectedDate() {
        for (int i = 0; i < items.size(); i++) {
            CalendarItem item = items.get(i);
            if (item.isSelected) {
                return new Date(item.timestamp);
            }
        }

        return null;
    }

    public boolean scrollToDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());

        int position = this.findPositionOf(cal);

        // A real day never sits at position 0, since each month starts with its title, so 0 is
        // treated as not found just like -1.
        if (position > 0) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }

        return position > 0;
    }

    /**
     * Tells if the item at <i>position</i> is a 'month start'
     * in the Grid, which translates to a full-width cell.
     */
    private boolean isMonthStart(int position) {
        // SparseArray gives null for unmarked positions; the null check avoids unboxing null.
        return monthStarts.get(position) != null && monthStarts.get(position);
    }

    /**
     * A day is disabled when it falls inside any disabled range or outside the interval; with a
     * null interval only the ranges count.
     */
    private boolean isDisabled(CalendarItem item) {
        for (GiornoDaEscludere range : disabledRanges) {
            if (isInRange(item, range)) {
                return true;
            }
        }

        return isBeforeRange(item, interval) || isAfterRange(item, interval);
    }

    private boolean isDeadline(CalendarItem item) {
        for (GiornoDaEscludere range : deadlineRanges) {
            if (isInRange(item, range)) {
                return true;
            }
        }

        return false;
    }

    private boolean isDayItem(CalendarItem item) {
        return item.type == CalendarItem.TYPE_DAY;
    }

    private boolean isToday(CalendarItem item) {
        return isDayItem(item) && item.timestamp == todayMillis;
    }

    private boolean isInRange(CalendarItem item, GiornoDaEscludere range) {
        // Both bounds are inclusive.
        return range != null && (item.timestamp >= range.getDataInizio() && item.timestamp <= range.getEnd());
    }

    private boolean isBeforeRange(CalendarItem item, GiornoDaEscludere range) {
        return range != null && (item.timestamp < range.getDataInizio());
    }

    private boolean isAfterRange(CalendarItem item, GiornoDaEscludere range) {
        return range != null && (item.timestamp > range.getEnd());
    }

    /**
     * Returns the first item whose timestamp equals the day, or -1; non-day cells carry 0 or -1
     * and never match a normal date.
     */
    private int findPositionOf(Calendar cal) {
        CalendarUtils.truncateToDay(cal);

        long lookFor = cal.getTimeInMillis();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).timestamp == lookFor) {
                return i;
            }
        }

        return -1;
    }
}
