/*
 * Parses an amount string after removing the euro symbol and turning commas into dots. It passes
 * when the value is no greater than the limit from the constructor. Empty text, unparsable text or
 * any other exception yields false.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class ChargePrepaidBalanceValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    private float limit;
    /**
     * Written by each successful parse and not reset on failure, so it keeps the last parsed
     * value; nothing else in the class reads it.
     */
    private float balance;

    //region Costructors

    public ChargePrepaidBalanceValidator(float limit) {
        this.limit = limit;
    }
    //endregion

    @Override
    public boolean validate(Object... params) {

        boolean result = false;

        try {

            // replaceAll takes "," as a regex, which matches a literal comma, so "15,5" becomes
            // "15.5".
            String importo = CurrencyUtils.stripEuroSymbol((String) params[0]).replaceAll(",", ".");

            if (!TextUtils.isEmpty(importo)) {

                balance = Float.parseFloat(importo);

                // Inclusive: an amount equal to the limit passes.
                result = balance <= limit;
            }

        } catch (Exception e) {

            LogUtils.logError("ChargePrepaidBalanceValidator", "" + e.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public String getMessage(Resources resources) {
        return resources.getString(R.string.validator_charge_balance_limits_message);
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
