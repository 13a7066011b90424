/*
 * Request body that nests a RequestDetailF24Payload under the JSON key payload; if no payload is
 * set, NON_NULL drops the key and the body serializes as an empty object.
 */
package com.velvonia.model.networking.services.detailF24;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "payload"
})
public class RequestDetailF24Network {
  @JsonProperty("payload")
  private RequestDetailF24Payload payload;

  @JsonProperty("payload")
  public RequestDetailF24Payload getPayload ()  {
    return payload;
  }
  @JsonProperty("payload")
  public void setPayload(RequestDetailF24Payload payload ) {
    this.payload = payload;
  }

}
