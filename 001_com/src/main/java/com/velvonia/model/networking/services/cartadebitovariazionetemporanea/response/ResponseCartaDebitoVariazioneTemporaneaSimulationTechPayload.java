/*
 * Holds four values from the simulation's tech payload, three flags and one string, read from
 * upper-case JSON keys and also passed between Android components as a Parcelable. The parcel
 * format is one byte each for PIN, OTP and OTS, followed by PUSH as a string. The parcel
 * constructor must read them in exactly that order.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DTO per il tech payload della simulazione VariazioneTemporanea della carta di debito
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload implements Parcelable {

  @JsonProperty("PIN")
  private boolean PIN;
  @JsonProperty("OTP")
  private boolean OTP;
  @JsonProperty("OTS")
  private boolean OTS;
  @JsonProperty("PUSH")
  private String PUSH;

  /**
   * Private, so code outside the class gets instances only through CREATOR or by reflection.
   */
  private ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload() {
  }

  protected ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload(Parcel in) {

    // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
    PIN = in.readByte() != 0;
    OTP = in.readByte() != 0;
    OTS = in.readByte() != 0;
    // Gives null here when PUSH was null at write time.
    PUSH = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    dest.writeByte((byte) (PIN ? 1 : 0));
    dest.writeByte((byte) (OTP ? 1 : 0));
    dest.writeByte((byte) (OTS ? 1 : 0));
    dest.writeString(PUSH);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload> CREATOR =
      new Creator<ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload>() {
        @Override
        public ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload createFromParcel(Parcel in) {
          return new ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload(in);
        }

        @Override
        public ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload[] newArray(int size) {
          return new ResponseCartaDebitoVariazioneTemporaneaSimulationTechPayload[size];
        }
      };

  /**
   * The explicit upper-case key stops Jackson from using the lower-case name it would derive from
   * getPIN.
   */
  @JsonProperty("PIN")
  public boolean getPIN() {
    return PIN;
  }

  @JsonProperty("PIN")
  public void setPIN(boolean PIN) {
    this.PIN = PIN;
  }

  @JsonProperty("OTP")
  public boolean getOTP() {
    return OTP;
  }

  @JsonProperty("OTP")
  public void setOTP(boolean OTP) {
    this.OTP = OTP;
  }

  @JsonProperty("OTS")
  public boolean getOTS() {
    return OTS;
  }

  @JsonProperty("OTS")
  public void setOTS(boolean OTS) {
    this.OTS = OTS;
  }

  @JsonProperty("PUSH")
  public String getPUSH() {
    return PUSH;
  }

  @JsonProperty("PUSH")
  public void setPUSH(String PUSH) {
    this.PUSH = PUSH;
  }
}
