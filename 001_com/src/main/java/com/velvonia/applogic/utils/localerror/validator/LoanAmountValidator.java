/*
 * Parses a whole euro amount with the euro suffix removed, and passes when it is at least 500 and
 * at most the maximum given to the constructor. Non-integer text, empty text or any exception
 * yields false and is logged. The message is a fixed resource string, and withMessage returns the
 * same instance.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class LoanAmountValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    private int maxAmount;

    //region Costructors

    public LoanAmountValidator(int maxAmount) {
        this.maxAmount = maxAmount;
    }
    //endregion

    @Override
    public boolean validate(Object... params) {

        boolean result = false;

        try {

            String value = CurrencyUtils.stripEuroSuffix((String) params[0]);

            if (!TextUtils.isEmpty(value)) {

                // Parsed as a long, so values beyond the int range still parse and then fail the
                // upper bound instead of throwing.
                long parsedAmount = Long.parseLong(value);

                // Example with maxAmount 30000: 499 fails, 500 and 30000 pass, and 30001 fails.
                if (parsedAmount >= 500 && parsedAmount <= maxAmount) {
                    result = true;
                }
            }

        } catch (Exception e) {

            LogUtils.logError("LoanAmountValidator", "" + e.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public String getMessage(Resources resources) {
        return resources.getString(R.string.validator_finanziamenti_incorrect_loan_amount);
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
