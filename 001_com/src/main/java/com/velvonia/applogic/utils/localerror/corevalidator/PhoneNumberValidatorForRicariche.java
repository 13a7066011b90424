/*
 * Applies the same shape of check as the ten-digit phone validator, but the last group may have
 * three or four digits, so nine- or ten-digit numbers pass; it falls back to its own message
 * resource.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class PhoneNumberValidatorForRicariche extends Validators.AbstractValidator {

    /**
     * Math.pow(2, 13) gives 8192.
     */
    public static final int FLAG_RICARICHE = (int) Math.pow(2, 13);

    private String customMessage;

    @Override
    public long getFlags() {
        return FLAG_RICARICHE;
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
        // "333 123 456" passes through the three-digit case, "333-123-4567" through the four-digit
        // one.
        if (enteredText.matches("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{3,4})$")) {
            valid = true;
        }

        return valid;
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_phone_number_message_for_ricariche) : customMessage;
    }
}
