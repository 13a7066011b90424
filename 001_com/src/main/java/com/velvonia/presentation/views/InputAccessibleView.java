package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

import java.util.LinkedList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * A view that wraps an {@link EditText} together with an optional icon button
 *
 * It can show different colors on focus
 */
public class InputAccessibleView extends LinearLayout implements Validable {

	protected EditText editText;
	protected ImageButton iconButton;
	protected int textColor;
	protected int hintTextColor;
	protected int textSize;
	protected int iconResource;
	protected boolean iconEnabled;
	protected int invalidBackground;
	protected int validBackground;
	protected String typefacePath;
	protected int maxLength;
	protected int initialTextResource;
	protected int initialHintResource;
	protected int contentDescriptionResource;
	protected int iconContentDescriptionResource;
	protected boolean textSelectable;
	protected int inputType;
	protected int imeOptions;

	protected InputMethodManager inputMethodManager;
	private Validator validator;
	private String validableTag;
	private Boolean validResult;
	private List<OnValidatePerformedListener> validationListeners;
	private int compareToViewId;
	private boolean validateOnFocusChange;
	// Saves the focus change listeners so that we can forward the events to all the subscribers
	private List<OnFocusChangeListener> focusChangeListeners = new LinkedList<>();

	/**
	 * The OnIconClickListener that allows to listen for the icon click
	 */
	private OnIconClickListener iconClickListener;
	private boolean validatorFlag;


