/*
 * Top-level request body for the virtual-card list call, wrapping a single payload object under
 * the "payload" key. It is converted to JSON for the network and can also pass between Android
 * components as a Parcelable. Because of NON_NULL, a null payload is left out of the JSON.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetCardListVirtuali implements Parcelable {

    @JsonProperty("payload")
    private RequestGetCardListVirtualiPayload payload;

    public RequestGetCardListVirtuali() {
    }

    @JsonProperty("payload")
    public RequestGetCardListVirtualiPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestGetCardListVirtualiPayload pPayload) {
        this.payload = pPayload;
    }


    protected RequestGetCardListVirtuali(Parcel in) {
        // The nested payload is read with its own class loader, which mirrors writeParcelable
        // below, so the round trip restores the same type.
        this.payload = (RequestGetCardListVirtualiPayload) in.readParcelable(RequestGetCardListVirtualiPayload.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.payload, flags);
    }

    /**
     * Android's Parcel looks up this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<RequestGetCardListVirtuali> CREATOR = new Creator<RequestGetCardListVirtuali>() {
        @Override
        public RequestGetCardListVirtuali createFromParcel(Parcel in) {
            return new RequestGetCardListVirtuali(in);
        }

        @Override
        public RequestGetCardListVirtuali[] newArray(int size) {
            return new RequestGetCardListVirtuali[size];
        }
    };

}
