/*
 * Date-range filter with a "from" and a "to" DateInputView, tagged with codes 1 and 2. Picker
 * results arrive in onDateSelected, which sets the chosen view and narrows the other view's
 * allowed range before forwarding to the listener when one is set. Exclusion ranges are built
 * relative to todayMillis, captured once when the view is created. Losing focus on "to" checks its
 * format and the range order; gaining it checks the "from" format.
 */
package com.velvonia.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.views.DateInputView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FilterDateFragment extends Fragment implements CalendarPickerDialogFragment.DatePickerDialogListener {

    /**
     * Captured in onViewCreated and never refreshed, so reset and every bound keep using the
     * moment the view was created.
     */
    private long todayMillis;

    private DateInputView dateFromView;
    private DateInputView dateToView;
    private CalendarPickerDialogFragment.DatePickerDialogListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_date, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        todayMillis = System.currentTimeMillis();

        dateFromView = view.findViewById(R.id.filtra_operazioni_date_from_iv);
        dateToView = view.findViewById(R.id.filtra_operazioni_date_to_iv);

        // These codes are what onDateSelected uses to tell which view a picker result belongs to.
        dateFromView.setCode(1);
        dateToView.setCode(2);

        dateFromView.setFragmentManager(getActivity().getSupportFragmentManager());
        dateToView.setFragmentManager(getActivity().getSupportFragmentManager());

        dateFromView.setDatePickerDialogListener(this);
        dateToView.setDatePickerDialogListener(this);
        dateToView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // On blur the format of "to" is checked first. Only a parseable "to" is then
                // range-checked against "from", and a failure shows the date_to_error dialog.
                if (!focused) {
                    long tsTo;
                    long tsFrom = dateFromView.getTimeStamp();

                    if (validateDateTo()) {
                        tsTo = dateToView.getTimeStamp();
                        if (!isDateRangeValid(tsFrom, tsTo)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), getDateToErrorMessage());
                        }
                    }
                } else {
                    validateDateFrom();
                }
            }
        });

        refreshDateFromExclusions();
    }

    private void refreshDateFromExclusions() {
        ArrayList<GiornoDaEscludere> giorniDaEscludere = buildExcludedDays(todayMillis);

        dateFromView.setCalendarDoNotInclude(giorniDaEscludere); //x range dal
        dateToView.setCalendarDoNotInclude(giorniDaEscludere); //x range al
    }

    private void updateDateFromExclusions() {
        ArrayList<GiornoDaEscludere> giorniDaEscludere;

        //escludi date del range al
        long timeStamp = dateToView.getTimeStamp();
        giorniDaEscludere = buildExcludedDays(timeStamp);

        //x range dal
        dateFromView.setCalendarDoNotInclude(giorniDaEscludere);
    }

    /**
     * Excludes from the day after readTimeStamp up to the last day of a month. Example with today
     * 10 March: a reading of 10 March gives 11 March to 31 March (11 Mar +1 month = 11 Apr, day 1
     * = 1 Apr, -1 day = 31 Mar). A past reading of 5 February starts at 6 February but still ends
     * on 31 March, because the end is computed from today.
     */
    private ArrayList<GiornoDaEscludere> buildExcludedDays(long readTimeStamp) {
        Calendar calMax = Calendar.getInstance();
        calMax.setTimeInMillis(readTimeStamp);

        ArrayList<GiornoDaEscludere> giorniDaEscludere = new ArrayList<>();
        GiornoDaEscludere range = new GiornoDaEscludere();

        //inizio escluso: giorno successivo
        calMax.add(Calendar.DATE, 1);
        range.setDataInizio(calMax.getTimeInMillis());

        //calcolo fine range: mese successivo
        if (readTimeStamp < todayMillis) {
            // For past timestamps the end is computed from today, so the excluded range always
            // reaches at least the end of the current month.
            calMax.setTimeInMillis(todayMillis);
        }
        calMax.add(Calendar.MONTH, 1);
        //vai all'ultimo giorno del mese
        calMax.set(Calendar.DAY_OF_MONTH, 1);
        // Moving to day 1 of the following month and stepping back one day lands on the last day
        // of the current month, whatever its length.
        calMax.add(Calendar.DATE, -1);

        //fine esclusa
        range.setEnd(calMax.getTimeInMillis());

        giorniDaEscludere.add(range);
        return giorniDaEscludere;
    }

    //settare gli elementi esclusi
    private void updateDateToMinimum() {
        // Gives the "to" view a range from the chosen "from" timestamp to todayMillis through
        // setCalendarFrom.
        long timeStamp = dateFromView.getTimeStamp();

        GiornoDaEscludere range = new GiornoDaEscludere();

        Calendar calMin = Calendar.getInstance();
        calMin.setTimeInMillis(timeStamp);

        range.setDataInizio(calMin.getTimeInMillis());
        range.setEnd(todayMillis);

        dateToView.setCalendarFrom(range);
    }

    private boolean isDateRangeValid(long tsFrom, long tsTo) {
        // data to e' sempre valida se vuota
        if (0 == tsTo) {
            return true;
        }

        // data from deve essere anteriore alla data to
        if (tsFrom > tsTo) {
            return false;
        }

        // data to non deve essere futura
        if (tsTo > todayMillis) {
            return false;
        }

        return true;
    }

    private boolean validateDateFrom() {

        long readTimeStamp;

        readTimeStamp = dateFromView.getTimeStamp();
        // -1 from getTimeStamp means the text could not be read as a date. The field is cleared
        // and focus moved back to it from "to".
        if (readTimeStamp == -1) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), getActivity().getString(R.string.date_format_error));
            dateFromView.setText("");
            dateToView.clearFocus();
            dateFromView.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateDateTo() {

        long readTimeStamp;

        readTimeStamp = dateToView.getTimeStamp();
        if (readTimeStamp == -1) {
            // The "to" check clears only the text and leaves focus alone, unlike validateDateFrom.
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Il formato della data non è corretto\n");
            dateToView.setText("");
            return false;
        }
        return true;
    }

    public void setDateFromRange(GiornoDaEscludere giornoDaEscludere) {
        dateFromView.setCalendarFrom(giornoDaEscludere);
    }

    public void setDateToRange(GiornoDaEscludere giornoDaEscludere) {
        dateToView.setCalendarFrom(giornoDaEscludere);
    }

    @Override
    public void onDateSelected(int code, Date date) {

        // Code 1 sets "from" and updates the "to" bounds from it. Any other code is treated as "to"
        // and narrows the "from" exclusions from the new date.
        if(code == 1){
            dateFromView.setSelectedDay(date);
            updateDateToMinimum();
        }
        else {
            dateToView.setSelectedDay(date);
            updateDateFromExclusions();
        }

        // Forwarded only after this fragment has already updated both views' bounds.
        if(listener!=null) {
            listener.onDateSelected(code, date);
        }
    }

    @Override
    public void onDateCancelled(int code) {
        if(listener!=null) {
            listener.onDateCancelled(code);
        }
    }

    private String getDateToErrorMessage() {
        return getActivity().getString(R.string.date_to_error);
    }

    /**
     * Clears both texts and picker ranges, then rebuilds the exclusions from todayMillis as
     * captured at view creation, not from the current time.
     */
    public void reset() {

        dateFromView.setText(null);
        dateToView.setText(null);
        dateFromView.setCalendarFrom(null);
        dateToView.setCalendarFrom(null);

        refreshDateFromExclusions();
    }

    public Date getSelectedFromDate() {
        return dateFromView.getSelectedDay();
    }

    public Date getSelectedToDate() {
        return dateToView.getSelectedDay();
    }

    /**
     * Unlike onDateSelected, these setters do not update the other view's bounds or exclusions.
     */
    public void setDateFromMillis(long millis) {
        dateFromView.setSelectedDay(new Date(millis));
    }

    public void setDateToMillis(long millis) {
        dateToView.setSelectedDay(new Date(millis));
    }


}
