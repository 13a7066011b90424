/*
 * Carries the four string values of the e-PIN execution payload, OTP, OTS, push and idOp, each
 * read and written under a fixed JSON key.
 */
package com.velvonia.model.networking.services.richiestaepinexecution.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in incoming JSON are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestRichiestaEPinExecutionPayload
{
  /**
   * PRIVATE FIELDS
   */
  @JsonProperty("OTP")
  private String OTP;

  /**
   * The explicit names keep the upper-case keys "OTP" and "OTS"; from the getter names alone,
   * Jackson's bean naming would give lower-case keys.
   */
  @JsonProperty("OTS")
  private String OTS;

  @JsonProperty("push")
  private String push;

  @JsonProperty("idOp")
  private String idOp;

  /**
   * GETTERS / SETTERS
   */
  @JsonProperty("OTP")
  public String getOTP() {
    return OTP;
  }

  @JsonProperty("OTP")
  public void setOTP(String OTP) {
    this.OTP = OTP;
  }

  @JsonProperty("OTS")
  public String getOTS() {
    return OTS;
  }

  @JsonProperty("OTS")
  public void setOTS(String OTS) {
    this.OTS = OTS;
  }

  @JsonProperty("push")
  public String getPush() {
    return push;
  }

  @JsonProperty("push")
  public void setPush(String push) {
    this.push = push;
  }

  @JsonProperty("idOp")
  public String getIdOp() {
    return idOp;
  }

  @JsonProperty("idOp")
  public void setIdOp(String idOp) {
    this.idOp = idOp;
  }
}
