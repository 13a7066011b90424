/*
 * Top-level request body for the merchant search, holding one payload object under the "payload"
 * key.
 */
package com.velvonia.model.networking.services.ricercaMerchant.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A null payload is left out of the JSON rather than written as null; ServiceRicercaMerchant also
 * checks it for null before capping the distance.
 */
@JsonInclude(JsonInclude.Include.NON_NULL) @JsonPropertyOrder({ "payload" })
public class RequestRicercaMerchant {

  @JsonProperty("payload") private RequestRicercaMerchantPayload requestRicercaMerchantPayload;

  @JsonProperty("payload") public RequestRicercaMerchantPayload getPayload() {
    return requestRicercaMerchantPayload;
  }

  @JsonProperty("payload") public void setPayload(
      RequestRicercaMerchantPayload requestRicercaMerchantPayload) {
    this.requestRicercaMerchantPayload = requestRicercaMerchantPayload;
  }
}
