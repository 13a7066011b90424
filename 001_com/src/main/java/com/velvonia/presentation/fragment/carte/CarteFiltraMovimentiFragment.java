/*
 * Shows a frameless dialog where the user narrows a list of card movements by a From/To day range,
 * a search text and category checkboxes, then hands the choice back to the target fragment. The
 * arguments bundle pre-fills the fields. The same keys (fromMillis, toMillis, INPUT_SEARCH_EXTRA,
 * FILTER_EXTRA) carry the result in an Intent passed straight to the target's onActivityResult
 * with request code 1. Dates are typed as dd.MM.yyyy with dots inserted automatically, or picked
 * from CalendarPickerDialogFragment, and pickerTarget decides which field a picked day goes to.
 * The From day is required and must fall inside allowedRange, while the To day is optional but may
 * not precede From or pass today.
 */
package com.velvonia.presentation.fragment.carte;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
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
 * Registered as the listener of both calendar pickers, so chosen days come back through
 * onDateSelected below.
 */
public class CarteFiltraMovimentiFragment extends DialogFragment implements CalendarPickerDialogFragment.DatePickerDialogListener {

    public static final String TAG = CarteFiltraMovimentiFragment.class.getSimpleName();

    private InputAccessibleView dateFromInput;
    private InputAccessibleView dateToInput;
    private InputView searchInput;

    /**
     * Inclusive window for the From day: it starts 13 months before today and ends today, but the
     * From icon moves its end to the typed To day, and isWithinAllowedRange reads whichever end
     * was set last.
     */
    private GiornoDaEscludere allowedRange;
    /**
     * Midnight of the day setupDateInputs ran, used as the upper bound of the range checks;
     * resetDateDefaults is the other place that sets it.
     */
    private long todayMillis;
    private CalendarPickerDialogFragment fromDatePicker;
    private CalendarPickerDialogFragment toDatePicker;
    /**
     * Returned by parseDateMillis for a field with no text.
     */
    private int emptyValue = 0;
    /**
     * Returned by parseDateMillis for text that does not parse; callers tell the two sentinels
     * apart from real millisecond values by comparing against them.
     */
    private int errorValue = -1;

    /**
     * Set to FROM_CALENDAR or TO_CALENDAR just before a picker opens; it is the picker's fragment
     * tag and decides in onDateSelected which field receives the day.
     */
    private String pickerTarget;

    /**
     * Request code 1 set here is the same code applyFilter passes when it calls the target's
     * onActivityResult directly.
     */
    static public CarteFiltraMovimentiFragment newInstance(Bundle bundle, Fragment targetFragment) {
        CarteFiltraMovimentiFragment dialog = new CarteFiltraMovimentiFragment();
        dialog.setTargetFragment(targetFragment, 1);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Used to show dates and to preselect the picker day; validation instead uses the non-lenient
     * formatter built in parseDateMillis.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Days the pickers must not offer, rebuilt by buildExcludedDays.
     */
    private ArrayList<GiornoDaEscludere> excludedDays;
    private List<AppCompatCheckBox> checkBoxes;

    {
        // Created at construction so bindCheckBoxes can add to it and restoreFilters and
        // uncheckAll can iterate it.
        checkBoxes = new LinkedList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the standard dialog frame; the layout supplies its own close and back controls.
        this.setStyle(STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filtra_movimenti_carte, container, false);
        // Keeps this fragment's options menu hidden.
        setMenuVisibility(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window can take the slide-up animation; the call
        // below then reports this step to Tealium with three string resources.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.SlideUpAnimation;
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte), getString(R.string.tealium_flusso_name_informativa), getString(R.string.card_tracciamenti_informativa_step_filtra_movimenti));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchInput = (InputView) view.findViewById(R.id.input_search);

        // Date inputs and checkboxes must be bound before restoreFilters below writes into them.
        setupDateInputs(view);
        bindCheckBoxes(view);
        ((ImageView) view.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.filtra_operazioni_cerca_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });


