/*
 * Accepts text of at most 35 characters drawn from ASCII letters, digits, space and the
 * punctuation , . ' ( ) + / ? :, and an empty string passes. The message defaults to the
 * no-empty-field resource string unless withMessage set one.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class DestinatarioSyntaxValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    private String errorMessage;

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        errorMessage = message;
        return this;
    }

    @Override
    public boolean validate(Object... params) {

        String value = (String) params[0];

        // String.matches must match the whole string, so "Via Roma 1" passes while "Caffè" fails
        // on the accented letter.
        String pattern = "^[A-Za-z0-9,.' ()+/?:]{0,35}$";

        // A null value throws a NullPointerException here.
        return value.matches(pattern);
    }

    @Override
    public String getMessage(Resources resources) {
        return errorMessage == null ? resources.getString(R.string.validator_no_empty_field_message) : errorMessage;
    }
}
