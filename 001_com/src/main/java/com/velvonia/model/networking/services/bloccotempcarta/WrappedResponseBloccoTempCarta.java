/*
 * Success event posted by the wrapped overload of ServiceBloccoTempCarta. It holds the parsed
 * response together with the card id copied from the WrappedRequestBloccoTempCarta that started
 * the call, and that id is null when the request carried none.
 */
package com.velvonia.model.networking.services.bloccotempcarta;

import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;

public class WrappedResponseBloccoTempCarta {

    private ResponseBloccoTempCarta response;
    private String identificativoCarta; // Può essere nullo

    public WrappedResponseBloccoTempCarta() {
    }

    public String getIdentificativoCarta() {
        return identificativoCarta;
    }

    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
    }

    public ResponseBloccoTempCarta getResponse() {
        return response;
    }

    public void setResponse(ResponseBloccoTempCarta response) {
        this.response = response;
    }

}
