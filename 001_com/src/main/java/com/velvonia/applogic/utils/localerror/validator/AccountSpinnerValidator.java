/*
 * Accepts a HeaderSpinner only when its selected item is a Rapporto whose area equals "OPERATIVA".
 * A null selection, a wrong item type or any exception yields false and is logged. The message
 * comes from withMessage if one was set, otherwise from a default resource string.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.presentation.views.HeaderSpinner;

public class AccountSpinnerValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();
    /**
     * Null until withMessage is called; getMessage falls back to the resource string while it
     * stays null.
     */
    protected String errorMessage;

    @Override
    public Validator withMessage(String message) {
        this.errorMessage = message;
        return this;
    }

    @Override
    public boolean validate(Object... params) {

        boolean result = false;

        try {

            HeaderSpinner spinner = (HeaderSpinner) params[0];

            // Reads the selection through the adapter at the selected position; a non-Rapporto
            // item raises a ClassCastException that is caught below and gives false.
            Rapporto rapporto = (Rapporto) spinner.getAdapter().getItem(spinner.getSelectedItemPosition());

            // The comparison is case-sensitive, so "operativa" fails.
            if(rapporto != null && rapporto.getAreaRapporto().equals("OPERATIVA")) {

                result = true;
            }

        } catch (Exception e) {

            LogUtils.logError("AccountSpinnerValidator", "" + e.getLocalizedMessage());
        }

        return result;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public String getMessage(Resources resources) {
        return errorMessage == null ? resources.getString(R.string.validator_account_activation_mode_message) : errorMessage;
    }
}
