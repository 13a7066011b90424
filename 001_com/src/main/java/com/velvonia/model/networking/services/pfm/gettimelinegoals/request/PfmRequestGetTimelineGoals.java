/*
 * Envelope for the timeline-goals request: wraps a Payload under the JSON key payload and passes
 * it between Android components by nesting it as a Parcelable. The parcel constructor reads back
 * exactly what writeToParcel writes, and a null payload survives the round trip as null.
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
public class PfmRequestGetTimelineGoals implements Parcelable {

    @JsonProperty("payload")
    private Payload payload;

    public PfmRequestGetTimelineGoals() {
    }

    // Keeps the given Payload by reference, so later setter calls on it change what this request
    // serializes.
    public PfmRequestGetTimelineGoals(Payload payload) {
        this.payload = payload;
    }



    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the payload's class name followed by its three fields; a null payload is written
        // as a null marker.
        dest.writeParcelable(payload, flags);
    }

    protected PfmRequestGetTimelineGoals(Parcel in) {
        // readParcelable resolves the stored class name through Payload's loader and rebuilds it
        // via Payload.CREATOR.
        payload = in.readParcelable(Payload.class.getClassLoader());
    }

    // Framework hook that rebuilds a PfmRequestGetTimelineGoals through the parcel constructor.
    public static final Creator<PfmRequestGetTimelineGoals> CREATOR = new Creator<PfmRequestGetTimelineGoals>() {
        @Override
        public PfmRequestGetTimelineGoals createFromParcel(Parcel in) {
            return new PfmRequestGetTimelineGoals(in);
        }

        @Override
        public PfmRequestGetTimelineGoals[] newArray(int size) {
            return new PfmRequestGetTimelineGoals[size];
        }
    };
}
