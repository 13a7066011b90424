/*
 * Accepts a ten-digit phone number split 3-3-4, with optional parentheses around the first group
 * and an optional space or hyphen between groups; a message set through withMessage overrides the
 * default resource.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class PhoneNumberValidator extends Validators.AbstractValidator {

    /**
     * Math.pow(2, 2) gives 4, a single bit.
     */
    public static final int FLAG_PHONE_NUMBER = (int) Math.pow(2, 2);

    private String customMessage;

    @Override
    public long getFlags() {
        return FLAG_PHONE_NUMBER;
    }

    @Override
    public Validator withMessage(String message) {
        customMessage = message;
        return this;
    }

    @Override
    public boolean validate(Object... objects) {
        String enteredText = (String) objects[0];
        boolean valid = false;
        // "(555) 123-4567" and "5551234567" pass; "555-123-456" fails because the last group needs
        // four digits.
        if (enteredText.matches("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{4})$")) {
            valid = true;
        }

        return valid;
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_phone_number_message) : customMessage;
    }
}
