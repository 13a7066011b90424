/*
 * Validator with flag 64 for email-like text that also lets an empty string through.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class EmailValidator extends Validators.AbstractValidator {
    public static final int validatorId = (int) Math.pow(2, 6);
    private String customMessage;

    @Override
    public boolean validate(Object... objects) {
        return ((String) objects[0]).matches("^$|.+@.+\\..+");
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        this.customMessage = message;
        return this;
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_email_message) : customMessage;
    }
}
