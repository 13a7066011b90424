/*
 * Validator with flag 4096 for names made of ASCII letters, apostrophes and whitespace.
 * buildValidator uses a shared instance of it.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class NameValidator extends Validators.AbstractValidator {
    /**
     * Lazily created shared instance.
     */
    private static Validator instance;
    public static final int validatorId = (int) Math.pow(2, 12);
    private String customMessage;


    /**
     * The synchronized method makes concurrent first calls create one instance. Later calls return
     * that object.
     */
    public static synchronized Validator getInstance() {
        instance = instance == null ? new NameValidator() : instance;
        return instance;
    }

    public NameValidator() {
    }

    private NameValidator(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public boolean validate(Object... objects) {
        // The outer + requires at least one character, so an empty string fails. Inside the
        // brackets + is a literal plus, so "Anna+Lee" passes, while digits and accented letters
        // fail.
        return ((String) objects[0]).matches("^[a-zA-Z'\\s+]+$");
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_name_message) : customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        // Returns a new instance, so the shared instance keeps the default message.
        return new NameValidator(message);
    }
}
