/*
 * JSON envelope for the confirmation request. It wraps one payload object under the key payload.
 * NON_NULL inclusion drops that key when no payload is set, so the envelope then serializes to an
 * empty object.
 */
package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestInsertWalletConfirmation {

     @JsonProperty("payload")
     private RequestInsertWalletConfirmationPayload payload;

     @JsonProperty("payload")
     public RequestInsertWalletConfirmationPayload getPayload() {
          return payload;
     }

     @JsonProperty("payload")
     public void setPayload(RequestInsertWalletConfirmationPayload payload) {
          this.payload = payload;
     }

}
