/*
 * Maps the JSON response of the simulation call onto fields: exitCode, timestamp and sessionId as
 * plain values, plus a payload and a techPayload object, each nested under its own key. Unknown
 * keys are skipped on read, and null fields are left out on write.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DTO per la response della simulazione VariazioneTemporanea della carta di debito
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaDebitoVariazioneTemporaneaSimulation {

  @JsonProperty("exitCode")
  private String exitCode;
  /**
   * A primitive, so a response without a timestamp key leaves it at 0 rather than null.
   */
  @JsonProperty("timestamp")
  private long timestamp;
  @JsonProperty("sessionId")
  private String sessionId;
  @JsonProperty("payload")
  private ResponseCartaDebitoVariazioneTemporaneaSimulationPayload payload;
  @JsonProperty("techPayload")
  private ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload techPayload;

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
    // Boxes the primitive, so this getter never returns null.
    return timestamp;
  }

    /**
     * @param timestamp
     * The timestamp
     */
  @JsonProperty("timestamp")
  public void setTimestamp(Long timestamp) {
    // Unboxes its argument, so passing null throws NullPointerException.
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
  public ResponseCartaDebitoVariazioneTemporaneaSimulationPayload getPayload() {
    return payload;
  }

    /**
     * @param payload
     * The payload
     */
  @JsonProperty("payload")
  public void setPayload(ResponseCartaDebitoVariazioneTemporaneaSimulationPayload payload) {
    this.payload = payload;
  }

  /**
   * This accessor has no annotation, yet Jackson still binds it to the techPayload key, because
   * its name matches the annotated field.
   */
  public ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload getTechPayload() {
    return techPayload;
  }

  public void setTechPayload(
      ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload techPayload) {
    this.techPayload = techPayload;
  }
}
