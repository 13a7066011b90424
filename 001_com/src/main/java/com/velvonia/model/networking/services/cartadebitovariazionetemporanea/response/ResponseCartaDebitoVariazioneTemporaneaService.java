package com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DTO per la response del servizio VariazioneTemporanea della carta di debito
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaDebitoVariazioneTemporaneaService {

  /**
   * Unknown JSON fields are ignored, and null fields are left out when this object is written back
   * to JSON.
   */
  @JsonProperty("exitCode")
  private String exitCode;
  /**
   * Kept as a primitive, so a response without a timestamp reads back as 0, never null.
   */
  @JsonProperty("timestamp")
  private long timestamp;
  @JsonProperty("sessionId")
  private String sessionId;
  @JsonProperty("payload")
  private ResponseCartaDebitoVariazioneTemporaneaServicePayload payload;

    /**
     * @return
     * The exitCode
     */
  @JsonProperty("exitCode")
  public String getExitCode() {
    return exitCode;
  }

    /**
     * @param exitCode
     * The exitCode
     */
  @JsonProperty("exitCode")
  public void setExitCode(String exitCode) {
    this.exitCode = exitCode;
  }

    /**
     * @return
     * The timestamp
     */
  @JsonProperty("timestamp")
  public Long getTimestamp() {
    return timestamp;
  }

    /**
     * @param timestamp
     * The timestamp
     */
  @JsonProperty("timestamp")
  public void setTimestamp(Long timestamp) {
    // The Long is unboxed here, so null must not be passed in.
    this.timestamp = timestamp;
  }

    /**
     * @return
     * The sessionId
     */
  @JsonProperty("sessionId")
  public String getSessionId() {
    return sessionId;
  }

    /**
     * @param sessionId
     * The sessionId
     */
  @JsonProperty("sessionId")
  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

    /**
     * @return
     * The payload
     */
  @JsonProperty("payload")
  public ResponseCartaDebitoVariazioneTemporaneaServicePayload getPayload() {
    return payload;
  }

    /**
     * @param payload
     * The payload
     */
  @JsonProperty("payload")
  public void setPayload(ResponseCartaDebitoVariazioneTemporaneaServicePayload payload) {
    this.payload = payload;
  }

}
