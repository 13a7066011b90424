/*
 * Wraps child views in a LinearLayout that takes part in form validation through the Validable
 * interface. Construction reads an optional validator id and tag from the ValidableAttrs
 * styleable. validate runs the stored validator and, when asked, paints a red outline or clears
 * the background. setError rewrites the validator's message, and getValidationMessage reads it
 * back, falling back to the last error text when there is no validator. The stored valid flag
 * changes only through setValid, because validate never writes it.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.OnValidatePerformedListener;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class ValidableLinearLayout extends LinearLayout implements Validable {

    private String validableTag;
    /**
     * Boxed so that null can mean setValid has never been called, and isValid reports true in that
     * case.
     */
    private Boolean valid;
    private Validator validator;
    private String defaultErrorText;
    private boolean validateOnFocusChange;

    public ValidableLinearLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ValidableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ValidableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * The validator id is read as a float and truncated to long, so a value of 4.0 gives id 4. -1
     * doubles as the default, so a stored -1 also leaves the validator unset. The validator built
     * here is non-strict, since false is passed as the second argument. The TypedArray is recycled
     * in finally so it is released even if a lookup throws.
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
    }

    @Override
    public boolean validate(boolean showError) {
        // Without a validator the result is false and the background is left as it is. With one,
        // the validator checks itself with no argument. When showError is set, a pass clears the
        // background with resource 0 and a failure applies the red rectangle shape.
        boolean isValid = false;
        if (validator != null) {
            Validator ispValidator = validator;
            isValid = ispValidator.validate();
            if(showError) {
                setBackgroundResource(isValid ? 0 : R.drawable.shape_rect_red);
                invalidate();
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
        // A flags value of -2 marks the validator as a chain. errorType -2 then sets the message
        // on the whole chain, while any other errorType puts the message on that entry through
        // insertWithMessage, which needs the cast to ChainValidator. Any other validator just has
        // its message replaced.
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
}
