/*
 * Outer JSON envelope for the giroconto request: the constructor wraps its four values into one
 * payload object, which Jackson writes under the "payload" key.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestGiroconto {

    private final RequestGirocontoPayload payload;

    // A null boolVerifica is passed through as is; the payload class's NON_NULL rule then drops
    // that key from the JSON.
    public RequestGiroconto(String idOrdinante, String idBeneficiario, String impOperazione, Boolean boolVerifica){
        payload = new RequestGirocontoPayload( idOrdinante, idBeneficiario, impOperazione,  boolVerifica);
    }

    public RequestGirocontoPayload getPayload ()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [payload = "+payload+"]";
    }
}
