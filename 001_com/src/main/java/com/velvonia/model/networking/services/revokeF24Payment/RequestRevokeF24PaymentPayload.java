/*
 * Body of an F24 revocation request, pairing the relationship id with the full revocable payment
 * object, which is serialised as a nested JSON object. Null fields are omitted on write. Unlike
 * the response classes, this class declares no ignoreUnknown.
 */
package com.velvonia.model.networking.services.revokeF24Payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * RequestRevokeF24PaymentPayload.
 *
 * This is the payload of the request to revoke an F24 payment.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"idRapporto",
"pagamentoImpostaRevocabile"
})
public class RequestRevokeF24PaymentPayload {

@JsonProperty("idRapporto")
private String idRapporto;
// Nested object of type PagamentoImpostaRevocabile. Its own NON_NULL rule drops its null fields
// inside this nested object.
@JsonProperty("pagamentoImpostaRevocabile")
private PagamentoImpostaRevocabile pagamentoImpostaRevocabile;

@JsonProperty("idRapporto")
public String getIdRapporto() {
  return idRapporto;
}

@JsonProperty("idRapporto")
public void setIdRapporto(String idRapporto) {
  this.idRapporto = idRapporto;
}

@JsonProperty("pagamentoImpostaRevocabile")
public PagamentoImpostaRevocabile getPagamentoImpostaRevocabile() {
  return pagamentoImpostaRevocabile;
}

@JsonProperty("pagamentoImpostaRevocabile")
public void setPagamentoImpostaRevocabile(PagamentoImpostaRevocabile pagamentoImpostaRevocabile) {
  this.pagamentoImpostaRevocabile = pagamentoImpostaRevocabile;
}

}
