/*
 * Checks an amount string after removing the euro symbol and normalizing the decimal separator. It
 * passes only for a non-empty value that parses to a number above zero. validate also stores which
 * check failed in validationState, and getMessage reads it later. The message therefore depends on
 * the last validate call on this same instance.
 */
package com.velvonia.applogic.utils.localerror.corevalidator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class AmountNotEmptyValidator extends Validators.AbstractValidator {
    public static final int validatorId = (int) Math.pow(2, 4);
    private String customMessage;
    /**
     * 0 means use the custom message, 1 means empty input, 2 means the parsed value is not
     * positive.
     */
    private int validationState;

    @Override
    public boolean validate(Object... objects) {
        String amount = (String) objects[0];
        amount = CurrencyUtils.normalizeDecimalSeparator(CurrencyUtils.stripEuroSymbol(amount));

        // Any exception, such as a NumberFormatException for text that does not parse, is logged
        // and returns false. Without a custom message, validationState then keeps its previous
        // value.
        try {
            if (customMessage == null) {
                if (amount.isEmpty()) {
                    validationState = 1;
                } else {
                    // Only a value at or below zero sets state 2. A positive amount leaves the
                    // previous state unchanged.
                    if (Float.parseFloat(amount) <= 0) {
                        validationState = 2;
                    }
                }
            } else {
                // With a custom message set, state 0 makes getMessage return that message for any
                // failure.
                validationState = 0;
            }
            // The result is computed separately from the state bookkeeping above: the value must
            // be non-empty and greater than zero.
            return !(amount.isEmpty()) && Float.valueOf(amount) > 0;
        } catch (Exception e) {
            LogUtils.logError("AmountNotEmptyValidator", "" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * State 1 gives the empty-field text and state 2 the amount text.
     * State 0 returns customMessage as is.
     */
    @Override
    public String getMessage(Resources resources) {
        if (validationState == 1) {
            return resources.getString(R.string.validator_no_empty_field_message);
        } else if (validationState == 2) {
            return resources.getString(R.string.validator_amount_not_empty_message);
        }

        // Before any validate call, this returns customMessage, which is null if withMessage was
        // never called.
        return customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String customMessage) {
        // Changes this instance in place. Once a message is set, validate always resets the state
        // to 0.
        this.customMessage = customMessage;
        return this;
    }
}
