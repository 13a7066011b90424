/*
 * Parses a euro amount, with the symbol removed and the decimal separator normalized, and passes
 * when it lies in the inclusive range from minAmount to maxAmount. Empty or unparsable input
 * yields false and is logged. getMessage returns the text set by withMessage or, if none, loads
 * the generic resource string and caches it in errorMessage.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class LimitAmountValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    private float maxAmount;
    private float minAmount;

    /**
     * Holds the last successfully parsed amount; nothing else in the class reads it.
     */
    private float parsedAmount;

    private String errorMessage;

    public LimitAmountValidator(float minAmount, float maxAmount) {
        this.maxAmount = maxAmount;
        this.minAmount = minAmount;
    }

    @Override
    public boolean validate(Object... params) {

        boolean result = false;

        try {

            String value = CurrencyUtils.normalizeDecimalSeparator(CurrencyUtils.stripEuroSymbol((String) params[0]));

            if (!TextUtils.isEmpty(value)) {

                parsedAmount = Float.parseFloat(value);

                // Both ends are inclusive: with limits 1 and 100, the inputs "1" and "100,00" pass
                // and "100,01" fails.
                if (parsedAmount >= minAmount && parsedAmount <= maxAmount) {
                    result = true;
                }
            }

        } catch (Exception e) {

            LogUtils.logError("LimitAmountValidator", "" + e.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public String getMessage(Resources resources) {

        // Once cached, the resource is not read again, but a later withMessage call still replaces
        // the text.
        if (errorMessage == null) {
            errorMessage = resources.getString(R.string.validator_generic_message);
        }

        return errorMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        errorMessage = message;

        return this;
    }
}
