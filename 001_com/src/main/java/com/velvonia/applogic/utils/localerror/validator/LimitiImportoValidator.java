/*
 * Checks a euro amount in one of two modes chosen by useUpperLimit. With it set, the amount must
 * be strictly below limit, and also strictly below upperLimit when that is non-null. Otherwise the
 * amount is compared against minAmount and maxAmount. Empty text, unparsable text or any exception
 * fails, and getMessage returns the message passed to the constructor.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;
import android.text.TextUtils;

import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class LimitiImportoValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    /**
     * Boxed so null can mean no upper limit; only the second constructor sets it, so with the
     * first constructor it stays null and limit stays 0.
     */
    private Double upperLimit;
    private double limit;
    private double minAmount;

    private double maxAmount;

    private String errorMessage = "";

    /**
     * The constructors do not tie this flag to the fields they fill; with the first constructor
     * and true, limit is 0, so any amount of 0 or more fails.
     */
    private boolean useUpperLimit = true;

    //region Costructors

    public LimitiImportoValidator(double minValue, double maxValue, String errorMessage, boolean useUpperLimit) {

        this.minAmount = minValue;
        this.maxAmount = maxValue;
        this.errorMessage = errorMessage;
        this.useUpperLimit = useUpperLimit;
    }

    public LimitiImportoValidator(Double upperLimit, double limit, String errorMessage, boolean useUpperLimit) {
        this.upperLimit = upperLimit;
        this.limit = limit;
        this.errorMessage = errorMessage;
        this.useUpperLimit = useUpperLimit;
    }
    //endregion

    @Override
    public boolean validate(Object... params) {

        boolean result = true;

        try {

            // Commas are replaced and the text trimmed only when a comma is present, so "12,50 €"
            // parses as 12.50.
            String value = CurrencyUtils.stripEuroSymbol((String) params[0]);

            if (value.contains(",")) {

                value = value.trim().replace(",", ".");
            }

            if (!TextUtils.isEmpty(value)) {

                double parsedAmount = Double.parseDouble(value);

                if(useUpperLimit) {

                    if(upperLimit == null) {

                        if (!(parsedAmount < limit)) {

                            result = false;
                        }
                    } else {

                        // Both bounds are exclusive; with upperLimit 1000 and limit 500, an amount
                        // of 600 fails on the second test.
                        if (!(parsedAmount < upperLimit) || !(parsedAmount < limit)) {

                            result = false;
                        }
                    }

                } else {


                    if (!(parsedAmount < minAmount) || !(parsedAmount <= maxAmount)) {

                        result = false;
                    }
                }

            } else {

                // Empty text after stripping fails even though result starts as true.
                result = false;
            }

        } catch (Exception e) {

            LogUtils.logError("LimitiPreloginValidator", e.getLocalizedMessage());

            result = false;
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

    /**
     * Returns this unchanged; only the constructor message is ever used.
     */
    @Override
    public Validator withMessage(String message) {

        return this;
    }
}