	public InputAccessibleView(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	public InputAccessibleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public InputAccessibleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	public void setSelection(int position) {
		editText.setSelection(position);
	}

	/**
	 * initViews must run first: setIcon below touches iconButton, which only exists after the
	 * layout is inflated.
	 */
	protected void loadAttributes(Context context, AttributeSet attrs) {
		initViews(context);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputAccessibleView);

		try {
			// This sets icon visibility right away, but the enabled state read on the next line
			// reaches the button only in setupViews.
			setIcon(typedArray.getResourceId(R.styleable.InputAccessibleView_inputIcon, 0));
			iconEnabled = typedArray.getBoolean(R.styleable.InputAccessibleView_iconEnabled, false);
			// Missing resource attributes default to -1. setupViews applies each one only when it
			// is > 0, so -1 and 0 both mean "not set".
			invalidBackground = typedArray.getResourceId(R.styleable.InputAccessibleView_invalidBackground, -1);
			validBackground = typedArray.getResourceId(R.styleable.InputAccessibleView_validBackground, -1);
			textColor = typedArray.getResourceId(R.styleable.InputAccessibleView_inputTextColor, -1);
			hintTextColor = typedArray.getResourceId(R.styleable.InputAccessibleView_inputHintTextColor, -1);
			textSize = typedArray.getResourceId(R.styleable.InputAccessibleView_inputTextSize, -1);
			initialTextResource = typedArray.getResourceId(R.styleable.InputAccessibleView_initialText, -1);
			textSelectable = typedArray.getBoolean(R.styleable.InputAccessibleView_inputTextSelectable, false);
			initialHintResource = typedArray.getResourceId(R.styleable.InputAccessibleView_initialHint, -1);
			typefacePath = typedArray.getString(R.styleable.InputAccessibleView_typefacePath);
			// -1 (or any value <= 0) means no length filter is installed.
			maxLength = typedArray.getInt(R.styleable.InputAccessibleView_inputMaxLength, -1);
			contentDescriptionResource = typedArray.getResourceId(R.styleable.InputAccessibleView_inputContentDescription, -1);
			iconContentDescriptionResource = typedArray.getResourceId(R.styleable.InputAccessibleView_iconContentDescription, -1);
		} finally {
			typedArray.recycle();
		}

		int[] attrsArray = {android.R.attr.inputType};
		TypedArray array = getContext().obtainStyledAttributes(attrs, attrsArray);
		try {
			// Defaults to 1, InputType.TYPE_CLASS_TEXT, when the layout gives no
			// android:inputType.
			inputType = array.getInt(0, 1);
		} finally {
			array.recycle();
		}

		int[] attrsArrayImeOptions = {android.R.attr.imeOptions};
		TypedArray imeOptionsArray = getContext().obtainStyledAttributes(attrs, attrsArrayImeOptions);
		try {
			// Defaults to 1, EditorInfo.IME_ACTION_NONE.
			imeOptions = imeOptionsArray.getInt(0, 1);
		} finally {
			imeOptionsArray.recycle();
		}

		// Loads the flag, the validator and the other validation attributes
		TypedArray validatorAttr = context.obtainStyledAttributes(attrs, R.styleable.ValidableAttrs);
		try {
			// The flag is read before the validator because buildValidator needs it. Swapping
			// these blocks would build validators with the flag false.
			if (validatorAttr.hasValue(R.styleable.ValidableAttrs_validateOnEmpty)) {
				validatorFlag = validatorAttr.getBoolean(R.styleable.ValidableAttrs_validateOnEmpty, false);
			}
			if (validatorAttr.hasValue(R.styleable.ValidableAttrs_validatorId)) {
				// The type is stored as a float and cast to long. Integers above 2^24 are not
				// exact, e.g. 16777217 reads back as 16777216. -1 means no validator.
				long validatorType = (long)validatorAttr.getFloat(R.styleable.ValidableAttrs_validatorId, -1.0F);

				if (validatorType != -1L) {
					validator = Validators.buildValidator(validatorType, validatorFlag);
				}
			}
			if (validatorAttr.hasValue(R.styleable.ValidableAttrs_validableTag)) {
				validableTag = validatorAttr.getString(R.styleable.ValidableAttrs_validableTag);
			}
			if (validatorAttr.hasValue(R.styleable.ValidableAttrs_compareTo)) {
				compareToViewId = validatorAttr.getResourceId(R.styleable.ValidableAttrs_compareTo, 0);
			}

			if (validatorAttr.hasValue(R.styleable.ValidableAttrs_validateOnFocusChange)) {
				validateOnFocusChange = validatorAttr.getBoolean(R.styleable.ValidableAttrs_validateOnFocusChange, false);
			}
		} finally {
			validatorAttr.recycle();
		}

		// Used by the icon click handler to hide the keyboard.
		inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	protected void initViews(Context context) {
		LayoutInflater.from(context)
		.inflate(R.layout.view_input_accessible, this);

		// Child 0 must be the EditText, so the layout has to put it first. Any other view there
		// makes this cast throw.
		editText = (EditText)getChildAt(0);
		iconButton = (ImageButton)findViewById(R.id.btn);
	}

	/**
	 * Called only from onFinishInflate. A view built in code with new never gets these listeners,
	 * initial text, colors or input type.
	 */
	private void setupViews(Context context) {
		setIconEnabled(iconEnabled);

		iconButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyboard is hidden before the icon listener runs, even when no listener is
				// set.
				inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
				if (iconClickListener != null) {
					iconClickListener.onIconClick(view);
				}
			}
		});

        // The container's selected state mirrors the EditText's focus, starting with its focus at
        // inflation time.
        setSelected(editText.isFocused());

		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				setSelected(hasFocus);

				// Forwards the call to the first registered subscriber
				if (getOnFocusChangeListener() != null) {
					getOnFocusChangeListener().onFocusChange(view, hasFocus);
				}

				// Also forward the call to the other subscribers, without overriding them
				if (!focusChangeListeners.isEmpty()) {
					for (OnFocusChangeListener l : focusChangeListeners) {
						l.onFocusChange(view, hasFocus);
					}
				}

				// Validation runs last, so every subscriber sees the focus loss before validation
				// listeners fire.
				if ((validateOnFocusChange) && (!hasFocus)) {
					validate(true);
				}
			}
		});

		if (initialTextResource > 0) {
			setText(context.getResources().getString(initialTextResource));
		}
		setTextIsSelectable(textSelectable);
		if (initialHintResource > 0) {
			setHint(context.getResources().getString(initialHintResource));
		}
		if (contentDescriptionResource > 0) {
			setContentDescription(context.getResources().getString(contentDescriptionResource));
		}
		if (iconContentDescriptionResource > 0) {
			setIconContentDescription(context.getResources().getString(iconContentDescriptionResource));
		}
		if (textSize > 0) {
			// The size is resolved to pixels here and set with COMPLEX_UNIT_PX, so it is not
			// scaled a second time.
			setTextSize(context.getResources().getDimensionPixelSize(textSize));
		}
		if (textColor > 0) {
			setTextColor(context.getResources().getColor(textColor));
		}
		if (hintTextColor > 0) {
			setHintTextColor(context.getResources().getColor(hintTextColor));
		}
		if (maxLength > 0) {
			// setMaxLength replaces every existing filter on the EditText.
			setMaxLength(maxLength);
		}
		if (typefacePath != null) {
			setTypeface(TypefaceUtils.load(context.getAssets(), typefacePath));
		}
		setInputType(inputType);
		setImeOptions(imeOptions);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupViews(getContext());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// The typeface is reapplied on every layout pass, which overrides any typeface set since
		// through setTypeface.
		if (typefacePath != null) {
			setTypeface(TypefaceUtils.load(getContext().getAssets(), typefacePath));
		}
	}

	public void setCompareToId(int viewId) {
		this.compareToViewId = viewId;
	}
	/**
	 * @see EditText#setFilters(InputFilter[])
	 */
	public void setFilters(InputFilter[] filters) {
		editText.setFilters(filters);
	}

	public Typeface getTypeface() {
		return editText.getTypeface();
	}

	/**
	 * Turns the view into a 'read-only' version, where it doesn't fire things and can't be directly selected by the user for editing
	 */
	public void setReadOnly() {
		// TYPE_NULL keeps the soft keyboard from opening. Without focus, the focus listener and
		// focus-driven validation never fire.
		editText.setInputType(InputType.TYPE_NULL);
		editText.setFocusable(false);
		iconButton.setClickable(false);
	}

	public void setIconEnabled(boolean enabled) {
		iconEnabled = enabled;
		// Only the clickable state changes here. Visibility is controlled by setIcon.
		iconButton.setEnabled(iconEnabled);
	}

	public void setIcon(int iconResource) {
		this.iconResource = iconResource;

		// Shows the icon only if a resource is set, otherwise hides it
		if (iconResource > 0) {
			iconButton.setImageResource(this.iconResource);
			iconButton.setVisibility(View.VISIBLE);
		} else {
			iconButton.setVisibility(View.GONE);
		}
	}

	public void setOnIconClickListener(OnIconClickListener listener) {
		this.iconClickListener = listener;
	}

	@Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The first listener takes the View's own slot. Later ones are appended and cannot be
        // removed, and adding the same listener twice calls it twice.
        if (getOnFocusChangeListener() == null) {
            super.setOnFocusChangeListener(listener);
        } else {
            // Just append this new subscriber to the list
            focusChangeListeners.add(listener);
        }
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	public void setTextIsSelectable(boolean isSelectable) {
		this.textSelectable = isSelectable;
		editText.setTextIsSelectable(isSelectable);
	}

	public CharSequence getText() {
		return editText.getText();
	}

	public void setHint(CharSequence hint) {
		editText.setHint(hint);
	}

	public CharSequence getHint() {
		return editText.getHint();
	}

	public void setTextSize(int textSize) {
		// The value is taken as raw pixels, not sp.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public void setTextColor(int textColor) {
		editText.setTextColor(textColor);
	}

	public void setHintTextColor(int hintTextColor) {
		editText.setHintTextColor(hintTextColor);
	}

	public void setInputType(int inputType) {
		editText.setInputType(inputType);
	}

	public void setImeOptions(int imeOptions) {
		editText.setImeOptions(imeOptions);
	}

	/**
	 * This drops any filters set earlier with setFilters, and a later setFilters call drops this
	 * length limit.
	 */
	public void setMaxLength(int maxLength) {
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(filters);
	}

	@Override
	public void setContentDescription(CharSequence contentDescription) {
		editText.setContentDescription(contentDescription);
	}

	@Override
	public CharSequence getContentDescription() {
		return editText.getContentDescription();
	}

	public void setIconContentDescription(CharSequence contentDescription) {
		iconButton.setContentDescription(contentDescription);
	}

	public void setTypeface(Typeface tf) {
		editText.setTypeface(tf);
	}

	public void setTypeface(Typeface tf, int style) {
		editText.setTypeface(tf, style);
	}

	public void setRawInputType(int type) {
		editText.setRawInputType(type);
	}

	public void setTransformationMethod(PasswordTransformationMethod method) {
		editText.setTransformationMethod(method);
	}

    /**
     * Adds a text changed listener to this input field. You can use this to
     * be notified of text changes in this field, for example to react (with
     * filter suggestions, etc) to it, or auto-adjust validity (set the field
     * as valid or invalid depending on its content)
     * @param watcher A watcher that will be notified of text changes in this
     *     field
     * @see InputAccessibleView#getEdittext()
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Same as {@link #addTextChangedListener(TextWatcher)}, the name most screens call.
     */
    public void addTextWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    /**
     * Obtain the underlying edittext that this view wraps around. You <b>souldn't be forced</b> to use this method, as
     * in general the InputView offers convenience methods to achieve the same things as the EditText.
     * If you are using this method, you should probably edit the view so that the
     * 	InputView class provides the methods you need
     * @return The EditText that this view contains
     */
    public EditText getEdittext(){
        return editText;
    }

    @Override
	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	@Override
	public Validator getIspValidator() {
		return validator;
	}

	@Override
	public boolean validate(boolean updateValidResult) {
		boolean valid = true;

		if (getIspValidator() != null) {
			Validator v = getIspValidator();
			if (isShown()) {
				valid = v.validate(getText().toString(), getMutualValidationObject());
			}

			// Updates the view accordingly if we were told to do so
			if (updateValidResult) {
				setValid(valid);
			}

			// Notifies the listeners
			if (validationListeners != null) {
				if (valid) {
					notifyValidationSucceeded();
				} else {
					notifyValidationFailed();
				}
			}
		}

		return valid;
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
		return validateOnFocusChange;
	}

	@Override
	public void addValidatePerformedListener(OnValidatePerformedListener listener) {
		if (validationListeners == null) {
			validationListeners = new LinkedList<>();
		}
		validationListeners.add(listener);
	}

	@Override
	public void setValidateOnFocusChange(boolean validateOnFocusChange) {
		this.validateOnFocusChange = validateOnFocusChange;
	}

	@Override
	public boolean isValid() {
		// Before the first setValid, validity is computed from the current text without the
		// comparison value. After that, the cached result is returned even if the text has
		// changed.
		return validResult == null ? (getIspValidator() == null || getIspValidator().validate(getText().toString())) : validResult;
	}

	@Override
	public void setValid(boolean valid) {
		validResult = valid;

		int resToSet = valid ? validBackground : invalidBackground;
		// With no background resource for this state, the background is cleared instead of left as
		// it was.
		if (resToSet > 0) {
			setBackgroundResource(resToSet);
		} else {
			setBackground(null);
		}
	}

	@Override
	public String getValidationMessage(Resources res) {
		// Returns an empty string when no validator is set.
		return (getIspValidator() != null) ? getIspValidator().getMessage(res) : "";
	}

	@Override
	public void setError(long flag, String errorMessage) {

		// A validator with flags -2 accepts a message for any flag: -2 replaces its own message,
		// and any other flag is inserted through ChainValidator. Any other validator accepts only
		// its own flag.
		if (getIspValidator() == null) {
			throw new IllegalArgumentException("You must set a validator first");
		} else if (getIspValidator().getFlags() != -2L && getIspValidator().getFlags() != flag) {
			throw new IllegalArgumentException("The validator you're trying to override is not set for this validable");
		} else if (getIspValidator().getFlags() == -2L) {
			if (flag == -2L) {
				setValidator(getIspValidator().withMessage(errorMessage));
			} else {
				// We set the message for this flag
				setValidator(((Validators.ChainValidator)getIspValidator()).insertWithMessage(flag, errorMessage));
			}
		} else {
			// The validator is bound to this flag, so only its message is replaced
			setValidator(getIspValidator().withMessage(errorMessage));
		}
	}

	/**
	 * Notifies the listeners that the validation succeeded
	 */
	private void notifyValidationSucceeded() {
		// A listener that registers another listener during this loop makes the LinkedList
		// iterator throw ConcurrentModificationException.
		for (OnValidatePerformedListener vl : validationListeners) {
			vl.onValidationSucceeded();
		}
	}

	/**
	 * Notifies the listeners that the validation failed
	 */
	private void notifyValidationFailed() {
		for (OnValidatePerformedListener vl : validationListeners) {
			vl.onValidationFailed();
		}
	}

	/**
	 * @return The EditText content that we want to compare to the content of this InputAccessibleView ONLY if you have set setCompareToId, otherwise this won't give a "string"
	 * representation of a View with id of zero
	 */
	@Nullable
	private String getMutualValidationObject() {
		String toReturn = null;

		// If we don't have any compareToView std id,
		// we have just nothing to compare
		if (compareToViewId > 0) {
			// Find the compareToView as a View
			View compareToView = getRootView().findViewById(compareToViewId);

			if (compareToView != null) {
				// If we found the view and it's an InputView, we can use it
				if (compareToView instanceof InputView) {
					toReturn = InputView.class.cast(compareToView).getText().toString();
				}
			}
		}

		// If we have nothing, we just pass null
		return toReturn;
	}

	public interface OnIconClickListener {
		void onIconClick(View view);
	}

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Android saves this state only when the view has an id. Text is stored as a plain String,
        // so spans are lost.
        SavedState savedState = new SavedState(superState);
        savedState.isSelected = isSelected();
        savedState.text = this.editText.getText().toString();
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setSelected(savedState.isSelected);
        // setText here fires any registered TextWatchers during restore.
        this.editText.setText(savedState.text);
    }

    static class SavedState extends View.BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private boolean isSelected;
        private String text;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The read order must match writeToParcel: selected flag as an int, then the text.
            isSelected = in.readInt() == 1 ? true : false;
            text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(isSelected ? 1 : 0);
            out.writeString(text);
        }
    }

	public void setSingleLine(boolean starLine) {
		this.editText.setSingleLine(starLine);
	}

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        // Key events are taken by the EditText, not by this container.
        this.editText.setOnKeyListener(listener);
    }
}
