/*
 * Top-level request body: the JSON object holding a single payload key. When parcelled, it
 * delegates the payload to that type's own Parcelable methods.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With NON_NULL, a request whose payload is unset is written as an empty JSON object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestFunzioniAbilitate implements Parcelable {

    @JsonProperty("payload")
    private RequestFunzioniAbilitatePayload payload;

    public RequestFunzioniAbilitate() {
    }

    protected RequestFunzioniAbilitate(Parcel in) {
        // The payload's class loader lets Android resolve the class name that writeParcelable
        // stored. A payload written as null comes back as null.
        payload = in.readParcelable(RequestFunzioniAbilitatePayload.class.getClassLoader());
    }

    public static final Creator<RequestFunzioniAbilitate> CREATOR = new Creator<RequestFunzioniAbilitate>() {
        @Override
        public RequestFunzioniAbilitate createFromParcel(Parcel in) {
            return new RequestFunzioniAbilitate(in);
        }

        @Override
        public RequestFunzioniAbilitate[] newArray(int size) {
            return new RequestFunzioniAbilitate[size];
        }
    };

    public RequestFunzioniAbilitatePayload getPayload() {
        return payload;
    }

    public void setPayload(RequestFunzioniAbilitatePayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the payload's class name and then its fields, through the payload's own
        // writeToParcel.
        dest.writeParcelable(this.payload, flags);
    }
}
