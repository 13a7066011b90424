/*
 * Plain holder that the by-province requests post on the event bus, pairing a successful
 * ResponseGetComuni with the province code the caller passed in.
 */
package com.velvonia.model.networking.services.getcomuni;

public class ResponseGetComuniByProvincia {

    String codProvincia;
    ResponseGetComuni responseGetComuni;

    public void setCodProvincia(String codProvincia) {
        this.codProvincia = codProvincia;
    }

    public void setResponseGetComuni(ResponseGetComuni responseGetComuni) {
        this.responseGetComuni = responseGetComuni;
    }

    public ResponseGetComuni getResponseGetComuni() {
        return responseGetComuni;
    }

    public String getCodProvincia() {
        return codProvincia;
    }

}
