/*
 * Holds the JSON envelope returned by the e-PIN execution call, with a timestamp, a session id, a
 * nested payload and an exit code. Jackson fills these fields from the response, skips unknown
 * keys and leaves out null fields when writing. The class is Parcelable so a parsed response can
 * be passed between Android components. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them: long, string, parcelable, string.
 */
package com.velvonia.model.networking.services.richiestaepinexecution.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRichiestaEPinExecution implements Parcelable {
  @JsonProperty("timestamp")
  private long timestamp;
  @JsonProperty("sessionId")
  private String sessionId;
  @JsonProperty("payload")
  private ResponseRichiestaEPinExecutionPayload payload;
  @JsonProperty("exitCode")
  private String exitCode;

  public ResponseRichiestaEPinExecution() {
  }

  /**
   * Parcel reads are positional, so reordering any of these four reads without changing
   * writeToParcel the same way would shift every later field.
   */
  protected ResponseRichiestaEPinExecution(Parcel in) {
    timestamp = in.readLong();
    sessionId = in.readString();
    // The payload's own class loader is passed so the Parcel can rebuild the nested Parcelable
    // through its CREATOR. A null payload written as null comes back as null.
    payload = in.readParcelable(ResponseRichiestaEPinExecutionPayload.class.getClassLoader());
    exitCode = in.readString();
  }

  public static final Creator<ResponseRichiestaEPinExecution> CREATOR =
      new Creator<ResponseRichiestaEPinExecution>() {
        @Override
        public ResponseRichiestaEPinExecution createFromParcel(Parcel in) {
          return new ResponseRichiestaEPinExecution(in);
        }

        @Override
        public ResponseRichiestaEPinExecution[] newArray(int size) {
          return new ResponseRichiestaEPinExecution[size];
        }
      };

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public ResponseRichiestaEPinExecutionPayload getPayload() {
    return payload;
  }

  public void setPayload(ResponseRichiestaEPinExecutionPayload payload) {
    this.payload = payload;
  }

  public String getExitCode() {
    return exitCode;
  }

  public void setExitCode(String exitCode) {
    this.exitCode = exitCode;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Keep this order in step with the Parcel constructor above.
    dest.writeLong(timestamp);
    dest.writeString(sessionId);
    dest.writeParcelable(payload, flags);
    dest.writeString(exitCode);
  }
}
