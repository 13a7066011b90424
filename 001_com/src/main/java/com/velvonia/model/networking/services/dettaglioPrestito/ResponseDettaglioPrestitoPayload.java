/*
 * Holds the loan detail payload of the response: the nested DettaglioPrestitoServiceResponse and a
 * timestamp. Jackson fills both fields from JSON. As a Parcelable, it passes the nested response
 * through that type's own Parcelable implementation and passes the timestamp as a nullable value.
 * The Parcel constructor must read them back in the same order.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Jackson skips unknown keys when reading and leaves out null fields when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "dettaglioPrestitoServiceResponse",
        "timestamp"    })
public class ResponseDettaglioPrestitoPayload implements Parcelable
{
    @JsonProperty("dettaglioPrestitoServiceResponse")
    private DettaglioPrestitoServiceResponse dettaglioPrestitoServiceResponse;
    public static final Parcelable.Creator<ResponseDettaglioPrestitoPayload> CREATOR = new Parcelable.Creator<ResponseDettaglioPrestitoPayload>() {
        @Override
        public ResponseDettaglioPrestitoPayload createFromParcel(Parcel in) {
            return new ResponseDettaglioPrestitoPayload(in);
        }

        @Override
        public ResponseDettaglioPrestitoPayload[] newArray(int size) {
            return new ResponseDettaglioPrestitoPayload[size];
        }
    };
    // Boxed here, unlike the envelope's primitive timestamp, so a missing value stays null.
    @JsonProperty("timestamp")
    private Long timestamp;

    public DettaglioPrestitoServiceResponse getDettaglioPrestitoServiceResponse() {
        return dettaglioPrestitoServiceResponse;
    }

    public void setDettaglioPrestitoServiceResponse(DettaglioPrestitoServiceResponse dettaglioPrestitoServiceResponse) {
        this.dettaglioPrestitoServiceResponse = dettaglioPrestitoServiceResponse;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class name so the reader can rebuild it. A
        // null response is written and read back as null.
        dest.writeParcelable(dettaglioPrestitoServiceResponse, flags);
        dest.writeValue(timestamp);
    }

    public ResponseDettaglioPrestitoPayload() {
    }

    protected ResponseDettaglioPrestitoPayload(Parcel in) {
        // Uses the nested type's class loader so that its class can be resolved when
        // unmarshalling.
        this.dettaglioPrestitoServiceResponse = in.readParcelable(DettaglioPrestitoServiceResponse.class.getClassLoader());
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
    }
}
