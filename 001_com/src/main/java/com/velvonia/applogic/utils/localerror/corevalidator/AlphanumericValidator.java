/*
 * Accepts only ASCII letters and digits. buildValidator uses it for the 1024 flag through a lazily
 * created shared instance.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class AlphanumericValidator extends Validators.AbstractValidator {
    /**
     * Lazily created shared instance.
     */
    private static Validator instance;
    public static final int validatorId = (int) Math.pow(2, 10);
    private String customMessage;


    /**
     * The synchronized method makes concurrent first calls create a single instance. Later calls
     * return that same object.
     */
    public static synchronized Validator getInstance() {
        instance = instance == null ? new AlphanumericValidator() : instance;
        return instance;
    }

    public AlphanumericValidator() {
    }

    private AlphanumericValidator(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public boolean validate(Object... objects) {
        // An empty string passes because of *. "abc 1" fails on the space, and accented letters
        // fail too.
        return ((String) objects[0]).matches("^[a-zA-Z0-9]*$");
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_alphanumeric_message) : customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        // Returns a new instance for the message, so the shared instance keeps its default text.
        return new AlphanumericValidator(message);
    }
}
