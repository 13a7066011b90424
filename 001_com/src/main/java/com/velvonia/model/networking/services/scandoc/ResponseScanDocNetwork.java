/*
 * Maps a JSON reply holding an exit code, a timestamp and a ResponseScanDocPayload, filled by
 * Jackson through the setters after the implicit no-argument constructor.
 */
package com.velvonia.model.networking.services.scandoc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "payload"
})
public class ResponseScanDocNetwork {

  @JsonProperty("exitCode")
  private String exitCode;
  // A primitive long is never null, so NON_NULL never omits it, and it stays 0 when the JSON has
  // no "timestamp".
  @JsonProperty("timestamp")
  private long timestamp;
  // Null when the reply carries no payload, so callers must check it before use.
  @JsonProperty("payload")
  private ResponseScanDocPayload payload;

  @JsonProperty("exitCode")
  public String getExitCode() {
    return exitCode;
  }

  @JsonProperty("exitCode")
  public void setExitCode(String exitCode) {
    this.exitCode = exitCode;
  }

  @JsonProperty("timestamp")
  public long getTimestamp() {
    return timestamp;
  }

  @JsonProperty("timestamp")
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @JsonProperty("payload")
  public ResponseScanDocPayload getPayload() {
    return payload;
  }

  @JsonProperty("payload")
  public void setPayload(ResponseScanDocPayload payload) {
    this.payload = payload;
  }



}
