/*
 * Accepts a string that is exactly one digit, and reports a resource message or a custom one set
 * through withMessage.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class OnlyOneDigitValidator extends Validators.AbstractValidator {

    /**
     * Id from Validators.nextId(), returned as the flags.
     */
    public static final int validatorId = Validators.nextId();

    private String customMessage;

    private OnlyOneDigitValidator(){}

    private OnlyOneDigitValidator(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public boolean validate(Object... params) {

        String input = (String) params[0];
        // With whole-string matching, "7" passes while "", "77" and "a" fail.
        return input.matches("[0-9]{1}");
    }

    @Override
    public String getMessage(Resources resource) {
        return customMessage == null ? resource.getString(R.string.validator_only_one_digit_message) : customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String customMessage) {
        // Builds a new instance, so the caller's text never changes this object.
        return new OnlyOneDigitValidator(customMessage);
    }
}
