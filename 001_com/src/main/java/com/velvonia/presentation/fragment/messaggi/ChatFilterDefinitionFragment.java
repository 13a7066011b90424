/*
 * Shows a filter form for the chat list with a free-text search field and two optional dates, then
 * hands the chosen filter back to the fragment that opened it. The caller builds it through
 * newInstance, which stores the current filter as a Parcelable argument and registers the caller
 * as target, and the fields are pre-filled from that argument. Dates can be typed, with separators
 * added and filtered while typing, or picked from a CalendarPickerDialogFragment whose callback
 * fills whichever field last opened it. On apply, each date is checked for format, for not being
 * after today and for order, and only when every check passes is the result sent to the target's
 * onActivityResult before the screen is left through the back action.
 */
package com.velvonia.presentation.fragment.messaggi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.messaggi.ChatFilterDefinitionContract;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.views.InputAccessibleResettableView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the contract view and as the date picker listener; picker results come back through
 * onDateSelected, and the field they fill is chosen by requestToCodeCalender rather than by the
 * request code passed in.
 */
public class ChatFilterDefinitionFragment
        extends Fragment
        implements ChatFilterDefinitionContract.View, CalendarPickerDialogFragment.DatePickerDialogListener {

    public static final String TAG = ChatFilterDefinitionFragment.class.getSimpleName();
    /**
     * Used both as the picker dialog's fragment tag and as the value of requestToCodeCalender that
     * onDateSelected checks.
     */
    private static final String FROM_CALENDAR = "FROM_CALENDAR";
    private static final String TO_CALENDAR = "TO_CALENDAR";
    /**
     * Bundle key under which newInstance stores the incoming filter and onCreate reads it back.
     */
    private static final String ARGS_FILTER_INFO = "ARGS_FILTER_INFO";
    /**
     * Intent extra key for the outgoing filter; the result Intent carries it only when at least
     * one field was filled.
     */
    private static final String EXTRA_FILTER_INFO = "EXTRA_FILTER_INFO";
    /**
     * Request code given to setTargetFragment and passed back to the target's onActivityResult.
     */
    private static final int REQUEST_FILTER_INFO = 1;
    /**
     * Sentinel that parseDate returns for an empty field; also stored in ChatFilterInfo to mean
     * that bound is not set.
     */
    private int NO_DATE_VALUE = 0;
    /**
     * Sentinel that parseDate returns when the text does not parse under the strict pattern.
     */
    private int INVALID_DATE_VALUE = -1;

    private Button cancelButton;

    private TextView titleView;

    private InputAccessibleView dateFromView;

    private InputAccessibleView dateToView;

    private InputAccessibleResettableView searchView;

    /**
     * Holds FROM_CALENDAR or TO_CALENDAR for the picker opened last, so onDateSelected knows which
     * field to fill.
     */
    private String requestToCodeCalender;

    private CalendarPickerDialogFragment fromPickerDialog;

    private CalendarPickerDialogFragment toPickerDialog;

    /**
     * Filter received in the arguments, used only to pre-fill the fields; null when the caller
     * passed none.
     */
    private ChatFilterInfo filterInfo;
    /**
     * Reference time for the not-after-today check; captured in setupDateFields and refreshed only
     * by clearFilters.
     */
    private long currentTimeMillis;

    /**
     * Set to the same instant as currentTimeMillis during setup; its time is the end limit passed
     * to the pickers and is not refreshed afterwards.
     */
    private Calendar calendar;

    /**
     * Writes picker dates into the fields as dd.MM.yyyy; setLenient(false) is applied to it in
     * onCreate.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    private GiornoDaEscludere giornoDaEscludereFrom;

    /**
     * Builds the fragment with the caller as target under REQUEST_FILTER_INFO and the current
     * filter parcelled into the arguments; a null filter is allowed and leaves the form empty.
     */
    public static ChatFilterDefinitionFragment newInstance(Fragment targetFragment,
                                                           ChatFilterInfo chatFilterInfo) {

        ChatFilterDefinitionFragment filterDefinitionFragment = new ChatFilterDefinitionFragment();
        filterDefinitionFragment.setTargetFragment(targetFragment, REQUEST_FILTER_INFO);
        Bundle args = new Bundle();
        args.putParcelable(ARGS_FILTER_INFO, chatFilterInfo);
        filterDefinitionFragment.setArguments(args);
        return filterDefinitionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the shared formatter strict, like the per-call formatters built in parseDate and
        // formatDate.
        dateFormat.setLenient(false);
        giornoDaEscludereFrom = new GiornoDaEscludere();
        giornoDaEscludereFrom.setEnd(new Date().getTime());
        // Read here, before the view exists, so setupDateFields and onViewCreated can pre-fill the
        // fields from it.
        filterInfo = getArguments().getParcelable(ARGS_FILTER_INFO);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Spoken announcement for accessibility services once the screen is attached.
        AccessibilityUtils.announce(getActivity(), "FILTRA - PER");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_filter_definition, container, false);
        // Keeps this fragment's options menu items hidden; the toolbar buttons are configured in
        // setupToolbar instead.
        setMenuVisibility(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup UI
        setupToolbar(view);
        // Also pre-fills both dates from filterInfo; the search text is filled just below.
        setupDateFields(view);
        this.searchView = (InputAccessibleResettableView) getView().findViewById(R.id.filter_input_search);
        if (filterInfo != null) {
            this.searchView.setText(filterInfo.getText());
        }
        // Setup behaviour
        View applyToFilterChat = view.findViewById(R.id.filtra_chat_apply);
        applyToFilterChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared by any failed check; each failure shows its own dialog, so two bad
                // fields can raise two dialogs in one tap.
                boolean canGoBackPressed = true;
                Intent retData = new Intent();
                // Each value is NO_DATE_VALUE (0) for an empty field, INVALID_DATE_VALUE (-1) for
                // text that does not parse, or the parsed time in epoch millis.
                long dateFromParsed = parseDate(dateFromView);
                long dateToParsed = parseDate(dateToView);
                if (dateFromParsed != NO_DATE_VALUE) {
                    if (dateFromParsed == INVALID_DATE_VALUE) {
                        // A malformed date is wiped so the user has to retype it.
                        dateFromView.setText("");
                        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(),
                                getActivity(),
                                "Il formato della data non è corretto\n");
                        canGoBackPressed = false;
                    } else {
                        if (!isNotAfterToday(dateFromParsed)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(),
                                    getActivity(),
                                    "La data specificata non deve essere maggiore di oggi");
                            canGoBackPressed = false;
                        }
                    }
                }
                if (dateToParsed != NO_DATE_VALUE) {
                    if (dateToParsed == INVALID_DATE_VALUE) {
                        dateToView.setText("");
                        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(),
                                getActivity(),
                                "Il formato della data non è corretto\n");
                        canGoBackPressed = false;
                    } else {
                        if (!isNotAfterToday(dateToParsed)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(),
                                    getActivity(),
                                    "La data specificata non deve essere maggiore di oggi");
                            canGoBackPressed = false;
                        } else if (!isRangeValid(dateFromParsed, dateToParsed)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(),
                                    getActivity(),
                                    "La data specificata nel campo Da non deve essere posteriore alla data nel campo Al");
                            canGoBackPressed = false;
                        }
                    }
                }
                // The target gets RESULT_OK only when every check passed. The filter extra is
                // attached only if every check passed and at least one field was filled, so an
                // empty Intent means no filter.
                if (canGoBackPressed) {
                    if (!searchView.getText().toString().equalsIgnoreCase("") ||
                            dateFromParsed > 0 || dateToParsed > 0)
                        retData.putExtra(EXTRA_FILTER_INFO,
                                new ChatFilterInfo(searchView.getText().toString(), dateFromParsed, dateToParsed));
                } else {
                    // Stays on the screen without notifying the target, so the user can correct
                    // the fields.
                    return;
                }
                // Delivers the result by calling the target's onActivityResult directly, then
                // leaves through the activity's back handling.
                ChatFilterDefinitionFragment.this.getTargetFragment()
                        .onActivityResult(REQUEST_FILTER_INFO, Activity.RESULT_OK, retData);
                goBack();
            }
        });
        View clearFilterChat = view.findViewById(R.id.filtra_chat_clear);
        clearFilterChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only empties the fields and refreshes the reference time; nothing reaches the
                // target until apply is tapped.
                clearFilters();
            }
        });
    }

    /**
     * Leaves the screen by delegating to the activity's back handling; used by both apply and
     * cancel.
     */
    private void goBack() {
        getActivity().onBackPressed();
    }

    private void setupToolbar(View view) {
        // Only the cancel button is shown; applying is done through the form's own apply view.
        View confirmToolbarButton = getView().findViewById(R.id.toolbar_confirm_button);
        confirmToolbarButton.setVisibility(View.GONE);
        cancelButton = (Button) getView().findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(R.string.messaggi_filters_definition_toolbar_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatFilterDefinitionFragment.this.goBack();
            }
        });
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.messaggi_filters_definition_toolbar_title);
    }

    /**
     * Configures both date fields the same way apart from the picker limits: numeric keypad, bold
     * single line, calendar icon, separator watcher, input filters, pre-filled value and focus
     * validation. The from field's listeners read dateToView, which is assigned later in this
     * method; they can only fire after setup has finished.
     */
    private void setupDateFields(View view) {
        // Setup Date init values
        currentTimeMillis = System.currentTimeMillis();
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        giornoDaEscludereFrom = new GiornoDaEscludere();
        giornoDaEscludereFrom.setEnd(calendar.getTimeInMillis());

        // Setup View date
        dateFromView = (InputAccessibleView) view.findViewById(R.id.filtra_chat_date_from_iv);
        dateFromView.setTypeface(dateFromView.getTypeface(), Typeface.BOLD);
        // Number keypad with the decimal flag so the user can type the dot separators.
        dateFromView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateFromView.setIconEnabled(true);
        dateFromView.setSingleLine(true);
        dateFromView.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                // An invalid to date is first cleared with a dialog, and the picker then opens
                // with the setup instant as its end limit.
                if (validateDateTo()) {
                    long dateTo = parseDate(dateToView);
                    // A set to date becomes the picker's end, so with to 05.03.2020 the from
                    // picker ends at that day; with an empty to field it ends at the setup
                    // instant.
                    if (dateTo != NO_DATE_VALUE) {
                        ChatFilterDefinitionFragment.this.requestToCodeCalender = FROM_CALENDAR;
                        GiornoDaEscludere dateSourceFrom = new GiornoDaEscludere();
                        dateSourceFrom.setEnd(dateTo);
                        fromPickerDialog = CalendarPickerDialogFragment.newInstance(dateSourceFrom, null, null, true, null, 0, ChatFilterDefinitionFragment.this);
                        fromPickerDialog.show(getFragmentManager(), requestToCodeCalender);
                    } else {
                        ChatFilterDefinitionFragment.this.requestToCodeCalender = FROM_CALENDAR;
                        GiornoDaEscludere dateSourceFrom = new GiornoDaEscludere();
                        dateSourceFrom.setEnd(calendar.getTimeInMillis());
                        fromPickerDialog = CalendarPickerDialogFragment.newInstance(dateSourceFrom, null, null, true, null, 0, ChatFilterDefinitionFragment.this);
                        fromPickerDialog.show(getFragmentManager(), requestToCodeCalender);
                    }

                } else {
                    ChatFilterDefinitionFragment.this.requestToCodeCalender = FROM_CALENDAR;
                    GiornoDaEscludere dateSourceFrom = new GiornoDaEscludere();
                    dateSourceFrom.setEnd(calendar.getTimeInMillis());
                    fromPickerDialog = CalendarPickerDialogFragment.newInstance(dateSourceFrom, null, null, true, null, 0, ChatFilterDefinitionFragment.this);
                    fromPickerDialog.show(getFragmentManager(), requestToCodeCalender);
                }
            }
        });
        // The watcher adds separators while typing; the filters cap the length and limit where
        // dots may appear.
        dateFromView.addTextChangedListener(createDateTextWatcher());
        dateFromView.setFilters(createDateFilters());
        // A stored 0 or -1 means unset or invalid and leaves the field empty.
        if (filterInfo != null && filterInfo.getStartDate() != NO_DATE_VALUE && filterInfo.getStartDate() != INVALID_DATE_VALUE) {
            dateFromView.setText(formatDate(filterInfo.getStartDate()));
        }
        dateFromView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On leaving the field the checks run in order: format (which clears bad text),
                // then not after today, then order against the to field. The last two only show a
                // dialog and keep the text.
                if (!hasFocus) {
                    long dateToSelected = parseDate(dateToView);
                    if (validateDateFrom()) {
                        long dateSelected = parseDate(dateFromView);
                        if (!isNotAfterToday(dateSelected)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata non deve essere maggiore di oggi");
                        } else {
                            if (!isRangeValid(dateSelected, dateToSelected)) {
                                DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata nel campo Da non deve essere posteriore alla data nel campo Al");
                            }
                        }
                    }

                } else {
                    // Gaining focus also runs the format check, clearing text an earlier edit left
                    // unparseable.
                    validateDateFrom();
                }
            }
        });
        // Setup View date
        dateToView = (InputAccessibleView) view.findViewById(R.id.filtra_chat_date_to_iv);
        dateToView.setTypeface(dateToView.getTypeface(), Typeface.BOLD);
        dateToView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateToView.addTextChangedListener(createDateTextWatcher());
        dateToView.setFilters(createDateFilters());
        dateToView.setIconEnabled(true);
        dateToView.setSingleLine(true);
        dateToView.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                // A valid from date becomes the picker's start, so the to date cannot be picked
                // before it; the end is the setup instant in every branch.
                if (validateDateFrom()) {
                    long dateSource = parseDate(dateFromView);
                    if (dateSource != NO_DATE_VALUE) {
                        ChatFilterDefinitionFragment.this.requestToCodeCalender = TO_CALENDAR;
                        GiornoDaEscludere dateSourceTo = new GiornoDaEscludere();
                        dateSourceTo.setDataInizio(dateSource);
                        dateSourceTo.setEnd(calendar.getTimeInMillis());
                        toPickerDialog = CalendarPickerDialogFragment.newInstance(dateSourceTo, null, null, true, null, 0, ChatFilterDefinitionFragment.this);
                        toPickerDialog.show(getFragmentManager(), requestToCodeCalender);
                    } else {
                        ChatFilterDefinitionFragment.this.requestToCodeCalender = TO_CALENDAR;
                        GiornoDaEscludere dateSourceTo = new GiornoDaEscludere();
                        dateSourceTo.setEnd(calendar.getTimeInMillis());
                        toPickerDialog = CalendarPickerDialogFragment.newInstance(dateSourceTo, null, null, true, null, 0, ChatFilterDefinitionFragment.this);
                        toPickerDialog.show(getFragmentManager(), requestToCodeCalender);
                    }
                } else {

                    ChatFilterDefinitionFragment.this.requestToCodeCalender = TO_CALENDAR;
                    GiornoDaEscludere dateSourceTo = new GiornoDaEscludere();
                    dateSourceTo.setEnd(calendar.getTimeInMillis());
                    toPickerDialog = CalendarPickerDialogFragment.newInstance(dateSourceTo, null, null, true, null, 0, ChatFilterDefinitionFragment.this);
                    toPickerDialog.show(getFragmentManager(), requestToCodeCalender);
                }
            }
        });
        // As for the from field, a stored 0 or -1 leaves the field empty.
        if (filterInfo != null && filterInfo.getEndDate() != NO_DATE_VALUE && filterInfo.getEndDate() != INVALID_DATE_VALUE) {
            dateToView.setText(formatDate(filterInfo.getEndDate()));
        }
        dateToView.setSingleLine(true);
        dateToView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    long dateFromSelected = parseDate(dateFromView);
                    if (validateDateTo()) {
                        long dateSelected = parseDate(dateToView);
                        if (!isNotAfterToday(dateSelected)) {
                            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata non deve essere maggiore di oggi");
                        } else {
                            if (!isRangeValid(dateFromSelected, dateSelected)) {
                                DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "La data specificata nel campo Da non deve essere posteriore alla data nel campo Al");
                            }
                        }
                    }
                } else {
                    validateDateTo();
                }
            }
        });
    }

    /**
     * Returns false only for text that fails to parse; it then shows the format dialog, clears the
     * field and moves focus back to it. An empty field passes.
     */
    private boolean validateDateFrom() {
        boolean result = true;
        long dateSelected = parseDate(dateFromView);
        if (dateSelected == INVALID_DATE_VALUE) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Il formato della data non è corretto\n");
            dateFromView.setText("");
            // Focus leaves the to field first so the from field can take it.
            dateToView.clearFocus();
            dateFromView.requestFocus();
            result = false;
        }
        return result;
    }

    /**
     * Same check as validateDateFrom, but focus is left where it is.
     */
    private boolean validateDateTo() {
        boolean result = true;
        long dateSelected = parseDate(dateToView);
        if (dateSelected == INVALID_DATE_VALUE) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Il formato della data non è corretto\n");
            dateToView.setText("");
            result = false;
        }
        return result;
    }

    /**
     * Returns 0 for empty text, -1 when parsing fails, otherwise the parsed time in epoch millis.
     * A new formatter with the DDMMYYYYDotSeparator pattern is built on each call.
     */
    private long parseDate(InputAccessibleView dateView) {
        long dataParsed = 0;
        if (dateView.getText().length() > 0) {
            String dateParsed = dateView.getText().toString();
            SimpleDateFormat format = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
            // Strict parsing rejects out-of-range parts such as day 32 instead of rolling them
            // into the next month.
            format.setLenient(false);
            try {
                Date parsedDate = format.parse(dateParsed);
                dataParsed = parsedDate.getTime();
            } catch (ParseException e) {
                LogUtils.logThrowable(e);
                dataParsed = INVALID_DATE_VALUE;
            }
        }
        return dataParsed;
    }

    /**
     * Turns a stored millis value back into field text with the same pattern parseDate reads, for
     * pre-filling from filterInfo.
     */
    private String formatDate(long date) {
        String result;
        SimpleDateFormat format = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
        format.setLenient(false);
        Date dateFormatted = new Date(date);
        result = format.format(dateFormatted);
        return result;
    }

    /**
     * Inclusive comparison against the reference time captured at setup or at the last clear.
     */
    private boolean isNotAfterToday(long dateSelected) {
        return dateSelected <= currentTimeMillis;
    }

    /**
     * An unset bound (0) on either side always passes; otherwise from must not be later than to,
     * and equal values pass. Example: from 10.03 and to 05.03 fails.
     */
    private boolean isRangeValid(long dateFrom, long dateTo) {
        return dateFrom == NO_DATE_VALUE || dateTo == NO_DATE_VALUE || dateFrom <= dateTo;
    }


    /**
     * Refreshing the reference time moves the not-after-today limit to the moment of the clear;
     * the pickers' calendar limit keeps its setup value.
     */
    private void clearFilters() {
        currentTimeMillis = System.currentTimeMillis();
        searchView.setText("");
        dateFromView.setText("");
        dateToView.setText("");
    }

    /**
     * The field is chosen from requestToCodeCalender, set when the picker was opened;
     * codeRequested is not read. The 10-character text set here passes through the watcher, which
     * leaves lengths other than 2 and 5 untouched.
     */
    @Override
    public void onDateSelected(int codeRequested, Date date) {
        String dateFormatted;
        if (FROM_CALENDAR.equals(requestToCodeCalender)) {
            dateFormatted = dateFormat.format(date);
            dateFromView.setText(dateFormatted);
        } else {
            dateFormatted = dateFormat.format(date);
            dateToView.setText(dateFormatted);
        }
    }

    @Override
    public void onDateCancelled(int requestCode) {

    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity()
                .getSupportFragmentManager(), getActivity());
    }

    /**
     * Filters run in array order: the dot filter first, then a 10-character cap matching
     * dd.MM.yyyy. A dot is kept only when the existing text has 2 or 5 characters, right after the
     * day or the month, which also lets the watcher's own appended dots through; a comma is always
     * dropped.
     */
    @NonNull
    private InputFilter[] createDateFilters() {
        InputFilter lengthFilter = new InputFilter.LengthFilter(10);
        InputFilter specialDateFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && (dest.length() != 2 && dest.length() != 5)) {
                    return "";
                } else if (source.equals(",")) {
                    return "";
                }
                return source;
            }
        };
        return new InputFilter[]{specialDateFilter, lengthFilter};
    }

    /**
     * Adds a dot as soon as typing brings the text to 2 or 5 characters, and when a deletion
     * brings it to 2 or 5 characters it removes the last of them. Deletion is detected by
     * comparing with the text saved in beforeTextChanged. The watcher's own edits fire it again,
     * but that nested call sees length 3, 6, 1 or 4 and changes nothing. Example: typing 1 then 2
     * gives 12., and backspacing twice from 12.3 gives 12. and then 1.
     */
    @NonNull
    private TextWatcher createDateTextWatcher() {
        return new TextWatcher() {
            // Each watcher instance keeps its own copy, which is why each field gets a separate
            // watcher.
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
            public void afterTextChanged(Editable s) {
                LogUtils.logInfo("Filtra operazioni", "afterTextChanged");
                if (!isDeletion(s)) {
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

            boolean isDeletion(Editable s) {
                boolean isDel = false;
                int previousCount = previousText.length();
                if (s.length() < previousCount) {
                    isDel = true;
                }
                return isDel;
            }
        };
    }

    /**
     * Immutable filter passed between the target and this fragment; dates are epoch millis, with 0
     * meaning the bound is unset. writeToParcel and the Parcel constructor must keep the same
     * field order: text, start date, end date.
     */
    public static class ChatFilterInfo implements Parcelable {

        public static final Creator<ChatFilterInfo> CREATOR = new Creator<ChatFilterInfo>() {
            @Override
            public ChatFilterInfo createFromParcel(Parcel in) {
                return new ChatFilterInfo(in);
            }

            @Override
            public ChatFilterInfo[] newArray(int size) {
                return new ChatFilterInfo[size];
            }
        };
        private final String mText;
        private final long mStartDate;
        private final long mEndDate;

        public ChatFilterInfo(String text, long startDate, long endDate) {

            mText = text;
            mStartDate = startDate;
            mEndDate = endDate;
        }

        protected ChatFilterInfo(Parcel in) {
            mText = in.readString();
            mStartDate = in.readLong();
            mEndDate = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mText);
            dest.writeLong(mStartDate);
            dest.writeLong(mEndDate);
        }

        public long getEndDate() {
            return mEndDate;
        }

        public long getStartDate() {
            return mStartDate;
        }

        public String getText() {
            return mText;
        }
    }
}
