/*
 * Checks a string's length against bounds given at construction, where -1 turns a bound off;
 * withMessage sets text on this same object and returns it.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class RangeValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    private int minLength;
    private int maxLength;
    private String customMessage;

    public RangeValidator(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public RangeValidator(String customMessage, int minLength, int maxLength) {
        this.customMessage = customMessage;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String customMessage) {
        // Mutates and returns this, so every holder of this instance sees the new message.
        this.customMessage = customMessage;
        return this;
    }

    @Override
    public boolean validate(Object... params) {
        String input = (String) params[0];

        // The lower bound is inclusive and the upper exclusive: with 2 and 5, lengths 2 to 4 pass
        // and 5 fails.
        boolean isLowerLimitCorrect = minLength != -1 ? input.length() >= minLength : true;
        boolean isUpperLimitCorrect = maxLength != -1 ? input.length() < maxLength : true;

        return isLowerLimitCorrect && isUpperLimitCorrect;
    }

    @Override
    public String getMessage(Resources resource) {
        // Without custom text it falls back to the validator_no_empty_field_message resource.
        return customMessage == null ? resource.getString(R.string.validator_no_empty_field_message) : customMessage;
    }
}
