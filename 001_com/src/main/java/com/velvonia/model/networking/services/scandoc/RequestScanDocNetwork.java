/*
 * Wraps a RequestScanDocPayload under a single "payload" key, so Jackson produces {"payload":
 * {...}}; with a null payload that key is dropped and the body serializes as {}.
 */
package com.velvonia.model.networking.services.scandoc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestScanDocNetwork {

  @JsonProperty("payload")
  private RequestScanDocPayload payload;


  // No-argument constructor for Jackson, which creates the object before filling it through the
  // setter.
  public RequestScanDocNetwork() {
  }

  public RequestScanDocNetwork(RequestScanDocPayload payload) {
    this.payload = payload;
  }

  @JsonProperty("payload")
  public RequestScanDocPayload getPayload() {
    return payload;
  }

  @JsonProperty("payload")
  public void setPayload(RequestScanDocPayload payload) {
    this.payload = payload;
  }

}
