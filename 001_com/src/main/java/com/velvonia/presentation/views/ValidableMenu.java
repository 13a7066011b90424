/*
 * Shows menu text in a TextView that validates that text as part of a form, optionally
 * cross-checked against another ValidableMenu. XML attributes supply the valid and invalid
 * backgrounds, the validator and its strictness, a tag, a view to compare with, and whether to
 * validate on focus loss. Focus-loss validation puts one internal listener into the View's single
 * focus-listener slot and fans each event out to a queue of outside listeners, so callers can
 * still add their own. validate pushes the result into the background and into registered success
 * or failure listeners. The saved instance state keeps only the selected flag.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

import java.util.LinkedList;
import java.util.List;

public class ValidableMenu extends TextView implements Validable {
	
	/**
	 * Null until setValid is called, and while null isValid computes the result on demand instead.
	 */
	private Boolean valid;
	/**
	 * Focus listeners run by the internal one on every focus change, after validation on focus loss.
	 */
	private List<OnFocusChangeListener> focusChangeListeners = new LinkedList<OnFocusChangeListener>();
	private boolean validateOnFocusChange;
	/**
	 * Set by attachFocusListener, and the internal focus listener runs validate(true) on focus
	 * loss only while this is true.
	 */
	private boolean focusValidationAttached;
	/**
	 * Guards attachFocusDispatcher so the internal listener is installed once. A second install
	 * would push the current internal listener into the queue it iterates, so it would call itself
	 * without end.
	 */
	private boolean focusDispatcherAttached;
	
	private List<OnValidatePerformedListener> validationListeners;
	
	private Validator validator;
	private int invalidBackgroundResId;
	private int validBackgroundResId;
    private String validableTag;

    /**
     * If set, make mutual validation with the text of another ValidableMenu
     */
    private int compareToId;

	@Override
	public void setValidator(Validator ispValidator) {
		this.validator = ispValidator;
	}

	@Override
	public Validator getIspValidator() {
		return validator;
	}

	@Override
	public void setValidateOnFocusChange(boolean validateOnFocusChange) {
		this.validateOnFocusChange = validateOnFocusChange;
		// Turning it on attaches focus validation at once, and turning it off only updates the
		// flag that isValidateOnFocusChange reports.
		if (this.validateOnFocusChange) {
			attachFocusListener();
		}
	}

	@Override
	public boolean isValid() {
		// Without a result stored by setValid, validity is computed from the current text, and
		// without a validator it counts as valid.
		return valid == null ? (getIspValidator() == null || getIspValidator().validate(getText().toString())) : valid.booleanValue();
	}

    @Override
    public void setValidableTag(String tag) {
        this.validableTag = tag;
    }

    @Override
    public String getValidableTag() {
        return validableTag;
    }

    /**
     * Only this constructor skips initAttributes. A view built this way has no validator, tag or
     * compare target, and both background ids stay 0, so setValid clears the background.
     */
    public ValidableMenu(Context context) {
		super(context);
	}

	public ValidableMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ValidableMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

    @Override
    public void addValidatePerformedListener(OnValidatePerformedListener onValidatePerformedListener) {
        if (validationListeners == null) {
            validationListeners = new LinkedList<OnValidatePerformedListener>();
        }
        this.validationListeners.add(onValidatePerformedListener);
    }
    /**
     * Read from the validateOnEmpty attribute and passed to Validators.buildValidator, so
     * initAttributes reads it before building the validator.
     */
    private boolean strictValidation;
	
	/**
	 * Two TypedArrays are read, InputView for the backgrounds and ValidableAttrs for the rest, and
	 * both are recycled in finally. The validator id goes through a float read and a cast, so 2.0
	 * gives id 2, and -1 leaves the validator unset.
	 */
	protected void initAttributes(Context context, AttributeSet attrs) {
		
		TypedArray inputStyledAttributes = context.obtainStyledAttributes(attrs,
				R.styleable.InputView);
		TypedArray validableStyledAttributes = context.obtainStyledAttributes(
				attrs, R.styleable.ValidableAttrs);
		
		try {

			invalidBackgroundResId = inputStyledAttributes.getResourceId(R.styleable.InputView_invalidBackground, 0);

			validBackgroundResId = inputStyledAttributes.getResourceId(R.styleable.InputView_validBackground, 0);

			if (validableStyledAttributes.hasValue(R.styleable.ValidableAttrs_validateOnEmpty)) {
				strictValidation = validableStyledAttributes.getBoolean(R.styleable.ValidableAttrs_validateOnEmpty, false);
			}
			
			if( validableStyledAttributes.hasValue(R.styleable.ValidableAttrs_validatorId) ){
				
				long validatorID = (long) validableStyledAttributes.getFloat(R.styleable.ValidableAttrs_validatorId, -1);
				
				if( validatorID != -1 ){
					validator = Validators.buildValidator(validatorID, strictValidation);
				}
				
			}
			
			if( validableStyledAttributes.hasValue(R.styleable.ValidableAttrs_validableTag)) {
				validableTag = validableStyledAttributes.getString(R.styleable.ValidableAttrs_validableTag);
			}

            if( validableStyledAttributes.hasValue(R.styleable.ValidableAttrs_compareTo)) {
                compareToId = validableStyledAttributes.getResourceId(R.styleable.ValidableAttrs_compareTo, 0);
            }
			
			if (validableStyledAttributes.hasValue(R.styleable.ValidableAttrs_validateOnFocusChange)) {
				validateOnFocusChange = validableStyledAttributes.getBoolean(R.styleable.ValidableAttrs_validateOnFocusChange, false);
				if (validateOnFocusChange) {
					attachFocusListener();
				}
			}
			
		} finally {
			inputStyledAttributes.recycle();
			validableStyledAttributes.recycle();
		}
	}
	
	private void attachFocusListener(){
		focusValidationAttached = true;
		attachFocusDispatcher();
	}

	private void attachFocusDispatcher(){
		if( focusDispatcherAttached ){
			return;
		}
		// Set through super so the internal listener takes the View's single slot. A listener
		// already there is queued first.
		if( getOnFocusChangeListener() != null ){
			focusChangeListeners.add(0, getOnFocusChangeListener());
		}
		focusDispatcherAttached = true;
		super.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if( !hasFocus && focusValidationAttached ){
					// Validation with error display runs before the queued listeners, so they see
					// the updated background and valid state.
					validate(true);
				}
				for( OnFocusChangeListener listener : focusChangeListeners ){
					listener.onFocusChange(v, hasFocus);
				}
			}
		});
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		
		// The first listener takes the slot directly. Later ones are queued together with it
		// behind the internal focus listener.
		if( getOnFocusChangeListener() == null ){
			super.setOnFocusChangeListener(listener);
		}else{
			// Example: listener A, set first, sits in the slot. Setting B then moves A to the
			// front of the queue, installs the internal listener and appends B, so each event runs
			// validation if attached, then A, then B. Once the internal listener is installed the
			// slot is never empty, so every later listener is queued.
			attachFocusDispatcher();
			focusChangeListeners.add(listener);
		}
	}
	
	
	
	@Override
	public boolean isValidateOnFocusChange() {
		return validateOnFocusChange;
	}
	
    @Override
    public boolean validate(boolean showError) {
        // Starts as true, so a view without a validator passes with no other effect. A hidden view
        // skips the validator but, with showError, still gets the valid background and notifies
        // success. The validator receives the current text plus the compare target's text, or null
        // when there is none.
        boolean isValid = true;
        if (getIspValidator() != null) {

            Validator ispValidator = getIspValidator();
            if( isShown() ) {
                isValid = ispValidator.validate(getText().toString(), getMutualValidationObject());
            }
            if(showError) {
                setValid(isValid);
            }

            // Listeners are told only when a validator exists, and the list stays null until the
            // first addValidatePerformedListener call.
            if( validationListeners != null ) {
                if( isValid ){
                    notifyValid();
                }else{
                    notifyInvalid();
                }
            }
        }
        return isValid;
    }

	@Override
	public void setValid(boolean isValid) {
		// Storing a result makes isValid return it from now on instead of recomputing from the
		// text.
		this.valid = isValid;
		setBackgroundResource(isValid ? validBackgroundResId : invalidBackgroundResId);
	}
	
	@Override
	public String getValidationMessage(Resources resources) {
		
		// Empty string rather than null when there is no validator.
		String errorMessage = "";
		
		if( getIspValidator() != null){
			errorMessage = getIspValidator().getMessage(resources);
		}
		
		return errorMessage;
	}

    @Override
    public void setError(long errorType, String error) {

        if (getIspValidator() == null) {
            throw new IllegalArgumentException("You must set a validator first");
        }

        // Overriding is allowed only when the validator is a chain with flags -2 or its flags
        // equal errorType. Example: flags 5 with errorType 5 replaces the message, flags -2 with
        // errorType 5 inserts a message for entry 5 in the chain, and flags 5 with errorType 7
        // throws.
        if (getIspValidator().getFlags() != -2 && getIspValidator().getFlags() != errorType) {
            throw new IllegalArgumentException(
                    "The validator you're trying to override is not set for this validable");
        }
        if (getIspValidator().getFlags() == -2L) {
            if (errorType == -2L) {
                setValidator(getIspValidator().withMessage(error));
            } else {
                setValidator(((Validators.ChainValidator) getIspValidator())
                        .insertWithMessage(errorType, error));
            }
        } else {
            setValidator(getIspValidator().withMessage(error));
        }
    }


	private void notifyValid(){
		for( OnValidatePerformedListener listener : this.validationListeners ) listener.onValidationSucceeded();
	}
	
	private void notifyInvalid(){
		for( OnValidatePerformedListener listener : this.validationListeners ) listener.onValidationFailed();
	}
	
	
	/****************************************************************************
	 * 
	 * Save and restore the selected state
	 * 
	 ***************************************************************************/

    /**
     *
     * @return Text contained in the View with compareToId
     */
    @Nullable
    private String getMutualValidationObject() {

        CharSequence mutualValidationObject = null;

        // Searches from the root view so the other menu can sit anywhere in the same hierarchy. A
        // missing view or one of another type gives null. Example: compareTo pointing at a menu
        // showing abc passes abc to the validator.
        if( compareToId > 0) {
            View anotherView = getRootView().findViewById(compareToId);
            if( anotherView != null && anotherView instanceof ValidableMenu ) {
                mutualValidationObject = ((ValidableMenu) anotherView).getText().toString();
            }
        }

        return ( mutualValidationObject != null ? mutualValidationObject.toString() : null );
    }

    /**
	 * Override onSaveInstanceState.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		// Wraps the parent's state so TextView state still round-trips, and adds only the selected
		// flag.
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.isSelected = this.isSelected();
		return savedState;
	}
	
	/**
	 * Override onRestoreInstanceState.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// A state of any other type goes straight to the parent unwrapped.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		this.setSelected((savedState).isSelected);
	}
	
	/**
	 * This class saves the selected state
	 *
	 */
	static class SavedState extends BaseSavedState {
		/**
		 * Written to the parcel as int 1 or 0 after the parent's data, and read back in the same
		 * order.
		 */
		private boolean isSelected;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			isSelected = (in.readInt() == 1) ? true : false;
		}

		/**
		 * Override writeToParcel.
		 */
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(isSelected ? 1 : 0);
		}

		/**
		 * Parcelable container creator.
		 */
		@SuppressWarnings("unchecked")
		public static final Parcelable.Creator<SavedState> CREATOR = new Creator() {
			@Override
			public Object createFromParcel(Parcel parcel) {
				return createSavedState(parcel);
			}

			@Override
			public Object[] newArray(int size) {
				return createSavedStateArray(size);
			}

			// The Android runtime uses the static CREATOR field to rebuild SavedState from a
			// parcel, and these helpers build the single object and the typed array.
			public SavedState createSavedState(Parcel parcel) {
				return new SavedState(parcel);
			}

			public SavedState[] createSavedStateArray(int size) {
				return new SavedState[size];
			}
		};
	}

    /**
     * The id is looked up again on each validate, so it can point at a view added after this call.
     */
    public void setCompareToId(int compareToId) {
        this.compareToId = compareToId;
    }
}
