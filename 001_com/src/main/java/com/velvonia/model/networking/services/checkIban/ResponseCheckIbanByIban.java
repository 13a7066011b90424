/*
 * Pairs the IBAN a check was sent for with the reply it got, so an event-bus subscriber can tell
 * which request the response answers.
 */
package com.velvonia.model.networking.services.checkIban;

public class ResponseCheckIbanByIban {

    String Iban;
    ResponseCheckIban responseGetIban;

    public void setResponseGetIban(ResponseCheckIban responseGetIban) {
        this.responseGetIban = responseGetIban;
    }

    public void setIban(String iban) {
        Iban = iban;
    }

    public String getIban() {
        return Iban;
    }

    public ResponseCheckIban getResponseGetIban() {
        return responseGetIban;
    }
}
