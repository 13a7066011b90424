/*
 * Single-argument validator that accepts only ASCII letters, digits, spaces and apostrophes. It
 * shows the alphanumeric error text unless withMessage gave a custom one.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class AlphanumericAndBlankValidator extends Validators.AbstractValidator {
    /**
     * Equals 1024, the same value as AlphanumericValidator's id, so a mask cannot tell the two
     * apart.
     */
    public static final int validatorId = (int) Math.pow(2, 10);
    private String customMessage;

    public AlphanumericAndBlankValidator() {
    }

    private AlphanumericAndBlankValidator(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public boolean validate(Object... objects) {
        // The * quantifier lets an empty string pass. A null argument throws when matches is
        // called on it.
        return ((String) objects[0]).matches("^[a-zA-Z0-9 ']*$");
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
        // Returns a new instance that carries the message and leaves this one unchanged.
        return new AlphanumericAndBlankValidator(message);
    }
}
