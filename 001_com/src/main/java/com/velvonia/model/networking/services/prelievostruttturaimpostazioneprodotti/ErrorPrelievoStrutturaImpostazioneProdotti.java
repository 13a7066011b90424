/*
 * Gives failures from this service group their own ErrorNetwork subtype, built from an explicit
 * code and message or from a message alone with the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import com.velvonia.model.networking.services.ErrorNetwork;

@SuppressWarnings("WeakerAccess")
public class ErrorPrelievoStrutturaImpostazioneProdotti extends ErrorNetwork {
    public ErrorPrelievoStrutturaImpostazioneProdotti() {}
    public ErrorPrelievoStrutturaImpostazioneProdotti(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
    public ErrorPrelievoStrutturaImpostazioneProdotti(String errorMessage) {
        super(GENERIC, errorMessage);
    }
}
