/*
 * Wraps a RadioGroup that counts as valid once one of its buttons is checked and that can describe
 * its buttons for accessibility. Construction reads an optional validator id and tag from
 * ValidableAttrs, but validate checks only the group's selection, not the validator. The validator
 * carries the error message that setError writes and getValidationMessage reads. Accessibility
 * code can gather each button's label together with its checked or unchecked wording.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class ValidableRadioGroup extends RadioGroup implements Validable, AccessibilityUtils.AccessibileView {

    private String validableTag;
    /**
     * Null until validate or setValid stores a result, and isValid treats null as valid.
     */
    private Boolean valid;
    private Validator validator;
    private boolean validateOnFocusChange;
    private String defaultErrorText;

    public ValidableRadioGroup(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ValidableRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Uses the same float-to-long id read as the other validable views, so 1.0 gives id 1 and -1
     * means none. The validator is built non-strict.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ValidableAttrs);
        try {
            if (attributes.hasValue(R.styleable.ValidableAttrs_validatorId)) {
                long validatorID = (long) attributes.getFloat(R.styleable.ValidableAttrs_validatorId, -1);
                if (validatorID != -1) {
                    validator = Validators.buildValidator(validatorID, false);
                }
            }
            if (attributes.hasValue(R.styleable.ValidableAttrs_validableTag)) {
                validableTag = attributes.getString(R.styleable.ValidableAttrs_validableTag);
            }
        } finally {
            attributes.recycle();
        }
    }

    @Override
    public String getValidableTag() {
        return validableTag;
    }

    @Override
    public Validator getIspValidator() {
        return validator;
    }

    @Override
    public void setValidator(Validator ispValidator) {
        this.validator = ispValidator;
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
    public void setValidateOnFocusChange(boolean validateOnFocusChange) {
        this.validateOnFocusChange = validateOnFocusChange;
    }


    @Override
    public boolean isValid() {
        return valid == null ? true : valid.booleanValue();
    }

    @Override
    public void setValid(boolean isValid) {
        this.valid = isValid;
        if(this.valid) {
        }
    }


    @Override
    public boolean validate(boolean showError) {
        // A group that is not shown passes without touching the stored state. A shown group is
        // valid exactly when some button is checked, and the result is stored through setValid
        // whatever showError says.
        boolean isValid = true;
        if( isShown() ){
            isValid = hasCheckedButton();
            if(isValid) {
                setValid(isValid);
            } else {
                setValid(false);
            }
        }
        return isValid;
    }

    @Override
    public void addValidatePerformedListener(OnValidatePerformedListener onValidatePerformedListener) {

    }

    @Override
    public void setError(long errorType, String error) {

        this.defaultErrorText = error;

        // A chain validator with flags -2 takes the message for the whole chain when errorType is
        // -2, or inserts it for entry errorType otherwise. Any other validator has its message
        // replaced. The text is also kept for the fallback in getValidationMessage.
        if (getIspValidator().getFlags() == -2L) {
            if (errorType == -2L) {
                setValidator(getIspValidator().withMessage(defaultErrorText));
            } else {
                setValidator(((Validators.ChainValidator) getIspValidator())
                        .insertWithMessage(errorType, defaultErrorText));
            }
        } else {
            setValidator(getIspValidator().withMessage(defaultErrorText));
        }
    }


    @Override
    public String getValidationMessage(Resources resources) {
        String errorMessage = null;
        if (getIspValidator() != null) {
            errorMessage = getIspValidator().getMessage(resources);
        } else {
            errorMessage = defaultErrorText;
        }
        return errorMessage;
    }

    /**
     * getCheckedRadioButtonId returns -1 when nothing is checked, so this is true from the first
     * check on.
     */
    public boolean hasCheckedButton() {
        return getCheckedRadioButtonId() != -1;
    }

    @Override
    public List getAccessibilityDescription( ) {

        // Walks the direct children only and skips any that are not RadioButtons. Each button adds
        // two entries, its label and then the checked or unchecked string. Two buttons with the
        // second checked give label one, unchecked, label two, checked.
        List text = new ArrayList<String>();

        for( int index = 0; index < this.getChildCount(); index++) {
            View child = this.getChildAt(index);
            if( child instanceof RadioButton) {
                text.add(((RadioButton) child).getText().toString());

                if (((RadioButton) child).isChecked()) {
                    text.add(getResources().getString(R.string.checked));
                } else {
                    text.add(getResources().getString(R.string.unchecked));
                }
            }
        }

        return text;
    }
}
