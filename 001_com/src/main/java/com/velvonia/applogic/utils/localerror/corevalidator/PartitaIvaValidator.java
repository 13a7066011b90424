/*
 * Validator with flag 8 that requires exactly eleven ASCII digits.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class PartitaIvaValidator extends Validators.AbstractValidator {
    public static final int validatorId = (int) Math.pow(2, 3);
    private String customMessage;

    @Override
    public Validator withMessage(String message) {
        // Changes this instance in place and returns it.
        this.customMessage = message;
        return this;
    }

    @Override
    public boolean validate(Object... objects) {
        // Only length and digits are checked, with no check digit. "12345678901" passes, while a
        // ten-digit or spaced value fails.
        return ((String) objects[0]).matches("^[0-9]{11}$");
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_partita_iva_message) : customMessage;
    }
}
