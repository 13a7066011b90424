/*
 * Checks that an amount string, after CurrencyUtils strips the euro symbol, parses to at least 1.
 * Any failure, including a wrong argument type, is logged and counts as invalid.
 */
package com.velvonia.applogic.utils.localerror.moneybox;

import android.content.res.Resources;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class MoneyBoxAmountValidator extends Validators.AbstractValidator {

    /**
     * Assigned once at class load from Validators.nextId.
     */
    public static final int FLAG_MONEYBOX_AMOUNT = Validators.nextId();

    @Override
    public boolean validate(Object... objects) {
        boolean validated = false;
        try {
            String amount = (String) objects[0];
            String formattedAmount = CurrencyUtils.removeTextAndTrim(amount, CurrencyUtils.euroSymbol);
            if (!TextUtils.isEmpty(formattedAmount)) {
                // An amount of "0.50" gives 0.5 and fails, while "1" passes.
                validated = Double.parseDouble(formattedAmount) >= 1;
            }
        } catch (Exception e) {
            LogUtils.logError("MoneyBoxAmountValidator", "" + e.getLocalizedMessage());
        }
        return validated;
    }

    @Override
    public String getMessage(Resources resources) {
        return resources.getString(R.string.validator_moneybox_incorrect_amount);
    }

    @Override
    public long getFlags() {
        return FLAG_MONEYBOX_AMOUNT;
    }

    @Override
    public Validator withMessage(String message) {
        // Returns itself without storing the message, so getMessage always uses the resource
        // string.
        return this;
    }
}
