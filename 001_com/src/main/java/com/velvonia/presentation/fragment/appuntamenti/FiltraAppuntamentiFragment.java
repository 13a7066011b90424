/*
 * Shows a full-screen dialog where the user filters the list of booked appointments by free text
 * and an optional from/to date range, then hands the result back to the target fragment through
 * onActivityResult. newInstance stores the current filter in the arguments, onCreate reads it
 * back, and onViewCreated prefills the fields and wires the toolbar, search and reset buttons. A
 * date can be typed as dd.MM.yyyy text, shaped while typing by an input filter and a text watcher,
 * or chosen from a CalendarPickerDialogFragment whose callback writes into the field recorded in
 * pickerSource. parseDate turns field text into millis or into the sentinel emptyValue or
 * invalidValue, and every validation path compares against those two values.
 */
package com.velvonia.presentation.fragment.appuntamenti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.views.InputAccessibleResettableView;
import com.velvonia.presentation.views.InputAccessibleView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/********************************************************************************************************
 * <p/>
 * Gestisce la visualizzazione del filtro sulla lista degli appuntamenti prenotati.
 ********************************************************************************************************/
public class FiltraAppuntamentiFragment extends DialogFragment implements CalendarPickerDialogFragment.DatePickerDialogListener {

    public static final String TAG = FiltraAppuntamentiFragment.class.getSimpleName();

    //region PRIVATE MEMBERS
    /* modello per la definizione delle date da escludere */
    private GiornoDaEscludere excludedDates;
    /* riferimenti a data inizio e data fine calendario */
    private Calendar startCalendar;
    /**
     * These are the bounds of the default picker window set in initDateFields: startCalendar is
     * three months before currentTime and endCalendar is 23 days after it. Each picker falls back
     * to this window when the other field gives no bound.
     */
    private Calendar endCalendar;
    /* la data di partenza da cui costruire il calendario*/
    private long currentTime;
    /* riferimenti ai campi */
    private InputAccessibleView dateFromView;
    private InputAccessibleView dateToView;
    private InputAccessibleResettableView searchView;
    /* il formato della data-ora utilizzato */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /* identifica il picker da cui è stata segnalata la selezione di una data*/
    private String pickerSource;
    /* definizione di stati utilizzati in fase di validazione dei dati inseriti/modificati */
    private int emptyValue = 0;
    /**
     * These are the sentinels returned by parseDate: 0 for an empty field and -1 for text that
     * fails strict parsing. The same values mark an unset start or end date in filterInfo, so
     * prefilling skips both.
     */
    private int invalidValue = -1;
    /* dialog con il calendario */
    private CalendarPickerDialogFragment fromCalendarDialog;
    private CalendarPickerDialogFragment toCalendarDialog;
    /* modello contenente i valori dei filtri sulla lista*/
    private AppuntamentiEventListFragment.AppuntamentoFilterInfo filterInfo;
    //endregion

    //region METODI STATICI
    public static FiltraAppuntamentiFragment newInstance(Fragment masterFragment, AppuntamentiEventListFragment.AppuntamentoFilterInfo filterInfo) {
        // The filter travels under the "appuntamentoFilter" key, which onCreate reads back. The
        // target fragment is set with request code 1, and the search button later uses that
        // pairing to deliver its result to masterFragment.
        Bundle args = new Bundle();
        args.putParcelable("appuntamentoFilter", filterInfo);
        FiltraAppuntamentiFragment fragment = new FiltraAppuntamentiFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(masterFragment, 1);
        return fragment;
    }
    //endregion

    //region METODI STANDARD DI UN FRAGMENT
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME with the app theme drops the default dialog frame, so the layout draws
        // its own toolbar, which onViewCreated configures.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme);

        // Strict mode matches parseDate and formatDate, which also turn leniency off. This
        // formatter is only used to write picker dates into the fields in onDateSelected.
        dateFormat.setLenient(false);

