/*
 * Top-level body for the e-PIN execution request, wrapping one payload object under the "payload"
 * key.
 */
package com.velvonia.model.networking.services.richiestaepinexecution.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped on parsing, and a null payload is left out of the JSON instead of being
 * sent as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRichiestaEPinExecution
{
  @JsonProperty("payload")
  private RequestRichiestaEPinExecutionPayload payload;

  @JsonProperty("payload")
  public RequestRichiestaEPinExecutionPayload getPayload() {
    return payload;
  }

  @JsonProperty("payload")
  public void setPayload(RequestRichiestaEPinExecutionPayload payload) {
    this.payload = payload;
  }
}
