/*
 * An Android compound view for picking an amount or a whole number, either by typing into an
 * InputView or by stepping with decrement and increment buttons, optionally through a fixed
 * ascending list of values taken from a resource. init inflates the layout and, only when XML
 * attributes are present, reads them and wires the button, focus, editor and text listeners.
 * setAmount and setFatherAmount clamp, format and write the text; the text watcher then parses
 * that text back into amount and notifies the AmountListener, so amount, displayed text and button
 * states stay linked. Validation calls are forwarded to the inner input view, which is found by
 * the required componentId. Amount, bounds, value list, index and the disabled flag are saved into
 * a Bundle and restored from it.
 */
package com.velvonia.presentation.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class NumberSelectorLayout extends LinearLayout implements TextWatcher, Validable {
    private final static String TAG = NumberSelectorLayout.class.getSimpleName();
    private final static String EXTRA_SUPER_STATE = "EXTRA_SUPER_STATE";
    private final static String EXTRA_VALUES_ARRAY = "EXTRA_VALUES_ARRAY";
    private final static String EXTRA_CURRENT_SELECTED_VALUE_INDEX = "EXTRA_CURRENT_SELECTED_VALUE_INDEX";
    private final static String EXTRA_CURRENT_AMOUNT = "EXTRA_CURRENT_AMOUNT";
    private final static String EXTRA_MIN_AMOUNT = "EXTRA_MIN_AMOUNT";
    private final static String EXTRA_MAX_AMOUNT = "EXTRA_MAX_AMOUNT";
    private final static String EXTRA_DISABLE_ALL_BUTTONS = "EXTRA_DISABLE_ALL_BUTTONS";
    private Locale locale;
    /**
     * Static, so it is shared by every instance; amountStep copies it once per instance when the
     * instance is constructed.
     */
    protected static int defaultAmountStep = 10;

    protected Button decrementButton;
    protected Button incrementButton;
    protected InputView inputView;
    /**
     * Built with the pattern only, so its grouping and decimal symbols come from the default
     * locale at construction time, not from the locale field.
     */
    protected NumberFormat amountFormat = new DecimalFormat("###,##0.00");

    protected BigDecimal minAmount = BigDecimal.ZERO;
    protected BigDecimal maxAmount = new BigDecimal(100);
    protected BigDecimal amount = BigDecimal.ZERO;

    /**
     * Value before the last change, read through getmOldAmount; the step methods, setAmount and
     * setFatherAmount update it.
     */
    private BigDecimal oldAmount = BigDecimal.ZERO;
    private boolean first;

    private AmountListener amountListener = null;

    private String labelText;
    private String subtitle;
    private int labelColor;
    private String hint = null;
    private int drawableResId;
    /**
     * 0 shows a currency amount and steps by amountStep; 1 shows an integer and steps by 1; any
     * other value formats and steps like 0.
     */
    private int displayMode = 0; //amount
    private int componentId;

    /**
     * Despite the name, initSeparators stores here the regex for the character returned by
     * getDecimalSeparator2, and parseAmount splits integer from fraction on it.
     */
    protected String groupingSeparator;
    /**
     * -1 means no validator is built in setValidatorParams; XML supplies it as a float that is
     * cast to long.
     */
    private long validatorId = -1;
    private String validableTag = null;
    private int compareToId;
    private boolean validateOnFocusChange;

    /**
     * Holds the regex for the character returned by getGroupingSeparator2; it is stripped from the
     * integer part in parseAmount and from the text when the field gains focus.
     */
    protected String decimalSeparator;

    private boolean integerAmount = false; // se sono importi senza decimali
    private boolean clearHintWhenEmpty = false;

    private View root;
    /**
     * When non-null, buttons move through these entries by index, clampAmount does nothing, and
     * the first and last entries serve as minimum and maximum.
     */
    private int[] values = null;
    private int selectedValueIndex = 0;
    private boolean digitsOnly = false;
    private boolean validateOnEmpty;
    private int amountStep = defaultAmountStep;
    /**
     * When true, updateButtons disables both buttons whatever the amount; only init sets it back
     * to false.
     */
    private boolean buttonsDisabled;

    public NumberSelectorLayout(Context context) {
        super(context);
        init(context, null);
    }

    public NumberSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NumberSelectorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NumberSelectorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    //se è il primo numberSelector del mio genitore
    public void setFirst(boolean first) {
        this.first = first;
    }

    public InputView getmInputView() {
        return inputView;
    }

    /**
     * Called by every constructor. The attribute block must run in its current order: the mode
     * before the amount, separators and validator params before the input view's id changes, and
     * the text watcher last.
     */
    protected void init (Context context, AttributeSet attrs) {
        LogUtils.logInfo(TAG, "init(Context context, AttributeSet attrs)");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        // Inflates into this view, so the layout returned by getLayoutId must contain the input
        // and button ids looked up next; the attribute branch also looks up the label and subtitle
        // ids.
        root = LayoutInflater.from(context).inflate(getLayoutId(), this);
        inputView = root.findViewById(R.id.total_amount_input_view);
        decrementButton = root.findViewById(R.id.decrement_amount_button);
        incrementButton = root.findViewById(R.id.increment_amount_button);

        // Without attributes, nothing below runs: separators, the validator, the listeners and the
        // componentId are left unset.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.NumberSelectorLayoutAttrs,
                    0, 0);

            TypedArray validableArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ValidableAttrs);

            try {
                // A resource id of 0 means no values attribute, which leaves values null and
                // selects free stepping between minAmount and maxAmount.
                int valuesResId = typedArray.getResourceId(R.styleable.NumberSelectorLayoutAttrs_values, 0);
                if (valuesResId != 0) {
                    values = getResources().getIntArray(valuesResId);
                }

                // Read before the amount, so setAmount below formats the initial value in the
                // configured mode.
                displayMode = typedArray.getInt(R.styleable.NumberSelectorLayoutAttrs_mode, 0);
                // The watcher is not yet attached, so this setAmount only clamps and shows the
                // text. With no values and the default bounds 0..100, an amount attribute of 250
                // is shown as 100.
                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_amount)) {
                    int initialValue = typedArray.getInt(R.styleable.NumberSelectorLayoutAttrs_amount, 0);
                    LogUtils.logInfo(TAG, "initialValue: " + initialValue);
                    setAmount(new BigDecimal(initialValue));
                }

                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_digitsOnly)) {
                    digitsOnly = typedArray.getBoolean(R.styleable.NumberSelectorLayoutAttrs_digitsOnly,false);
                    if (digitsOnly) {
                        inputView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                    }
                }

                // Truncates toward zero through a double, e.g. 12.7 becomes 12; the same
                // truncation runs again on every focus change.
                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_integerAmount)) {
                    integerAmount = typedArray.getBoolean(R.styleable.NumberSelectorLayoutAttrs_integerAmount,false);
                    if (integerAmount) {
                        amount = new BigDecimal((int)amount.doubleValue());
                    }
                }

                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_clearHintWhenEmpty)) {
                    clearHintWhenEmpty = typedArray.getBoolean(R.styleable.NumberSelectorLayoutAttrs_clearHintWhenEmpty,false);
                }

                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_label)) {
                    labelText = typedArray.getString(R.styleable.NumberSelectorLayoutAttrs_label);
                }

                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_labelColor)) {
                    labelColor = typedArray.getColor(R.styleable.NumberSelectorLayoutAttrs_labelColor,ContextCompat.getColor(getContext(), R.color.gray_main_2D2D2D)); //default
                }

                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_subtitle)) {
                    subtitle = typedArray.getString(R.styleable.NumberSelectorLayoutAttrs_subtitle);
                }

                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_drawableEnd)) {
                    drawableResId = typedArray.getResourceId(R.styleable.NumberSelectorLayoutAttrs_drawableEnd,0);
                }

                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_mode)) {
                    displayMode = typedArray.getInt(R.styleable.NumberSelectorLayoutAttrs_mode, 0);
                }

                // Without an explicit hint, mode 0 shows a zero amount with a comma only when the
                // locale equals Locale.ITALY exactly, mode 1 shows "0", and other modes leave the
                // hint null, so none is set.
                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_hint)) {
                    hint = typedArray.getString(R.styleable.NumberSelectorLayoutAttrs_hint);
                } else {
                    switch (displayMode) {
                        case 0: // amount
                            if (locale.equals(Locale.ITALY)) {
                                hint = "0,00 €";
                            } else {
                                hint = "0.00 €";
                            }
                            break;
                        case 1: // number
                            hint = "0";
                            break;
                    }
                }
                if (typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_amountStep)){
                    amountStep = typedArray.getInt(R.styleable.NumberSelectorLayoutAttrs_amountStep, defaultAmountStep);
                }
                // The attribute is mandatory when attributes are present, because the input view
                // is renamed to this id and every Validable method finds it by this id.
                if (!typedArray.hasValue(R.styleable.NumberSelectorLayoutAttrs_componentId)) {
                    throw new IllegalStateException("number selector must have a componentId set(app:componentId)");
                }
                componentId = typedArray.getResourceId(R.styleable.NumberSelectorLayoutAttrs_componentId, 0);

                if (validableArray.hasValue(R.styleable.ValidableAttrs_validatorId)) {
                    // getFloat with a -1 default, then a cast, so a missing or unparseable value
                    // leaves validatorId at -1 and no validator is built.
                    validatorId = (long) validableArray.getFloat(R.styleable.ValidableAttrs_validatorId,-1);
                }

                if (validableArray.hasValue(R.styleable.ValidableAttrs_validableTag)) {
                    validableTag = validableArray.getString(R.styleable.ValidableAttrs_validableTag);
                }

                if (validableArray.hasValue(R.styleable.ValidableAttrs_validateOnFocusChange)) {
                    validateOnFocusChange = validableArray.getBoolean(R.styleable.ValidableAttrs_validateOnFocusChange, false);
                }

                if (validableArray.hasValue(R.styleable.ValidableAttrs_validateOnEmpty)) {
                    validateOnEmpty = validableArray.getBoolean(R.styleable.ValidableAttrs_validateOnEmpty, false);
                }

                if (validableArray.hasValue(R.styleable.ValidableAttrs_compareTo)) {
                    compareToId = validableArray.getResourceId(R.styleable.ValidableAttrs_compareTo, 0);
                }
            } finally {
                typedArray.recycle();
                validableArray.recycle();
            }

            initSeparators();
            // Must run before the setId call below, because it looks the input up by its layout
            // id, which stops matching once the id is replaced by componentId.
            setValidatorParams();

            // Empty or missing label text hides the label view; otherwise the label is shown and
            // applyLabelColor tints it.
            if (TextUtils.isEmpty(labelText)){
                root.findViewById(R.id.label_text_view).setVisibility(GONE);
            } else {
                final TextView labelTextView = findViewById(R.id.label_text_view);
                labelTextView.setVisibility(VISIBLE);
                labelTextView.setText(labelText);
                applyLabelColor();
            }

            if(TextUtils.isEmpty(subtitle)){
                root.findViewById(R.id.subtitle_text_view).setVisibility(GONE);
            } else {
                final TextView subtitleTextView = findViewById(R.id.subtitle_text_view);
                subtitleTextView.setVisibility(VISIBLE);
                subtitleTextView.setText(subtitle);
                applyLabelColor();
            }


            inputView = root.findViewById(R.id.total_amount_input_view);
            // From here on the input view answers to componentId, which is how getComponent and
            // the Validable delegates reach it.
            inputView.setId(componentId);

            if (hint != null && !TextUtils.isEmpty(hint)) {
                inputView.setHint(hint);
            }
            if (drawableResId!=0){
                inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0,drawableResId, 0);
            }

            // Both button handlers follow the same sequence: hide the keyboard, step, clamp, then
            // pass the field itself to setAmount so the oldAmount saved by the step is not
            // overwritten.
            decrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(inputView);
                    LogUtils.logInfo(TAG, "mCurrentAmount : " + amount.toEngineeringString());
                    decrementAmount();
                    clampAmount();
                    LogUtils.logInfo(TAG, "mNewAmount : " + amount.toEngineeringString());
                    setAmount(amount);
                }
            });

            incrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(inputView);
                    LogUtils.logInfo(TAG, "mCurrentAmount : " + amount.toEngineeringString());
                    incrementAmount();
                    clampAmount();
                    LogUtils.logInfo(TAG, "mNewAmount : " + amount.toEngineeringString());
                    setAmount(amount);
                }
            });

            // Focus changes switch the input between an editing form and a formatted display form,
            // and both directions end in the onValueCommitted hook.
            inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (integerAmount) {
                        amount = new BigDecimal((int)amount.doubleValue());
                    }
                    // On leaving, the length limit grows to 14 characters to leave room for
                    // formatting. Only a positive amount is reformatted, so an empty or zero entry
                    // keeps its raw text, e.g. an empty field stays empty and shows its hint.
                    if (!hasFocus) {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(14);
                        inputView.setFilters(FilterArray);
                        hideKeyboard(inputView);
                        if (amount.compareTo(BigDecimal.ZERO) > 0) {
                            setAmount(amount);
                        }
                    } else {
                        // On entering, the limit drops to 11. The posted runnable runs after the
                        // current focus handling and rewrites the text without the currency symbol
                        // and without the grouping characters, cursor at the end; that setText
                        // runs afterTextChanged again.
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(11);
                        inputView.setFilters(FilterArray);
                        showKeyboard(inputView);
                        inputView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (inputView.getText().length() > 0) {
                                    String amount = CurrencyUtils.stripEuroSymbol(inputView.getText().toString()).
                                            replaceAll(decimalSeparator,"");
                                    inputView.setText(amount);
                                    inputView.setSelection(inputView.getText().length());
                                }
                            }
                        });
                    }
                    onValueCommitted();
                }
            });

            // Only Enter or the IME Done action is consumed; other actions return false and keep
            // their default handling.
            inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                        onValueCommitted();
                        hideKeyboard(inputView);
                        handled = true;
                    }
                    return handled;
                }
            });

            // Attached last, so the text written during init does not update amount or notify a
            // listener; after this, every setText reparses the text into amount.
            inputView.addTextChangedListener(this);

            buttonsDisabled = false;
            // Sets the initial button states from the amount already set and the bounds in use.
            updateButtons();
        }
    }

    /**
     * Empty hook for subclasses, run on every focus gain or loss and on Enter or Done.
     */
    protected void onValueCommitted() {

    }

    public BigDecimal getmOldAmount() {
        return oldAmount;
    }

    /**
     * Subclasses may return another layout, which must keep the same view ids init looks up.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.layout_number_selector;
    }

    /**
     * Compares each entry with the one before it, not with the best found so far, so it relies on
     * ascending order. Example: values {10, 20, 50} and amount 30 give index 1. If the first entry
     * is nearest, index 0 is chosen.
     */
    void updateNearestValue() {
        if (values != null) {
            LogUtils.logInfo(TAG, "setNearestValue");
            BigDecimal amount = getAmount();
            int nearestIndex = 0;
            for (int i = 1; i < values.length; i++) {
                if (Math.abs(amount.subtract(new BigDecimal(values[i])).doubleValue()) <
                        Math.abs(amount.subtract(new BigDecimal(values[i - 1])).doubleValue())) {
                    nearestIndex = i;
                }
            }
            selectedValueIndex = nearestIndex;
        }
    }

    /**
     * With values, the index moves up one entry and stays on the last one at the end, e.g. {10,
     * 20, 50} at index 2 keeps 50. Without values the step is added unbounded; callers clamp
     * afterwards.
     */
    protected void incrementAmount() {
        oldAmount= amount.add(BigDecimal.ZERO);
        if (values != null) {
            amount = new BigDecimal(selectedValueIndex < values.length - 1 ?
                    values[++selectedValueIndex] : values[selectedValueIndex]);
        } else {
            amount = amount.add(new BigDecimal(getButtonStep()));
        }
    }

    /**
     * Mirror of incrementAmount: the index stays at 0 on the first entry, and free mode subtracts
     * the step, which may go below minAmount until clampAmount runs.
     */
    protected void decrementAmount() {
        oldAmount= amount.add(BigDecimal.ZERO);
        if (values != null) {
            amount = new BigDecimal(selectedValueIndex > 0 ?
                    values[--selectedValueIndex] : values[selectedValueIndex]);
        } else {
            amount = amount.subtract(new BigDecimal(getButtonStep()));
        }
    }

    /**
     * Any character other than '.' maps to ",". With getDecimalSeparator2 returning ',' and
     * getGroupingSeparator2 returning '.', groupingSeparator is "," and decimalSeparator is the
     * regex for a dot.
     */
    void initSeparators() {
        char decimal = CurrencyUtils.getDecimalSeparator2(locale);
        char grouping = CurrencyUtils.getGroupingSeparator2(locale);
        if (decimal == '.') {
            groupingSeparator = "\\.";
        } else {
            groupingSeparator = ",";
        }
        if (grouping == '.') {
            decimalSeparator = "\\.";
        } else {
            decimalSeparator = ",";
        }
    }

    /**
     * Example with bounds 0..100: -10 becomes 0 and 105 becomes 100. With values set the amount is
     * left as is, since the index already keeps it on a list entry.
     */
    protected void clampAmount(){
        if (values == null) {
            if (amount.compareTo(minAmount) < 0) {
                amount = minAmount;
            }
            if (amount.compareTo(maxAmount) > 0) {
                amount= maxAmount;
            }
        }
    }

    /**
     * Mode 1 always steps by 1; mode 0 and unknown modes use the per-instance amountStep, 10
     * unless changed.
     */
    private int getButtonStep() {
        int step;
        switch (displayMode) {
            case 0: // amount
                step = getAmountStep();
                break;
            case 1: // number
                step = 1;
                break;
            default:
                step = getAmountStep();
                break;
        }
        return step;
    }

    private int getAmountStep() {
        return amountStep;
    }

    /**
     * Affects only this instance; setAmountButtonStep changes the static default instead.
     */
    public void setAmountStep(int amountStep) {
        this.amountStep = amountStep;
    }

    /**
     * Copies the tag, the focus flag and, when validatorId is set, a validator built with
     * validateOnEmpty onto the input view; compareToId is passed only when positive and the input
     * is an InputView. A non-Validable input throws IllegalArgumentException.
     */
    public void setValidatorParams() {
        View component = findViewById(R.id.total_amount_input_view);

        if (component instanceof Validable) {
            Validable validable = (Validable) component;
            validable.setValidableTag(validableTag);
            validable.setValidateOnFocusChange(validateOnFocusChange);

            if (validatorId != -1) {
                Validator validator = Validators.buildValidator(validatorId, validateOnEmpty);
                validable.setValidator(validator);
                if (validable instanceof InputView) {
                    InputView inputView = (InputView) validable;
                    if (compareToId > 0) {
                        inputView.setCompareToId(compareToId);
                    }
                }
            }

        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    /**
     * Amounts are stored as strings so that new BigDecimal(String) restores the exact value and
     * scale; the parent's own state travels inside the same Bundle.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        LogUtils.logInfo(TAG, "onSaveInstanceState");
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_SUPER_STATE, super.onSaveInstanceState());
        b.putIntArray(EXTRA_VALUES_ARRAY, values);
        b.putInt(EXTRA_CURRENT_SELECTED_VALUE_INDEX, selectedValueIndex);
        b.putString(EXTRA_CURRENT_AMOUNT, amount.toEngineeringString());
        b.putString(EXTRA_MIN_AMOUNT, minAmount.toEngineeringString());
        b.putString(EXTRA_MAX_AMOUNT, maxAmount.toEngineeringString());
        b.putBoolean(EXTRA_DISABLE_ALL_BUTTONS, buttonsDisabled);
        return b;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        LogUtils.logInfo(TAG, "onRestoreInstanceState");
        if (state instanceof Bundle) {
            Bundle b = ((Bundle) state);
            values = b.getIntArray(EXTRA_VALUES_ARRAY);
            selectedValueIndex = b.getInt(EXTRA_CURRENT_SELECTED_VALUE_INDEX);
            amount = new BigDecimal(b.getString(EXTRA_CURRENT_AMOUNT));
            minAmount = new BigDecimal(b.getString(EXTRA_MIN_AMOUNT));
            maxAmount = new BigDecimal(b.getString(EXTRA_MAX_AMOUNT));
            // Unwraps the parent's state so that super receives what it produced; a non-Bundle
            // state is passed through unchanged.
            state = b.getParcelable(EXTRA_SUPER_STATE);

            // The flag is restored first, so setAmount applies it through updateButtons.
            buttonsDisabled = b.getBoolean(EXTRA_DISABLE_ALL_BUTTONS);

            // Re-renders the text, buttons and nearest index from the restored values; because the
            // field itself is passed, oldAmount is left as it was.
            setAmount(amount);

        }
        super.onRestoreInstanceState(state);
    }

    /**
     * A color of 0 counts as unset. It tints only the label view, even when init calls it from the
     * subtitle branch.
     */
    private void applyLabelColor() {
        if(labelColor!=0) {
            final TextView label = root.findViewById(R.id.label_text_view);
            label.setTextColor(labelColor);
        }
    }

    /**
     * An empty subtitle hides the view but leaves the stored subtitle unchanged.
     */
    public void setSubtitle(String subtitle){
        final TextView subtext = root.findViewById(R.id.subtitle_text_view);
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitle = subtitle;
            subtext.setText(this.subtitle);
            subtext.setVisibility(VISIBLE);
        } else {
            subtext.setVisibility(GONE);
        }
    }

    /**
     * Reports the amount as it stands after parsing and clamping in afterTextChanged; with no
     * listener it only logs.
     */
    protected void notifyAmountChanged() {
        LogUtils.logInfo(TAG, "onAmountChanged");
        if (amountListener != null) {
            amountListener.onAmountChanged(getAmount());
        }
    }

    /**
     * Toggles the soft input only when the input method is not already active for the view, so a
     * repeated call does not toggle it off again.
     */
    protected void showKeyboard(final View view) {
        LogUtils.logInfo(TAG, "showKeyboard");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive(view)) {
            imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Hides the soft input only when the input method is active for the view.
     */
    protected void hideKeyboard(final View view) {
        LogUtils.logInfo(TAG, "hideSoftKeyboard");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(view)) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Unchecked cast: the caller's target type decides the result, and a wrong type fails with
     * ClassCastException where the result is used. The id lookup returns the input view renamed in
     * init.
     */
    public <T> T getComponent() {
        return (T) root.findViewById(componentId);
    }

    protected View getRoot() {
        return root;
    }

    public BigDecimal getAmount() {
        LogUtils.logInfo(TAG, "getAmount");
        return amount;
    }

    /**
     * With values, the first entry is taken as the minimum, which relies on ascending order.
     */
    public BigDecimal getMinAmount() {
        LogUtils.logInfo(TAG, "getMinAmount");
        return values != null ? new BigDecimal(values[0]) : minAmount;
    }

    /**
     * Raises the current amount if it is now below the new minimum, then refreshes the buttons for
     * the new bounds.
     */
    public void setMinAmount(BigDecimal minAmount) {
        LogUtils.logInfo(TAG, "setMinAmount : " + minAmount);
        this.minAmount = minAmount;
        if (amount.compareTo(this.minAmount) < 0) {
            setAmount(this.minAmount);
        }
        updateButtons();
    }

    public BigDecimal getMaxAmount() {
        LogUtils.logInfo(TAG, "getMaxAmount");
        return values != null ? new BigDecimal(values[values.length - 1]) : maxAmount;
    }

    /**
     * Lowers the current amount if it exceeds the new maximum; the button refresh then disables
     * increment when the two are equal.
     */
    public void setMaxAmount(BigDecimal maxAmount) {
        LogUtils.logInfo(TAG, "setMaxAmount : " + maxAmount);
        this.maxAmount = maxAmount;
        if (amount.compareTo(this.maxAmount) > 0) {
            setAmount(this.maxAmount);
        }
        updateButtons();
    }

    /**
     * Order: record the old value, clamp, write the formatted text (which runs afterTextChanged
     * once the watcher is attached, reparsing the text into amount and notifying the listener),
     * then refresh the buttons and the nearest list index.
     */
    public void setAmount(BigDecimal amount) {
        LogUtils.logInfo(TAG, "setAmount: " + amount);
        // Keeps the previous value for getmOldAmount before it is overwritten. When the field itself
        // is passed, the step methods have already recorded it.
        if (amount != this.amount) {
            oldAmount=this.amount.add(BigDecimal.ZERO);
        }
        this.amount = amount;
        clampAmount();
        String strAmount = formatAmount(this.amount);
        inputView.setText(strAmount);
        updateButtons();
        updateNearestValue();
    }

    /**
     * Same steps as setAmount, except that oldAmount is always overwritten, even when the field
     * itself is passed in.
     */
    public void setFatherAmount(BigDecimal amount) {
        LogUtils.logInfo(TAG, "setFatherAmount: " + amount);
        oldAmount=this.amount.add(BigDecimal.ZERO);
        this.amount = amount;
        clampAmount();
        String strAmount = formatAmount(this.amount);
        inputView.setText(strAmount);
        updateButtons();
        updateNearestValue();
    }

    /**
     * Mode 0 example: 1234.5 becomes the grouped two-decimal form from the default locale's
     * symbols, then a space and the symbol of the currency of Locale.ITALY. Mode 1 truncates, so
     * 12.7 shows as "12".
     */
    private String formatAmount(BigDecimal amount) {
        String strAmount;
        switch (displayMode) {
            case 0: // amount
                strAmount = amountFormat.format(amount) + " " + Currency.getInstance(Locale.ITALY).getSymbol();
                break;
            case 1: // number
                strAmount = String.valueOf(amount.intValue());
                break;
            default:
                strAmount = amountFormat.format(amount) + " " + Currency.getInstance(Locale.ITALY).getSymbol();
                break;
        }
        return strAmount;
    }

    /**
     * compareTo ignores scale, so 0.00 counts as zero and 100.00 equals a maximum of 100.
     */
    protected void updateButtons() {
        LogUtils.logInfo(TAG, "setButtonEnabled");
        if (buttonsDisabled) {
            decrementButton.setEnabled(false);
            incrementButton.setEnabled(false);
        } else {
            // Decrement is disabled only at exactly zero, not at minAmount; with a minimum of 5
            // and amount 5 it stays enabled and clampAmount then keeps the value at 5.
            if (getAmount().compareTo(BigDecimal.ZERO) == 0) {
                decrementButton.setEnabled(false);
            } else {
                decrementButton.setEnabled(true);
            }
            // The maximum comes from getMaxAmount, so in list mode increment is disabled on the
            // last entry.
            if (getAmount().compareTo(getMaxAmount()) == 0) {
                incrementButton.setEnabled(false);
            } else {
                incrementButton.setEnabled(true);
            }
        }
    }

    /**
     * Null or empty text parses as "0". The part before the first separator has its grouping
     * characters removed, and the first fractional part is joined back with a comma before
     * CurrencyUtils.parseAmount runs. Example with groupingSeparator ",": "1.234,5" splits into
     * "1.234" and "5", giving "1234,5".
     */
    protected BigDecimal parseAmount(String strAmount) {
        if (strAmount == null || TextUtils.isEmpty(strAmount)) {
            strAmount = "0";
        }
        // A leading separator gets a zero in front, e.g. ",5" becomes "0,5", so the integer part
        // is not empty after the split.
        if (strAmount.indexOf(groupingSeparator) == 0) {
            strAmount = "0" + strAmount;
        }
        String[] temp = strAmount.split(groupingSeparator);
        if (temp.length > 0) {
            strAmount = temp[0]; // prendo il primo
            if (temp.length > 1) {
                strAmount = strAmount.replaceAll(decimalSeparator, "");
                strAmount = strAmount.trim() + "," + temp[1]; // prendo il secondo
            }
        }
        return CurrencyUtils.parseAmount(strAmount);
    }

    /**
     * Holds a single listener; a new call replaces the previous one and null stops the
     * notifications.
     */
    public void setAmountListener(AmountListener listener) {
        this.amountListener = listener;
    }

    /**
     * Each Validable method below finds the input through getComponent and forwards the call,
     * throwing IllegalArgumentException when the component is not Validable.
     */
    @Override
    public void setValidator(Validator v) {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            validable.setValidator(v);
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public Validator getIspValidator() {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            return validable.getIspValidator();
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public boolean validate(boolean isTriggerdByFormValidation) {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            return validable.validate(isTriggerdByFormValidation);
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public String getValidableTag() {
        // Unlike the other delegates, returns null instead of throwing when the component is not
        // Validable.
        return getComponent() instanceof Validable ? ((Validable) getComponent()).getValidableTag() : null;
    }

    @Override
    public void setValidableTag(String tag) {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            validable.setValidableTag(tag);
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public boolean isValidateOnFocusChange() {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            return validable.isValidateOnFocusChange();
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public void addValidatePerformedListener(OnValidatePerformedListener listener) {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            validable.addValidatePerformedListener(listener);
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public void setValidateOnFocusChange(boolean validateOnFocusChange) {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            validable.setValidateOnFocusChange(validateOnFocusChange);
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public boolean isValid() {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            return validable.isValid();
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public void setValid(boolean valid) {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            validable.setValid(valid);
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public void setError(long errorCode, String errorField) {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            validable.setError(errorCode, errorField);
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public String getValidationMessage(Resources resources) {
        if (getComponent() instanceof Validable) {
            Validable validable = getComponent();
            return validable.getValidationMessage(resources);
        } else {
            throw new IllegalArgumentException("NumberSelector must contain a validable field");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignore
    }

    /**
     * Runs for typing and for every setText, including the one in setAmount, so amount always
     * follows the displayed text. Buttons and the nearest index are not refreshed here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String strAmount = s.toString();
        LogUtils.logInfo(TAG, "afterTextChanged: " + strAmount);

        // Once the field is emptied the hint is cleared, and this class never restores it.
        if (clearHintWhenEmpty && strAmount.length() == 0) {
            inputView.setHint("");
        }

        // Text that CurrencyUtils.parseAmount rejects with NumberFormatException resets the amount
        // to zero rather than keeping the previous value.
        try {
            amount = parseAmount(strAmount);
        } catch (NumberFormatException e) {
            LogUtils.logError(TAG, e.getLocalizedMessage());
            amount = BigDecimal.ZERO;
        }

        clampAmount();
        notifyAmountChanged();
    }

    /**
     * Sets the flag before updateButtons so that both buttons end up disabled, then disables and
     * greys the input. The flag is saved with the instance state, so it survives recreation.
     */
    public void setButtonDisabledPadre(){
        incrementButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.selector_picker_icon_btn_plus));
        buttonsDisabled = true;
        updateButtons();
        inputView.setEnabled(false);
        inputView.setBackground(ContextCompat.getDrawable(getContext(),
                R.drawable.shape_rect_gray_light_transparent_background));
        inputView.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_main_6B6B6B));
     }

    /**
     * Writes the static default shared by all instances; existing instances keep their amountStep,
     * and only instances constructed later start from the new value.
     */
    public void setAmountButtonStep(int step) {
        defaultAmountStep = step;
    }

    /**
     * Receives the parsed, clamped amount each time the input text changes after init.
     */
    public interface AmountListener {

        void onAmountChanged(BigDecimal newAmount);
    }
}
