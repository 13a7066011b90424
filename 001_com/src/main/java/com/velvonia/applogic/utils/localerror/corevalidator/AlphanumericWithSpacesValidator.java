/*
 * Validator for flag 2048 that accepts letters, digits and whitespace. buildValidator uses its
 * shared instance, which is created once under a lock.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class AlphanumericWithSpacesValidator extends Validators.AbstractValidator {
    /**
     * Lazily created shared instance.
     */
    private static Validator instance;
    public static final int validatorId = (int) Math.pow(2, 11);
    private String customMessage;


    public static synchronized Validator getInstance() {
        instance = instance == null ? new AlphanumericWithSpacesValidator() : instance;
        return instance;
    }

    public AlphanumericWithSpacesValidator() {
    }

    private AlphanumericWithSpacesValidator(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public boolean validate(Object... objects) {
        // Inside the brackets, \s matches any whitespace, including tabs and newlines, and + is a
        // literal plus. So "AB 12+" passes, and an empty string passes too.
        return ((String) objects[0]).matches("^[a-zA-Z0-9\\s+]*$");
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_alphanumeric_no_spaces_message) : customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        // Returns a new instance that carries the message, so the shared instance keeps the
        // default message.
        return new AlphanumericWithSpacesValidator(message);
    }
}
