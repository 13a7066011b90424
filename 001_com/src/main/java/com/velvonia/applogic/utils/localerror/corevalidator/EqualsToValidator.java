/*
 * Two-argument validator with flag 128 that passes when the first argument equals the second.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class EqualsToValidator extends Validators.AbstractValidator {
    public static final int validatorId = (int) Math.pow(2, 7);
    private String customMessage;

    public EqualsToValidator() {
    }

    public EqualsToValidator(String message) {
        this.customMessage = message;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        // Returns a new instance that carries the message. The receiver keeps its own message.
        return new EqualsToValidator(message);
    }

    @Override
    public boolean validate(Object... objects) {
        // Calls equals on the first argument, so it needs at least two arguments and a non-null
        // first one. Under the equals contract, a null second value gives false.
        return (objects[0]).equals(objects[1]);
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_equals_to_message) : customMessage;
    }
}