        // filterInfo may be null when no filter was passed, and every later use checks for that
        // before prefilling a field.
        filterInfo = getArguments().getParcelable("appuntamentoFilter");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_appuntamenti_filtra, container, false);

        // Hides any options-menu items of this fragment while the dialog is open.
        setMenuVisibility(false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The dialog window exists by this point in the lifecycle, which is why the slide-up
        // animation is set here rather than in onCreate.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.SlideUpAnimation;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The date fields are set up first, so dateFromView and dateToView exist before any
        // listener below can call parseDate on them.
        initDateFields(view);

        searchView = InputAccessibleResettableView.class.cast(view.findViewById(R.id.input_search));
        if (filterInfo != null) {
            searchView.setText(filterInfo.getText());
        }

        // The toolbar offers only a cancel action. Cancelling dismisses without calling
        // onActivityResult, so the target receives no result.
        view.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        view.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
        TextView.class.cast(view.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        TextView.class.cast(view.findViewById(R.id.toolbar_title)).setText(R.string.pcn_appointment_list_filter_title);

        view.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        view.findViewById(R.id.filtra_appuntamenti_cerca_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each date field is parsed once here. A non-empty field that fails parsing is
                // cleared and gets a format message. A parsed pair whose start is after its end
                // gets the range message. Any failure keeps the dialog open.
                boolean valid = true;
                Intent intent = new Intent();
                long fromAsMillis = parseDate(dateFromView);
                long toAsMillis = parseDate(dateToView);
                if (fromAsMillis != emptyValue) {
                    if (fromAsMillis == invalidValue) {
                        dateFromView.setText("");
                        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Il formato della data non \u00e8 corretto\n");
                        valid = false;
                    } else {
                        // The range is checked here only when the to-field is not malformed,
                        // because that case gets its own format message in the block below.
                        if (toAsMillis != invalidValue && !isRangeValid(fromAsMillis, toAsMillis)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata nel campo Da non deve essere posteriore alla data nel campo Al");
                            valid = false;
                        }
                    }
                }
                if (toAsMillis != emptyValue) {
                    if (toAsMillis == invalidValue) {
                        dateToView.setText("");
                        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Il formato della data non \u00e8 corretto\n");
                        valid = false;
                    } else {
                        // Checking valid first keeps the range message from appearing twice: when
                        // from is after to, the block above has already reported it and set valid
                        // to false.
                        if (valid && !isRangeValid(fromAsMillis, toAsMillis)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata nel campo Da non deve essere posteriore alla data nel campo Al");
                            valid = false;
                        }
                    }
                }

                if (valid) {
                    // A filter object is attached only when there is text or at least one parsed
                    // date; otherwise the intent carries no "appuntamentoFilter" extra. Negative
                    // millis are replaced by -1, while empty dates (0) pass through unchanged.
                    // With only text entered, from and to are both 0, so the last branch builds
                    // the filter with 0 and 0.
                    if (!searchView.getText().toString().equalsIgnoreCase("") || fromAsMillis > 0 || toAsMillis > 0) {
                        intent.putExtra
                                (
                                        "appuntamentoFilter",
                                        (fromAsMillis < 0 && toAsMillis < 0)
                                                ? new AppuntamentiEventListFragment.AppuntamentoFilterInfo(searchView.getText().toString(), -1, -1)
                                                :
                                                (fromAsMillis < 0)
                                                        ? new AppuntamentiEventListFragment.AppuntamentoFilterInfo(searchView.getText().toString(), -1, toAsMillis)
                                                        :
                                                        ((toAsMillis < 0)
                                                                ? new AppuntamentiEventListFragment.AppuntamentoFilterInfo(searchView.getText().toString(), fromAsMillis, -1)
                                                                : new AppuntamentiEventListFragment.AppuntamentoFilterInfo(searchView.getText().toString(), fromAsMillis, toAsMillis))
                                );
                    }
                }
                // Request code 1 matches the one set in newInstance. The result is delivered with
                // RESULT_OK and the dialog closed only when validation passed, so the user can
                // correct the input otherwise.
                if (valid) {
                    getTargetFragment().onActivityResult(1, Activity.RESULT_OK, intent);
                    dismiss();
                }
            }
        });

        // Reset only clears the three inputs and keeps the dialog open. Nothing reaches the target
        // until search is pressed.
        view.findViewById(R.id.filtra_appuntamenti_reset_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });

    }
    //endregion

    //region PRIVATE HELPERS
    private void initDateFields(View rootView) {
        // currentTime anchors the default picker window. With now on day 10 of a month, the start
        // falls on day 10 three months back. The end, 23 days ahead, lands on day 2 or 3 of the
        // next month depending on the month's length.
        currentTime = System.currentTimeMillis();

        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(currentTime);
        startCalendar.add(Calendar.MONTH, -3);
        endCalendar.setTimeInMillis(currentTime);
        endCalendar.add(Calendar.DAY_OF_MONTH, 23);

        //inizializza il modello
        excludedDates = new GiornoDaEscludere();
        // excludedDates mirrors that window. The icon handlers below build their own
        // GiornoDaEscludere for each picker instead.
        excludedDates.setDataInizio(startCalendar.getTimeInMillis());
        excludedDates.setEnd(endCalendar.getTimeInMillis());

        dateFromView = (InputAccessibleView) rootView.findViewById(R.id.filtra_appuntamenti_date_from_iv);
        dateFromView.setTypeface(dateFromView.getTypeface(), Typeface.BOLD);
        // A numeric keyboard with the decimal flag lets the user type digits and separators. The
        // filters set below drop commas and misplaced dots.
        dateFromView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateFromView.setIconEnabled(true);
        dateFromView.setSingleLine(true);
        dateFromView.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                // The from-picker runs from startCalendar up to the to-date when that field holds
                // a parsed date, so a start after the end cannot be picked. An empty to-field, or
                // a malformed one that isToDateValid has just reported and cleared, leaves the
                // default end of the window.
                if (isToDateValid()) {
                    long endDate = parseDate(dateToView);
                    if (endDate != emptyValue) {
                        pickerSource = "FROM_CALENDAR";
                        GiornoDaEscludere start = new GiornoDaEscludere();
                        start.setDataInizio(startCalendar.getTimeInMillis());
                        start.setEnd(endDate);
                        fromCalendarDialog = CalendarPickerDialogFragment.newInstance(start, null, null, true, null, 0, FiltraAppuntamentiFragment.this);
                        fromCalendarDialog.show(getFragmentManager(), pickerSource);
                    } else {
                        pickerSource = "FROM_CALENDAR";
                        GiornoDaEscludere start = new GiornoDaEscludere();
                        start.setDataInizio(startCalendar.getTimeInMillis());
                        start.setEnd(endCalendar.getTimeInMillis());
                        fromCalendarDialog = CalendarPickerDialogFragment.newInstance(start, null, null, true, null, 0, FiltraAppuntamentiFragment.this);
                        fromCalendarDialog.show(getFragmentManager(), pickerSource);
                    }
                } else {
                    pickerSource = "FROM_CALENDAR";
                    GiornoDaEscludere start = new GiornoDaEscludere();
                    start.setDataInizio(startCalendar.getTimeInMillis());
                    start.setEnd(endCalendar.getTimeInMillis());
                    fromCalendarDialog = CalendarPickerDialogFragment.newInstance(start, null, null, true, null, 0, FiltraAppuntamentiFragment.this);
                    fromCalendarDialog.show(getFragmentManager(), pickerSource);
                }
            }
        });
        // The watcher appends dots while the user types. The filters reject stray separators and
        // anything beyond ten characters, which is the length of dd.MM.yyyy.
        dateFromView.addTextWatcher(createDateWatcher());
        dateFromView.setFilters(createDateFilters());
        if (filterInfo != null) {
            // Only real dates are prefilled, because 0 and -1 mark an unset start in filterInfo.
            if (filterInfo.getStartDate() != emptyValue && filterInfo.getStartDate() != invalidValue) {
                dateFromView.setText(formatDate(filterInfo.getStartDate()));
            }
        }
        dateFromView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On leaving the from-field, its text is checked for format first and then
                // compared with the to-date. isRangeValid treats an empty to-field as unbounded.
                // On gaining focus, a malformed value is reported and cleared at once.
                if (!hasFocus) {
                    long dateTo = parseDate(dateToView);
                    boolean valid = isFromDateValid();
                    if (valid) {
                        long dateFrom = parseDate(dateFromView);
                        valid = isRangeValid(dateFrom, dateTo);
                        if (!valid) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata nel campo Da non deve essere posteriore alla data nel campo Al");
                        }
                    }
                } else {
                    isFromDateValid();
                }
            }
        });

        dateToView = (InputAccessibleView) rootView.findViewById(R.id.filtra_appuntamenti_date_to_iv);
        dateToView.setTypeface(dateToView.getTypeface(), Typeface.BOLD);
        dateToView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateToView.addTextWatcher(createDateWatcher());
        dateToView.setFilters(createDateFilters());
        dateToView.setIconEnabled(true);
        dateToView.setSingleLine(true);
        dateToView.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                // This mirrors the from-picker: a parsed from-date becomes the picker's lower
                // bound. The upper bound stays endCalendar in every branch.
                if (isFromDateValid()) {
                    long startDate = parseDate(dateFromView);
                    if (startDate != emptyValue) {
                        pickerSource = "TO_CALENDAR";
                        GiornoDaEscludere start = new GiornoDaEscludere();
                        start.setDataInizio(startDate);
                        start.setEnd(endCalendar.getTimeInMillis());
                        toCalendarDialog = CalendarPickerDialogFragment.newInstance(start, null, null, true, null, 0, FiltraAppuntamentiFragment.this);
                        toCalendarDialog.show(getFragmentManager(), pickerSource);
                    } else {
                        pickerSource = "TO_CALENDAR";
                        GiornoDaEscludere start = new GiornoDaEscludere();
                        start.setDataInizio(startCalendar.getTimeInMillis());
                        start.setEnd(endCalendar.getTimeInMillis());
                        toCalendarDialog = CalendarPickerDialogFragment.newInstance(start, null, null, true, null, 0, FiltraAppuntamentiFragment.this);
                        toCalendarDialog.show(getFragmentManager(), pickerSource);
                    }
                } else {
                    pickerSource = "TO_CALENDAR";
                    GiornoDaEscludere start = new GiornoDaEscludere();
                    start.setDataInizio(startCalendar.getTimeInMillis());
                    start.setEnd(endCalendar.getTimeInMillis());
                    toCalendarDialog = CalendarPickerDialogFragment.newInstance(start, null, null, true, null, 0, FiltraAppuntamentiFragment.this);
                    toCalendarDialog.show(getFragmentManager(), pickerSource);
                }
            }
        });
        if (filterInfo != null) {
            // As with the start date, 0 and -1 in filterInfo mean no end date, so the field is
            // left empty.
            if (filterInfo.getEndDate() != emptyValue && filterInfo.getEndDate() != invalidValue) {
                dateToView.setText(formatDate(filterInfo.getEndDate()));
            }
        }
        dateToView.setSingleLine(true);
        dateToView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same checks as the from-field when focus leaves the to-field, with the format
                // checked on the to-field itself.
                if (!hasFocus) {
                    long dateFrom = parseDate(dateFromView);
                    boolean valid = isToDateValid();
                    if (valid) {
                        long dateTo = parseDate(dateToView);
                        valid = isRangeValid(dateFrom, dateTo);
                        if (!valid) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata nel campo Da non deve essere posteriore alla data nel campo Al");
                        }
                    }
                } else {
                    isFromDateValid();
                }
            }
        });
    }

    /**
     * An empty field counts as valid, because parseDate returns emptyValue for it, not
     * invalidValue. A malformed value is reported and cleared, and focus moves back to the
     * from-field so the user can retype at once.
     */
    private boolean isFromDateValid() {
        boolean valid = true;
        if (parseDate(dateFromView) == invalidValue) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Il formato della data non \u00e8 corretto\n");
            dateFromView.setText("");
            valid = false;
            dateToView.clearFocus();
            dateFromView.requestFocus();
        }
        return valid;
    }

    /**
     * Same format check for the to-field. Unlike the from-field check, it leaves focus where it
     * is.
     */
    private boolean isToDateValid() {
        boolean valid = true;
        if (parseDate(dateToView) == invalidValue) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Il formato della data non \u00e8 corretto");
            dateToView.setText("");
            valid = false;
        }
        return valid;
    }

    /**
     * @param view vista contenente la stringa da convertire in data.
     * @return la data in millisecondi se valida, il valore vuoto se il campo è vuoto, altrimenti il valore di data non valida.
     */
    private long parseDate(InputAccessibleView view) {
        // The result starts as invalidValue, so any ParseException leaves -1. A fresh strict
        // SimpleDateFormat is built on each call, so an impossible day such as 31 in a 30-day
        // month fails instead of rolling over into the next month. An empty field skips parsing
        // and returns emptyValue.
        long dateAsMillis = invalidValue;
        if (view.getText().length() > 0) {
            String input = view.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
            sdf.setLenient(false);

            try {
                Date date = sdf.parse(input);
                dateAsMillis = date.getTime();
            } catch (ParseException e) {
                LogUtils.logThrowable(e);
            }
        } else {
            dateAsMillis = emptyValue;
        }
        return dateAsMillis;
    }

    private String formatDate(long dateAsMillis) {
        // This is the counterpart of parseDate, used for prefilling: millis from filterInfo become
        // text in the same pattern, so the field parses back to the same day.
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
        sdf.setLenient(false);
        return sdf.format(new Date(dateAsMillis));
    }

    /**
     * Verifica la validità dell'intervallo delle date.
     *
     * @param startDate data di inizio in millisecondi
     * @param endDate   data di fine in millisecondi
     * @return true se una delle due date è vuota o se la data di inizio non è successiva alla data di fine.
     */
    private boolean isRangeValid(long startDate, long endDate) {
        // Equal dates pass, so a one-day range is allowed. Because empty is 0, the explicit empty
        // checks are what let a single bound through. For example, a positive start with an empty
        // end (0) would fail startDate <= endDate alone.
        return startDate <= endDate || startDate == emptyValue || endDate == emptyValue;
    }

    private void resetFilters() {
        // Only the three fields are cleared. The picker window computed in initDateFields stays as
        // it was.
        currentTime = System.currentTimeMillis();
        dateFromView.setText("");
        dateToView.setText("");
        searchView.setText("");
    }
    //endregion

    //region CalendarPickerDialogFragment.DatePickerDialogListener
    @Override
    public void onDateSelected(int requestCode, Date date) {
        // requestCode is ignored. pickerSource, set by whichever icon opened the picker, decides
        // which field receives the date, and any value other than "FROM_CALENDAR" goes to the
        // to-field.
        if ("FROM_CALENDAR".equals(pickerSource)) {
            dateFromView.setText(dateFormat.format(date));
        } else {
            dateToView.setText(dateFormat.format(date));
        }
    }

    /**
     * Cancelling the picker leaves both fields as they were.
     */
    @Override
    public void onDateCancelled(int requestCode) {
    }
    //endregion

    //region FILTERS AND WATCHERS
    @NonNull
    private InputFilter[] createDateFilters() {
        // LengthFilter(10) caps input at the ten characters of dd.MM.yyyy. It runs after the
        // separator filter in the returned array.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);
        return new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // A dot is kept only when the existing text has 2 or 5 characters, and a
                        // comma is always dropped. The dots the watcher appends at those lengths
                        // pass this check, because dest then has exactly that length.
                        if (source.equals(".") && dest.length() != 2 && dest.length() != 5) {
                            //possibilità di inserire il separatore solo se il testo ha lunghezza 2 o 5.
                            source = "";

                        } else if (source.equals(",")) {
                            source = "";
                        }
                        return source;
                    }
                }, lengthFilter
        };
    }

    @NonNull
    private TextWatcher createDateWatcher() {
        return new TextWatcher() {
            // This snapshot is taken in beforeTextChanged, so afterTextChanged can tell a deletion
            // from an insertion by comparing lengths.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.logInfo("Filtra", "beforeTextChanged");
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.logInfo("Filtra", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.logInfo("Filtra", "afterTextChanged");
                // When typing, a dot is appended as the text reaches 2 or 5 characters, so "12"
                // becomes "12." and "12.03" becomes "12.03.". The append re-enters the watcher,
                // but length 3 or 6 triggers nothing there. When deleting down to 2 or 5
                // characters, the last character goes too: backspacing over the dot in "12."
                // leaves "1".
                if (!isDeleting(s)) {
                    if (s.length() == 2) {
                        s.append(".");

                    } else if (s.length() == 5) {
                        s.append(".");

                    }
                } else {
                    if (s.length() == 2) {
                        s.delete(1, 2);

                    } else if (s.length() == 5) {
                        s.delete(4, 5);
                    }
                }
            }

            boolean isDeleting(Editable s) {
                return s.length() < previousText.length();
            }
        };
    }
    //endregion

}
