/*
 * Holds the payload of the response to RequestNfcGetSamsungPayInfo: three strings that Jackson
 * fills from the matching JSON keys. Unknown keys in the incoming JSON are skipped rather than
 * causing a failure, and missing keys leave their fields null. ResponseNfcGetSamsungPayInfo holds
 * one of these under its payload key, and both can be carried in a Parcel.
 */
package com.velvonia.model.networking.services.nfc.samsungpay.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With ignoreUnknown, a server that adds new fields to this object does not break parsing; only
 * the three annotated keys are kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class PayloadResponseNfcGetSamsungPayInfo implements Parcelable {

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("issuerInitiatedDigitizationData")
    private String issuerInitiatedDigitizationData;

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("productType")
    private String productType;

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("circuit")
    private String circuit;

    /**
     * Needed by Jackson, which creates the object empty and then sets the fields it finds.
     */
    public PayloadResponseNfcGetSamsungPayInfo() {}

    public String getIssuerInitiatedDigitizationData() {
        return issuerInitiatedDigitizationData;
    }

    public void setIssuerInitiatedDigitizationData(String issuerInitiatedDigitizationData) {
        this.issuerInitiatedDigitizationData = issuerInitiatedDigitizationData;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCircuit() {
        return circuit;
    }

    public void setCircuit(String circuit) {
        this.circuit = circuit;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.issuerInitiatedDigitizationData);
        dest.writeString(this.productType);
        dest.writeString(this.circuit);
    }

    protected PayloadResponseNfcGetSamsungPayInfo(Parcel in) {
        this.issuerInitiatedDigitizationData = in.readString();
        this.productType = in.readString();
        this.circuit = in.readString();
    }

    public static final Parcelable.Creator<PayloadResponseNfcGetSamsungPayInfo> CREATOR = new Parcelable.Creator<PayloadResponseNfcGetSamsungPayInfo>() {
        @Override
        public PayloadResponseNfcGetSamsungPayInfo createFromParcel(Parcel source) {
            return new PayloadResponseNfcGetSamsungPayInfo(source);
        }

        @Override
        public PayloadResponseNfcGetSamsungPayInfo[] newArray(int size) {
            return new PayloadResponseNfcGetSamsungPayInfo[size];
        }
    };
}
