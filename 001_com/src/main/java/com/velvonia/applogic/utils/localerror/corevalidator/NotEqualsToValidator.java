/*
 * Two-argument validator with flag 256 that passes when the first argument does not equal the
 * second.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class NotEqualsToValidator extends Validators.AbstractValidator {
    public static final int validatorId = (int) Math.pow(2, 8);
    private String customMessage;

    @Override
    public Validator withMessage(String message) {
        // Changes this instance in place and returns it.
        this.customMessage = message;
        return this;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public boolean validate(Object... objects) {
        // Negates equals on the first argument, so a null first value throws and two equal strings
        // fail.
        return !(objects[0]).equals(objects[1]);
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_not_equals_to_message) : customMessage;
    }
}
