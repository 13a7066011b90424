/*
 * Wraps a PfmAssociateTagRequestPayload under a single "payload" key, the JSON shape that the
 * tag-association service serializes, signs and encrypts. It is also Parcelable so it can pass
 * between Android components, and its parcel holds only the nested payload.
 */
package com.velvonia.model.networking.services.pfm.associatetag.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are ignored when reading, and a null payload is left out when writing, so a request
 * with no payload serializes as {}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PfmAssociateTagRequest
        implements Parcelable {
    @JsonProperty("payload")
    private PfmAssociateTagRequestPayload payload;

    /**
     * Constructor
     */
    public PfmAssociateTagRequest() {
    }

    /**
     * getter
     */
    public PfmAssociateTagRequestPayload getPayload() {
        return payload;
    }

    /**
     * setter
     */
    public void setPayload(PfmAssociateTagRequestPayload payload) {
        this.payload = payload;
    }

    /**
     * protected constructor for parcelable
     */
    protected PfmAssociateTagRequest(final Parcel in) {
        // Reads back what writeToParcel wrote, using the payload class's loader so its CREATOR can
        // be found; a null payload that was written comes back as null.
        payload = in.readParcelable(PfmAssociateTagRequestPayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(payload, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static instance required
     */
    public static final Parcelable.Creator<PfmAssociateTagRequest> CREATOR
            = new Parcelable.Creator<PfmAssociateTagRequest>() {
        @Override
        public PfmAssociateTagRequest createFromParcel(final Parcel in) {
            return new PfmAssociateTagRequest(in);
        }

        @Override
        public PfmAssociateTagRequest[] newArray(final int size) {
            return new PfmAssociateTagRequest[size];
        }
    };
}
