/*
 * Outer JSON body for an F24 revocation request: a single payload key holding
 * RequestRevokeF24PaymentPayload. Because of NON_NULL, an unset payload is omitted and the request
 * serialises as an empty object.
 */
package com.velvonia.model.networking.services.revokeF24Payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * RequestRevokeF24PaymentNetwork.
 *
 * This is the request to revoke an F24 payment.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"payload"
})
public class RequestRevokeF24PaymentNetwork {

  @JsonProperty("payload")
  private RequestRevokeF24PaymentPayload payload;

  @JsonProperty("payload")
  public RequestRevokeF24PaymentPayload getPayload() {
    return payload;
  }

  @JsonProperty("payload")
  public void setPayload(RequestRevokeF24PaymentPayload payload) {
    this.payload = payload;
  }

}
