/*
 * Wraps a PayloadAggregati under the single JSON key payload, the envelope Jackson writes for the
 * aggregated-goals request. It is Parcelable by delegation: writeToParcel stores the payload as a
 * nested Parcelable, and the parcel constructor reads it back. With NON_NULL, a wrapper whose
 * payload is null serializes as an empty object.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"payload"})
public class PfmRequestGetInfoObiettiviAggregati implements Parcelable {

    @JsonProperty("payload")
    private PayloadAggregati payload;

    public PfmRequestGetInfoObiettiviAggregati() {
    }

    public PfmRequestGetInfoObiettiviAggregati(PayloadAggregati payload) {
        this.payload = payload;
    }

    protected PfmRequestGetInfoObiettiviAggregati(Parcel in) {
        // readParcelable reads the class name that writeParcelable stored, loads it through the
        // given loader, and then calls that class's CREATOR, so the loader must be able to load
        // PayloadAggregati.
        payload = in.readParcelable(Payload.class.getClassLoader());
    }

    public static final Creator<PfmRequestGetInfoObiettiviAggregati> CREATOR = new Creator<PfmRequestGetInfoObiettiviAggregati>() {
        @Override
        public PfmRequestGetInfoObiettiviAggregati createFromParcel(Parcel in) {
            return new PfmRequestGetInfoObiettiviAggregati(in);
        }

        @Override
        public PfmRequestGetInfoObiettiviAggregati[] newArray(int size) {
            return new PfmRequestGetInfoObiettiviAggregati[size];
        }
    };

    @JsonProperty("payload")
    public PayloadAggregati getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadAggregati payload) {
        this.payload = payload;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the payload's class name before its fields, which is what lets
        // readParcelable rebuild the right type; a null payload is written as a null marker and
        // reads back as null.
        dest.writeParcelable(payload, flags);
    }
}
