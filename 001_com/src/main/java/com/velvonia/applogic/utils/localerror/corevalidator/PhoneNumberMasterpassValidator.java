/*
 * Checks that a string looks like a loosely formatted phone number and supplies the error message.
 * The message is the one set through withMessage if present, otherwise the shared phone-number
 * string resource.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class PhoneNumberMasterpassValidator extends Validators.AbstractValidator {

    private String customMessage;

    @Override
    public long getFlags() {
        return 16384L;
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
        // Allows one optional leading '(', '+' or ')' followed by 2 to 15 digits, spaces or
        // hyphens; "+39 333" passes, "12a" fails.
        if (enteredText.matches("^[(\\+)]?[0-9 \\-]{2,15}$")) {
            valid = true;
        }

        return valid;
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_phone_number_message) : customMessage;
    }
}
