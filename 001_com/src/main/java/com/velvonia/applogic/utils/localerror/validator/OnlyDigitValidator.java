/*
 * Accepts a string only when it holds one or more ASCII digits, with a shared instance from
 * getInstance and custom-message copies from withMessage.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class OnlyDigitValidator extends Validators.AbstractValidator {

    private static Validator instance = null;

    /**
     * Set once from Validators.nextId() when the class initializes, and returned by getFlags.
     */
    public static final int validatorId = Validators.nextId();

    public static synchronized Validator getInstance() {
        instance = (instance == null) ? new OnlyDigitValidator() : instance;
        return instance;
    }

    private String customMessage;

    private OnlyDigitValidator(){}

    private OnlyDigitValidator(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public boolean validate(Object... params) {

        String input = (String) params[0];
        // matches needs the whole string to fit, so "007" passes while "", "12a" and "-5" fail.
        return input.matches("[0-9]+");
    }

    @Override
    public String getMessage(Resources resource) {
        // The shared instance has no custom text, so it reads the string resource.
        return customMessage == null ? resource.getString(R.string.validator_only_digit_message) : customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String customMessage) {
        return new OnlyDigitValidator(customMessage);
    }
}
