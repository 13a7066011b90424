/*
 * Tests a string against a pattern given at construction and reports only the custom message held
 * by the instance.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

/**
 * Esegue il check del regex per il controllo di validità dei campi
 */
public class RegexValidator extends Validators.AbstractValidator {

    public static final int validatorId = Validators.nextId();

    /**
     * Pattern regex da applicare
     */
    private String pattern;

    /**
     * Messaggio di errore personalizzato
     */
    private String customMessage;

    public RegexValidator(String pattern, String customMessage) {
        this.pattern = pattern;
        this.customMessage = customMessage;
    }

    @Override
    public long getFlags() {
        return validatorId;
    }

    @Override
    public Validator withMessage(String customMessage) {
        // Changes this object in place, so other holders see the new text too.
        this.customMessage = customMessage;
        return this;
    }

    @Override
    public boolean validate(Object... params) {
        String input = (String) params[0];
        // String.matches compiles the pattern on every call and needs the whole input to match, so
        // the pattern needs no anchors.
        return input.matches(pattern);
    }

    @Override
    public String getMessage(Resources resource) {
        // Resources are ignored; a null message stays null.
        return customMessage;
    }
}
