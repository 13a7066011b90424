/*
 * Checks that an entered euro amount, after commas become dots and the euro symbol is removed,
 * parses to at least 10. Any parsing or cast failure is logged and counts as invalid. The error
 * text is a fixed resource string, and withMessage leaves the instance unchanged.
 */
package com.velvonia.applogic.utils.localerror.smartsave;

import android.content.res.Resources;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class SmartsaveAmountValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    @Override
    public boolean validate(Object... params) {

        boolean result = false;

        try {

            // The comma is swapped for a dot first so Double.parseDouble accepts Italian decimals,
            // e.g. "12,50 €" becomes 12.5.
            String importo = CurrencyUtils.removeTextAndTrim(((String) params[0]).replace(',', '.'), CurrencyUtils.euroSymbol);

            if (!TextUtils.isEmpty(importo)) {

                Double value = Double.parseDouble(importo);

                // The bound is inclusive: 10 passes and 9.99 fails.
                result = value >= 10;

            }

        } catch (Exception e) {

            // Catching here keeps result false, so text such as "1.2.3" is reported as invalid
            // instead of propagating.
            LogUtils.logError("SmartsaveAmountValidator", "" + e.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public String getMessage(Resources resources) {
        return resources.getString(R.string.validator_smartsave_incorrect_amount);
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String message) {
        return this;
    }
}
