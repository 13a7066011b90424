/*
 * Holds the payload of the e-PIN execution response: five strings and a primitive long timestamp,
 * each bound to a JSON key of the same name. Each field and each getter and setter carries the
 * same @JsonProperty name, so Jackson merges them into one property per key. The class is also
 * Parcelable, so it can travel inside ResponseRichiestaEPinExecution. The Parcel constructor reads
 * back, in the same order, exactly what writeToParcel writes.
 */
package com.velvonia.model.networking.services.richiestaepinexecution.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRichiestaEPinExecutionPayload implements Parcelable {

  @JsonProperty("updatedServiceProfile")
  private String updatedServiceProfile;
  @JsonProperty("uniqueID")
  private String uniqueID;
  /**
   * The JSON key is the all-caps "HMAC". Without the explicit names on getHMAC and setHMAC,
   * Jackson's default naming would turn those accessors into a separate lower-case "hmac"
   * property.
   */
  @JsonProperty("HMAC")
  private String HMAC;
  @JsonProperty("branchID")
  private String branchID;
  @JsonProperty("authenticationCode")
  private String authenticationCode;
  /**
   * This is a primitive long, so it cannot be null. A response without this key leaves it at 0,
   * and NON_NULL never drops it when writing, so a default object still writes "timestamp":0.
   */
  @JsonProperty("timestamp")
  private long timestamp;

  public ResponseRichiestaEPinExecutionPayload() {
  }

  /**
   * The five strings are read first and the long last, mirroring writeToParcel. Any mismatch in
   * order or type would corrupt every field after it.
   */
  protected ResponseRichiestaEPinExecutionPayload(Parcel in) {
    updatedServiceProfile = in.readString();
    uniqueID = in.readString();
    HMAC = in.readString();
    branchID = in.readString();
    authenticationCode = in.readString();
    timestamp = in.readLong();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(updatedServiceProfile);
    dest.writeString(uniqueID);
    dest.writeString(HMAC);
    dest.writeString(branchID);
    dest.writeString(authenticationCode);
    // The long goes last, which the constructor relies on when it calls readLong after the five
    // readString calls.
    dest.writeLong(timestamp);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android uses this factory to rebuild the payload whenever a Parcel holds one. It is used, for
   * example, by readParcelable in ResponseRichiestaEPinExecution.
   */
  public static final Creator<ResponseRichiestaEPinExecutionPayload> CREATOR =
      new Creator<ResponseRichiestaEPinExecutionPayload>() {
        @Override
        public ResponseRichiestaEPinExecutionPayload createFromParcel(Parcel in) {
          return new ResponseRichiestaEPinExecutionPayload(in);
        }

        @Override
        public ResponseRichiestaEPinExecutionPayload[] newArray(int size) {
          return new ResponseRichiestaEPinExecutionPayload[size];
        }
      };

  /**
   * Get the updatedServiceProfile
   *
   * @return updatedServiceProfile
   */
  @JsonProperty("updatedServiceProfile")
  public String getUpdatedServiceProfile() {
    return updatedServiceProfile;
  }

  @JsonProperty("updatedServiceProfile")
  public void setUpdatedServiceProfile(String updatedServiceProfile) {
    this.updatedServiceProfile = updatedServiceProfile;
  }

  /**
   * Get the uniqueID
   *
   * @return uniqueID
   */
  @JsonProperty("uniqueID")
  public String getUniqueID() {
    return uniqueID;
  }

  @JsonProperty("uniqueID")
  public void setUniqueID(String uniqueID) {
    this.uniqueID = uniqueID;
  }

  /**
   * Get the HMAC
   *
   * @return HMAC
   */
  @JsonProperty("HMAC")
  public String getHMAC() {
    return HMAC;
  }

  @JsonProperty("HMAC")
  public void setHMAC(String HMAC) {
    this.HMAC = HMAC;
  }

  /**
   * Get the branchID
   *
   * @return branchID
   */
  @JsonProperty("branchID")
  public String getBranchID() {
    return branchID;
  }

  @JsonProperty("branchID")
  public void setBranchID(String branchID) {
    this.branchID = branchID;
  }

  /**
   * Get the AuthenticationCode
   *
   * @return authenticationCode
   */
  @JsonProperty("authenticationCode")
  public String getAuthenticationCode() {
    return authenticationCode;
  }

  @JsonProperty("authenticationCode")
  public void setAuthenticationCode(String authenticationCode) {
    this.authenticationCode = authenticationCode;
  }

  /**
   * Get the timestamp
   *
   * @return timestamp
   */
  @JsonProperty("timestamp")
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * If this setter is called with the raw JSON value, a non-numeric timestamp makes Jackson fail
   * because the target is a long.
   */
  @JsonProperty("timestamp")
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
