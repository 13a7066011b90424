/*
 * Middle layer of the virtual-card request, holding the card-list input under the key
 * "virtualCardListI". Jackson maps the field through the explicit property names, skips unknown
 * properties on input and omits the field when it is null. Parceling delegates to the nested
 * object, so a whole request tree can be written and restored in one call.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetCardListVirtualiPayload implements Parcelable {

    @JsonProperty("virtualCardListI")
    private VirtualCardListI virtualCardListI;

    public RequestGetCardListVirtualiPayload() {
    }

    @JsonProperty("virtualCardListI")
    public VirtualCardListI getVirtualCardListI() {
        return virtualCardListI;
    }

    @JsonProperty("virtualCardListI")
    public void setVirtualCardListI(VirtualCardListI pVirtualCardListI) {
        this.virtualCardListI = pVirtualCardListI;
    }

    protected RequestGetCardListVirtualiPayload(Parcel in) {
        // readParcelable needs the nested class's loader to find its CREATOR, and a null written
        // by writeParcelable comes back as null.
        this.virtualCardListI = (VirtualCardListI) in.readParcelable(VirtualCardListI.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags pass through unchanged to the nested object.
        out.writeParcelable(this.virtualCardListI, flags);
    }

    public static final Creator<RequestGetCardListVirtualiPayload> CREATOR = new Creator<RequestGetCardListVirtualiPayload>() {
        @Override
        public RequestGetCardListVirtualiPayload createFromParcel(Parcel in) {
            return new RequestGetCardListVirtualiPayload(in);
        }

        @Override
        public RequestGetCardListVirtualiPayload[] newArray(int size) {
            return new RequestGetCardListVirtualiPayload[size];
        }
    };

}
