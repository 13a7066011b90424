/*
 * Builds a circular slider that snaps to a fixed set of values by inflating a layout that holds a
 * SeekArc, an amount TextView and an EditText, then wiring them from XML attributes. During a
 * drag, the main point nearest the arc's 0–100 progress is previewed in the text. On release, the
 * arc is moved onto that point and the callbacks fire. Values typed in or passed to setValue are
 * instead matched by raw value against the alternate list. setMagneticPointList has to run before
 * these, because it sets the range used to normalize values. The amount TextView's text is what
 * getValue and the saved state read back.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CircleSeekBarView extends RelativeLayout
{
    private static final String logTag = CircleSeekBarView.class.getSimpleName();

    private ImageView iconImageView = null;
    private SeekArc seekArc = null;
    private TextView amountTextView = null;
    private EditText amountEditText = null;
    private LinearLayout labelContainer = null;
    /**
     * Main snap points, matched against the arc's progress by their normalized value; null until
     * setMagneticPointList is given a non-null array.
     */
    private ArrayList<MagneticPoint> magneticPoints = null;
    /**
     * Second set of points, matched by raw value when a value is set in code or typed; stays null,
     * or keeps its earlier contents, when setMagneticPointList gets null for it.
     */
    private ArrayList<MagneticPoint> alternateMagneticPoints = null;
    private OnMagneticCallback magneticCallback = null;
    private OnCircleBarTouchedCallback circleBarTouchCallback = null;
    private OnValueChangedCallback valueChangedCallback = null;
    private OnValueSetTextFormatter valueTextFormatter = null;
    /**
     * Min and max taken from the first and last main values; every normalized value is computed
     * against it, so it must be set before toNormalizedProgress runs.
     */
    private Range range = null;

    /**
     * Tappable area showing the amount; it and amountEditText are swapped so only one of them is
     * visible while editing.
     */
    private LinearLayout valueClickableArea = null;

    private ImageView wavesImageView;
    private View underlineView;

    public CircleSeekBarView(Context context)
    {
        super(context);
        // With no attributes, initViews only inflates and finds the child views and sets no arc
        // listener, so dragging neither snaps nor notifies callbacks.
        initViews(null);
    }

    public CircleSeekBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(attrs);
    }

    public CircleSeekBarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Called from the constructors through initViews, so an override runs before subclass fields
     * are initialized; a replacement layout must contain the same view ids, since they are looked
     * up and cast right after inflating.
     */
    @LayoutRes
    protected int getRootLayoutId()
    {
        LogUtils.logInfo(logTag,"getRootLayoutId");
        return R.layout.circle_seek_bar_view;
    }

    protected void initViews(AttributeSet attributes)
    {
        LogUtils.logInfo(logTag,"init");

        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout.
        inflate(getContext(), getRootLayoutId(), this);

        this.amountTextView = (TextView)findViewById(R.id.amount_text_view);
        this.amountEditText = (EditText)findViewById(R.id.amount_edit_text);
        this.iconImageView = (ImageView)findViewById(R.id.icon_seek_bar);
        this.seekArc = (SeekArc)findViewById(R.id.seek_arc_bar);
        this.labelContainer = (LinearLayout) findViewById(R.id.label_container_linear_layout);
        this.valueClickableArea = (LinearLayout) findViewById(R.id.value_cliccable_area);
        LinearLayout decimalPartContainer = (LinearLayout)findViewById(R.id.decimal_part_container);
        TextView labelTextView = (TextView)findViewById(R.id.label_text_view);
        TextView measureUnitTextView = (TextView)findViewById(R.id.measurement_unit_text_view);
        wavesImageView = (ImageView) findViewById(R.id.wavesImage);
        underlineView = findViewById(R.id.circle_seek_bar_underline_view);


        // All attribute-driven setup, including the arc and editor listeners, happens only here;
        // defaults are waves and underline hidden, decimal part shown, selected state on, amount
        // not editable.
        if (attributes != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attributes, R.styleable.CircleSeekBarViewStyleable, 0, 0);
            boolean showWavesFlag = a.getBoolean(R.styleable.CircleSeekBarViewStyleable_showWaves, false);
            wavesImageView.setVisibility(showWavesFlag ? VISIBLE : GONE);
            boolean showUnderlineFlag = a.getBoolean(R.styleable.CircleSeekBarViewStyleable_showUnderline, false);
            underlineView.setVisibility(showUnderlineFlag ? VISIBLE : GONE);
            decimalPartContainer.setVisibility(a.getBoolean(R.styleable.CircleSeekBarViewStyleable_showDecimalPart, true) ? VISIBLE : GONE);



            String measureUnit = a.getString(R.styleable.CircleSeekBarViewStyleable_measureUnit);
            if(measureUnit != null) {
                measureUnitTextView.setText(measureUnit);
            }

            boolean enableCircleBarSelectedState = a.getBoolean(R.styleable.CircleSeekBarViewStyleable_circleBarSelectedState, true);

            setCircleBarSelectedState(enableCircleBarSelectedState);

            // -1 marks a missing seekIcon attribute, in which case the icon view is hidden.
            int resourceId = a.getResourceId(R.styleable.CircleSeekBarViewStyleable_seekIcon, -1);
            if(resourceId != -1) {
                this.iconImageView.setVisibility(VISIBLE);
                setIcon(resourceId);
            }
            else {
                this.iconImageView.setVisibility(GONE);
            }

            // Final because the anonymous arc listener reads it later, when a drag starts.
            final boolean isAmountTextViewEditable = a.getBoolean(R.styleable.CircleSeekBarViewStyleable_amountEditable, false);


            // setting SeekArc Listener

            this.seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener()
            {
                @Override
                public void onProgressChanged(SeekArc arc, int progress, boolean fromUser)
                {
                    LogUtils.logInfo(logTag,"onProgressChanged - i="+progress+", b="+fromUser);
                    // Programmatic progress changes are ignored; only user drags preview the
                    // nearest main point, and the arc itself is not moved until the drag ends.
                    MagneticPoint magneticPoint = fromUser ? getNearestMagneticPoint(progress,true) : null;
                    if(magneticPoint != null)
                    {
                        setTextContent(magneticPoint.getValue());

                        if(magneticCallback != null)
                        {
                            magneticCallback.onMagneticValuePreview(magneticPoint.getValue());
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekArc arc)
                {
                    LogUtils.logInfo(logTag,"onStartTrackingTouch");

                    setCircleBarSelectedState(true);

                    // Starting a drag ends any typing in progress: keyboard and edit field are
                    // hidden and the tappable amount returns, without applying the typed text.
                    if(isAmountTextViewEditable)
                    {
                        hideSoftKeyboard(amountEditText);
                        amountEditText.setVisibility(View.GONE);
                        valueClickableArea.setVisibility(View.VISIBLE);
                    }

                    if(circleBarTouchCallback != null)
                    {
                        circleBarTouchCallback.onCircleBarTouched();
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekArc arc)
                {
                    LogUtils.logInfo(logTag,"onStopTrackingTouch progress = "+arc.getProgress());
                    // Snaps on release, e.g. main values 0, 250, 500, 1000 give points 0, 25, 50,
                    // 100; releasing at 40 gives distances 40, 15, 10, 60, so the arc jumps to 50
                    // and the text shows 500.
                    MagneticPoint nearestMagneticPoint = getNearestMagneticPoint(arc.getProgress(), true);
                    if(nearestMagneticPoint != null)
                    {
                        LogUtils.logInfo(logTag,"nearest magnetic point normalizzed value = "+nearestMagneticPoint.getNormalizedValue());
                        LogUtils.logInfo(logTag,"nearest magnetic point real value = "+nearestMagneticPoint.getValue());
                        arc.setProgress(nearestMagneticPoint.getNormalizedValue());
                        arc.invalidate();
                        setTextContent(nearestMagneticPoint.getValue());

                        // Selected fires before changed, and both get the raw value of the point,
                        // not its normalized position.
                        if(magneticCallback != null)
                        {
                            magneticCallback.onMagneticValueSelected(nearestMagneticPoint.getValue());
                        }

                        if(valueChangedCallback != null)
                        {
                            valueChangedCallback.onValueChanged(nearestMagneticPoint.getValue());
                        }
                    }
                }
            });

            String text = a.getString(R.styleable.CircleSeekBarViewStyleable_seekLabel);
            if(text != null)
            {
                labelTextView.setText(text);
            }

            // The label is forced visible only for editable amounts; otherwise it keeps the
            // visibility from the layout.
            if(isAmountTextViewEditable)
            {
                this.labelContainer.setVisibility(VISIBLE);

                boolean showNumericKeypadOnFocused = a.getBoolean(R.styleable.CircleSeekBarViewStyleable_keypadOnClick, false);

                // Without keypadOnClick no click or editor listener is set here, so this view
                // offers no way to open the edit field.
                if(showNumericKeypadOnFocused)
                {
                    this.valueClickableArea.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            LogUtils.logInfo(logTag,"amountTextView clicked");
                            // view is valueClickableArea, the view this listener is registered on.
                            view.setVisibility(View.GONE);
                            amountEditText.setVisibility(View.VISIBLE);
                            // Runs 500 ms later, so keyboard, focus and text clean-up happen after
                            // the edit field has become visible.
                            amountEditText.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showKeyboard(amountEditText);
                                    amountEditText.requestFocus();
                                    // Clears a zero amount in any of these three spellings so
                                    // typing starts from an empty field instead of adding to the
                                    // zero.
                                    if(amountEditText.getText().toString().equals("0,00") || amountEditText.getText().toString().equals("0.00") || amountEditText.getText().toString().equals("0"))
                                    {
                                        amountEditText.setText("");
                                    }

                                    // For any other existing text the cursor is placed at its end.
                                    if(amountEditText.getText().length() > 0)
                                    {
                                        amountEditText.setSelection(amountEditText.getText().length());
                                    }
                                }
                            },500);
                        }
                    });

                    // gestisco il click sull'action Done

                    this.amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
                    {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
                        {
                            // An Enter key event or the Done action commits and is consumed by
                            // returning true; other actions are left to default handling.
                            if ((keyEvent != null&& (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))
                            {
                                applyEditedValue();
                               return true;
                            }
                            return false;
                        }
                    });
                }
            }
            a.recycle();
        }
    }

    /**
     * Commits the edit field's text: parses it, snaps it to the nearest alternate point by raw
     * value, updates arc and text, swaps the edit field back for the tappable amount, notifies
     * callbacks and hides the keyboard. E.g. alternate values 100, 200, 500 and typed 260 give
     * distances 160, 60, 240, so 200 is shown and reported.
     */
    private void applyEditedValue()
    {
        int valueToSet = 0;
        try
        {
            // With a formatter its parseValue decides the accepted format; without one only a
            // plain integer string parses.
            if (valueTextFormatter != null)
            {
                valueToSet = valueTextFormatter.parseValue(this.amountEditText.getEditableText().toString());
            }
            else
            {
                valueToSet = Integer.parseInt(this.amountEditText.getEditableText().toString());
            }
        }
        catch (NumberFormatException | NullPointerException exception)
        {
            setTextContent(0);
            valueToSet = 0;
        }

        MagneticPoint nearestMagneticPoint = getNearestMagneticPoint(valueToSet,
                                                        false);
        // With no alternate list the typed value is kept as is: the arc is not moved, only
        // onValueChanged fires, and the text is rewritten in formatted form.
        if (nearestMagneticPoint != null)
        {
            setProgress(nearestMagneticPoint.getNormalizedValue());
            setTextContent(nearestMagneticPoint.getValue());
            this.amountEditText.setVisibility(View.GONE);
            valueClickableArea.setVisibility(View.VISIBLE);

            if(magneticCallback != null)
            {
                magneticCallback.onMagneticValueSelected(nearestMagneticPoint.getValue());
            }

            if(valueChangedCallback != null)
            {
                valueChangedCallback.onValueChanged(nearestMagneticPoint.getValue());
            }
        }
        else
        {
            this.amountEditText.setVisibility(View.GONE);
            valueClickableArea.setVisibility(View.VISIBLE);

            if(valueChangedCallback != null)
            {
                valueChangedCallback.onValueChanged(valueToSet);
            }

            setTextContent(valueToSet);
        }
        hideSoftKeyboard(this.amountEditText);
    }


    /**
     * Saves the amount as read by getValue; as with other view state, it is saved and restored
     * only when the view has an id.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        //begin boilerplate code that allows parent classes to save state
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        //end

        ss.value = this.getValue();

        return ss;
    }

    /**
     * Foreign state goes to the superclass untouched; own state is reapplied through setValue, so
     * the value is snapped again and the magnetic points must be set by then.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        //begin boilerplate code so parent classes can restore state
        if(!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        //end

        this.setValue(ss.value);
    }

    /**
     * Keeps the read-only text and the edit field in step with the same formatting; getValue later
     * parses amountTextView's text, so formatter output that isn't numeric makes getValue fall
     * back.
     */
    private void setTextContent(int value)
    {
        LogUtils.logInfo(logTag,"setTextContent");
        if (this.valueTextFormatter == null)
        {
            this.amountTextView.setText(String.valueOf(value));
            this.amountEditText.setText(String.valueOf(value));
        }
        else
        {
            this.amountTextView.setText(this.valueTextFormatter.formatValue(value));
            this.amountEditText.setText(this.valueTextFormatter.formatValue(value));
        }
    }

    /**
     * Shows a value set in code without firing callbacks. With an alternate list the value snaps
     * to its nearest alternate point, e.g. alternates 100, 200, 500 and value 450 give 500 for arc
     * and text. Without one, the arc goes to the main point nearest the value's normalized
     * progress while the text keeps the exact value; that path needs setMagneticPointList to have
     * set range and main list.
     */
    public void setValue(int value)
    {
        LogUtils.logInfo(logTag,"setValue");
        MagneticPoint magneticPoint = getNearestMagneticPoint(value, false);
        if (magneticPoint != null)
        {
            setProgress(magneticPoint.getNormalizedValue());
            setTextContent(magneticPoint.getValue());
        }
        else
        {
            MagneticPoint progressMagneticPoint = getNearestMagneticPoint(toNormalizedProgress(value), true);
            setProgress(progressMagneticPoint.getNormalizedValue());
            setTextContent(value);
        }
    }

    /**
     * The selected flag also chooses the arc's progress color; starting a drag turns it on.
     */
    public void setCircleBarSelectedState(boolean selected)
    {
        LogUtils.logInfo(logTag,"setCircleBarSelectedState");
        this.seekArc.setSelected(selected);

        if(selected)
        {
            seekArc.setProgressColor(getResources().getColor(R.color.circleBarViewProgressColorEnabled));
        }
        else
        {
            seekArc.setProgressColor(getResources().getColor(R.color.circleBarViewProgressColorDisabled));
        }
    }

    /**
     * The icon view's visibility is not changed here, so it stays hidden when the XML gave no
     * seekIcon.
     */
    public void setIcon(@DrawableRes int drawableId)
    {
        LogUtils.logInfo(logTag,"getMagneticPointList");
        this.iconImageView.setImageDrawable(getContext().getResources().getDrawable(drawableId));
    }

    public void setOnMagneticCallback(OnMagneticCallback onMagneticCallback)
    {
        LogUtils.logInfo(logTag,"setOnMagneticCallback");
        this.magneticCallback = onMagneticCallback;
    }

    public void setOnValueChangedCallback(OnValueChangedCallback onValueChangedCallback)
    {
        LogUtils.logInfo(logTag,"setOnValueChangedCallback");
        this.valueChangedCallback = onValueChangedCallback;
    }

    public void setOnCircleBarTouchCallback(OnCircleBarTouchedCallback onCircleBarIconPressedCallback)
    {
        LogUtils.logInfo(logTag,"setOnCircleBarTouchCallback");
        this.circleBarTouchCallback = onCircleBarIconPressedCallback;
    }

    public void setOnValueSetTextFormatter(OnValueSetTextFormatter onValueSetTextFormatter) {

        LogUtils.logInfo(logTag,"setOnValueSetTextFormatter");
        this.valueTextFormatter = onValueSetTextFormatter;
    }

    /**
     * Expects a non-empty main array whose first and last entries act as min and max; a null main
     * array changes nothing, not even the alternate list. Both lists are normalized against the
     * main range, so alternate values outside it map below 0 or above 100. The text starts at the
     * first main value, but the arc is not moved.
     */
    public void setMagneticPointList(int[] magneticPointsValues, int[] alternateMagneticPointsValues)
    {
        LogUtils.logInfo(logTag,"setMagneticPointList");
        if(magneticPointsValues != null)
        {
            // If first and last values are equal, normalizing divides by zero in float, giving 0
            // for that value itself and an extreme int for any other.
            range = new Range(magneticPointsValues[0],magneticPointsValues[magneticPointsValues.length-1]);

            this.magneticPoints = new ArrayList<MagneticPoint>();
            for(int i=0;i<magneticPointsValues.length;i++)
            {
                this.magneticPoints.add(new MagneticPoint(magneticPointsValues[i],toNormalizedProgress(magneticPointsValues[i])));
            }

            if(alternateMagneticPointsValues != null)
            {
                this.alternateMagneticPoints = new ArrayList<MagneticPoint>();
                for (int j = 0; j < alternateMagneticPointsValues.length; j++)
                {
                    this.alternateMagneticPoints.add(new MagneticPoint(alternateMagneticPointsValues[j], toNormalizedProgress(alternateMagneticPointsValues[j])));

                }
            }

            setTextContent(magneticPointsValues[0]);
        }
    }

    // Ritorna l'amount del componente

    public int getValue()
    {
        LogUtils.logInfo(logTag,"getValue");
        String str = this.amountTextView.getText().toString();
        int value = 0;
        if (StringUtils.isNumeric(str))
        {
            value = Integer.parseInt(str);
        }
        else if (this.magneticPoints != null && magneticPoints.get(0) != null)
        {
            value = this.magneticPoints.get(0).getValue();
        }
        return value;
    }

    /**
     * Exposes the amount TextView itself, so callers can change the text that getValue will read.
     */
    public TextView getComponent()
    {
        return this.amountTextView;
    }


    public SeekArc getSeekArc()
    {
        return this.seekArc;
    }

    public void showLabel()
    {
        LogUtils.logInfo(logTag,"showLabel");
        this.labelContainer.setVisibility(VISIBLE);
    }

    public void hideLabel()
    {
        LogUtils.logInfo(logTag,"hideLabel");
        this.labelContainer.setVisibility(GONE);
    }

    /**
     * Moves the arc without snapping or callbacks; callers in this class pass normalized values.
     */
    protected void setProgress(int progress)
    {
        LogUtils.logInfo(logTag,"setProgress - progress="+progress);
        if (this.seekArc != null)
        {
            this.seekArc.setProgress(progress);
            this.seekArc.invalidate();
        }
    }

    /**
     * Linear scan for the closest point: with progress true the main list is compared by
     * normalized value, otherwise the alternate list by raw value. Ties keep the earlier point,
     * e.g. normalized points 0 and 50 with value 25 return 0. Returns null when the chosen list is
     * null or empty.
     */
    public MagneticPoint getNearestMagneticPoint(int value,boolean progress)
    {
        LogUtils.logInfo(logTag,"getNearestMagneticPoint");
        MagneticPoint nearestMagneticPoint = null;
        ArrayList<MagneticPoint> localMagneticPoints = null;
        if(progress)
        {
            localMagneticPoints = this.magneticPoints;
        }
        else
        {
            localMagneticPoints = this.alternateMagneticPoints;
        }

        if (localMagneticPoints != null)
        {
            Iterator iterator = localMagneticPoints.iterator();
            while (iterator.hasNext())
            {
                MagneticPoint candidateMagneticPoint = (MagneticPoint) iterator.next();
                if (nearestMagneticPoint != null)
                {
                    int i = (progress) ? nearestMagneticPoint.getNormalizedValue() : nearestMagneticPoint.getValue();
                    int j = (progress) ? candidateMagneticPoint.getNormalizedValue() : candidateMagneticPoint.getValue();
                    // The >= makes a tie keep the point already found.
                    if (Math.abs(value - j) >= Math.abs(value - i)) {
                        candidateMagneticPoint = nearestMagneticPoint;
                    }
                }
                nearestMagneticPoint = candidateMagneticPoint;
            }
        }
        return nearestMagneticPoint;
    }

    private int toNormalizedProgress(int value)
    {
        // Maps a value onto 0–100 within the range, truncating toward zero; e.g. range 100 to 500
        // and value 250 give 150 / 400 * 100 = 37.5, returned as 37.
        return (int)((float) (value - this.range.getMin()) / (this.range.getMax() - this.range.getMin()) * 100.0F);
    }

    private void showKeyboard(View view)
    {
        LogUtils.logInfo(logTag,"showKeyboard");
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the soft input, so it shows the keyboard when it is hidden.
        inputMethodManager.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
    }

    private void hideSoftKeyboard(View view)
    {
        LogUtils.logInfo(logTag,"hideSoftKeyboard");
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Applies the edit field's text as the Done key does; it runs even when the field is hidden,
     * reparsing the text last written by setTextContent.
     */
    public void commitValue()
    {
        applyEditedValue();
    }

    /**
     * Pairs a raw value with its position on the arc's normalized scale; both stay fixed once
     * built.
     */
    public class MagneticPoint
    {
        private int normalizedValue;
        private int value;

        public MagneticPoint(int value, int normalizedValue)
        {
            this.value = value;
            this.normalizedValue = normalizedValue;
        }

        public int getValue()
        {
            return this.value;
        }

        public int getNormalizedValue()
        {
            return this.normalizedValue;
        }
    }

    public interface OnCircleBarTouchedCallback
    {
        void onCircleBarTouched();
    }

    public interface OnMagneticCallback
    {
        void onMagneticValueSelected(int value);

        void onMagneticValuePreview(int value);
    }

    private class Range
    {
        private int max;
        private int min;

        public Range(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int getMin()
        {
            return this.min;
        }

        public int getMax()
        {
            return this.max;
        }
    }

    public interface OnValueChangedCallback
    {
        void onValueChanged(int value);
    }

    /**
     * parseValue should accept what formatValue produces, since the edit field is filled with
     * formatValue output and read back with parseValue; throwing NumberFormatException makes
     * applyEditedValue fall back to 0.
     */
    public interface OnValueSetTextFormatter {

        public String formatValue(int value);
        public int parseValue(String textToParse);
    }

    /**
     * Carries the amount across save and restore alongside the superclass state; the parcel order,
     * super state then value, must match between writeToParcel and the Parcel constructor.
     */
    static class SavedState extends BaseSavedState {
        int value;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.value);
        }

        /**
         * Lets the framework rebuild SavedState from a parcel, as Parcelable requires.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
