/*
 * Accepts only ASCII letters, and shows the only-alphabet error text unless a custom message is
 * given.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class OnlyAlphabetCharacterValidator extends Validators.AbstractValidator {
    /**
     * Equals 1024, shared with other validators. buildValidator maps 1024 only to
     * AlphanumericValidator.
     */
    public static final int validatorId = (int) Math.pow(2, 10);
    private String customMessage;

    public OnlyAlphabetCharacterValidator() {
    }

    private OnlyAlphabetCharacterValidator(String customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public boolean validate(Object... objects) {
        // An empty string passes. "abc" passes, while "ab c" and "abc1" fail.
        return ((String) objects[0]).matches("^[a-zA-Z]*$");
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_only_alphabet_message) : customMessage;
    }


    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        return new OnlyAlphabetCharacterValidator(message);
    }

}
