package com.wefika.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wefika.calendar.manager.CalendarManager;
import com.wefika.calendar.models.logic.CollapseCalendarInterval;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CollapseCalendarView (com.wefika:calendar with the app's deadline marks, served by no
 * registry): a calendar that shows a month, or collapsed one week, of a {@link CalendarManager}.
 * It has a header with the period and buttons to the previous and next one, the day names, and a row
 * per week; days outside the month are dimmed, the selected day is highlighted and the days of the
 * deadline intervals are marked. Tapping a day selects it.
 */
public class CollapseCalendarView extends LinearLayout {

    /** Told when the calendar shows another period or state. */
    public interface OnChangeViewListener {
        /**
         * @param minDate first day of the period shown
         * @param maxDate last day of the period shown
         * @param repeat  whether the month of {@code maxDate} changed, so its marks must be loaded again
         */
        void onChangeView(CalendarManager.State mode, LocalDate minDate, LocalDate maxDate, boolean repeat);
    }

    /** Told when the user selects a day. */
    public interface OnDateSelectListener {
        void onDateSelected(LocalDate date);
    }

    /** Told each time the calendar draws its children. */
    public interface OnDispatchDrawListener {
        void onDispatchDraw(Canvas canvas);
    }

    private static final int SELECTED_COLOR = Color.rgb(37, 137, 0);
    private static final int MARK_COLOR = Color.rgb(200, 30, 30);

    private CalendarManager manager;
    private List<CollapseCalendarInterval> deadlines = new ArrayList<>();
    private OnChangeViewListener changeViewListener;
    private OnDateSelectListener dateSelectListener;
    private OnDispatchDrawListener dispatchDrawListener;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the calendar of {@code manager}. */
    public void init(CalendarManager manager) {
        this.manager = manager;
        populateLayout();
    }

    public CalendarManager getManager() {
        return manager;
    }

    /** Switches between month and week. */
    public void setState(CalendarManager.State state) {
        if (manager == null || manager.getState() == state) {
            return;
        }
        LocalDate oldEnd = manager.getPeriodEnd();
        manager.setState(state);
        periodChanged(oldEnd);
    }

    /** Rebuilds the calendar's rows from its manager and marks. */
    public void populateLayout() {
        removeAllViews();
        if (manager == null) {
            return;
        }
        addView(header());
        List<List<LocalDate>> weeks = manager.getWeeks();
        LinearLayout names = row();
        for (LocalDate day : weeks.get(0)) {
            names.addView(cell(manager.getFormatter().getDayName(day)), cellParams());
        }
        addView(names);
        for (List<LocalDate> week : weeks) {
            LinearLayout row = row();
            for (LocalDate day : week) {
                row.addView(dayCell(day), cellParams());
            }
            addView(row);
        }
    }

    public void setDeadlineDayIntervalList(List<CollapseCalendarInterval> intervals) {
        deadlines = intervals != null ? new ArrayList<>(intervals) : new ArrayList<CollapseCalendarInterval>();
        populateLayout();
    }

    public void setOnChangeViewListener(OnChangeViewListener listener) {
        changeViewListener = listener;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        dateSelectListener = listener;
    }

    public void setOnDispatchDrawListener(OnDispatchDrawListener listener) {
        dispatchDrawListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dispatchDrawListener != null) {
            dispatchDrawListener.onDispatchDraw(canvas);
        }
    }

    private View header() {
        LinearLayout header = row();
        Button prev = new Button(getContext());
        prev.setText("<");
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDate oldEnd = manager.getPeriodEnd();
                if (manager.prev()) {
                    periodChanged(oldEnd);
                }
            }
        });
        Button next = new Button(getContext());
        next.setText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDate oldEnd = manager.getPeriodEnd();
                if (manager.next()) {
                    periodChanged(oldEnd);
                }
            }
        });
        TextView title = cell(manager.getHeaderText());
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(prev);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        return header;
    }

    private View dayCell(final LocalDate day) {
        TextView cell = cell(String.valueOf(day.getDayOfMonth()));
        if (day.equals(manager.getSelectedDay())) {
            cell.setBackgroundColor(SELECTED_COLOR);
            cell.setTextColor(Color.WHITE);
        } else if (isMarked(day)) {
            cell.setTextColor(MARK_COLOR);
        }
        if (isMarked(day)) {
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (!manager.isInPeriod(day) || manager.isOutside(day)) {
            cell.setAlpha(0.4f);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDate oldEnd = manager.getPeriodEnd();
                if (manager.selectDay(day)) {
                    if (!manager.getPeriodEnd().equals(oldEnd)) {
                        periodChanged(oldEnd);
                    } else {
                        populateLayout();
                    }
                    if (dateSelectListener != null) {
                        dateSelectListener.onDateSelected(day);
                    }
                }
            }
        });
        return cell;
    }

    private boolean isMarked(LocalDate day) {
        for (CollapseCalendarInterval interval : deadlines) {
            if (interval.contains(day)) {
                return true;
            }
        }
        return false;
    }

    private void periodChanged(LocalDate oldEnd) {
        populateLayout();
        if (changeViewListener != null) {
            LocalDate end = manager.getPeriodEnd();
            boolean otherMonth = end.getYear() != oldEnd.getYear() || end.getMonthOfYear() != oldEnd.getMonthOfYear();
            changeViewListener.onChangeView(manager.getState(), manager.getPeriodStart(), end, otherMonth);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        return cell;
    }

    private static LayoutParams cellParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }
}
