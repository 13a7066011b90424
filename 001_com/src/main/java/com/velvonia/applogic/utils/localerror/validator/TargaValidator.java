/*
 * Accepts two plate shapes with letters in either case, and returns a resource message unless
 * withMessage has set one on this same instance.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class TargaValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    private String customMessage;

    @Override
    public Validator withMessage(String customMessage) {
        this.customMessage = customMessage;
        return this;
    }

    @Override
    public boolean validate(Object... params) {
        String input = (String) params[0];
        // The first form is 2 letters and 5 digits, as in "AB12345"; the second is 2 letters, 3
        // digits and 2 letters, as in "AB123CD".
        return input.matches("^[A-Za-z]{2}[0-9]{5}$") || input.matches("^[A-Za-z]{2}[0-9]{3}[A-Za-z]{2}$");
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public String getMessage(Resources resource) {
        return customMessage == null ? resource.getString(R.string.validator_targa_validator_message) : customMessage;
    }
}
