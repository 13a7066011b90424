/*
 * Full-screen dialog where the user picks operation categories from a fixed set of checkboxes and
 * an optional Dal/Al (from/to) date range, then hands the choice back to the target fragment.
 * Dates are typed as day.month.year with help from an input filter and a watcher that place the
 * dots, or chosen in CalendarPickerDialogFragment, which calls back onDateSelected; pickerTag
 * records which field the picker was opened for. setupDateFields fixes todayMillis and the allowed
 * window of 13 months back to today, and every later check reads those fields. On search, the
 * checked checkbox tags and valid dates go into an Intent that is passed to the target's
 * onActivityResult with request code 1. Any bad date shows a message and keeps the dialog open.
 */
package com.velvonia.presentation.fragment.lamiasituazione;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.views.InputAccessibleView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.LocalDate;

public class FiltraOperazioniFragment extends DialogFragment implements CalendarPickerDialogFragment.DatePickerDialogListener {

    public static final String TAG = FiltraOperazioniFragment.class.getSimpleName();
    /**
     * Returned by parseDate for an empty field; callers compare parsed millis against it, so it
     * shares the range of real timestamps.
     */
    private int emptyMarker = 0;
    /**
     * Returned by parseDate when the text cannot be parsed as a date.
     */
    private int invalidMarker = -1;
    /**
     * Formats the text shown in both fields and parses text for the picker cursor; unlike the
     * formatter in parseDate it keeps SimpleDateFormat's default lenient parsing.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Filled once by bindCheckBoxes; each checkbox's tag is the filter string exchanged with the
     * caller.
     */
    private List<AppCompatCheckBox> checkBoxes = new LinkedList<>();
    private CalendarPickerDialogFragment fromCalendarDialog;
    private CalendarPickerDialogFragment toCalendarDialog;
    /**
     * Holds FROM_CALENDAR or TO_CALENDAR, set just before a picker opens, so that onDateSelected
     * knows which field to fill.
     */
    private String pickerTag;
    /**
     * One span from tomorrow to the end of the current month, built by buildExcludedDays and
     * passed to both pickers.
     */
    private ArrayList<GiornoDaEscludere> excludedDays;
    /**
     * Allowed window for the from date: 13 months before todayMillis up to todayMillis.
     */
    private GiornoDaEscludere dateRange;
    /**
     * Set in setupDateFields and again by resetFilters; upper bound for both dates.
     */
    private long todayMillis;
    private InputAccessibleView dateFromView;
    private InputAccessibleView dateToView;

    /**
     * A zero from or to value and a null list are left out of the arguments, so onViewCreated
     * treats them as not set.
     */
    public static FiltraOperazioniFragment newInstance(Fragment targetFragment, ArrayList<String> filters, long fromMillis, long toMillis) {
        FiltraOperazioniFragment fragment = newInstanceForTarget(targetFragment);
        Bundle args = new Bundle();
        if (filters != null) {
            args.putStringArrayList("FILTERS", filters);
        }
        if (fromMillis != 0) {
            args.putLong("fromMillis", fromMillis);
        }
        if (toMillis != 0) {
            args.putLong("toMillis", toMillis);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static FiltraOperazioniFragment newInstanceForTarget(Fragment targetFragment) {
        FiltraOperazioniFragment fragment = new FiltraOperazioniFragment();
        // Request code 1 matches the code passed to the target's onActivityResult when search
        // succeeds.
        fragment.setTargetFragment(targetFragment, 1);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filtra_operazioni, container, false);
        setMenuVisibility(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the dialog and its window exist by this point; the slide-up animation
        // goes on the window's layout attributes.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.SlideUpAnimation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it assigns dateFromView and dateToView, which the argument restore below
        // writes to, and it sets todayMillis and dateRange, which all checks read.
        setupDateFields(view);

        // Must run before the arguments are applied, because setCheckedFilters walks the list
        // filled here.
        bindCheckBoxes(view);

        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final View toolbarBackArrow = view.findViewById(R.id.toolbar_back_arrow);
        toolbarBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Sets the back arrow's label to the cancel string after 100 ms; the cast means the layout
        // must give this id a TextView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                (TextView.class.cast(toolbarBackArrow)).setText(R.string.annulla);
            }
        }, 100);

