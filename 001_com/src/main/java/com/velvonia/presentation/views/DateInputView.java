/*
 * An input field for a date in dd.MM.yyyy form. The user can type the date as digits or pick it
 * from a CalendarPickerDialogFragment that the field's icon opens. Every constructor runs the same
 * setup: a numeric keyboard, a watcher that inserts and removes the dots, filters that limit the
 * dots and the length, and the icon handler. Before the icon is tapped, callers must set a
 * fragment manager or a fragment transaction, plus a listener that is also a Fragment. A picked
 * date is written back as text and forwarded to that listener, and getTimeStamp turns the current
 * text into milliseconds.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DateInputView extends InputAccessibleView
        implements CalendarPickerDialogFragment.DatePickerDialogListener {

    /**
     * Holds the dialog from the most recent icon tap. A new dialog is created on every tap.
     */
    private CalendarPickerDialogFragment datePickerDialog;

    /**
     * Changed only through setSelectedDay. It is the picker's starting date when the text is empty
     * or cannot be parsed.
     */
    private Date selectedDay;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Used as the dialog's fragment tag. getTag() overrides View.getTag() with a String return, so
     * it returns this field and not the object stored by View.setTag(Object).
     */
    private String tag;
    private GiornoDaEscludere calendarFrom;
    private ArrayList<GiornoDaEscludere> calendarDoNotInclude;
    private CalendarPickerDialogFragment.DatePickerDialogListener datePickerDialogListener;
    /**
     * Passed as the request code when the listener is set as the dialog's target fragment.
     */
    private int code;

    /**
     * Lenient by default, so "32.01.2020" parses as 1 February 2020 instead of failing. It is used
     * for display and for the icon's parse, but not by getTimeStamp.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public DateInputView(Context context) {
        super(context);
        notifyValidationSucceeded();
    }

    public DateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        notifyValidationSucceeded();
    }

    public DateInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        notifyValidationSucceeded();
    }

    public Date getSelectedDay() {
        return selectedDay;
    }

    /**
     * Throws NullPointerException when no day has been set.
     */
    public long getSelectedTimestamp() {
        return selectedDay.getTime();
    }

    public void setSelectedDay(Date selectedDay) {
        setSelectedDay(selectedDay, true);
    }

    /**
     * With anteprima false, only the stored date changes and the text is left as it is. With true,
     * the formatted date is also shown, which needs a non-null date.
     */
    public void setSelectedDay(Date selectedDay, boolean anteprima) {
        this.selectedDay = selectedDay;
        if (anteprima)
            setText(dateFormat.format(this.selectedDay));
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FragmentTransaction getFragmentTransaction() {
        return fragmentTransaction;
    }

    public void setFragmentTransaction(FragmentTransaction fragmentTransaction) {
        this.fragmentTransaction = fragmentTransaction;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public GiornoDaEscludere getmCalendarFrom() {
        return calendarFrom;
    }

    public void setCalendarFrom(GiornoDaEscludere calendarFrom) {
        this.calendarFrom = calendarFrom;
    }

    public ArrayList<GiornoDaEscludere> getCalendarDoNotInclude() {
        return calendarDoNotInclude;
    }

    public void setCalendarDoNotInclude(ArrayList<GiornoDaEscludere> calendarDoNotInclude) {
        this.calendarDoNotInclude = calendarDoNotInclude;
    }

    public void setDatePickerDialogListener(CalendarPickerDialogFragment.DatePickerDialogListener datePickerDialogListener) {
        this.datePickerDialogListener = datePickerDialogListener;
    }

    /**
     * Installs all of the field's input behaviour. Each constructor calls it once.
     */
    private void notifyValidationSucceeded() {
        setTypeface(getTypeface(), Typeface.BOLD);
        // setRawInputType only picks the keyboard. On focus, the same type is applied again
        // through setInputType, which also sets the matching key listener.
        setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            }
        });
        this.setIconEnabled(true);
        this.setSingleLine(true);
        this.addTextWatcher(getDotInserterTextWatcher());
        this.setFilters(getInputFilters());
        this.setOnIconClickListener(new OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                // The picker starts at the typed date when the text parses, and otherwise at
                // selectedDay, which may be null.
                Date d;
                if (DateInputView.this.getText().toString().isEmpty())
                    d = DateInputView.this.selectedDay;
                else {
                    try {
                        // Partial text such as "12.03." throws ParseException here and falls back
                        // to selectedDay.
                        d = dateFormat.parse(DateInputView.this.getText().toString());
                    } catch (ParseException e) {
                        d = DateInputView.this.selectedDay;
                    }
                }

                datePickerDialog = CalendarPickerDialogFragment.newInstance(
                        calendarFrom,
                        calendarDoNotInclude,
                        null,
                        true,
                        d, 0, datePickerDialogListener);

                // The listener must be a Fragment or null, or the cast throws ClassCastException.
                // The dialog returns code as its request code.
                datePickerDialog.setTargetFragment((Fragment) datePickerDialogListener, code);

                // A fragment manager takes priority over a transaction. If neither is set, the tap
                // itself throws.
                if (fragmentManager != null) {
                    datePickerDialog.show(fragmentManager, tag);
                } else if (fragmentTransaction != null) {
                    datePickerDialog.show(fragmentTransaction, tag);
                } else {
                    throw new IllegalArgumentException(
                            "Fragment manager or fragment transaction must be set!");
                }
            }
        });
    }

    @Override
    public void onDateSelected(int code, Date date) {
        // Only the text changes here; selectedDay keeps its old value. The code the dialog reports
        // is passed on unchanged.
        setText(dateFormat.format(date));
        if (datePickerDialogListener != null)
            datePickerDialogListener.onDateSelected(code, date);
    }

    @Override
    public void onDateCancelled(int code) {
        if (datePickerDialogListener != null) {
            datePickerDialogListener.onDateCancelled(code);
        }
    }

    @NonNull
    private TextWatcher getDotInserterTextWatcher() {
        return new TextWatcher() {

            // Holds a snapshot of the text taken before each edit, so afterTextChanged can tell a
            // deletion from an insertion.
            private String txt;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                txt = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "1" then "2" gives "12", which becomes "12.", and "12.03" becomes
                // "12.03.". The append runs this watcher again at length 3 or 6, which matches
                // neither branch, so it does not loop.
                if (!isShrinking(s)) {
                    if (s.length() == 2) {
                        s.append(".");
                    } else if (s.length() == 5) {
                        s.append(".");
                    }
                } else {
                    // Backspace on "12." leaves "12", which is cut to "1", so removing a dot also
                    // removes the digit before it. Likewise "12.03." goes to "12.03" and then to
                    // "12.0".
                    if (s.length() == 2) {
                        s.delete(1, 2);
                    } else if (s.length() == 5) {
                        s.delete(4, 5);
                    }
                }
            }

            boolean isShrinking(Editable s) {
                return s.length() < txt.length();
            }
        };
    }

    @NonNull
    private InputFilter[] getInputFilters() {
        // A "." is kept only when the current text is exactly 2 or 5 characters long, so dots can
        // only fall at the third and sixth places. A "," is always dropped by returning an empty
        // string. The dots appended by the watcher pass because the text is 2 or 5 characters long
        // at that moment.
        InputFilter noDotsInChars = new InputFilter() {

            @Override
            public CharSequence filter(
                    CharSequence source,
                    int start,
                    int end,
                    Spanned dest,
                    int dstart,
                    int dend) {

                String actualFilter = "";
                if (source.equals(".")) {
                    if (!(dest.length() == 2 || dest.length() == 5)) {
                        source = actualFilter;
                    }
                } else if (source.equals(",")) {
                    source = actualFilter;
                }
                return source;
            }
        };
        InputFilter.LengthFilter maxLengthFilter = new InputFilter.LengthFilter(10); //DD.MM.YYYY
        return new InputFilter[]{noDotsInChars, maxLengthFilter};
    }

    /**
     * Returns 0 for empty text, -1 when parsing fails (after logging the error), and the parsed
     * time in milliseconds otherwise. The parse is strict, so out-of-range fields fail instead of
     * rolling over, and partial input such as "12.03." gives -1.
     */
    public long getTimeStamp() {
        CharSequence text = getText();
        long res = 0;
        if (text.length() > 0) {
            DateFormat format = new SimpleDateFormat(DateUtils.DateFormats.DDMMYYYYDotSeparator.getPattern(), Locale.getDefault());
            format.setLenient(false);
            try {
                Date parsedDate = format.parse(text.toString());
                res = parsedDate.getTime();
            } catch (ParseException e) {
                LogUtils.logThrowable(e);
                res = -1;
            }
        }
        return res;
    }
}
