/*
 * A RecyclerView calendar that creates a CalendarCustomAdapter in every constructor and delegates
 * every public method to it: selected date, listener, excluded interval, and disabled and deadline
 * ranges. An optional initial excluded interval comes from two float attributes, which must be set
 * together or not at all.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.velvonia.R;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.adapter.CalendarCustomAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarCustomView extends RecyclerView {
    
    private CalendarCustomAdapter adapter;
	private GiornoDaEscludere interval;
	
	public CalendarCustomView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public CalendarCustomView(Context context, AttributeSet set) {
		super(context, set);
		initAttributes(context, set);
	}

    public CalendarCustomView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initAttributes(context, set);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray bootParamsArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarCustomView);
        
        // Float attributes are truncated to long. A value of 0, which is also the default, means
        // "not set".
        long intervalStart = (long) bootParamsArray.getFloat(R.styleable.CalendarCustomView_intervalStart, 0f);
        long intervalEnd = (long) bootParamsArray.getFloat(R.styleable.CalendarCustomView_intervalEnd, 0f);
        bootParamsArray.recycle();
        
        // The XOR throws when exactly one bound is set; for example, start 5 with end 0 throws.
        if ((intervalStart == 0) ^ (intervalEnd == 0)) {
            throw new RuntimeException(
                    "Both or none of intervalStart and intervalEnd must be initialized");
        }
        // An interval is built only when both bounds are positive. Two negative values pass the
        // check above but leave interval null.
        if (intervalStart > 0 && intervalEnd > 0) {
            interval = new GiornoDaEscludere(intervalStart, intervalEnd);
        }

        // Creating the adapter here means the setters below never see a null adapter.
        adapter = new CalendarCustomAdapter(context, this, interval);
        setAdapter(adapter);
    }

	public void setGiornoDaEscludere(GiornoDaEscludere interval) {
		// The interval is normalized by CalendarUtils before it reaches the adapter, whereas the
		// constructor passes its interval without this step.
		adapter.setInterval(CalendarUtils.normalizeExcludedDay(interval));
	}

	public void setCalendarCustomListener(CalendarCustomListener listener) {
		adapter.setListener(listener);
	}

	public void setDisabledDayIntervalList(List<GiornoDaEscludere> disabled__dayIntervalList) {
		adapter.setDisabledRanges(disabled__dayIntervalList);
	}

	public void setDeadlineDayIntervalList(List<GiornoDaEscludere> deadlineIntervalList) {
		adapter.setDeadlineRanges(deadlineIntervalList);
	}
    
    /**
     * Selects a date; optionally, scrolls the calendar to the same date.
     * 
     * Returns the result of the scroll, or false when no scroll is requested.
     */ 
    public boolean selectDate(Date dateToSelect, boolean isScrollToPosition) {
		adapter.setSelectedDate(dateToSelect);

		if (!isScrollToPosition) {
			return false;
		}

		return adapter.scrollToDate(dateToSelect);
    }
    
    /**
     * Scrolls the calendar to a date and returns the result of the scroll.
     */
    public boolean isDateEnabled(Date date) {
    	return adapter.scrollToDate(date);
    }

    /**
     * Same as {@link #isDateEnabled(Date)} for the current date.
     */
    public boolean isTodayEnabled() {
        // "Today" is the current instant in the default time zone.
        return isDateEnabled(Calendar.getInstance().getTime());
    }
    
    public Date getSelectedDate() {
		return adapter.getSelectedDate();
    }
    
    /**
     * Lets callers implement the adapter's listener type through this view.
     */
    public interface CalendarCustomListener extends CalendarCustomAdapter.CalendarCustomAdapterListener { }
    
}
