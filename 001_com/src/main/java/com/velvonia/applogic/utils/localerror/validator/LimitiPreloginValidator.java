/*
 * Parses a whole number from text with the euro suffix removed and passes when it lies within the
 * inclusive range given to the constructor. Decimal or other non-integer text makes
 * Integer.parseInt throw, which is logged and gives false. getMessage returns the constructor
 * message, and withMessage changes nothing.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;
import android.text.TextUtils;

import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class LimitiPreloginValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    private int minValue;
    private int maxValue;

    /**
     * The constructor overwrites this default, so getMessage returns whatever the caller passed,
     * null included.
     */
    private String errorMessage = "";

    //region Costructors

    public LimitiPreloginValidator(int minValue, int maxValue, String errorMessage) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.errorMessage = errorMessage;
    }
    //endregion

    @Override
    public boolean validate(Object... params) {

        boolean result = false;

        try {

            String value = CurrencyUtils.stripEuroSuffix((String) params[0]);

            if (!TextUtils.isEmpty(value)) {

                // "12,50" and "12.5" fail here rather than being rounded; "1500" with a range of
                // 100 to 2000 passes.
                int parsedAmount = Integer.parseInt(value);

                if (parsedAmount >= minValue && parsedAmount <= maxValue) {
                    result = true;
                }
            }

        } catch (Exception e) {

            LogUtils.logError("LimitiPreloginValidator", "" + e.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public String getMessage(Resources resources) {
        return errorMessage;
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
