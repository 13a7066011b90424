/*
 * Checks, under flag 2, that the whole string follows a fixed layout of letters and digits. The
 * default error text comes from resources.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class CodiceFiscaleValidator extends Validators.AbstractValidator {
    public static final int validatorId = (int) Math.pow(2, 1);
    private String customMessage;

    @Override
    public boolean validate(Object... objects) {
        // The whole string must fit: six letters, two digits, a letter, two digits, a letter,
        // three digits, then 0 to 16 letters. That is at least 15 characters, so "ABCDEF12G34H567"
        // passes.
        return ((String) objects[0]).matches("[a-zA-Z]{6}\\d\\d[a-zA-Z]\\d\\d[a-zA-Z]\\d\\d\\d[a-zA-Z]{0,16}");
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        // Changes this instance in place and returns the same object.
        this.customMessage = message;
        return this;
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_bollette_codice_fiscale_message) : customMessage;
    }
}
