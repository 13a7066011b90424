/*
 * Passes only when the entered text differs, ignoring case, from the number fixed at construction,
 * for example rejecting the same number typed a second time. The default message comes from a
 * resource unless withMessage set one.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class DiverseNumberValidator extends Validators.AbstractValidator {

    private String excludedNumber;

    public static final int validatorId = Validators.nextId();

    private String errorMessage;

    public DiverseNumberValidator(String excludedNumber) {
        this.excludedNumber = excludedNumber;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        errorMessage = message;
        return this;
    }

    @Override
    public boolean validate(Object... params) {
        String number = (String) params[0];
        // Called on excludedNumber, so a null input passes because equalsIgnoreCase returns false
        // for null.
        return !excludedNumber.equalsIgnoreCase(number);
    }

    @Override
    public String getMessage(Resources resources) {
        return errorMessage == null ? resources.getString(R.string.validator_diverse_number) : errorMessage;
    }
}
