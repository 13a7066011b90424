/*
 * Holds the result for a created virtual card: statusCode, transactionId, physicalPan and a nested
 * VirtualCard. Jackson maps it from JSON, and it is passed between Android components as a
 * Parcelable. The Parcel constructor reads these four values in exactly the order writeToParcel
 * writes them, and Android rebuilds instances through CREATOR.
 */
package com.velvonia.model.networking.services.createcartavirtuale.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.VirtualCard;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateVirtualCardO implements Parcelable {
    @JsonProperty("statusCode")
    private String statusCode;

    @JsonProperty("transactionId")
    private String transactionId;

    @JsonProperty("virtualCard")
    private VirtualCard virtualCard;

    @JsonProperty("physicalPan")
    private String physicalPan;

    /**
     * Jackson needs this no-argument constructor, because declaring the Parcel constructor removes
     * the implicit default one.
     */
    public CreateVirtualCardO() {

    }

    protected CreateVirtualCardO(Parcel in) {
        statusCode = in.readString();
        transactionId = in.readString();
        // The VirtualCard class loader is passed so that the nested Parcelable's class can be
        // found when unmarshalling. A null virtualCard written by writeParcelable reads back as
        // null.
        virtualCard = in.readParcelable(VirtualCard.class.getClassLoader());
        physicalPan = in.readString();
    }

    public static final Creator<CreateVirtualCardO> CREATOR = new Creator<CreateVirtualCardO>() {
        @Override
        public CreateVirtualCardO createFromParcel(Parcel in) {
            return new CreateVirtualCardO(in);
        }

        @Override
        public CreateVirtualCardO[] newArray(int size) {
            return new CreateVirtualCardO[size];
        }
    };

    @JsonProperty("statusCode")
    public String getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @JsonProperty("transactionId")
    public String getTransactionId() {
        return transactionId;
    }

    @JsonProperty("transactionId")
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @JsonProperty("virtualCard")
    public VirtualCard getVirtualCard() {
        return virtualCard;
    }

    @JsonProperty("virtualCard")
    public void setVirtualCard(VirtualCard virtualCard) {
        this.virtualCard = virtualCard;
    }

    @JsonProperty("physicalPan")
    public String getPhysicalPan() {
        return physicalPan;
    }

    @JsonProperty("physicalPan")
    public void setPhysicalPan(String physicalPan) {
        this.physicalPan = physicalPan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(statusCode);
        parcel.writeString(transactionId);
        // This write must stay third, between the strings, to match the read order in the Parcel
        // constructor. A new field has to go at the same position in both places, or every later
        // value is read from the wrong place.
        parcel.writeParcelable(virtualCard, flag);
        parcel.writeString(physicalPan);
    }
}
