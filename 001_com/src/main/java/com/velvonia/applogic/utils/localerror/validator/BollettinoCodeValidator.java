/*
 * Accepts an 18-character code whose first 16 digits, read as a number modulo 93, equal the number
 * formed by the last two digits, and which is not all zeros. The message defaults to a resource
 * string unless withMessage supplied one.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class BollettinoCodeValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    private String errorMessage;

    @Override
    public boolean validate(Object... params) {
        // The checks short-circuit left to right, so the length test guarantees both substrings
        // exist. A non-digit makes Long.parseLong throw to the caller. Example: leading digits
        // 0000000000000100 give 100 % 93 = 7, so the code must end in "07".
        return params[0] != null && !((String) params[0]).isEmpty() && ((String) params[0]).length() == 18 && Long.parseLong(((String) params[0]).substring(0, 16)) % 93 == Long.parseLong(((String) params[0]).substring(16)) && Long.parseLong((String) params[0]) != 0;
    }

    @Override
    public String getMessage(Resources resources) {
        return errorMessage == null ? resources.getString(R.string.validator_bollettino_code_message_inesistente) : errorMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        this.errorMessage = message;
        return this;
    }
}
