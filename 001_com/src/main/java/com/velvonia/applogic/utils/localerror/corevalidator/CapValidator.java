/*
 * Validator with flag 512 that accepts a non-null string of exactly five characters of any kind.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class CapValidator extends Validators.AbstractValidator {
    public static final int validatorId = (int) Math.pow(2, 9);
    private String customMessage;

    @Override
    public Validator withMessage(String message) {
        // Changes this instance in place instead of returning a copy.
        this.customMessage = message;
        return this;
    }

    @Override
    public boolean validate(Object... objects) {
        // The null and empty checks short-circuit before the length test. Characters are not
        // inspected, so "12a45" passes.
        return (objects[0]!= null && !((String) objects[0]).isEmpty()) && ((String) objects[0]).length()==5;
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_cap_message) : customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }
}