        View cerca = view.findViewById(R.id.filtra_operazioni_cerca_button);
        cerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared by any bad date. Nothing is sent and the dialog stays open unless every
                // filled date passes.
                boolean resultOk = true;
                String[] checkedFilters = getCheckedFilters();
                // Collect fragment values in an Intent
                Intent dataIntent = new Intent();

                // Activity result data
                if (checkedFilters.length != 0) {
                    // The result key is added only when at least one box is checked.
                    dataIntent.putExtra("result", checkedFilters);
                }
                // An empty field gives emptyMarker and is skipped. Text that does not form a real
                // date, such as a day that does not exist in its month, gives invalidMarker,
                // clears the field and shows the format message.
                long fromMillis = parseDate(dateFromView);
                if (fromMillis != emptyMarker) {
                    if (fromMillis == invalidMarker) {
                        dateFromView.setText("");
                        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                                "Il formato della data non è corretto\n");
                        resultOk = false;
                    } else {
                        // The from date must lie in dateRange, inclusive at both ends.
                        if (isWithinRange(fromMillis)) {
                            dataIntent.putExtra("fromMillis", fromMillis);
                        } else {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                                    "La data specificata non deve essere posteriore a 13 mesi nè maggiore di oggi");
                            resultOk = false;
                        }
                    }
                }
                // The to check runs even when the from field is empty (0) or invalid (-1); in that
                // case any past to date passes the lower bound in isValidRange.
                long toMillis = parseDate(dateToView);
                if (toMillis != emptyMarker) {
                    if (toMillis == invalidMarker) {
                        dateToView.setText("");
                        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                                "Il formato della data non è corretto\n");
                        resultOk = false;
                    } else {
                        if (isValidRange(fromMillis, toMillis)) {
                            dataIntent.putExtra("toMillis", toMillis);
                        } else {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                                    "La data specificata non deve essere posteriore a data Dal nè maggiore di oggi");
                            resultOk = false;
                        }
                    }
                }

                if (resultOk) {
                    // RESULT_OK only when the Intent holds at least one extra (tags or a date);
                    // with nothing chosen, getExtras is null and the target gets RESULT_CANCELED.
                    getTargetFragment().onActivityResult(1, dataIntent.getExtras() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, dataIntent);
                    dismiss();
                }
            }
        });

        View eliminaFiltri = view.findViewById(R.id.filtra_operazioni_elimina_filtri_button);
        eliminaFiltri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the boxes and both dates and refreshes todayMillis; nothing is sent to
                // the target until search is pressed.
                uncheckAll();
                resetFilters();
            }
        });

        Bundle arguments = getArguments();
        if (arguments != null) {
            // setCheckedFilters sets every box, so tags missing from the list leave their boxes
            // unchecked.
            if (arguments.containsKey("FILTERS")) {
                setCheckedFilters(arguments.getStringArrayList("FILTERS"));
            }
            if (arguments.containsKey("fromMillis")) {
                long fromMillis = arguments.getLong("fromMillis");
                // Zero means not set, matching newInstance, which never stores it.
                if (fromMillis != 0) {
                    dateFromView.setText(dateFormat.format(new Date(fromMillis)));
                }
            }
            if (arguments.containsKey("toMillis")) {
                long toMillis = arguments.getLong("toMillis");
                if (toMillis != 0) {
                    dateToView.setText(dateFormat.format(new Date(toMillis)));
                }
            }
        }

        trackScreen();
    }

    /**
     * Every id listed must exist in the layout as an AppCompatCheckBox, or the cast or later use
     * of the list fails.
     */
    private void bindCheckBoxes(View view) {
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_bonifici_effettuati));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_bonifici_ricevuti));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_prelievi));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_pagamenti_pos));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_stipendi));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_versamenti));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_pagamento_utenze));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_operazioni_in_titoli));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_assegni_emessi));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_altre_operazioni));
    }

    /**
     *  Prepara i campi data
     *  @param view fragment view
     */
    private void setupDateFields(View view) {
        // Captured once: dateRange, the excluded days and the range checks all use this moment,
        // not the time of each check.
        todayMillis = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(todayMillis);

        // il range dei giorni consentiti va da 13 mesi fa ad oggi
        cal.add(Calendar.MONTH, -13);

        // esclude i giorni da domani alla fine del mese corrente
        buildExcludedDays();

        dateFromView = (InputAccessibleView) view.findViewById(R.id.filtra_operazioni_date_from_iv);
        dateFromView.setTypeface(dateFromView.getTypeface(), Typeface.BOLD);
        // Sets only the keyboard type to numeric with the decimal flag, so the dot separator can
        // be typed.
        dateFromView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateFromView.setIconEnabled(true);
        dateFromView.setSingleLine(true);

        dateRange = new GiornoDaEscludere();
        // The start keeps the time of day of todayMillis. Example: at 15:00 on the 15th, the
        // window starts at 15:00 on the 15th, 13 months earlier, so a typed date for that first
        // day parses to midnight, is below the start and fails isWithinRange.
        dateRange.setDataInizio(cal.getTimeInMillis());
        dateRange.setEnd(todayMillis);

        dateFromView.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                pickerTag = "FROM_CALENDAR";
                // The cursor is the typed from date, or 30 days before today when the field is
                // empty or cannot be parsed.
                Date cursorDate = dateFromView.getText().toString().isEmpty() ? null : parseStringDate(dateFromView);
                if (cursorDate == null) {
                    cursorDate = new LocalDate().minusDays(30).toDate();
                }
                // The picker gets the allowed window and the excluded days, and reports back
                // through onDateSelected on this fragment.
                fromCalendarDialog = CalendarPickerDialogFragment.newInstance(dateRange, excludedDays, null, true, cursorDate, 0, FiltraOperazioniFragment.this);
                fromCalendarDialog.show(getActivity().getSupportFragmentManager(), pickerTag);
            }
        });

        dateFromView.addTextWatcher(createDateWatcher());
        dateFromView.setFilters(createDateFilters());


        dateToView = (InputAccessibleView) view.findViewById(R.id.filtra_operazioni_date_to_iv);
        dateToView.setTypeface(dateToView.getTypeface(), Typeface.BOLD);
        dateToView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateToView.addTextWatcher(createDateWatcher());
        dateToView.setFilters(createDateFilters());
        dateToView.setIconEnabled(true);
        dateToView.setSingleLine(true);
        dateToView.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                // The to picker opens only when a from date is present and valid; otherwise
                // validateFromDate shows a message and moves focus back to the from field.
                if (!validateFromDate()) {
                    return;
                }

                long fromMillis = parseDate(dateFromView);

                if (!isWithinRange(fromMillis)) {
                    DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                            "La data specificata non deve essere posteriore a data Dal nè maggiore di oggi");
                    return;
                }
                pickerTag = "TO_CALENDAR";
                // The to picker's window runs from the chosen from date to todayMillis.
                GiornoDaEscludere firstDay = new GiornoDaEscludere();
                firstDay.setDataInizio(fromMillis);
                firstDay.setEnd(todayMillis);
                Date cursorDate = dateFromView.getText().toString().isEmpty() ? null : parseStringDate(dateToView);
                toCalendarDialog = CalendarPickerDialogFragment.newInstance(firstDay, excludedDays, null, true, cursorDate, 0, FiltraOperazioniFragment.this);
                toCalendarDialog.show(getActivity().getSupportFragmentManager(), pickerTag);
            }
        });

        dateToView.setSingleLine(true);
        // Leaving the to field checks its format and then its order against the from date;
        // entering it validates the from date first.
        dateToView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    long fromMillis = parseDate(dateFromView);
                    if (validateToDate()) {
                        long toMillis = parseDate(dateToView);
                        if (!isValidRange(fromMillis, toMillis)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                                    "La data specificata non deve essere posteriore a data Dal nè maggiore di oggi");
                        }
                    }
                } else {
                    validateFromDate();
                }
            }
        });
    }

    /**
     * Returns false for an empty, unparseable or out-of-window from date. In each case it shows a
     * message, clears the from field and moves focus from the to field back to the from field.
     */
    private boolean validateFromDate() {
        boolean isValid = true;
        long fromMillis = parseDate(dateFromView);
        if (fromMillis == invalidMarker) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                    "Il formato della data non è corretto\n");
            dateFromView.setText("");
            isValid = false;

            dateToView.clearFocus();
            dateFromView.requestFocus();
        } else if (fromMillis == emptyMarker) {
            // Dal vuoto
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                    "Si deve inserire la data Dal prima di inserire la data Al");
            dateFromView.setText("");
            isValid = false;

            dateToView.clearFocus();
            dateFromView.requestFocus();
        } else {
            // Dal non valido
            if (!isWithinRange(fromMillis)) {
                DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                        "La data specificata non deve essere posteriore a 13 mesi nè maggiore di oggi");
                dateFromView.setText("");
                isValid = false;

                dateToView.clearFocus();
                dateFromView.requestFocus();
            }
        }
        return isValid;
    }

    /**
     * Checks only the format; an empty field counts as valid, and the range check is left to the
     * caller.
     */
    private boolean validateToDate() {
        boolean isValid = true;
        long toMillis = parseDate(dateToView);
        if (toMillis == invalidMarker) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(),
                    "Il formato della data non è corretto");
            dateToView.setText("");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Reads the field's current text on every call, so the result follows any edit.
     */
    private long parseDate(InputAccessibleView dateView) {
        long millis;
        if (dateView.getText().length() > 0) {
            String dateString = dateView.getText().toString();
            SimpleDateFormat df = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
            // Strict parsing rejects impossible values such as month 13 instead of rolling them
            // into the next year.
            df.setLenient(false);
            try {
                millis = df.parse(dateString).getTime();
            } catch (ParseException e) {
                LogUtils.logThrowable(e);
                millis = invalidMarker;
            }
        } else {
            millis = emptyMarker;
        }
        return millis;
    }

    /**
     * Used only to place a picker cursor. It returns null on a parse failure, and because
     * dateFormat is lenient, out-of-range parts roll over instead of failing.
     */
    private Date parseStringDate(InputAccessibleView dateView) {
        Date date;
        try {
            date = dateFormat.parse(dateView.getText().toString());
        } catch (ParseException e) {
            date = null;
        }
        return date;
    }

    private boolean isWithinRange(long fromMillis) {
        return dateRange.getDataInizio() <= fromMillis && fromMillis <= dateRange.getEnd();
    }

    private boolean isValidRange(long fromMillis, long toMillis) {
        // An empty to date is always accepted; otherwise it must be no earlier than fromMillis and
        // no later than todayMillis.
        return toMillis == emptyMarker || (fromMillis <= toMillis && toMillis <= todayMillis);
    }

    private void resetFilters() {
        todayMillis = System.currentTimeMillis();
        dateFromView.setText("");
        dateToView.setText("");
    }

    /**
     * Example: with todayMillis on the 20th of a 30-day month, the span runs from the 21st to the
     * 30th, both at the current time of day. On the last day of a month, adding a day first moves
     * into the next month, so the span covers all of that month.
     */
    private void buildExcludedDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayMillis);

        excludedDays = new ArrayList<>();
        GiornoDaEscludere freezed = new GiornoDaEscludere();
        // Giorni da escludere
        // - da domani
        calendar.add(Calendar.DATE, 1);
        // The start is exactly one day after todayMillis, at the same time of day.
        freezed.setDataInizio(calendar.getTimeInMillis());
        // - fino alla fine del mese corrente
        calendar.add(Calendar.MONTH, 1);
        // Adding a month, moving to day 1 and then stepping back one day lands on the last day of
        // the month that holds the start.
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -1);
        freezed.setEnd(calendar.getTimeInMillis());

        excludedDays.add(freezed);
    }

    private void uncheckAll() {
        for (AppCompatCheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void onDateSelected(int action, Date date) {
        // Any tag other than FROM_CALENDAR fills the to field, so pickerTag must be set before
        // each picker opens.
        if ("FROM_CALENDAR".equals(pickerTag)) {
            dateFromView.setText(dateFormat.format(date));
        } else {
            dateToView.setText(dateFormat.format(date));
        }
    }

    /**
     * Cancelling a picker leaves both fields as they were.
     */
    @Override
    public void onDateCancelled(int action) {
    }

    protected void trackScreen() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_global), getString(R.string.tealium_flusso_name_global_filtro_view), "");
    }

    public void setCheckedFilters(ArrayList<String> filters) {
        for (AppCompatCheckBox checkBox : checkBoxes) {
            // The list must not be null; each tag is matched with contains, so equals decides the
            // match.
            boolean checked = filters.contains(checkBox.getTag());
            checkBox.setChecked(checked);
        }
    }
    private String[] getCheckedFilters() {
        // The set drops duplicate tags, and its array order does not follow the checkbox order.
        Set<String> tags = new HashSet<>();
        for (AppCompatCheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                tags.add((String) checkBox.getTag());
            }
        }
        return tags.toArray(new String[tags.size()]);
    }

    @NonNull
    private InputFilter[] createDateFilters() {
        // Caps the text at 10 characters, two digits, dot, two digits, dot, four digits.
        final InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);
        InputFilter customFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A typed dot is kept only when the current text has 2 or 5 characters, where the
                // separators go; a comma is always dropped. Example: with existing text 12 a dot
                // passes, with 123 it is removed. Inserted text that is not exactly one dot or
                // comma passes unchanged.
                if (source.equals(".") && dest.length() != 2 && dest.length() != 5) {
                    source = "";
                } else if (source.equals(",")) {
                    source = "";
                }
                return source;
            }
        };
        // The custom filter runs before the length cap.
        return new InputFilter[] {customFilter, lengthFilter};

    }

    @NonNull
    private TextWatcher createDateWatcher() {
        return new TextWatcher() {
            // Text before each change; isDeleting compares its length with the new text to tell
            // typing from deleting.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.logInfo("Filtra operazioni", "beforeTextChanged");
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.logInfo("Filtra operazioni", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable inputSequence) {
                LogUtils.logInfo("Filtra operazioni", "afterTextChanged");
                // The dots this watcher appends pass the filter because they land at lengths 2 and
                // 5. Each append or delete re-enters the watcher, which stops because the new
                // length is neither 2 nor 5 in the same direction.
                if (!isDeleting(inputSequence)) {
                    if (inputSequence.length() == 2) {
                        inputSequence.append(".");
                    } else if (inputSequence.length() == 5) {
                        inputSequence.append(".");
                    }
                } else {
                    // Deleting down to 2 or 5 characters also removes the character before the
                    // dot. Example: backspace on 12. gives 12, which is trimmed to 1.
                    if (inputSequence.length() == 2) {
                        inputSequence.delete(1, 2);
                    } else if (inputSequence.length() == 5) {
                        inputSequence.delete(4, 5);
                    }
                }
            }

            // Text of equal length, such as a replaced character, counts as typing.
            boolean isDeleting(Editable inputSequence) {
                return inputSequence.length() < previousText.length();
            }
        };
    }
}
