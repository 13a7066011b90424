/*
 * Accepts a decimal string that is a multiple of 10 and at most 500, with a comma accepted as the
 * decimal separator.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class TenMultipleValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    private String customMessage;

    @Override
    public Validator withMessage(String customMessage) {
        this.customMessage = customMessage;
        return this;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public boolean validate(Object... params) {
        // Null and empty input fail before parsing. "120,0" parses as 120.0 and passes, "510"
        // fails the cap and "-10" passes. Non-numeric text makes Float.valueOf throw
        // NumberFormatException.
        return !((String) params[0] == null) && !((String) params[0]).isEmpty() && Float.valueOf(((String) params[0]).replaceAll(",", ".")) % 10 == 0 && Float.valueOf(((String) params[0]).replaceAll(",", ".")) <= 500.0f;
    }

    @Override
    public String getMessage(Resources resource) {
        return customMessage == null ? resource.getString(R.string.validator_ten_multiple_message) : customMessage;
    }
}
