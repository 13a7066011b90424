/*
 * Parses an amount and passes only if it is within all four limits given to the constructor.
 * validate stores the parsed amount in a field, and getMessage reads that field to pick which
 * limit message to show. getMessage must therefore be called after validate on the same instance
 * to describe that input. withMessage returns the instance unchanged.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class ChargePrepaidLimitValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    /**
     * Shared between validate and getMessage; it keeps its previous value, initially 0, when the
     * text is empty or fails to parse.
     */
    private float amount;
    private float dailyLimit;
    private float monthlyLimit;
    private float imoLimit;
    private float imtLimit;

    //region Costructors

    public ChargePrepaidLimitValidator(float dailyLimit, float monthlyLimit, float imoLimit, float imtLimit) {
        this.dailyLimit = dailyLimit;
        this.monthlyLimit = monthlyLimit;
        this.imoLimit = imoLimit;
        this.imtLimit = imtLimit;
    }
    //endregion

    @Override
    public boolean validate(Object... params) {

        boolean result = false;

        try {

            String importo = CurrencyUtils.stripEuroSymbol((String) params[0]).replaceAll(",", ".");

            if (!TextUtils.isEmpty(importo)) {

                amount = Float.parseFloat(importo);

                // Example with limits 500, 2000, 1000 and 250 in constructor order: an amount of
                // 300 passes the first three checks but fails the fourth.
                result = amount <= dailyLimit && amount <= monthlyLimit && amount <= imoLimit && amount <= imtLimit;
            }

        } catch (Exception e) {

            LogUtils.logError("ChargePrepaidLimitValidator", "" + e.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public String getMessage(Resources resources) {

        String result;

        // The branches are ordered, daily or monthly first, then imoLimit, then imtLimit; in the
        // example above, 300 reaches the imtLimit branch. When the amount is within every limit,
        // as when no parse has succeeded yet, the generic message is used.
        if (amount > dailyLimit || amount > monthlyLimit) {

            result = resources.getString(R.string.validator_charge_dayly_monthly_limits_message);

        } else if (amount > imoLimit) {

            result = resources.getString(R.string.validator_charge_imo_limits_message);

        } else if (amount > imtLimit) {

            result = resources.getString(R.string.validator_charge_imt_limits_message);

        } else {

            result = resources.getString(R.string.validator_generic_message);
        }

        return result;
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
