/*
 * Validates a payment code string by its length and digit content only, with no checksum, and
 * supplies a message for failures. A null, wrong-length or non-digit input returns false without
 * throwing.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class MavRavCodeValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    /**
     * Stays null unless withMessage is called.
     */
    private String errorMessage;

    /**
     * The null check comes first so the cast and length calls never see null; the length bounds
     * are tested before the regex, so the pattern runs only on strings of the right size.
     */
    @Override
    public boolean validate(Object... params) {
        // codice di sole cifre, lungo 17 o 18 caratteri
        return params[0] != null && ((String) params[0]).length() > 16 && ((String) params[0]).length() < 19 && ((String) params[0]).matches("^[0-9]*$");
    }


    @Override
    public Validator withMessage(String message) {
        this.errorMessage = message;
        return this;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }


    @Override
    public String getMessage(Resources resources) {

        //se esiste una segnalazione personalizzata restituisci quella
        //altrimenti quella di default
        return errorMessage == null ? resources.getString(R.string.validator_bollette_mav_rav_message) : errorMessage;
    }
}
