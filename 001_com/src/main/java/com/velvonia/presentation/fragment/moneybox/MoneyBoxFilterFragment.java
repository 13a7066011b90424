/*
 * A full-screen dialog that collects a search text, a from/to date range and income/outgoing
 * checkboxes, then reports them to its target fragment. It does this by calling
 * onActivityResult(1, RESULT_OK, intent) with the extras fromMillis, toMillis, INPUT_SEARCH_EXTRA
 * and FILTER_EXTRA. The same keys, read from the arguments bundle, prefill the form when it first
 * opens. Date fields take typed dd.MM.yyyy text, which an InputFilter and a TextWatcher shape as
 * the user types, or a date picked from CalendarPickerDialogFragment, which calls back
 * onDateSelected. parseDateInput turns a field into day millis or a sentinel, and every validation
 * step builds on it.
 */
package com.velvonia.presentation.fragment.moneybox;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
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
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.InputAccessibleResettableView;
import com.velvonia.presentation.views.InputAccessibleView;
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

/**
 * Registers itself as the pickers' listener, so a chosen date comes back through onDateSelected
 * rather than through onActivityResult.
 */
public class MoneyBoxFilterFragment extends DialogFragment implements CalendarPickerDialogFragment.DatePickerDialogListener{

    public static final String TAG = MoneyBoxFilterFragment.class.getSimpleName();

    //View Objects
    private TextView titleView;
    private InputAccessibleResettableView searchInput;
    private InputView dateFromInput;
    private InputView dateToInput;
    private TableLayout operationsFilterTable;
    private TableLayout targetsFilterTable;
    private TextView typeHeaderView;

    //Used Extras
    private boolean isFromMoneyBox;

    //Used pickers
    private CalendarPickerDialogFragment fromPicker;
    private CalendarPickerDialogFragment toPicker;

    //Sentinel values returned by parseDateInput
    private int emptyDateValue = 0;
    /**
     * parseDateInput returns 0 for an empty field and -1 for text it cannot parse; any parsed date
     * is compared against these two values.
     */
    private int errorDateValue = -1;

    //Used to identify the clicked picker
    private String pickerTarget;

    //Date input utils
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Start of the current day, set in setupDateInputs and refreshed by resetDates; it is the
     * upper bound for the to date in isValidRange.
     */
    private long todayMillis;
    /**
     * Starts as the span from 13 months ago to today; the from-picker icon overwrites its end with
     * the current to date, and isWithinRange reads both ends, so that overwrite also narrows the
     * from-date check in validateInputs.
     */
    private GiornoDaEscludere excludedDay;

    /**
     * One-entry list built by buildExcludedDays and passed to both pickers as their second
     * argument.
     */
    private ArrayList<GiornoDaEscludere> excludedDays;

    //Checkboxes for moneybox or operations filters
    private List<AppCompatCheckBox> filterCheckBoxes = new LinkedList<>();

