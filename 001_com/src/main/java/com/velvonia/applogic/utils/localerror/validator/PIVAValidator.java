/*
 * Checks an 11-digit Italian VAT number: the value must be non-empty and all digits, and its last
 * digit must equal a check digit computed from the first ten. Each failure stores a fixed Italian
 * message that getMessage returns later. The message is not reset on success and is null before
 * any failure.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;

import java.util.Locale;

/**
 * Questo validator verifica se una data stringa è una partita iva valida nel formato italiano
 */
public class PIVAValidator extends AbstractBaseValidator {

    /**
     * Messaggio di errore
     */
    private String errorMessage;

    @Override
    public boolean validate(Object... params) {
        // A null params[0] throws here.
        String pIva = ((String) params[0]).toUpperCase(Locale.ITALIAN);

        if (pIva.isEmpty()) {
            errorMessage = "Campo obbligatorio: compila per proseguire.";
            return false;
        } else {
            if (pIva.length() == 11) {
                for (int i = 0; i < pIva.length(); i++) {
                    String validacharacter = "0123456789";
                    if (validacharacter.indexOf(pIva.charAt(i)) == -1) {
                        errorMessage = "La partita IVA contiene un carattere non valido '" + pIva.charAt(i) + "' I caratteri validi sono le cifre.";
                        return false;
                    }
                }

                int sum = 0;

                for (int i = 0; i <= 9; i += 2) {
                    sum = sum + Character.codePointAt(pIva, i) - Character.codePointAt("0", 0);
                }

                // Odd indexes 1 to 9 add the doubled digit, minus 9 when above 9, so 8 gives 16
                // and then 7.
                for (int i = 1; i <= 9; i += 2) {
                    int charCode = (Character.codePointAt(pIva, i) - Character.codePointAt("0", 0)) * 2;
                    sum = sum + ((charCode > 9) ? (charCode - 9) : charCode);
                }

                // Example "12345678903": the even digits sum to 25, the odd digits give
                // 4+8+3+7+0=22, the total is 47, and (10-7)%10=3 matches the last digit.
                if ((10 - (sum % 10)) % 10 != Character.codePointAt(pIva, 10) - Character.codePointAt("0", 0)) {
                    errorMessage = "La partita IVA non è valida:: il codice di controllo non corrisponde.";
                    return false;
                }

                return true;
            } else {
                errorMessage = "La lunghezza della partita IVA non è corretta: la partita IVA dovrebbe essere lunga esattamente 11 caratteri.";
                return false;
            }
        }
    }

    @Override
    public String getMessage(Resources resource) {
        return errorMessage;
    }
}
