/*
 * Reads the TaglioRicarica selected in a HeaderSpinner. It passes only when the recharge amount
 * plus the fixed cost does not exceed the limit given at construction. A null selection, a wrong
 * item type or any other exception gives false and is logged. The message is a fixed resource
 * string; withMessage returns the same instance unchanged.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.presentation.views.HeaderSpinner;

public class ChargePhoneLimitValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    /**
     * Compared against a long sum, which is widened to float for the comparison.
     */
    private float limit;

    //region Costructors

    public ChargePhoneLimitValidator(float limit) {
        this.limit = limit;
    }
    //endregion

    @Override
    public boolean validate(Object... params) {

        boolean result = false;

        try {
            HeaderSpinner spinner = (HeaderSpinner) params[0];
            TaglioRicarica taglioRicarica = (TaglioRicarica) spinner.getAdapter().getItem(spinner.getSelectedItemPosition());

            if (taglioRicarica != null) {

                // Example: an amount of 2500 plus a fixed cost of 100 gives 2600, which passes
                // only if limit is at least 2600.
                long amount = taglioRicarica.getImportoRicarica() + taglioRicarica.getImportoCostoFisso();

                if (taglioRicarica != null) {
                    result = amount <= limit;
                }
            }

        } catch (Exception e) {

            LogUtils.logError("ChargePhoneLimitValidator", "" + e.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public String getMessage(Resources resources) {
        return resources.getString(R.string.validator_charge_phone_amount_limit_message);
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
