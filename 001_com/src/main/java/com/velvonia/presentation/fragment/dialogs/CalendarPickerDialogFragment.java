/*
 * Picks a date in a fixed-size dialog that wraps CalendarCustomView. The result goes to a
 * DatePickerDialogListener together with the target request code. newInstance packs the intervals,
 * the scroll flag and the preselected date into the arguments, and onCreate unpacks them.
 * onViewCreated finds the views, and onActivityCreated resolves the listener, wires the buttons
 * and configures the calendar, so the views must exist before that step. OK reports the date only
 * when the calendar has a selection. Cancel reports a cancellation. A tap on the background
 * dismisses without telling the listener at all.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvonia.R;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.moneybox.MoneyBoxFilterFragment;
import com.velvonia.presentation.views.CalendarCustomView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DialogFragment per la selezione della data, utilizza internamente {@link CalendarCustomView} per la selezione
 *
 * La scelta della data viene propagata a {@link DatePickerDialogListener}
 *
 */

public class CalendarPickerDialogFragment extends DialogFragment {

    public static final String TAG = CalendarPickerDialogFragment.class.getSimpleName();


    private GiornoDaEscludere initInterval;
    private List<GiornoDaEscludere> disabledDayIntervals;
    private List<GiornoDaEscludere> deadlineDayIntervals;
    /**
     * Applied only when the dialog is first created, not when it is restored.
     */
    private boolean scrollToToday;
    /**
     * Preselected in the calendar when non-null.
     */
    private Date selectedDate;

    private CalendarCustomView calendarView;
    private View okButton;
    private View cancelButton;
    /**
     * The target fragment if there is one, otherwise the hosting activity when it implements the
     * interface. If neither applies it stays null, and the buttons then only dismiss.
     */
    private DatePickerDialogListener listener;

    /**
     * Listener di risultato della selezione della data
     */
    public interface DatePickerDialogListener {
        /**
         * The request code lets one listener tell apart several pickers that it opened.
         */
        void onDateSelected(int targetRequestCode, Date date);
        void onDateCancelled(int targetRequestCode);
    }

    /**
     *
     * @param initInterval intervallo iniziale
     * @param disabledDayIntervalList lista degli intervalli disabilitati
     * @param deadlineDayIntervalList lista degli intervalli di scadenza
     * @param scrollToToday scrollare al mese corrente
     * @param selectDate data selezionata attualmente
     * @param requestCode request code di callback
     * @param targetFragment Frammento di callback
     * @return Istanza di DialogFragment
     */
    public static CalendarPickerDialogFragment newInstance(GiornoDaEscludere initInterval,
                                                           ArrayList<GiornoDaEscludere> disabledDayIntervalList,
                                                           ArrayList<GiornoDaEscludere> deadlineDayIntervalList,
                                                           boolean scrollToToday,
                                                           Date selectDate,
                                                           int requestCode,
                                                           DatePickerDialogListener targetFragment) {
        CalendarPickerDialogFragment fragment = new CalendarPickerDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("bundle_init_interval", initInterval);
        args.putParcelableArrayList("bundle_disabled_inteval_list", disabledDayIntervalList);
        args.putParcelableArrayList("bundle_deadline_inteval_list", deadlineDayIntervalList);
        args.putBoolean("bundle_init_scroll_to_today", scrollToToday);
        args.putSerializable("bundle_selected_date", selectDate);
        fragment.setArguments(args);
        // The listener must really be a Fragment, or this cast throws ClassCastException. A null
        // listener is allowed, and onActivityCreated then falls back to the activity.
        fragment.setTargetFragment((Fragment) targetFragment, requestCode);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_Alert);
        // The arguments are assumed present, so the dialog must be built through newInstance.
        initInterval = getArguments().getParcelable("bundle_init_interval");
        disabledDayIntervals = getArguments().getParcelableArrayList("bundle_disabled_inteval_list");
        deadlineDayIntervals = getArguments().getParcelableArrayList("bundle_deadline_inteval_list");
        scrollToToday = getArguments().getBoolean("bundle_init_scroll_to_today");
        selectedDate = (Date) getArguments().getSerializable("bundle_selected_date");
    }

    @Override
    public void onResume() {
        super.onResume();

        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        // The width is the popup dimension capped at the screen width. For example, a 360px popup
        // on a 320px-wide screen gets 320px. The height is not capped.
        int width = Math.min(getResources().getDimensionPixelSize(R.dimen.calendar_popup_width), deviceWidth);
        int height = getResources().getDimensionPixelSize(R.dimen.calendar_popup_height);
        // This is done in onResume because the dialog window exists and is laid out by then. It is
        // applied again on every resume.
        getDialog().getWindow().setLayout(width, height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_calendar_picker, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tap that no child consumes closes the dialog without any callback.
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
        // saved.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        cancelButton = view.findViewById(R.id.btn_annul);
        okButton = view.findViewById(R.id.btn_ok);
        calendarView = view.findViewById(R.id.calendar_custom_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listener = (DatePickerDialogListener) getTargetFragment();

        // When the target is the money-box filter, the OK button is relabelled with the fatto
        // string. The instanceof check already rules out null.
        if(listener != null && listener instanceof MoneyBoxFilterFragment) {
            if(okButton != null){
                Button button = (Button) okButton;
                button.setText(getString(R.string.fatto));
            }
        }

        if (listener == null && getActivity() instanceof DatePickerDialogListener) {
            listener = (DatePickerDialogListener) getActivity();
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no date selected, OK just closes, and the listener gets neither
                // onDateSelected nor onDateCancelled.
                if (listener != null && calendarView.getSelectedDate() != null) {
                    listener.onDateSelected(getTargetRequestCode(),calendarView.getSelectedDate());
                }
                dismissAllowingStateLoss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener != null)
                    listener.onDateCancelled(getTargetRequestCode());

                dismissAllowingStateLoss();
            }
        });

        // The calendar is configured after the listeners are wired, from the values onCreate read
        // out of the arguments.
        calendarView.setGiornoDaEscludere(initInterval);
        calendarView.setDisabledDayIntervalList(disabledDayIntervals);
        calendarView.setDeadlineDayIntervalList(deadlineDayIntervals);
        // The savedInstanceState check skips this on restore.
        if(scrollToToday && savedInstanceState == null)
            calendarView.isTodayEnabled();
        if(selectedDate != null)
            calendarView.selectDate(selectedDate, true);
    }
}
