/*
 * Wraps the request fields in a single JSON property named "payload" and lets the request pass
 * between Android components as a Parcelable. Jackson leaves payload out when it is null and
 * ignores unknown properties when reading. The parcel holds only the nested payload, which writes
 * and reads itself through its own Parcelable code.
 */
package com.velvonia.model.networking.services.pfm.savecategorization.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Request per la chiamata Save Categorization
 */

@JsonPropertyOrder(value = {"payload"})
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PfmSaveCategorizationRequest implements Parcelable {

    @JsonProperty("payload")
    private PfmSaveCategorizationRequestPayload payload;

    /**
     * Costruttore
     */
    public PfmSaveCategorizationRequest() {
    }

    public PfmSaveCategorizationRequestPayload getPayload() {
        return this.payload;
    }

    public void setPayload(PfmSaveCategorizationRequestPayload payload) {
        this.payload = payload;
    }


    ////////////////////////////////////////////////////////////////////////////////
    // Start Parcelable implementation
    ////////////////////////////////////////////////////////////////////////////////


    @Override
    public int describeContents() {
        return 0;
    }


    // Serializzazione Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the payload's class name before its fields. A null payload is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.payload, flags);
    }


    // Deserializzazione parcelable
    public static final
    Parcelable.Creator<PfmSaveCategorizationRequest> CREATOR = new Parcelable.Creator<PfmSaveCategorizationRequest>() {
        @Override
        public PfmSaveCategorizationRequest createFromParcel(Parcel in) {
            return new PfmSaveCategorizationRequest(in);
        }

        @Override
        public PfmSaveCategorizationRequest[] newArray(int size) {
            return new PfmSaveCategorizationRequest[size];
        }
    };


    // Deserializzazione parcelable
    protected PfmSaveCategorizationRequest(Parcel in) {
        // Needs the payload's class loader so the class name written above can be resolved back to
        // PfmSaveCategorizationRequestPayload.
        this.payload = in.readParcelable(PfmSaveCategorizationRequestPayload.class.getClassLoader());
    }
}
