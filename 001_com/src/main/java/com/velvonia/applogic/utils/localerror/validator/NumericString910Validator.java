/*
 * Checks that a string holds 9 or 10 decimal digits; getInstance hands out one shared instance
 * that uses the resource message, while withMessage builds a separate instance carrying custom
 * text.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

/**
 * Valida una stringa numerica da 9 a 10 numeri inclusi
 */
public class NumericString910Validator extends Validators.AbstractValidator {

    private static Validator instance = null;

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls still get
     * one object.
     */
    public static synchronized Validator getInstance() {
        instance = (instance == null) ? new NumericString910Validator() : instance;
        return instance;
    }

    private NumericString910Validator() {
    }

    private NumericString910Validator(String customMessage) {
        this.customMessage = customMessage;
    }

    public static final int validatorId = Validators.nextId();

    private String customMessage;

    @Override
    public boolean validate(Object... params) {
        String input = (String) params[0];
        // "123456789" passes, while "12345678" and "12345678901" fail; a null input throws instead
        // of failing.
        return input.matches("^[0-9]{9,10}$");
    }

    @Override
    public String getMessage(Resources resource) {
        return customMessage == null ? resource.getString(R.string.validator_numeric_string_length_9_10_message) : customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String customMessage) {
        // Returns a new object, leaving the shared instance's default message unchanged.
        return new NumericString910Validator(customMessage);
    }
}
