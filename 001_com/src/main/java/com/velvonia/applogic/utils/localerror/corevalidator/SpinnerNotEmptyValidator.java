/*
 * Treats a HeaderSpinner as filled when it reports a selected position, and supplies a custom or
 * default error message. The custom message can come from the constructor or from withMessage, and
 * either call replaces the one set before.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.presentation.views.HeaderSpinner;

public class SpinnerNotEmptyValidator extends Validators.AbstractValidator {

    /**
     * Math.pow(2, 5) gives 32.
     */
    public static final int FLAG_SPINNER = (int) Math.pow(2, 5);

    protected String customMessage;

    public SpinnerNotEmptyValidator() {

    }

    public SpinnerNotEmptyValidator(String text) {
        customMessage = text;
    }

    @Override
    public Validator withMessage(String message) {
        customMessage = message;
        return this;
    }

    @Override
    public boolean validate(Object... objects) {
        HeaderSpinner headerSpinner = (HeaderSpinner) objects[0];
        boolean valid = false;
        // A position of -1 means nothing is selected, while 0 is the first item and counts as
        // valid; the first argument must be a HeaderSpinner or the cast throws.
        if (headerSpinner.getInnerSelectedItemPosition() > -1) {
            valid = true;
        }

        return valid;
    }

    @Override
    public long getFlags() {
        return FLAG_SPINNER;
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_spinner_not_empty_message) : customMessage;
    }
}
