/*
 * Jackson container for the F24 revocation response, holding an exit code, a timestamp, a session
 * id and the ResponseRevokeF24PaymentPayload. Unknown properties are ignored, so extra envelope
 * fields from the service do not make parsing fail. Null fields are omitted if the object is
 * serialised again.
 */
package com.velvonia.model.networking.services.revokeF24Payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * ResponseRevokeF24PaymentNetwork.
 *
 * This is the container of the response to the F24 payment revocation request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"exitCode",
"timestamp",
"sessionId",
"payload"
})
public class ResponseRevokeF24PaymentNetwork {

@JsonProperty("exitCode")
private String exitCode;
// Boxed, so a missing timestamp deserialises to null rather than 0.
@JsonProperty("timestamp")
private Long timestamp;
@JsonProperty("sessionId")
private String sessionId;
// Null when the JSON has no payload key, so callers must check it before dereferencing.
@JsonProperty("payload")
private ResponseRevokeF24PaymentPayload payload;

@JsonProperty("exitCode")
public String getExitCode() {
  return exitCode;
}

@JsonProperty("exitCode")
public void setExitCode(String exitCode) {
  this.exitCode = exitCode;
}

@JsonProperty("timestamp")
public Long getTimestamp() {
  return timestamp;
}

@JsonProperty("timestamp")
public void setTimestamp(Long timestamp) {
  this.timestamp = timestamp;
}

@JsonProperty("sessionId")
public String getSessionId() {
  return sessionId;
}

@JsonProperty("sessionId")
public void setSessionId(String sessionId) {
  this.sessionId = sessionId;
}

@JsonProperty("payload")
public ResponseRevokeF24PaymentPayload getPayload() {
  return payload;
}

@JsonProperty("payload")
public void setPayload(ResponseRevokeF24PaymentPayload payload) {
  this.payload = payload;
}

}