    /**
     * Request code 1 matches the code this dialog later passes to the target's onActivityResult;
     * the arguments feed restoreFilters and the IS_FROM_MONEYBOX_OPERATIONS flag.
     */
    public static MoneyBoxFilterFragment newInstance(Bundle arguments, Fragment targetFragment) {
        MoneyBoxFilterFragment dialog = new MoneyBoxFilterFragment();

        dialog.setTargetFragment(targetFragment, 1);
        dialog.setArguments(arguments);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moneybox_operations_filter, container, false);
        setMenuVisibility(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The animation is set on the dialog's own window, while the soft-input mode is set on the
        // host activity's window so the keyboard stays hidden when the dialog opens.
        window.getAttributes().windowAnimations = R.style.SlideUpAnimation;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchInput = (InputAccessibleResettableView) view.findViewById(R.id.input_search);

        // The icon empties the field, drops focus and puts the lens icon back.
        searchInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                searchInput.setText("");
                searchInput.clearFocus();
                searchInput.setIcon(R.drawable.icon_lente_noback);
            }
        });

        // Must run before restoreFilters, because it binds both date fields and fills
        // filterCheckBoxes, which restoreFilters writes to.
        setupDateInputs(view);

        ((ImageView) view.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.filter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRapidClick())
                {
                    submitFilters();
                }
            }
        });
        getActivity().setTitle(getString(R.string.moneybox_operations_filter_header) + ", "
                + getString(R.string.annulla) + ", "
                + "PULSANTE");
        view.findViewById(R.id.cancel_filter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilters();
            }
        });

        // Arguments are applied only on first creation, so a recreated dialog does not push them
        // over its saved state.
        if (savedInstanceState == null) {
            restoreFilters(getArguments());
        }
        titleView = (TextView) view.findViewById(R.id.title);
        operationsFilterTable = (TableLayout) view.findViewById(R.id.operationsFilter);
        targetsFilterTable = (TableLayout) view.findViewById(R.id.targetsFilter);
        typeHeaderView = (TextView) view.findViewById(R.id.type_header);
        if(getArguments() != null)
        {
            isFromMoneyBox = getArguments().getBoolean("IS_FROM_MONEYBOX_OPERATIONS");
        }

        setupHeader(view);
    }

    private long lastClickTime = 0;
    /**
     * The filter button and both picker icons share lastClickTime, and only an accepted click
     * moves it. For example, clicks at 5000 ms, 5600 ms and 6100 ms give accepted, rejected (600
     * ms gap) and accepted (1100 ms since 5000).
     */
    private boolean isRapidClick() {
        boolean rapidClick = false;
        if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
            Log.d("TEST_multiple click", "RETURN");
            rapidClick =  true;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        return rapidClick;
    }

    /**
     * Copies a bundle that uses the result keys back into the form: search text, the date fields
     * (only when the millis value is above 0) and the checkbox states.
     */
    private void restoreFilters(Bundle saved){
        if(saved != null){
            List<String> selectedTags = new ArrayList<>();
            long fromMillis = 0;
            long toMillis = 0;
            String searchText = "";

            Bundle arguments = saved;
            if (arguments != null) {
                // A missing FILTER_EXTRA becomes an empty list, so no box is checked.
                selectedTags = arguments.getStringArray("FILTER_EXTRA") !=  null? new ArrayList<String>(Arrays.asList(arguments.getStringArray("FILTER_EXTRA"))) : new ArrayList<String>(0);

                fromMillis = arguments.getLong("fromMillis", 0);
                toMillis= arguments.getLong("toMillis", 0);
                searchText = arguments.getString("INPUT_SEARCH_EXTRA");
            }

            searchInput.setText(StringUtils.emptyIfBlank(searchText));
            if (fromMillis > 0) {
                dateFromInput.setText(dateFormat.format(new Date(fromMillis)));
            }
            if (toMillis > 0) {
                dateToInput.setText(dateFormat.format(new Date(toMillis)));
            }
            if (selectedTags != null) {
                for (String tag : selectedTags) {
                    List<AppCompatCheckBox> checkBoxes = filterCheckBoxes;
                    for (AppCompatCheckBox checkBox : checkBoxes) {
                        // Matches against the ENTRY_LABEL and EXIT_LABEL tags set in
                        // setupDateInputs; checkboxes are never unchecked here.
                        if (checkBox.getTag().equals(tag)) {
                            checkBox.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the form and sends the emptied state straight back, skipping validation.
     */
    private void clearFilters() {
        //Reset filters
        resetFilters();

        //Set up extras and return them
        Intent resultIntent = new Intent();
        // Both fields are now empty, so both date extras carry emptyDateValue (0) and the search
        // extra carries an empty string.
        resultIntent.putExtra("fromMillis", parseDateInput(dateFromInput));
        resultIntent.putExtra("toMillis", parseDateInput(dateToInput));
        resultIntent.putExtra("INPUT_SEARCH_EXTRA", searchInput.getText().toString());
        resultIntent.putExtra("FILTER_EXTRA", selectedTags());

        getTargetFragment().onActivityResult(1, Activity.RESULT_OK, resultIntent);
        dismiss();
    }

    /**
     * Search text and tags are sent on every click. Date extras are added only when validateInputs
     * passes.
     */
    private void submitFilters(){
        //Set up result intent
        Intent resultIntent = new Intent();

        //Filter contents according to the choices
        boolean isValid = false;

        // On failure validateInputs has already shown an error dialog; the result still goes out
        // without date extras, and the dialog stays open.
        if(validateInputs()){
            //Get date extras from fragment
            resultIntent.putExtra("fromMillis", parseDateInput(dateFromInput));
            resultIntent.putExtra("toMillis", parseDateInput(dateToInput));
            isValid = true;
        }

        //Get search text extra from fragment
        if(searchInput.getText() != null) {
            resultIntent.putExtra("INPUT_SEARCH_EXTRA", searchInput.getText().toString());
        }

        //Get tags extra from fragment
        resultIntent.putExtra("FILTER_EXTRA", selectedTags());

        //Return data to fragment
        getTargetFragment().onActivityResult(1, Activity.RESULT_OK, resultIntent);
        if(isValid) dismiss();

    }

    /**
     * Fills the title and type header, shows the operations table and reports the filter step to
     * Tealium.
     */
    private void setupHeader(View parentView)
    {
        titleView.setText(R.string.moneybox_operations_filter_header);
        operationsFilterTable.setVisibility(View.VISIBLE);
        typeHeaderView.setText(R.string.moneybox_operations_filter_type);

        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality), getString(R.string.tealium_moneybox_detail_flow_name), getString(R.string.tealium_moneybox_step_filter_operations));
    }

    private void setupDateInputs(View parentView) {
        // Today truncated to the day becomes todayMillis, then the same calendar is moved back 13
        // months as the earliest from date (a day 10 goes to day 10 of the month 13 months
        // earlier).
        Calendar minPickerDate = CalendarUtils.truncateToDay(Calendar.getInstance());

        todayMillis = minPickerDate.getTimeInMillis();

        minPickerDate.add(Calendar.MONTH, -13);

        // Reads todayMillis, so it must come after the assignment above.
        buildExcludedDays();

        dateFromInput = (InputView) parentView.findViewById(R.id.operation_filter_date_from_iv);

        dateFromInput.setTypeface(dateFromInput.getTypeface(), Typeface.BOLD);

        // A numeric keypad with the decimal flag, so digits and a separator can be typed.
        dateFromInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateFromInput.setIconEnabled(true);
        dateFromInput.setSingleLine(true);

        excludedDay = new GiornoDaEscludere();
        excludedDay.setDataInizio(minPickerDate.getTimeInMillis());
        excludedDay.setEnd(todayMillis);

        // Before opening the from picker, the end of excludedDay becomes the typed to date, or
        // today when the to field is empty or unparsable, so the from picker is capped at the
        // chosen to date.
        dateFromInput.setOnIconClickListener(new InputView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                if (!isRapidClick())
                {
                    pickerTarget = "FROM_CALENDAR";

                    long toValue;
                    if (dateToInput.getText() == null || dateToInput.getText().toString().isEmpty()) {
                        toValue = todayMillis;
                    } else {
                        toValue = parseDateInput(dateToInput);
                        if (toValue == errorDateValue) {
                            toValue = todayMillis;
                        }
                    }
                    excludedDay.setEnd(toValue);

                    Date defValue = null;

                    // Uses the lenient dateFormat; unparsable text leaves defValue null.
                    if (!dateFromInput.getText().toString().isEmpty()) {
                        try {
                            defValue = dateFormat.parse(dateFromInput.getText().toString());
                        } catch (ParseException e) {
                            //the picker opens without a preselected date
                        }
                    }


                    fromPicker = CalendarPickerDialogFragment.newInstance(excludedDay, excludedDays, null, true, defValue, 0, MoneyBoxFilterFragment.this);
                    fromPicker.show(getFragmentManager(), pickerTarget);
                }
            }
        });

        // The watcher inserts the dots and the filters limit what may be typed; both are attached
        // to each date field.
        dateFromInput.addTextChangedListener(dateWatcher());
        dateFromInput.setFilters(dateFilters());

        dateToInput = (InputView) parentView.findViewById(R.id.operation_filter_date_to_iv);

        dateToInput.setTypeface(dateToInput.getTypeface(), Typeface.BOLD);

        dateToInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateToInput.addTextChangedListener(dateWatcher());
        dateToInput.setFilters(dateFilters());

        dateToInput.setIconEnabled(true);
        dateToInput.setSingleLine(true);
        // The to picker gets its own range, from the typed from date (or the 13-months-back start
        // when that field is empty) up to today, so the shared excludedDay is left untouched.
        dateToInput.setOnIconClickListener(new InputView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                if (!isRapidClick())
                {
                    long fromValue = parseDateInput(dateFromInput);

                    long minDate = fromValue;
                    if (minDate == emptyDateValue) {
                        minDate = excludedDay.getDataInizio();
                    }

                    pickerTarget = "TO_CALENDAR";

                    GiornoDaEscludere localExcludeDay = new GiornoDaEscludere();
                    localExcludeDay.setDataInizio(minDate);
                    localExcludeDay.setEnd(todayMillis);

                    Date defValue = null;

                    if (!dateToInput.getText().toString().isEmpty()) {
                        try {
                            defValue = dateFormat.parse(dateToInput.getText().toString());
                        } catch (ParseException e) {
                            //the picker opens without a preselected date
                        }
                    }
                    toPicker = CalendarPickerDialogFragment.newInstance(localExcludeDay, excludedDays, null ,true, defValue ,0, MoneyBoxFilterFragment.this);
                    toPicker.show(getFragmentManager(), pickerTarget);
                }
            }
        });


        dateToInput.setSingleLine(true);
        // When the to field loses focus, validateToDate shows a dialog and clears the field if it
        // is empty or unparsable; otherwise the range is checked against the from date and today.
        dateToInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    long fromMillis = parseDateInput(dateFromInput);

                    if (validateToDate()) {
                        long toMillis = parseDateInput(dateToInput);



                        // An empty from date (0) passes the start check, so only the to date being
                        // after today can fail here.
                        if (!isValidRange(fromMillis, toMillis)) {

                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(),getActivity(),  "La data specificata non deve essere posteriore a data Dal nè maggiore di oggi");
                        }
                    }
                }
            }
        });

        // These tags are the values gathered by selectedTags into FILTER_EXTRA and matched again
        // by restoreFilters.
        AppCompatCheckBox revenue_checkbox = (AppCompatCheckBox) parentView.findViewById(R.id.checkbox_revenue);
        revenue_checkbox.setTag(MoneyBoxUtils.ENTRY_LABEL);
        filterCheckBoxes.add(revenue_checkbox);
        AppCompatCheckBox outgoing_checkbox = (AppCompatCheckBox) parentView.findViewById(R.id.checkbox_outgoings);
        outgoing_checkbox.setTag(MoneyBoxUtils.EXIT_LABEL);
        filterCheckBoxes.add(outgoing_checkbox);

    }

    /**
     * Checks only the to field; an error dialog is shown and the field cleared for both the
     * unparsable and the empty case.
     */
    private boolean validateToDate(){

        long toMillis = parseDateInput(dateToInput);

        if (toMillis == errorDateValue) {

            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), getString(R.string.moneybox_operations_filter_format_error));
            dateToInput.setText("");

            return false;
        } else if (toMillis == emptyDateValue) {

            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), getString(R.string.moneybox_operations_filter_date_error));
            dateToInput.setText("");

            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns emptyDateValue for no text, errorDateValue when parsing fails, or otherwise the
     * parsed date passed through CalendarUtils.truncateToDayMillis, the same helper family that
     * produced todayMillis.
     */
    private long parseDateInput(InputView targetInput) {
        long millis = emptyDateValue;
        if (targetInput.getText().length() > 0) {
            String textDate = targetInput.getText().toString();

            SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
            // Non-lenient parsing rejects out-of-range fields such as day 32 instead of rolling
            // them into the next month.
            sdf.setLenient(false);

            try {

                Date date = sdf.parse(textDate);
                millis = CalendarUtils.truncateToDayMillis(date.getTime());

            } catch (ParseException e) {
                LogUtils.logThrowable(e);
                millis = errorDateValue;
            }
        }

        return millis;
    }

    /**
     * Both bounds are inclusive, and the end may have been moved by the from-picker icon.
     */
    private boolean isWithinRange(long value) {

        return excludedDay.getDataInizio() <= value && value <= excludedDay.getEnd();
    }

    /**
     * An empty end always passes. Otherwise start <= end <= today must hold; for example, an end
     * one day after todayMillis fails.
     */
    private boolean isValidRange(long startMillis, long endMillis) {
        return endMillis == emptyDateValue ||
                (startMillis <= endMillis && endMillis <= todayMillis);
    }

    private void resetDates() {

        // todayMillis is recomputed so a reset dialog uses the current day.
        todayMillis = CalendarUtils.truncateToDayMillis(Calendar.getInstance().getTimeInMillis());

        dateFromInput.setText("");
        dateToInput.setText("");
    }

    /**
     * Builds one entry running from tomorrow to the last day of tomorrow's month. Add a month, go
     * to day 1, then step back one day: if today is the month's last day, tomorrow is day 1 of the
     * next month and the end is that month's last day.
     */
    private void buildExcludedDays() {
        Calendar pivot = CalendarUtils.truncateToDay(Calendar.getInstance());
        pivot.setTimeInMillis(todayMillis);
        excludedDays = new ArrayList<>();
        GiornoDaEscludere day;
        day = new GiornoDaEscludere();

        pivot.add(Calendar.DAY_OF_MONTH, 1);

        day.setDataInizio(pivot.getTimeInMillis());
        pivot.add(Calendar.MONTH, 1);
        pivot.set(Calendar.DAY_OF_MONTH, 1);
        pivot.add(Calendar.DAY_OF_MONTH, -1);

        day.setEnd(pivot.getTimeInMillis());

        excludedDays.add(day);

    }

    /**
     * Empties search, checkboxes and date fields; clearFilters relies on this to send an all-empty
     * result.
     */
    private void resetFilters() {

        clearSearch();

        uncheckAll();
        resetDates();
    }

    private void clearSearch() {
        searchInput.setText("");
    }

    private void uncheckAll() {

        for (AppCompatCheckBox checkbox : filterCheckBoxes) {
            checkbox.setChecked(false);
        }
    }

    /**
     * Any target other than FROM_CALENDAR fills the to field. The formatted text passes through
     * the same filters and watcher as typing, but at 10 characters the watcher adds nothing.
     */
    @Override
    public void onDateSelected(int requestCode, Date newDate) {


        if ("FROM_CALENDAR".equals(pickerTarget)) {
            dateFromInput.setText(dateFormat.format(newDate));
        } else {
            dateToInput.setText(dateFormat.format(newDate));
        }
    }

    @Override
    public void onDateCancelled(int requestCode) {

    }

    /**
     * A HashSet drops duplicate tags, so the array order follows the set and not the checkbox
     * order; with nothing checked it returns an empty array.
     */
    private String[] selectedTags() {
        Set<String> tags = new HashSet<>();

        for (AppCompatCheckBox checkBox : filterCheckBoxes) {
            if (checkBox.isChecked()) {
                String tag = (String) checkBox.getTag();
                tags.add(tag);
            }
        }

        String[] mockTags = new String[tags.size()];

        return tags.toArray(mockTags);
    }


    @NonNull
    private InputFilter[] dateFilters() {
        //config filter
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);
        InputFilter dateFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence sequence, int start, int end, Spanned dest, int dstart, int dend) {
                // A lone dot is kept only when the existing text has length 2 or 5. Those are the
                // positions where the watcher appends its own dot, and that append also passes
                // through these filters.
                if (sequence.equals(".") && dest.length() != 2 && dest.length() != 5) {
                    sequence = "";
                } else if (sequence.equals(",")) {
                    //commas are not accepted
                    sequence = "";
                }

                return sequence;
            }
        };
        return new InputFilter[]{dateFilter, lengthFilter};
    }

    @NonNull
    private TextWatcher dateWatcher() {
        return new TextWatcher() {

            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                LogUtils.logInfo("Filtra operazioni", "beforeTextChanged");
                // Kept so afterTextChanged can tell a deletion from an insertion; the watcher's
                // own append or delete re-enters it with an updated value.
                previousText = sequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                LogUtils.logInfo("Filtra operazioni", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable edit) {

                LogUtils.logInfo("Filtra operazioni", "afterTextChanged");

                //compare previous text value and current to understand if it was a delete or add operation
                if (!isShrinking(edit)) {
                    if (edit.length() == 2) {
                        edit.append(".");
                    } else if (edit.length() == 5) {
                        edit.append(".");
                    }
                } else {
                    // On deletion the text is shortened by one more character: backspacing "12."
                    // to "12" removes the digit too, leaving "1", so a dot is never left dangling.
                    if (edit.length() == 2) {
                        edit.delete(1, 2);
                    } else if (edit.length() == 5) {
                        edit.delete(4, 5);
                    }
                }

            }

            boolean isShrinking(Editable edit) {
                return edit.length() < previousText.length();
            }
        };
    }

    /**
     * Only the first failing check shows its dialog: unparsable text first, then an empty field
     * (both dates are required), then a from date outside excludedDay or an invalid range.
     */
    private boolean validateInputs() {

        boolean isValid = true;
        long fromMillis = parseDateInput(dateFromInput);
        long toMillis = parseDateInput(dateToInput);

        if (fromMillis == errorDateValue || toMillis == errorDateValue) {
            isValid = false;
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),  getString(R.string.moneybox_operations_filter_format_error));

        } else if (fromMillis == emptyDateValue || toMillis == emptyDateValue) {
            isValid = false;
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(),getActivity(),  getString(R.string.moneybox_operations_filter_date_error));
        } else if (!isWithinRange(fromMillis) || !isValidRange(fromMillis, toMillis)) {
            isValid = false;

            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(),getActivity(),  "La data specificata non deve essere posteriore a 13 mesi nè maggiore di oggi");
        }

        return isValid;
    }

}
