/*
 * Rejects a null or empty first argument. It reports flag 1, the bit buildValidator tests first.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class NoEmptyFieldValidator extends Validators.AbstractValidator {

    private String customMessage;

    @Override
    public long getFlags() {
        // Value 1 has no named constant. buildValidator tests it with the literal 1.
        return 1;
    }

    @Override
    public Validator withMessage(String message) {
        this.customMessage = message;
        return this;
    }

    @Override
    public boolean validate(Object... objects) {
        // Whitespace-only text such as " " counts as non-empty and passes.
        return (objects[0]!= null && !((String) objects[0]).isEmpty());
    }

    @Override
    public String getMessage(Resources resources) {
        return customMessage == null ? resources.getString(R.string.validator_no_empty_field_message) : customMessage;
    }
}
