/*
 * A numeric stepper: a less button, a plus button and an EditText, named by resource ids in XML
 * attributes, show a float formatted by a DecimalFormat that by default uses ',' for decimals and
 * '.' for grouping. The text field is the only store of the value. Reads reparse it through
 * getPickerValue, and the code writes it only through setPickerValue, which reformats, refreshes
 * the buttons and notifies the listener when the text changes. Steps move by deltaValue within
 * minValue and maxValue. The child views are resolved in onFinishInflate, so most methods need it
 * to have run.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.listener.RepeatListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PickerContainerView extends LinearLayout implements Validable {

    /**
     * listener
     */
    private PickerContainerListener pickerListener;

    /**
     * button ids
     */
    private int lessButtonId;
    private int plusButtonId;
    private int labelId;

    /**
     * min - max
     */
    private float maxValue;
    private float minValue;

    /**
     * default value
     */
    private float defaultValue;

    /**
     * step value
     */
    private float deltaValue;

    /**
     * button's behavior
     */
    private int initialPressInterval;
    private int normalPressInterval;

    /**
     * is only click enable
     */
    private boolean clickOnly;

    /**
     * enable less
     */
    private boolean lessButtonDisabled;

    /**
     * enable plus
     */
    private boolean plusButtonDisabled;

    /**
     * When true, getPickerValue rounds the parsed value to the nearest integer, so "2,5" reads as
     * 3; the shown text is not changed.
     */
    private boolean onlyIntegerValues;

    /**
     * label pattern
     */
    private String labelPattern;

    /**
     * label pattern factor
     */
    private String decimalSeparator;
    private String groupingSeparator;

    /**
     * views
     */
    private EditText valueText;
    private ImageView lessButton;
    private ImageView plusButton;

    /**
     * default edittext background
     */
    private Drawable defaultBackground;

    private DecimalFormat formatter;

    /**
     * Validable utils
     */
    private Validator validator;
    private String validableTag = null;
    private boolean valid;
    /**
     * Created on the first addValidatePerformedListener call; while it is null, validate notifies
     * no one.
     */
    private List<OnValidatePerformedListener> validateListeners;
    /**
     * Receives focus-loss events forwarded by the listener that setupFocusListener installs.
     */
    private List<View.OnFocusChangeListener> focusListeners = new LinkedList<>();

    public PickerContainerView(Context context) {
        super(context);
        // With null attrs every attribute takes its default, including view ids of 0.
        readAttributes(context, null);
    }

    public PickerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValidableAttrs);
        if (a.hasValue(R.styleable.ValidableAttrs_validableTag)) {
            validableTag = a.getString(R.styleable.ValidableAttrs_validableTag);
        }
        a.recycle();
    }

    public PickerContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValidableAttrs);
        if (a.hasValue(R.styleable.ValidableAttrs_validableTag)) {
            validableTag = a.getString(R.styleable.ValidableAttrs_validableTag);
        }
        a.recycle();
    }

    /**
     * Read all custom view's attributes
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PickerContainerView);

        // BUTTONS
        lessButtonId = a.getResourceId(R.styleable.PickerContainerView_lessButton, 0);
        plusButtonId = a.getResourceId(R.styleable.PickerContainerView_plusButton, 0);
        labelId = a.getResourceId(R.styleable.PickerContainerView_valueLabel, 0);

        // MIN - MAX
        maxValue = a.getFloat(R.styleable.PickerContainerView_maxValue, Integer.MAX_VALUE);
        minValue = a.getFloat(R.styleable.PickerContainerView_minValue, 0);

        // DEFAULT VALUE
        defaultValue = a.getFloat(R.styleable.PickerContainerView_defaultValue, minValue);

        //DELTA
        deltaValue = a.getFloat(R.styleable.PickerContainerView_deltaValue, 1);

        // TIME VALUES
        initialPressInterval = a.getInt(R.styleable.PickerContainerView_initialPressInterval, 400);
        // Defaults of 400 and 100 are handed to RepeatListener for the first and the following
        // repeats of a held button.
        normalPressInterval = a.getInt(R.styleable.PickerContainerView_normalPressInterval, 100);

        // CLICK
        clickOnly = a.getBoolean(R.styleable.PickerContainerView_clickOnly, false);

        // LABEL PATTERN
        labelPattern = a.getString(R.styleable.PickerContainerView_labelPattern);
        // Only the first character of each separator string is used, in setLabelPattern.
        decimalSeparator = a.getString(R.styleable.PickerContainerView_decimalSeparator);
        groupingSeparator = a.getString(R.styleable.PickerContainerView_groupingSeparator);
        a.recycle();

        // reading validator tag attribute
        final TypedArray v = context.obtainStyledAttributes(attrs, R.styleable.ValidableAttrs);
        if (v.hasValue(R.styleable.ValidableAttrs_validableTag)) {
            validableTag = v.getString(R.styleable.ValidableAttrs_validableTag);
        }
        v.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The less and plus children are cast to ImageButton, so they must be ImageButtons, and a
        // missing view throws during inflation.
        lessButton = (ImageButton) findViewById(lessButtonId);
        if (lessButton == null) {
            throw new RuntimeException("btn_id_less must be initialized and must refer to a view");
        }

        plusButton = (ImageButton) findViewById(plusButtonId);
        if (plusButton == null) {
            throw new RuntimeException("btn_id_plus must be initialized and must refer to a view");
        }

        valueText = (EditText) findViewById(labelId);
        if (valueText == null) {
            throw new RuntimeException("btn_id_plus must be initialized and must refer to a view");
        }

        // Captured before setValid can change it, so setValid(true) restores the field's original
        // look.
        defaultBackground = valueText.getBackground();

        // Builds the formatter. This must come before any getPickerValue or setPickerValue call,
        // since both use it.
        setLabelPattern(labelPattern);

        if (valueText.getText() == null || valueText.getText().toString().isEmpty()) {
            setPickerValue(defaultValue);
        }
        setupButtons();
        updateButtonsState();
    }

    /**
     * Installs one input mode per button and clears the other, so switching through setIsClickOnly
     * never leaves both a click listener and a repeat listener active. In repeat mode,
     * RepeatListener gets the press intervals as they are now, so later changes to them apply only
     * at the next setupButtons call. Each step announces the new text for accessibility.
     */
    private void setupButtons() {
        if (clickOnly) {
            lessButton.setOnTouchListener(null);
            lessButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    decrement();
                    AccessibilityUtils.announce(getContext(), valueText.getText());
                }
            });
            plusButton.setOnTouchListener(null);
            plusButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    increment();
                    AccessibilityUtils.announce(getContext(), valueText.getText());
                }
            });
        } else {
            lessButton.setOnClickListener(null);
            lessButton.setOnTouchListener(new RepeatListener(initialPressInterval, normalPressInterval, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    decrement();
                    AccessibilityUtils.announce(getContext(), valueText.getText());
                }
            }));
            plusButton.setOnClickListener(null);
            plusButton.setOnTouchListener(new RepeatListener(initialPressInterval, normalPressInterval, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    increment();
                    AccessibilityUtils.announce(getContext(), valueText.getText());
                }
            }));
        }
    }

    /**
     * Calls setEnabled only when the state must change. A button turned off through
     * setLessButtonEnabled or setPlusButtonEnabled is skipped, so it stays off. Example: min 0,
     * max 10 and value 0 disable less and enable plus.
     */
    public void updateButtonsState() {
        final float pickerValue = getPickerValue();

        if (!lessButtonDisabled) {
            if ((pickerValue > minValue && !lessButton.isEnabled()) || (pickerValue <= minValue && lessButton.isEnabled())) {
                lessButton.setEnabled(pickerValue > minValue);
            }
        }
        if (!plusButtonDisabled) {
            if ((pickerValue < maxValue && !plusButton.isEnabled()) || (pickerValue >= maxValue && plusButton.isEnabled())) {
                plusButton.setEnabled(pickerValue < maxValue);
            }
        }
    }

    /**
     * listener
     */

    public interface PickerContainerListener {
        public void onValueChanged(float value);
    }

    public PickerContainerListener getPickerContainerListener() {
        return pickerListener;
    }

    public void setPickerContainerListener(PickerContainerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    /**
     * PUBLIC GETTER - SETTER
     */

    public void setInitialPressInterval(int initialPressInterval) {
        this.initialPressInterval = initialPressInterval;
    }

    public void setNormalPressInterval(int normalPressInterval) {
        this.normalPressInterval = normalPressInterval;
    }

    public void setIsClickOnly(boolean isClickOnly) {
        this.clickOnly = isClickOnly;
        setupButtons();
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Neither bound setter clamps the current text or refreshes the buttons; call
     * updateButtonsState afterwards to reflect the new range.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getDefaltValue() {
        return defaultValue;
    }

    public void setDefaltValue(float defaltValue) {
        // defaultValue is read only by onFinishInflate, so setting it later does not change the
        // shown value.
        this.defaultValue = defaltValue;
    }

    /**
     * Takes effect from the next increment or decrement.
     */
    public void setDeltaValue(float deltaValue) {
        this.deltaValue = deltaValue;
    }

    /**
     * PUBLIC SPECIAL GETTER - SETTER
     */

    public void setLabelPattern(String labelPattern) {
        // Rebuilds the formatter from the pattern, defaulting to "###,###.###", which groups by
        // thousands and keeps at most three decimals; for example, 1234.5 shows as "1.234,5". The
        // current text is then reparsed with the new formatter and rewritten, so the field follows
        // the new format.
        this.labelPattern = labelPattern;

        formatter = new DecimalFormat(this.labelPattern != null ? this.labelPattern : "###,###.###");
        // Starts from the default locale's symbols, then overrides both separators so they do not
        // depend on the device locale.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());

        decimalFormatSymbols.setDecimalSeparator(decimalSeparator != null ? decimalSeparator.charAt(0) : ",".charAt(0));
        decimalFormatSymbols.setGroupingSeparator(groupingSeparator != null ? groupingSeparator.charAt(0) : ".".charAt(0));

        formatter.setDecimalFormatSymbols(decimalFormatSymbols);

        setPickerValue(getPickerValue());
    }

    public void setPickerValue(BigDecimal value) {
        setPickerValue(value.floatValue());
    }

    public void setPickerValue(float value) {
        // Compares the formatted text with the field, so a value that formats to the same text
        // does nothing: no button refresh and no listener call. The listener receives the reparsed
        // text, not the argument; for example, 1.23456 is shown as "1,235" and reported as 1.235.
        String formattedValue = formatter.format(value);
        if (!formattedValue.equals(valueText.getText().toString())) {
            valueText.setText(formattedValue);
            updateButtonsState();
            if (pickerListener != null) pickerListener.onValueChanged(getPickerValue());
        }
    }

    public float getPickerValueCommaSafe() {
        try {
            String input = valueText.getText().toString();

            String x = input.replace("€", "").trim();
            x = x.replace(".", "").replace(",", ".");
            return Float.parseFloat(x);
        } catch (Exception e) {
            LogUtils.logThrowable(e);

            return minValue;
        }
    }

    public void setOnlyIntegerValues(boolean onlyIntegerValues) {
        this.onlyIntegerValues = onlyIntegerValues;
    }

    public BigDecimal getPickerValueToBigDecimal() {
        // The float is widened to double and converted exactly, so 0.1 becomes
        // 0.100000001490116119384765625.
        return new BigDecimal(getPickerValue());
    }

    /**
     * Empty text reads as minValue, and any parse failure logs and returns minValue, so callers
     * never see an exception.
     */
    public float getPickerValue() {
        try {
            String pickerValue = valueText.getText().toString();
            if (pickerValue.isEmpty()) pickerValue = String.valueOf(minValue);
            // Text without a comma has its dots read as decimal commas, so a typed "12.5" parses
            // as 12,5, unless the text is exactly what the formatter produces, such as "1.000".
            if (!pickerValue.contains(",") && !isFormattedText(pickerValue)) pickerValue = pickerValue.replace(".", ",");
            // Makes the text end in " €" so that a pattern with that suffix can match.
            // DecimalFormat.parse(String) ignores text after the number, so a pattern without the
            // suffix still parses.
            if (!pickerValue.endsWith(" €")) {
                if (pickerValue.endsWith("€")) pickerValue = pickerValue.replace("€", " €");
                else pickerValue += " €";
            }
            float parsedValue = formatter.parse(pickerValue).floatValue();
            if (onlyIntegerValues) {
                parsedValue = Math.round(parsedValue);
            }
            return parsedValue;
        } catch (Exception e) {
            LogUtils.logThrowable(e);

            return minValue;
        }
    }

    /**
     * True when the text is exactly what the formatter prints for the number parsed from its
     * start; for example, "12.345" parses to 12345 and prints back as "12.345".
     */
    private boolean isFormattedText(String text) {
        Number number = formatter.parse(text, new ParsePosition(0));
        return number != null && formatter.format(number).equals(text);
    }

    public void increment() {
        incrementBy(1);
    }

    /**
     * Each of the multiplier steps rereads the text, adds deltaValue and caps at maxValue. For
     * example, value 9, step 1, max 10 and multiplier 3 reach 10 on the first step, and the later
     * steps change nothing. Nothing happens when the value is already at the max. The listener is
     * called by each step that changes the text and once more after the loop.
     */
    public void incrementBy(int multiplier) {
        float pickerValue = getPickerValue();
        if (!(pickerValue >= maxValue)) {
            for (int index = 0; index < multiplier; index++) {
                setPickerValue(((pickerValue = getPickerValue()) + deltaValue) > maxValue ? maxValue : pickerValue + deltaValue);
            }
            updateButtonsState();
            if (pickerListener != null) pickerListener.onValueChanged(getPickerValue());
        }
    }

    public void decrement() {
        decrementBy(1);
    }

    /**
     * Mirrors incrementBy with minValue as the floor; for example, value 1, step 1, min 0 and
     * multiplier 3 end at 0.
     */
    public void decrementBy(int multiplier) {
        float pickerValue = getPickerValue();
        if (!(pickerValue <= minValue)) {
            for (int index = 0; index < multiplier; index++) {
                setPickerValue(((pickerValue = getPickerValue()) - deltaValue) < minValue ? minValue : pickerValue - deltaValue);
            }
            updateButtonsState();
            if (pickerListener != null) pickerListener.onValueChanged(getPickerValue());
        }
    }

    /**
     * Validable implementation
     */

    @Override
    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    @Override
    public Validator getIspValidator() {
        return validator;
    }

    @Override
    public boolean validate(boolean doValidation) {
        boolean validity = true;
        if (getIspValidator() != null) {
            final Validator validator = getIspValidator();
            if (isShown()) {
                Float text = getPickerValue();
                if (!validator.validate(text)) {
                    validity = false;
                }
            }
            if (doValidation) setValid(validity);
            if (validateListeners != null) {
                if (validity) {
                    notifyValid();
                } else {
                    notifyInvalid();
                }
            }
        }
        return validity;
    }

    @Override
    public String getValidableTag() {
        return validableTag;
    }

    @Override
    public void setValidableTag(String tag) {
        this.validableTag = tag;
    }

    @Override
    public boolean isValidateOnFocusChange() {
        return false;
    }

    @Override
    public void addValidatePerformedListener(OnValidatePerformedListener listener) {
        if (validateListeners == null) {
            validateListeners = new LinkedList<>();
        }
        validateListeners.add(listener);
    }

    @Override
    public void setValidateOnFocusChange(boolean validateOnFocusChange) {
        if (validateOnFocusChange) {
            setupFocusListener();
        }
    }

    @Override
    public boolean isValid() {
        if (validator != null) {
            return validator.validate(getPickerValue());
        }
        return valid;
    }

    @Override
    public void setValid(boolean valid) {
        this.valid = valid;
        if (valid) {
            valueText.setBackground(defaultBackground);
        } else {
            valueText.setBackgroundResource(R.drawable.shape_rect_red);
        }
    }

    @Override
    public void setError(long id, String message) {
        if (getIspValidator() == null) throw new IllegalArgumentException("You must set a validator first");

        if (getIspValidator().getFlags() == -2L || getIspValidator().getFlags() == id) {

            if (getIspValidator().getFlags() == -2L) {

                if (id == -2L) setValidator(getIspValidator().withMessage(message));
                else setValidator(((Validators.ChainValidator) getIspValidator()).insertWithMessage(id, message));

            } else setValidator(getIspValidator().withMessage(message));

        } else
            throw new IllegalArgumentException("The validator you're trying to override is not set for this validable");
    }

    @Override
    public String getValidationMessage(Resources resources) {
        return getIspValidator() != null ? getIspValidator().getMessage(resources) : "";
    }

    private void notifyValid() {
        for (OnValidatePerformedListener v : validateListeners) {
            v.onValidationSucceeded();
        }
    }

    private void notifyInvalid() {
        for (OnValidatePerformedListener v : validateListeners) {
            v.onValidationFailed();
        }
    }

    /**
     * On focus loss, validates with visual marking and then forwards the event to each entry of
     * focusListeners. Passing false to setValidateOnFocusChange does not remove this listener once
     * it is installed.
     */
    private void setupFocusListener() {
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validate(true);
                    if (!focusListeners.isEmpty()) {
                        for (OnFocusChangeListener listener : focusListeners) {
                            listener.onFocusChange(v, hasFocus);
                        }
                    }
                }
            }
        });
    }

    /**
     * Enabling still respects the range, so an enabled plus button stays off at the maximum. The
     * flag makes updateButtonsState leave the button alone while it is disabled.
     */
    public void setPlusButtonEnabled(boolean enabled) {
        plusButton.setEnabled(enabled && getPickerValue() < maxValue);
        plusButtonDisabled = !enabled;
    }

    public void setLessButtonEnabled(boolean enabled) {
        lessButton.setEnabled(enabled && getPickerValue() > minValue);
        lessButtonDisabled = !enabled;
    }

    public void setLabelEnabled(boolean enabled) {
        valueText.setEnabled(enabled);
        // The numeric input type with decimals is set whether the field is being enabled or
        // disabled.
        valueText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
