/*
 * Accepts only ASCII digits, and shows the only-number error text unless a custom message is
 * given.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class OnlyNumberValidator extends Validators.AbstractValidator {
    /**
     * Equals 1024, the same value several other validators report. A mask passed to buildValidator
     * cannot select this class.
     */
    public static final int validatorId = (int) Math.pow(2, 10);
    private String customMessage;

    public OnlyNumberValidator() {
    }

    private OnlyNumberValidator(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public boolean validate(Object... objects) {
        // Signs and decimal separators are not allowed, so "-1" and "1.5" fail. An empty string
        // passes.
        return ((String) objects[0]).matches("^[0-9]*$");
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_only_number_message) : customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        return new OnlyNumberValidator(message);
    }

}