        view.findViewById(R.id.filtra_operazioni_elimina_filtri_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();
            }
        });

        // Arguments fill the fields only on first creation, not when the dialog is recreated from
        // saved state.
        if (savedInstanceState == null) {
            restoreFilters(getArguments());
        }
    }

    /**
     * Copies the arguments into the fields: a date of 0 or less leaves its field untouched, and
     * each stored key checks the boxes that match it.
     */
    private void restoreFilters(Bundle arguments) {
        if (arguments != null) {
            List<String> dtFiltro = new ArrayList<>();
            long fromMillis = 0;
            long toMillis = 0;
            String inputSearch = "";

            if (arguments != null) {
                // A missing FILTER_EXTRA array yields an empty list, so no box gets checked.
                dtFiltro = (arguments.getStringArray("FILTER_EXTRA") != null) ? new ArrayList<>(Arrays.asList(arguments.getStringArray("FILTER_EXTRA"))) : new ArrayList<String>(0);
                fromMillis = arguments.getLong("fromMillis", 0);
                toMillis = arguments.getLong("toMillis", 0);
                inputSearch = arguments.getString("INPUT_SEARCH_EXTRA");
            }

            searchInput.setText(StringUtils.emptyIfBlank(inputSearch));

            if (fromMillis > 0)
                dateFromInput.setText(dateFormat.format(new Date(fromMillis)));

            if (toMillis > 0)
                dateToInput.setText(dateFormat.format(new Date(toMillis)));

            // A checkbox is checked when its tag or its filter key equals one of the stored keys
            // exactly, case included.
            if (dtFiltro != null) {
                // Example: key PRELIEVI checks a box tagged Prelievi through toFilterKey, and key
                // Prelievi checks the same box through the tag itself.
                for (String key : dtFiltro) {
                    for (AppCompatCheckBox appCompatCheckBox : checkBoxes)
                        if (appCompatCheckBox.getTag().equals(key) || toFilterKey(appCompatCheckBox).equals(key))
                            appCompatCheckBox.setChecked(true);
                }
            }
        }
    }

    /**
     * Checks run in order and the first failure shows a message and stops, leaving the dialog
     * open: From must be valid, To may not precede From or pass today, and To must parse. Only
     * when all pass is the Intent sent and the dialog dismissed.
     */
    private void applyFilter() {
        final Intent intent = new Intent();

        long itemFromMillis = this.parseDateMillis(dateFromInput);
        long itemToMillis = this.parseDateMillis(dateToInput);

        if (this.validateFromDate()) {
            if (!this.isValidRange(itemFromMillis, itemToMillis)) {
                DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                        "La data specificata non deve essere posteriore a data Dal" +
                        " nè maggiore di oggi");
            } else {
                intent.putExtra("fromMillis", this.parseDateMillis(dateFromInput));
                if (this.validateToDate()) {
                    if (!this.isWithinAllowedRange(itemFromMillis)) {
                        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                                "La data specificata non deve essere posteriore a 13 mesi" +
                                " nè maggiore di oggi");
                    } else {
                        // An empty To field is sent as 0.
                        intent.putExtra("toMillis", this.parseDateMillis(dateToInput));
                        if (searchInput.getText() != null) {
                            intent.putExtra("INPUT_SEARCH_EXTRA", searchInput.getText().toString());
                        }
                        // Filter keys, not tags, go back; with nothing checked an empty array is
                        // sent.
                        intent.putExtra("FILTER_EXTRA", getCheckedFilterKeys());
                        // Delivered by calling the target fragment directly, not through an
                        // activity result.
                        getTargetFragment().onActivityResult(1, Activity.RESULT_OK, intent);
                        dismiss();
                    }
                }
            }
        }
    }


    /**
     * The order here does not affect the filters, since every key is derived from each box's tag.
     */
    private void bindCheckBoxes(View view) {
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_bonifici_effettuati));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_bonifici_ricevuti));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_pagamenti_pos));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_pagamento_utenze));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_prelievi));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_ricariche));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_stipendi));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_altre_operazioni));
    }

    private void setupDateInputs(View view) {
        // todayMillis is read before currentDay is moved back, so it holds today's midnight while
        // currentDay becomes the 13-month lower bound.
        Calendar currentDay = CalendarUtils.truncateToDay(Calendar.getInstance());
        todayMillis = currentDay.getTimeInMillis();

        currentDay.add(Calendar.MONTH, -13);

        // Must come after the todayMillis assignment, which buildExcludedDays reads.
        buildExcludedDays();

        dateFromInput = (InputAccessibleView) view.findViewById(R.id.filtra_operazioni_date_from_iv);
        dateFromInput.setTypeface(dateFromInput.getTypeface(), Typeface.BOLD);
        // Number class with the decimal flag gives a numeric keyboard that can also type the dot
        // separator.
        dateFromInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateFromInput.setIconEnabled(true);
        dateFromInput.setSingleLine(true);

        allowedRange = new GiornoDaEscludere();
        allowedRange.setDataInizio(currentDay.getTimeInMillis());
        allowedRange.setEnd(todayMillis);

        dateFromInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                pickerTarget = "FROM_CALENDAR";
                long to_date;

                // The picker ends at the typed To day, or at today when To is empty or unparsable,
                // so the From picker cannot offer days after the chosen To day.
                if (dateToInput.getText() != null && !dateToInput.getText().toString().isEmpty()) {
                    to_date = parseDateMillis(dateToInput);
                    if (to_date == errorValue) {
                        to_date = todayMillis;
                    }
                } else {
                    to_date = todayMillis;
                }
                // This writes into the shared allowedRange, so later From validations also use
                // this end.
                allowedRange.setEnd(to_date);


                Date selectedDate = null;
                if (!dateFromInput.getText().toString().isEmpty()) {
                    try {
                        selectedDate = dateFormat.parse(dateFromInput.getText().toString());
                    } catch (ParseException e) {
                        // an unparsable date opens the picker without a preselected day
                    }
                }
                // Both pickers receive the same excludedDays list.
                fromDatePicker = CalendarPickerDialogFragment.newInstance(allowedRange, excludedDays, null, true, selectedDate, 0, CarteFiltraMovimentiFragment.this);
                fromDatePicker.show(getFragmentManager(), pickerTarget);
            }
        });

        dateFromInput.addTextWatcher(createDateTextWatcher());
        dateFromInput.setFilters(createDateInputFilters());


        dateToInput = (InputAccessibleView) view.findViewById(R.id.filtra_operazioni_date_to_iv);
        dateToInput.setTypeface(dateToInput.getTypeface(), Typeface.BOLD);
        dateToInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateToInput.addTextWatcher(createDateTextWatcher());
        dateToInput.setFilters(createDateInputFilters());
        dateToInput.setIconEnabled(true);
        dateToInput.setSingleLine(true);

        dateToInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {

            @Override
            public void onIconClick(View v) {
                long from_date = parseDateMillis(dateFromInput);
                // An empty From field falls back to the 13-month lower bound; the To picker always
                // ends at today.
                from_date = (from_date == emptyValue) ? allowedRange.getDataInizio() : from_date;
                pickerTarget = "TO_CALENDAR";

                GiornoDaEscludere range = new GiornoDaEscludere();
                range.setDataInizio(from_date);
                range.setEnd(todayMillis);

                Date selectedDate = null;
                if (!dateToInput.getText().toString().isEmpty()) {
                    try {
                        selectedDate = dateFormat.parse(dateToInput.getText().toString());
                    } catch (ParseException e) {
                        // an unparsable date opens the picker without a preselected day
                    }
                }
                toDatePicker = CalendarPickerDialogFragment.newInstance(range, excludedDays, null, true, selectedDate, 0, CarteFiltraMovimentiFragment.this);
                toDatePicker.show(getFragmentManager(), pickerTarget);
            }
        });

        dateToInput.setSingleLine(true);
        // On leaving the To field, a bad format clears it, and a To day before From or after today
        // only shows a message and keeps the text.
        dateToInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    long fromMillis = parseDateMillis(dateFromInput);
                    if (validateToDate()) {
                        long toMillis = parseDateMillis(dateToInput);
                        if (!isValidRange(fromMillis, toMillis)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                                    "La data specificata non deve essere posteriore a data Dal" +
                                    " nè maggiore di oggi");
                        }
                    }
                }

            }
        });
    }

    /**
     * Each failure shows its own message, empties From and moves focus there from To; errorValue
     * is tested before emptyValue and the range test runs last. Passing means From parsed and lies
     * inside allowedRange.
     */
    private boolean validateFromDate() {
        long date = parseDateMillis(dateFromInput);
        if (date == errorValue) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                    "Il formato della data non è corretto\n");
            dateFromInput.setText("");
            dateToInput.clearFocus();
            dateFromInput.requestFocus();
            return false;
        } else if (date == emptyValue) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                    "Si deve inserire la data Dal prima di inserire la data Al");
            dateFromInput.setText("");
            dateToInput.clearFocus();
            dateFromInput.requestFocus();
            return false;
        } else if (!this.isWithinAllowedRange(date)) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                    "La data specificata non deve essere posteriore a 13 mesi" +
                    " nè maggiore di oggi");
            dateFromInput.setText("");
            dateToInput.clearFocus();
            dateFromInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Only the format is checked; an empty To field passes, and the ordering rules live in
     * isValidRange.
     */
    private boolean validateToDate() {
        long toMillis = this.parseDateMillis(dateToInput);
        if (toMillis == errorValue) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                    "Il formato della data non è corretto");
            dateToInput.setText("");
            return false;
        }
        return true;
    }

    /**
     * Returns emptyValue when the field has no text, errorValue when parsing fails, otherwise the
     * parsed millis passed through truncateToDayMillis, the same helper that produces todayMillis,
     * so comparisons between them line up.
     */
    private long parseDateMillis(InputAccessibleView input) {
        long date = 0;
        if (input.getText().length() > 0) {
            String dataZaktual = input.getText().toString();
            SimpleDateFormat formatter = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
            // Non-lenient parsing rejects out-of-range parts such as day 32 or month 13 instead of
            // rolling them over into a later date.
            formatter.setLenient(false);
            try {
                date = formatter.parse(dataZaktual).getTime();
                date = CalendarUtils.truncateToDayMillis(date);
            } catch (ParseException e) {
                LogUtils.logThrowable(e);
                date = errorValue;
            }
        }
        return date;
    }

    /**
     * Both bounds are inclusive: a From day equal to the lower bound or to the end passes.
     */
    private boolean isWithinAllowedRange(long fromMillis) {
        return allowedRange.getDataInizio() <= fromMillis && fromMillis <= allowedRange.getEnd();
    }

    private boolean isValidRange(long fromMillis, long toMillis) {
        // An empty To passes outright; otherwise From must not be after To and To must not be
        // after today, so equal From and To days are accepted.
        return toMillis == emptyValue || (fromMillis <= toMillis && toMillis <= todayMillis);
    }

    /**
     * Puts back the dates given in the arguments, blanking a field whose date is absent, and
     * refreshes todayMillis for the range checks.
     */
    private void resetDateDefaults() {
        // Refreshing todayMillis moves the upper bound of isValidRange to the current day if the
        // dialog stays open past midnight.
        todayMillis = CalendarUtils.truncateToDayMillis(Calendar.getInstance().getTimeInMillis());
        if (getArguments() != null) {
            long fromMillis = getArguments().getLong("fromMillis", 0);
            dateFromInput.setText(fromMillis > 0 ? dateFormat.format(new Date(fromMillis)) : "");
        }
        if (getArguments() != null) {
            long toMillis = getArguments().getLong("toMillis", 0);
            dateToInput.setText(toMillis > 0 ? dateFormat.format(new Date(toMillis)) : "");
        }
    }

    /**
     * Builds one excluded span from tomorrow to the last day of tomorrow's month. Example: today
     * being the 20th of a 30-day month gives the 21st to the 30th; today being the last day of a
     * month excludes the whole next month.
     */
    private void buildExcludedDays() {
        Calendar today = CalendarUtils.truncateToDay(Calendar.getInstance());
        today.setTimeInMillis(todayMillis);

        excludedDays = new ArrayList<>();

        GiornoDaEscludere nextMonthStart = new GiornoDaEscludere();

        today.add(Calendar.DATE, 1);
        nextMonthStart.setDataInizio(today.getTimeInMillis());
        // Going a month ahead, back to day 1 and then back one day lands on the last day of
        // tomorrow's month.
        today.add(Calendar.MONTH, 1);
        today.set(Calendar.DAY_OF_MONTH, 1);
        today.add(Calendar.DATE, -1);
        nextMonthStart.setEnd(today.getTimeInMillis());
        excludedDays.add(nextMonthStart);
    }

    /**
     * Search text and checkboxes are emptied, but the dates go back to the argument values rather
     * than to blank.
     */
    private void clearFilters() {
        clearSearchText();
        uncheckAll();
        resetDateDefaults();
    }

    private void clearSearchText() {
        searchInput.setText("");
    }

    private void uncheckAll() {
        for (AppCompatCheckBox appCompatCheckBox : checkBoxes) {
            appCompatCheckBox.setChecked(false);
        }
    }

    @Override
    public void onDateSelected(int requestCode, Date date) {
        // requestCode is ignored; any pickerTarget other than FROM_CALENDAR, null included, fills
        // the To field.
        if ("FROM_CALENDAR".equals(this.pickerTarget)) {
            dateFromInput.setText(dateFormat.format(date));
        } else {
            dateToInput.setText(dateFormat.format(date));
        }
    }

    /**
     * Cancelling a picker leaves the field's current text as it was.
     */
    @Override
    public void onDateCancelled(int requestCode) {
    }


    private String[] getCheckedFilterKeys() {
        // A set drops duplicate keys, so the array order is not fixed; a checked box whose tag is
        // unknown adds an empty key.
        Set<String> keys = new HashSet<>();
        for (AppCompatCheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                keys.add(toFilterKey(checkBox));
            }
        }
        return keys.toArray(new String[keys.size()]);
    }

    private String toFilterKey(AppCompatCheckBox checkBox) {
        // The tag must be a String: a box without a tag throws on the first call below, a tag of
        // another type throws on the cast.
        String tag = (String) checkBox.getTag();

        // Matching ignores case, so a tag written prelievi also maps to PRELIEVI.
        if (tag.equalsIgnoreCase("BonificiEffettuati")) {
            return "BONIFICI_EFFETTUATI";
        } else if (tag.equalsIgnoreCase("BonificiRicevuti")) {
            return "BONIFICI_RICEVUTI";
        } else if (tag.equalsIgnoreCase("Prelievi")) {
            return "PRELIEVI";
        } else if (tag.equalsIgnoreCase("Pagamenti")) {
            return "PAGAMENTI";
        } else if (tag.equalsIgnoreCase("Ricariche")) {
            return "RICARICHE";
        } else if (tag.equalsIgnoreCase("Stipendi")) {
            return "STIPENDI";
        } else if (tag.equalsIgnoreCase("PagamentoUtenze")) {
            return "PAGAMENTO_UTENZE";
        } else if (tag.equalsIgnoreCase("Altre")) {
            return "ALTRE";
        }

        // Unknown tags map to the empty string.
        return "";
    }

    @NonNull
    private InputFilter[] createDateInputFilters() {
        // Ten characters is the length of dd.MM.yyyy.
        InputFilter.LengthFilter maxLengthFilter = new InputFilter.LengthFilter(10);

        // only allows a dot where the dd.MM.yyyy format expects one, never a comma
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // A dot is accepted only when the text so far has 2 or 5 characters, right after
                // day or month, which also lets the text watcher's own appended dot through; a
                // comma is always dropped.
                if (source.equals(".") && dest.length() != 2 && dest.length() != 5) {
                    return "";
                } else if (source.equals(",")) {
                    return "";
                }
                return source;
            }
        };
        return new InputFilter[]{inputFilter, maxLengthFilter};
    }

    @NonNull
    private TextWatcher createDateTextWatcher() {
        return new TextWatcher() {
            // Each field gets its own watcher, so this snapshot is never shared between the two
            // inputs.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.logInfo("Filtra operazioni", "beforeTextChanged");
                // Snapshot of the text before the edit, which isDeleting compares against.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.logInfo("Filtra operazioni", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.logInfo("Filtra operazioni", "afterTextChanged");
                // Example: typing 1 then 2 gives 12, which becomes 12. here; typing on to 12.34
                // turns it into 12.34. with a second dot. The appended dot re-enters this watcher,
                // but the new length is 3 or 6, so nothing more happens.
                if (!isDeleting(s)) {
                    if (s.length() == 2) {
                        s.append(".");
                    } else if (s.length() == 5) {
                        s.append(".");
                    }
                } else {
                    if (s.length() == 2) {
                        // Deleting back to 2 characters also removes the second digit: backspacing
                        // 12. leaves 12, which becomes 1; likewise 12.34. becomes 12.3.
                        s.delete(1, 2);
                    } else if (s.length() == 5) {
                        s.delete(4, 5);
                    }
                }
            }

            boolean isDeleting(Editable editable) {
                // Text shorter than before the edit counts as a deletion.
                return editable.length() < previousText.length();
            }
        };
    }
}
