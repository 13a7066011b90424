/*
 * Edit text that validates its own text and shows the result. A Validator comes from the
 * validatorId attribute or from setValidator. validate passes it the text and, when compareTo
 * names another InputView, that view's text too. It may then cache the result through setValid,
 * which swaps in the valid or invalid background, and it reports success or failure to registered
 * listeners. Focus-loss validation and extra focus listeners share one dispatching listener that
 * validates first and then calls the queued listeners; a trailing icon can report clicks, Back
 * releases seen before the IME go to a listener, and the selected state is kept across instance
 * state saving.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

import java.util.LinkedList;
import java.util.List;

public class InputView extends EditText
    implements Validable
{

    /**
     * Resource id of the trailing icon recorded by setIcon; the drawable itself goes into the
     * right compound slot.
     */
    protected int iconResId;
    private Validator validator;
    private BackPressedListener backPressedListener;
    private int iconSize;
    private boolean iconEnabled;
    private int invalidBackgroundResId;
    private int validBackgroundResId;
    private OnIconClickListener onIconClickListener;
    private String validableTag;
    private boolean validateOnFocusChange;
    private boolean strictMode;
    /**
     * Tri-state: null until setValid runs, afterwards the last stored result, which isValid
     * returns instead of rechecking the text.
     */
    private Boolean valid;
    /**
     * Id of another view, resolved against the root view on each validation; zero or below turns
     * the comparison off.
     */
    private int compareToId;
    private List<OnValidatePerformedListener> validatePerformedListeners;
    private InputMethodManager inputMethodManager;
    /**
     * Run in order by the dispatching listener once it is installed; before that nothing reads
     * this list.
     */
    private List<View.OnFocusChangeListener> focusChangeListeners = new LinkedList<>();
    /**
     * Read by the dispatcher on each focus loss to decide whether validate(true) runs before the
     * queued listeners.
     */
    private boolean focusValidationInstalled;
    /**
     * Guards installFocusDispatcher so the dispatcher is installed, and the earlier listener
     * queued, at most once.
     */
    private boolean focusDispatcherInstalled;

    @Override
    public void setValidator(Validator validator)
    {
        this.validator = validator;
    }

    @Override
    public Validator getIspValidator()
    {
        return validator;
    }

    @Override
    public void setValidateOnFocusChange(boolean validateOnFocusChange)
    {
        this.validateOnFocusChange = validateOnFocusChange;
        // Turning it on installs the dispatcher; turning it off only changes the flag reported by
        // isValidateOnFocusChange.
        if (this.validateOnFocusChange)
        {
            setupFocusListener();
        }
    }

    @Override
    public boolean isValid()
    {
        // A result cached by setValid or validate(true) takes precedence; only when none exists is
        // the current text checked on demand, and without a validator it counts as valid.
        return valid == null ? (getIspValidator() == null || getIspValidator().validate(new Object[]{getText().toString()})) : valid.booleanValue();
    }

    @Override
    public void setValidableTag(String validableTag)
    {
        this.validableTag = validableTag;
    }

    @Override
    public String getValidableTag()
    {
        return validableTag;
    }

    /**
     * Reads no XML attributes, so the validator, tag and icon come only from the setters.
     */
    public InputView(Context context)
    {
        super(context);
        inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public InputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    @Override
    public void addValidatePerformedListener(OnValidatePerformedListener listener)
    {
        if(validatePerformedListeners == null)
        {
            validatePerformedListeners = new LinkedList<>();
        }

        validatePerformedListeners.add(listener);
    }

    /**
     * Reads the InputView styleable for the icon and backgrounds and ValidableAttrs for validation
     * settings, then sets the icon size and the thin typeface.
     */
    protected void applyAttributes(Context context, AttributeSet attrs)
    {
        inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.InputView);
        TypedArray validableAttrs = context.obtainStyledAttributes(attrs,
                R.styleable.ValidableAttrs);
        try
        {
            int resourceId = attributes.getResourceId(R.styleable.InputView_inputIcon, 0);
            // A missing inputIcon yields 0, which skips setIcon.
            if (resourceId > 0)
            {
                setIcon(resourceId);
            }
            iconEnabled = attributes.getBoolean(R.styleable.InputView_iconEnabled, false);
            invalidBackgroundResId = attributes.getResourceId(R.styleable.InputView_invalidBackground, -1);
            validBackgroundResId = attributes.getResourceId(R.styleable.InputView_validBackground, -1);

            // strictMode is read before the validator is built because buildValidator receives it;
            // moving this block below would build validators with strictMode false.
            if (validableAttrs.hasValue(R.styleable.ValidableAttrs_validateOnEmpty))
            {
                strictMode = validableAttrs.getBoolean(R.styleable.ValidableAttrs_validateOnEmpty, false);
            }
            if (validableAttrs.hasValue(R.styleable.ValidableAttrs_validatorId))
            {
                // The id is read as a float and truncated to long; both the -1 default and an
                // explicit -1 leave the validator unset.
                long validatorFlags = (long)validableAttrs.getFloat(R.styleable.ValidableAttrs_validatorId, -1);
                if (validatorFlags != -1)
                {
                    validator = Validators.buildValidator(validatorFlags,
                            strictMode);
                }
            }
            if (validableAttrs.hasValue(R.styleable.ValidableAttrs_validableTag))
            {
                validableTag = validableAttrs.getString(R.styleable.ValidableAttrs_validableTag);
            }
            if (validableAttrs.hasValue(R.styleable.ValidableAttrs_compareTo))
            {
                compareToId = validableAttrs.getResourceId(R.styleable.ValidableAttrs_compareTo, 0);
            }
            if(validableAttrs.hasValue(R.styleable.ValidableAttrs_validateOnFocusChange)){
                validateOnFocusChange = validableAttrs.getBoolean(R.styleable.ValidableAttrs_validateOnFocusChange, false);
                if(validateOnFocusChange){
                    setupFocusListener();
                }
            }


        }
        finally
        { // release the TypedArray so that it can be reused.
            attributes.recycle();
            validableAttrs.recycle();
        }
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.input_icon_fix);
        // The font is created from assets again for every view inflated from XML.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf"));

    }

    /**
     * This calls super so that it bypasses the override below and becomes the view's own focus
     * listener. A listener already set is queued, and queued listeners run on every focus change,
     * after validation on focus loss.
     */
    private void setupFocusListener(){
        focusValidationInstalled = true;
        installFocusDispatcher();
    }

    /**
     * Moves the listener already on the view to the front of the queue, then puts the dispatcher
     * in its place.
     */
    private void installFocusDispatcher(){
        if(focusDispatcherInstalled){
            return;
        }
        OnFocusChangeListener current = getOnFocusChangeListener();
        if(current != null){
            focusChangeListeners.add(0, current);
        }
        focusDispatcherInstalled = true;
        // super is needed here: the overridden setter would find a listener present and add the
        // dispatcher to its own list.
        super.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Validation runs before the queued listeners, so they see the updated valid state
                // and background when focus leaves.
                if(!hasFocus && focusValidationInstalled)
                {
                    validate(true);
                }
                for(OnFocusChangeListener focusChangeListener : focusChangeListeners){
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l){
        // The first listener is set on the view directly. Later ones do not replace it: they are
        // queued together with it and invoked by a dispatching listener.
        if(getOnFocusChangeListener() == null){
            super.setOnFocusChangeListener(l);
        }else{
            // Installing the dispatcher first moves the current listener into the list, so it
            // keeps running together with l.
            installFocusDispatcher();
            focusChangeListeners.add(l);
        }
    }

    @Override
    public boolean isValidateOnFocusChange()
    {
        return validateOnFocusChange;
    }

    @Override
    protected void onFinishInflate()
    {
        // The touch listener for the iconEnabled attribute is installed once inflation finishes;
        // views built in code do not pass through here and need setIconEnabled called directly.
        super.onFinishInflate();
        setIconEnabled(iconEnabled);
    }

    public void setIconEnabled(boolean iconEnabled)
    {
        this.iconEnabled = iconEnabled;
        if (this.iconEnabled)
        {
            // Replaces any touch listener set on this view from outside.
            setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    boolean consumed = true;
                    // A press on the icon hides the soft keyboard and is consumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && isOnIconTouch(event))
                    {
                        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                        //consume event to avoid other action than triggering onFocusChange
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP
                            && isOnIconTouch(event))
                    {
                        if (onIconClickListener != null)
                        {
                            onIconClickListener.onIconClick(InputView.this);
                        }
                    }
                    else
                    {
                        // Every other event returns false so the EditText handles typing,
                        // selection and focus itself.
                        consumed = false;
                    }
                    return consumed;
                }
            });
        }
        else
        {
            setOnTouchListener(null);
        }
    }

    /**
     * This compares the touch X in view coordinates with the view's width minus the icon width and
     * right padding. It requires a right compound drawable, as set by setIcon.
     */
    private boolean isOnIconTouch(MotionEvent event)
    {
        // Index 2 is the right drawable. Example: width 300, icon 48 and right padding 16 give a
        // threshold of 236, so a touch at x 240 counts as on the icon.
        return (event.getX() >= (getWidth() - getCompoundDrawables()[2]
                .getBounds().width() - getPaddingRight()));
    }

    @Override
    public boolean validate(boolean updateValid)
    {
        // Without a validator this returns true and neither stores a result nor notifies
        // listeners. A view that is not shown passes without its text being checked.
        boolean isValid = true;
        if (getIspValidator() != null)
        {
            Validator validator = getIspValidator();
            // The second argument is the compareTo view's text, or null when none applies.
            if (isShown() && !validator.validate(getText().toString(), getMutualValidationObject()))
            {
                isValid = false;
            }
            // With updateValid false the result is only returned and reported; the cached value
            // and the background stay as they were.
            if (updateValid)
            {
                setValid(isValid);
            }
            // Listeners are told the outcome on every validation, whether or not the result is
            // stored.
            if(validatePerformedListeners != null)
            {
                if(isValid)
                {
                    notifyValidationSuccess();
                }
                else
                {
                    notifyValidationFailure();
                }
            }
        }

        return isValid;
    }

    @Override
    public void setValid(boolean valid)
    {
        this.valid = valid;
        // If the background attribute was missing, the id here is -1 and the background is kept.
        int backgroundResId = valid ? validBackgroundResId : invalidBackgroundResId;
        if (backgroundResId != -1)
        {
            setBackgroundResource(backgroundResId);
        }
    }

    @Override
    public String getValidationMessage(Resources resources)
    {
        // Empty string when no validator is set.
        return getIspValidator() != null ? getIspValidator().getMessage(resources) : "";
    }

    @Override
    public void setError(long flag, String message)
    {
        // The flag must equal the validator's flags unless those flags are -2. With -2 flags, a
        // flag of -2 replaces the message on the whole validator, and any other flag goes to
        // insertWithMessage on the validator cast to ChainValidator.
        if(getIspValidator() == null)
        {
            throw new IllegalArgumentException("You must set a validator first");
        }

        if(getIspValidator().getFlags() != -2L && getIspValidator().getFlags()!= flag)
        {
            throw new IllegalArgumentException("The validator you're trying to override is not set for this validable");
        }

        if(getIspValidator().getFlags() == -2L)
        {
            if(flag == -2L)
            {
                setValidator(getIspValidator().withMessage(message));
            }
            else
            {
                setValidator(((Validators.ChainValidator)getIspValidator()).insertWithMessage(flag, message));
            }
        }
        else
        {
            setValidator(getIspValidator().withMessage(message));
        }
    }

    private void notifyValidationSuccess()
    {
        for (OnValidatePerformedListener listener : validatePerformedListeners)
        {
            listener.onValidationSucceeded();
        }
    }

    private void notifyValidationFailure()
    {
        for (OnValidatePerformedListener listener : validatePerformedListeners)
        {
            listener.onValidationFailed();
        }
    }

    /**
     * Resolves compareToId from the root view, so the other field may sit anywhere in the same
     * hierarchy; null when the id is unset, not found or not an InputView.
     */
    @Nullable
    private String getMutualValidationObject()
    {
        String toCompareObject = null;
        if(compareToId > 0)
        {
            View rootView = getRootView();
            View toCompareView = rootView.findViewById(compareToId);
            if(toCompareView != null && toCompareView instanceof InputView)
            {
                InputView toCompareValidable = InputView.class.cast(toCompareView);
                toCompareObject = toCompareValidable.getText().toString();
            }
        }
        return toCompareObject;
    }


    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public static interface OnIconClickListener {
        public void onIconClick(View v);
    }

    public void setIcon(int resId)
    {
        // Index 2 of getCompoundDrawables, which isOnIconTouch measures, receives this drawable;
        // resId 0 leaves that slot empty.
        this.iconResId = resId;
        setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                resId,
                0);
    }

    /**
     * Only the selected flag is added to the EditText state; validity, validator and listeners are
     * not saved.
     */
    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        myState.isSelected = this.isSelected();
        return myState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // States not produced by this class go straight to the superclass.
        if (!(state instanceof SavedState))
        {
            super.onRestoreInstanceState(state);
        }
        else
        {
            SavedState myState = (SavedState) state;
            super.onRestoreInstanceState(myState.getSuperState());
            setSelected(myState.isSelected);
        }
    }

    static class SavedState extends BaseSavedState
    {
        SavedState(Parcelable superState)
        {
            super(superState);
        }

        private boolean isSelected;

        /**
         * Must read in the same order writeToParcel writes: the superclass state first, then one
         * int, 1 for selected and 0 otherwise.
         */
        private SavedState(Parcel in)
        {
            super(in);
            isSelected = (in.readInt() == 1);
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(isSelected ? 1 : 0);
        }

        /**
         * Android finds CREATOR by reflection to rebuild the state from a Parcel, which is why it
         * is never referenced here.
         */
        @SuppressWarnings("UnusedDeclaration")
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>()
        {
            @Override
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // The IME action (the low 8 bits) stays as the layout gives it.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0)
        {
            // With the flag cleared the IME may show the editor's action key where it would
            // otherwise fall back to a plain Enter key, as in multi-line fields.
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return conn;
    }

    public void setCompareToId(int compareToId){
        this.compareToId = compareToId;
    }

    public void setBackPressedListener(BackPressedListener backPressedListener){
        this.backPressedListener = backPressedListener;
    }

    public interface BackPressedListener{
        public void onBackPressed(EditText view);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event){
        // Only the release of Back notifies the listener, and the event still goes to super, whose
        // result is returned, so the keyboard handles Back as usual.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            if(backPressedListener != null){
                backPressedListener.onBackPressed(this);
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
