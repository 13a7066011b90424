/*
 * Collects a free-text search, a From/To date range and a pair of checkbox filters in a frameless
 * dialog, then hands them to the target fragment through onActivityResult with request code 1 and
 * the extras fromMillis, toMillis, INPUT_SEARCH_EXTRA and FILTER_EXTRA. The
 * IS_FROM_SMARTSAVE_OPERATIONS argument chooses between the operations checkboxes and the targets
 * checkboxes. Dates are typed as dd.MM.yyyy, with the dots inserted by a text watcher, or chosen
 * in a CalendarPickerDialogFragment that calls back onDateSelected. todayMillis and the
 * excludedDay window are set in setupDateInputs and shared by the pickers and the validators, so
 * setupDateInputs must run before any restore or validation.
 */
package com.velvonia.presentation.fragment.smartsave;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.views.InputView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SmartsaveFilterFragment extends DialogFragment implements CalendarPickerDialogFragment.DatePickerDialogListener {


    public static final String TAG = SmartsaveFilterFragment.class.getSimpleName();

    /**
     * Registers targetFragment with request code 1, the same code that both result paths pass to
     * its onActivityResult; onViewCreated later reads the bundle for the mode flag and the initial
     * filter values.
     */
    public static SmartsaveFilterFragment newInstance(Bundle bundle, Fragment targetFragment) {
        SmartsaveFilterFragment fragment = new SmartsaveFilterFragment();
        fragment.setTargetFragment(targetFragment, 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    private InputView searchInput;

    @NonNull
    private InputView dateFromInput;

    @NonNull
    private InputView dateToInput;
    /**
     * Ranges passed unchanged to both date pickers, built by initExcludedDays.
     */
    private ArrayList<GiornoDaEscludere> excludedDays;

    /**
     * Allowed window for the From date, from 13 months before today through today. The From icon
     * handler may lower its end to the typed To date, and isWithinAllowedRange reads it
     * afterwards, so that narrower bound stays in force.
     */
    private GiornoDaEscludere excludedDay;
    /**
     * Sentinel that parseDateMillis returns for an empty field; isValidDateRange treats it as no
     * To date.
     */
    private int emptyDateValue = 0;
    /**
     * Sentinel that parseDateMillis returns when the text is not a strict dd.MM.yyyy date.
     */
    private int invalidDateValue = -1;
    /**
     * Start of the current day, set by setupDateInputs and refreshed by resetDates; the upper
     * bound for both dates.
     */
    private long todayMillis;
    /**
     * Formats dates written into the fields and parses the field text to pass a day to the
     * pickers; validation uses its own strict formatter in parseDateMillis instead.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private CalendarPickerDialogFragment fromDatePicker;
    private CalendarPickerDialogFragment toDatePicker;
    /**
     * Holds "FROM_CALENDAR" or "TO_CALENDAR" for the picker opened last; both pickers share this
     * fragment as listener, so onDateSelected relies on it to choose the field.
     */
    private String pickerTarget;
    private TextView titleView;
    private TableLayout operationsFilterTable;
    private TableLayout targetsFilterTable;
    private TextView typeHeader;

    /**
     * Checkboxes of the active mode, filled by configureFilterMode; each one's tag is the string
     * sent in FILTER_EXTRA and matched when restoring.
     */
    private List<AppCompatCheckBox> filterCheckBoxes = new LinkedList<>();
    private boolean isFromSmartsaveOperations;

    /**
     * Time of the last accepted click, shared by the filter button and both calendar icons.
     */
    private long lastClickTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the app theme shows the layout without the standard dialog frame.
        int style = DialogFragment.STYLE_NO_FRAME, theme = R.style.AppTheme;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartsave_operations_filter, container, false);
        setMenuVisibility(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // The slide-up animation is set on the window of the dialog, which exists by the time the
        // activity is created.
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideUpAnimation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchInput = (InputView) view.findViewById(R.id.input_search);

        setupDateInputs(view);

        ImageView close = (ImageView) view.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View backArrow = view.findViewById(R.id.toolbar_back_arrow);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        View filterButton = view.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap within a second does not run applyFilters again.
                if (!isClickThrottled()) {
                    applyFilters();
                }
            }
        });

        View cancelButton = view.findViewById(R.id.cancel_filter_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear is not throttled; it empties every field and sends the empty filter set
                // straight back.
                clearAndSendResult();
            }
        });

        titleView = (TextView) view.findViewById(R.id.title);
        operationsFilterTable = (TableLayout) view.findViewById(R.id.operationsFilter);
        // Hidden by default; only operations mode shows it, so in targets mode it stays hidden.
        operationsFilterTable.setVisibility(View.GONE);

        targetsFilterTable = (TableLayout) view.findViewById(R.id.targetsFilter);
        typeHeader = (TextView) view.findViewById(R.id.type_header);

        // Without arguments the flag stays false and targets mode is used.
        if (getArguments() != null) {
            isFromSmartsaveOperations = getArguments().getBoolean("IS_FROM_SMARTSAVE_OPERATIONS");
        }
        configureFilterMode(view);

        // Only on first creation. Argument values are applied after setupDateInputs and
        // configureFilterMode have created the date fields and checkboxes they write into.
        if (savedInstanceState == null) {
            restoreFilters(getArguments());
        }
    }

    /**
     * Returns true when less than 1000 ms have passed since the last accepted click. Only an
     * accepted click moves lastClickTime, so steady rapid tapping lets one click through per
     * second. Example: accepted at 0 ms, a tap at 600 ms is rejected, a tap at 1100 ms is
     * accepted.
     */
    private boolean isClickThrottled() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            Log.d("TEST_multiple click", "RETURN");
            return true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Fills the views from a bundle using the same keys the result Intent carries. An absent or
     * zero millis value leaves that date field empty. Each string in FILTER_EXTRA checks every
     * checkbox whose tag equals it, and strings with no matching tag are ignored.
     */
    private void restoreFilters(Bundle extras) {

        if (extras != null) {
            long fromMillis = 0, toMillis = 0;
            List<String> selectedFilters = new ArrayList<>();
            String search = "";

            if (extras != null) {

                if (extras.getStringArray("FILTER_EXTRA") != null) {
                    selectedFilters = new ArrayList<>(Arrays.asList(extras.getStringArray("FILTER_EXTRA")));
                }else {
                    selectedFilters = new ArrayList<>(0);
                }
                fromMillis = extras.getLong("fromMillis",0);
                toMillis = extras.getLong("toMillis", 0);
                search = extras.getString("INPUT_SEARCH_EXTRA");
            }
            searchInput.setText(StringUtils.nullToEmptyString(search));

            if (fromMillis > 0) {
                dateFromInput.setText(dateFormat.format(new Date(fromMillis)));
            }

            if (toMillis > 0) {
                dateToInput.setText(dateFormat.format(new Date(toMillis)));
            }

            if (selectedFilters != null)
                for (String filter: selectedFilters) {
                    for (AppCompatCheckBox filterCheckBox: filterCheckBoxes) {
                        // Every checkbox needs a non-null tag, since equals is called on it.
                        if (filterCheckBox.getTag().equals(filter))
                            filterCheckBox.setChecked(true);
                    }
                }
        }
    }

    private void clearAndSendResult() {
        clearFilters();
        Intent resultIntent = new Intent();

        // After clearFilters both fields are empty, so both values are the empty sentinel 0,
        // search is "" and the tag array is empty.
        resultIntent.putExtra("fromMillis", parseDateMillis(dateFromInput));
        resultIntent.putExtra("toMillis", parseDateMillis(dateToInput));

        String search = searchInput.getText().toString();

        resultIntent.putExtra("INPUT_SEARCH_EXTRA", search);
        resultIntent.putExtra("FILTER_EXTRA", getSelectedFilterTags());
        getTargetFragment().onActivityResult(1, Activity.RESULT_OK, resultIntent);

        dismiss();
    }

    /**
     * Checks run in a fixed order. From must be present, parse and lie in the excludedDay window.
     * Then a To date that parses must not precede From or pass today. Then To's format is checked.
     * Each failure shows a message and returns without sending, and isDateFromValid and
     * isDateToValid also clear the bad field. Example: From on the 10th and To on the 5th of the
     * same month fails isValidDateRange, and nothing is sent.
     */
    private void applyFilters() {

        Intent resultIntent = new Intent();

        long parseDateFromMillis = parseDateMillis(dateFromInput);
        long parseDateToMillis = parseDateMillis(dateToInput);

        if (isDateFromValid()) {

            // An unparseable To skips this range check; isDateToValid below then reports the
            // format error and clears the field.
            if (parseDateToMillis != invalidDateValue && !isValidDateRange(parseDateFromMillis, parseDateToMillis)) {
                DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata non deve essere posteriore a data Dal n\u00e8 maggiore di oggi");
                return;
            }

            resultIntent.putExtra("fromMillis", parseDateMillis(dateFromInput));

            if (isDateToValid()) {

                if (!isWithinAllowedRange(parseDateFromMillis)) {
                    DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata non deve essere posteriore a 13 mesi n\u00e8 maggiore di oggi");
                    return;
                }

                resultIntent.putExtra("toMillis", parseDateMillis(dateToInput));

                // The search extra is added only when the field has text content, so a null
                // Editable sends no INPUT_SEARCH_EXTRA at all.
                if (searchInput.getText() != null) {
                    resultIntent.putExtra("INPUT_SEARCH_EXTRA", searchInput.getText().toString());
                }
                resultIntent.putExtra("FILTER_EXTRA", getSelectedFilterTags());
                getTargetFragment().onActivityResult(1, Activity.RESULT_OK, resultIntent);

                dismiss();
            }
        }
    }

    /**
     * Picks the title, the visible table, the header text and the two checkboxes for the mode, and
     * reports the matching analytics step. It fills filterCheckBoxes, which restoreFilters and
     * getSelectedFilterTags read, so it must run before either of them.
     */
    private void configureFilterMode(View view) {

        if(isFromSmartsaveOperations) {

            titleView.setText(R.string.smartsave_operations_filter_header);
            operationsFilterTable.setVisibility(View.VISIBLE);
            targetsFilterTable.setVisibility(View.GONE);
            typeHeader.setText(R.string.smartsave_operations_filter_type);

            filterCheckBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_revenue));
            filterCheckBoxes.add ((AppCompatCheckBox) view.findViewById(R.id.checkbox_outgoings));

            TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality),
                    getString(R.string.tealium_smartsave_detail_flow_name),
                    getString(R.string.tealium_smartsave_step_filter_operations));

        } else {

            titleView.setText(R.string.smartsave_targets_filter_header);
            targetsFilterTable.setVisibility(View.VISIBLE);
            typeHeader.setText(R.string.smartsave_targets_filter_type);

            filterCheckBoxes.add ((AppCompatCheckBox) view.findViewById(R.id.reached_targets));
            filterCheckBoxes.add((AppCompatCheckBox) view.findViewById(R.id.no_reached_targets));

            TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_smartsave_name_functionality),
                    getString(R.string.tealium_smartsave_detail_flow_name),
                    getString(R.string.tealium_smartsave_step_filter_targets));
        }
    }

    /**
     * Computes todayMillis and the 13-month window before anything reads them, then builds the
     * excluded range. It then wires both date fields: each gets its own dot-inserting watcher, the
     * input filters and a throttled calendar icon, and the To field also gets a range check when
     * it loses focus.
     */
    private void setupDateInputs(@NonNull View view) {

        Calendar globalCalendar = Calendar.getInstance();
        // Truncating to the start of the day makes these bounds comparable with parseDateMillis
        // results, which are truncated the same way.
        globalCalendar = CalendarUtils.truncateToDay(globalCalendar);

        todayMillis = globalCalendar.getTimeInMillis();
        globalCalendar.add(Calendar.MONTH, -13);

        // Must follow the todayMillis assignment above, which initExcludedDays reads.
        initExcludedDays();

        dateFromInput = (InputView) view.findViewById(R.id.operation_filter_date_from_iv);
        dateFromInput.setTypeface(dateFromInput.getTypeface(), Typeface.BOLD);
        // A number keypad with a decimal key lets the user type the dots.
        dateFromInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateFromInput.setIconEnabled(true);
        dateFromInput.setSingleLine(true);

        excludedDay = new GiornoDaEscludere();

        excludedDay.setDataInizio(globalCalendar.getTimeInMillis());
        // Initial window, inclusive at both ends as isWithinAllowedRange checks it. Example: today
        // being the 15th gives a start on the 15th thirteen months earlier.
        excludedDay.setEnd(todayMillis);

        dateFromInput.setOnIconClickListener(new InputView.OnIconClickListener() {

            @Override
            public void onIconClick(View v) {

                if (!isClickThrottled()) {

                    pickerTarget = "FROM_CALENDAR";

                    // The From picker's upper bound is the typed To date when it parses,
                    // otherwise today.
                    long end = todayMillis;

                    if (dateToInput.getText() != null && !dateToInput.getText().toString().isEmpty()) {
                        long typedTo = parseDateMillis(dateToInput);
                        // A To value that does not parse is ignored here, and today stays the
                        // bound.
                        if (typedTo != invalidDateValue) {
                            end = typedTo;
                        }
                    }

                    excludedDay.setEnd(end);

                    Date inputDate = null;

                    if (!dateFromInput.getText().toString().isEmpty()) {
                        try {
                            // A parse failure leaves inputDate null, and the picker is still
                            // opened.
                            inputDate = dateFormat.parse(dateFromInput.getText().toString());
                        } catch (ParseException e) {
                        }
                    }

                    fromDatePicker = CalendarPickerDialogFragment.newInstance(
                            excludedDay,
                            excludedDays,
                            null,
                            true,
                            inputDate,
                            0,
                            SmartsaveFilterFragment.this);

                    fromDatePicker.show(getFragmentManager(), pickerTarget);
                }
            }
        });

        dateFromInput.addTextChangedListener(createDateTextWatcher());
        dateFromInput.setFilters(createDateInputFilters());

        dateToInput = (InputView) view.findViewById(R.id.operation_filter_date_to_iv);
        dateToInput.setTypeface(dateToInput.getTypeface(), Typeface.BOLD);
        dateToInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateToInput.addTextChangedListener(createDateTextWatcher());
        dateToInput.setFilters(createDateInputFilters());

        dateToInput.setIconEnabled(true);
        dateToInput.setSingleLine(true);

        dateToInput.setOnIconClickListener(new InputView.OnIconClickListener() {

            @Override
            public void onIconClick(View v) {

                if (!isClickThrottled()) {

                    // The To picker's lower bound is the typed From date, or the start of the
                    // 13-month window when From is empty.
                    long selectedDateFrom = parseDateMillis(dateFromInput);

                    if (selectedDateFrom == emptyDateValue)
                        selectedDateFrom = excludedDay.getDataInizio();

                    pickerTarget = "TO_CALENDAR";

                    // A separate object is used, so opening the To picker never changes the
                    // excludedDay bounds that apply to From.
                    GiornoDaEscludere tmpExcludedDay = new GiornoDaEscludere();
                    tmpExcludedDay.setDataInizio(selectedDateFrom);
                    tmpExcludedDay.setEnd(todayMillis);

                    Date inputDate = null;

                    if (!dateToInput.getText().toString().isEmpty()) {
                        try {
                            inputDate = dateFormat.parse(dateToInput.getText().toString());
                        } catch (ParseException e) {
                        }
                    }

                    toDatePicker = CalendarPickerDialogFragment.newInstance(
                            tmpExcludedDay,
                            excludedDays,
                            null,
                            true,
                            inputDate,
                            0,
                            SmartsaveFilterFragment.this);

                    toDatePicker.show(getFragmentManager(), pickerTarget);
                }
            }
        });

        dateToInput.setSingleLine(true);
        dateToInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                //check on focus lost
                if (!hasFocus) {

                    long parseDateFromMillis = parseDateMillis(dateFromInput);

                    // isDateToValid alerts and clears a To value that does not parse. Only a
                    // parsable or empty To reaches the range check, and an empty To always passes
                    // it.
                    if (isDateToValid()) {

                        long parseDateToMillis = parseDateMillis(dateToInput);

                        if (!isValidDateRange(parseDateFromMillis, parseDateToMillis))
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata non deve essere posteriore a data Dal n\u00e8 maggiore di oggi");
                    }
                }
            }
        });
    }

    /**
     * Returns true only for a From date that is present, parses and lies within the excludedDay
     * window. Each failure shows its own message, empties From and moves focus from To to From.
     */
    private boolean isDateFromValid() {
        boolean isDateFromValid = false;
        long dateFrom = parseDateMillis(dateFromInput);

        if (dateFrom == invalidDateValue) {

            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Il formato della data non \u00e8 corretto\n");
            dateFromInput.setText("");
            dateToInput.clearFocus();
            dateFromInput.requestFocus();

        } else if (dateFrom == emptyDateValue) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Si deve inserire la data Dal prima di inserire la data Al");
            dateFromInput.setText("");
            dateToInput.clearFocus();
            dateFromInput.requestFocus();

        } else if (!isWithinAllowedRange(dateFrom)) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata non deve essere posteriore a 13 mesi n\u00e8 maggiore di oggi");
            dateFromInput.setText("");
            dateToInput.clearFocus();
            dateFromInput.requestFocus();

        } else {
            isDateFromValid = true;
        }

        return isDateFromValid;
    }

    /**
     * An empty To counts as valid. Only text that does not parse is rejected, with a message and
     * the field emptied, and focus is left as it is.
     */
    private boolean isDateToValid() {
        long dateToMillis = parseDateMillis(dateToInput);
        boolean isDateToValid = true;

        if (dateToMillis == invalidDateValue) {

            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Il formato della data non \u00e8 corretto");
            dateToInput.setText("");
            isDateToValid = false;
        }
        return isDateToValid;
    }

    /**
     * Returns 0 for an empty field and -1 when the text does not parse; otherwise it returns the
     * date's millis truncated to the start of its day. setLenient(false) makes impossible dates,
     * such as a 31st of February, fail instead of rolling over into the next month.
     */
    private long parseDateMillis(InputView input) {

        long dateMillis;
        if (input.getText().length() > 0) {
            String dateString = input.getText().toString();

            SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
            sdf.setLenient(false);

            try {
                Date date = sdf.parse(dateString);
                long millis = date.getTime();
                dateMillis = CalendarUtils.truncateToDayMillis(millis);
            } catch (ParseException e) {
                LogUtils.logThrowable(e);
                dateMillis = invalidDateValue;
            }
        } else {
            dateMillis = emptyDateValue;
        }

        return dateMillis;
    }

    private boolean isWithinAllowedRange(long dateFromMillis) {
        // Inclusive at both ends: true when start <= millis <= end of excludedDay.
        return excludedDay.getDataInizio() <= dateFromMillis && dateFromMillis <= excludedDay.getEnd();
    }

    /**
     * An empty To always passes. Otherwise From must not be after To, and To must not be after
     * todayMillis. Example: From on the 10th, To on the 12th, with today the 11th, fails on the
     * second test.
     */
    private boolean isValidDateRange(long dateFromMillis, long dateToMillis) {

        // Nota questo controllo va fatto dopo che sono verificate le condizioni di quello più restrittivo del "rapporto da/a"
        // es. massimo 13 mesi
        return dateToMillis == emptyDateValue || ((dateFromMillis <= dateToMillis) && dateToMillis <= todayMillis);
    }

    /**
     * Recomputes todayMillis, so a clear after midnight uses the new day; the excludedDay window
     * is not recomputed here.
     */
    private void resetDates() {
        todayMillis = CalendarUtils.truncateToDayMillis(Calendar.getInstance().getTimeInMillis());

        dateFromInput.setText("");
        dateToInput.setText("");
    }

    /**
     * Builds one range from tomorrow to the last day of tomorrow's month. Example: if today is the
     * 15th, tomorrow is the 16th; adding a month, setting day 1 and stepping back one day lands on
     * the last day of the current month. If today is the last day of a month, the range covers the
     * whole next month.
     */
    private void initExcludedDays() {

        Calendar currentYearCalendar = Calendar.getInstance();
        currentYearCalendar = CalendarUtils.truncateToDay(currentYearCalendar);

        // The truncated instance is reset to todayMillis, so this must run after setupDateInputs
        // has set it.
        currentYearCalendar.setTimeInMillis(todayMillis);

        excludedDays = new ArrayList<>();

        GiornoDaEscludere escludedDay2 = new GiornoDaEscludere();

        currentYearCalendar.add(Calendar.DAY_OF_MONTH, 1);
        escludedDay2.setDataInizio(currentYearCalendar.getTimeInMillis());

        currentYearCalendar.add(Calendar.MONTH, 1);
        currentYearCalendar.set(Calendar.DAY_OF_MONTH, 1);
        currentYearCalendar.add(Calendar.DAY_OF_MONTH, -1);
        escludedDay2.setEnd(currentYearCalendar.getTimeInMillis());

        excludedDays.add(escludedDay2);
    }

    private void clearFilters() {
        clearSearchText();
        uncheckAllFilters();
        resetDates();
    }

    private void clearSearchText() {
        searchInput.setText("");
    }

    private void uncheckAllFilters() {
        for (AppCompatCheckBox filterCheckBox: filterCheckBoxes) {
            filterCheckBox.setChecked(false);
        }
    }

    @Override
    public void onDateSelected(int requestCode, Date selectedDate) {
        // Any target other than "FROM_CALENDAR" fills To, and requestCode is not used. dateFormat
        // writes dd.MM.yyyy text, which parseDateMillis reads back.
        if ("FROM_CALENDAR".equals(pickerTarget)) {
            dateFromInput.setText(dateFormat.format(selectedDate));
        } else {
            dateToInput.setText(dateFormat.format(selectedDate));
        }
    }

    @Override
    public void onDateCancelled(int requestCode) {
    }

    /**
     * Returns the tags of the checked boxes, with duplicates removed by a HashSet, so the order of
     * the array is not fixed. When nothing is checked, the array is empty.
     */
    private String[] getSelectedFilterTags() {

        Set<String> selectedFilters = new HashSet<>();

        for (AppCompatCheckBox filterCheckBox: filterCheckBoxes) {
            if (filterCheckBox.isChecked()) {
                selectedFilters.add((String) filterCheckBox.getTag());
            }
        }
        return selectedFilters.toArray(new String[selectedFilters.size()]);
    }

    @NonNull
    private InputFilter[] createDateInputFilters() {
        // Ten characters is exactly the length of dd.MM.yyyy.
        int lengthDate = 10;
        InputFilter.LengthFilter filterLength = new InputFilter.LengthFilter(lengthDate);

        InputFilter filterAlfaNumeric = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // A dot is kept only when the field already holds 2 or 5 characters, the same
                // positions after the day and the month where the watcher appends one; commas are
                // always dropped. source is compared as a whole, so only an insert that is exactly
                // that one character is matched.
                if (source.equals(".") && (dest.length() != 2 && dest.length() != 5)) {
                    source = "";

                } else if (source.equals(",")) {
                    source = "";
                }
                return source;
            }
        };
        return new InputFilter[]{filterAlfaNumeric,filterLength};

    }

    @NonNull
    private TextWatcher createDateTextWatcher() {
        return new TextWatcher() {

            // Text before each change. It is kept per watcher instance, which is why each field
            // gets its own watcher from a separate call.
            private String s;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtils.logInfo("Filtra operazioni", "beforeTextChanged");
                s = charSequence.toString();

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtils.logInfo("Filtra operazioni", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable editable) {

                LogUtils.logInfo("Filtra operazioni", "afterTextChanged");
                // Typing "1" then "2" gives "12", which has length 2, so "." is appended to make
                // "12.". The append re-enters this watcher with length 3, and nothing more
                // happens. Deleting the dot of "12." leaves "12", also length 2, so delete(1,2)
                // removes the "2" as well and leaves "1". The same happens at length 5.
                if (!isDeleting(editable)) {
                    if (editable.length() == 2) {
                        editable.append(".");
                    } else if (editable.length() == 5) {
                        editable.append(".");
                    }
                } else {
                    if (editable.length() == 2) {
                        editable.delete(1,2);
                    } else if (editable.length() == 5) {
                        editable.delete(4,5);
                    }
                }
            }

            // A deletion is detected only by the text becoming shorter than it was before the
            // change.
            boolean isDeleting(Editable editable){
                return (editable.length() < s.length());
            }
        };
    }
}
