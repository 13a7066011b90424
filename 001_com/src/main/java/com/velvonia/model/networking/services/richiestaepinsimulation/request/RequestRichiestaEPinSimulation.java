/*
 * Top-level JSON body for the e-PIN simulation request, with the payload under the key "payload".
 * Because of NON_NULL, an unset payload is left out and the object serializes as {}.
 */
package com.velvonia.model.networking.services.richiestaepinsimulation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRichiestaEPinSimulation {
  @JsonProperty("payload")
  private RequestRichiestaEPinSimulationPayload payload;

  @JsonProperty("payload")
  public RequestRichiestaEPinSimulationPayload getPayload() {
    return payload;
  }

  @JsonProperty("payload")
  public void setPayload(RequestRichiestaEPinSimulationPayload payload) {
    this.payload = payload;
  }
}
