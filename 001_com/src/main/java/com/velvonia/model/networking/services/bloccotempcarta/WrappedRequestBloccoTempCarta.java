/*
 * Input for the wrapped overload of ServiceBloccoTempCarta. Only the request is serialised and
 * sent; the card id is not sent by the service and is only copied into the response or error event
 * that follows.
 */
package com.velvonia.model.networking.services.bloccotempcarta;

import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;

public class WrappedRequestBloccoTempCarta {

    private RequestBloccoTempCarta request;
    private String identificativoCarta; // Può essere nullo

    public WrappedRequestBloccoTempCarta() {
    }

    public String getIdentificativoCarta() {
        return identificativoCarta;
    }

    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
    }

    public RequestBloccoTempCarta getRequest() {
        return request;
    }

    public void setRequest(RequestBloccoTempCarta request) {
        this.request = request;
    }

}
