/*
 * Validates a 16-character code, upper-cased with the Italian locale. Every character must be a
 * letter or digit, and a checksum over the first 15 characters must match the 16th. Each failure
 * writes its own Italian text into errorMessage, which getMessage returns, so getMessage is
 * meaningful only after validate. The lenient flag changes only the wording of the wrong-length
 * message.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;

import java.util.Locale;

public class CFValidator extends AbstractBaseValidator {

    /**
     * Set by validate on each failure path and not cleared on success, so after a pass it still
     * holds the previous failure text, or null if there was none.
     */
    private String errorMessage;

    /**
     * Off by default; when true, a wrong length reports a short generic message instead of the
     * detailed one.
     */
    private boolean lenient = false;

    public void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    @Override
    public boolean validate(Object... params) {

        boolean result = false;

        String value = ((String) params[0]).toUpperCase(Locale.ITALIAN);

        // An empty field fails with a mandatory-field message before any length check.
        if (value.isEmpty()) {

            errorMessage = "Campo obbligatorio: compila per proseguire.";
        } else {

            if (value.length() == 16) {


                String validatorChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
                int index = 0;
                // The character check runs before the checksum so that every indexOf lookup in the
                // tables below finds its character and never returns -1.
                while (index < value.length()) {
                    char codeChar = value.charAt(index);

                    if (validatorChars.indexOf(codeChar) == -1) {
                        errorMessage = "Il codice fiscale contiene un carattere non valido '" + value.charAt(index) + "' I caratteri validi sono le lettere e le cifre.";
                        return result;
                    }

                    index++;
                }

                int i;
                int s = 0;

                // Checksum: values of the characters at indexes 1, 3, ..., 13
                for (i = 1; i <= 13; i += 2)
                    s += "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf("ABCDEFGHIJABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(value.charAt(i))));

                // plus the values of the characters at indexes 0, 2, ..., 14
                for (i = 0; i <= 14; i += 2)
                    s += "BAKPLCQDREVOSFTGUHMINJWZYX".indexOf("ABCDEFGHIJABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(value.charAt(i))));


                // The sum modulo 26 must equal the last character's offset from 'A'; e.g. a sum of
                // 53 gives 1, so the code must end in 'B'. A digit in the last position gives a
                // negative offset and cannot match.
                if (s % 26 != (Character.codePointAt(value, 15) - Character.codePointAt("A", 0))) {
                    errorMessage = "Il codice fiscale non è corretto: il codice di controllo non corrisponde.";
                    return result;
                }

                result = true;

            } else {

                if (lenient) {
                    errorMessage = "Codice fiscale non valido";

                } else {
                    errorMessage = "La lunghezza del codice fiscale non è corretta: il codice fiscale dovrebbe essere lungo esattamente 16 caratteri.";

                }

            }

        }

        return result;
    }

    @Override
    public String getMessage(Resources resources) {
        return errorMessage;
    }
}
