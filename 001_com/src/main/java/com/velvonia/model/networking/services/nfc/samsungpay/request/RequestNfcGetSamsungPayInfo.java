/*
 * Top-level body of the outgoing request. It holds a PayloadRequestGetSamsungPayInfo, which in
 * turn holds the card, so the JSON nests as payload, then card, then the three card strings.
 * Jackson leaves out null members when it serializes this object. Because each level is
 * Parcelable, the whole chain can be passed through a Parcel.
 */
package com.velvonia.model.networking.services.nfc.samsungpay.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class RequestNfcGetSamsungPayInfo implements Parcelable {

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("payload")
    private PayloadRequestGetSamsungPayInfo payload;

    public RequestNfcGetSamsungPayInfo() {
    }

    /**
     * Stores the given payload as is. Passing null yields a request whose payload key is omitted
     * from the JSON.
     */
    public RequestNfcGetSamsungPayInfo(final PayloadRequestGetSamsungPayInfo requestCheckUserIsValidForSamsungPay) {
        this.payload = requestCheckUserIsValidForSamsungPay;
    }

    public PayloadRequestGetSamsungPayInfo getPayload() {
        return payload;
    }

    public void setPayload(PayloadRequestGetSamsungPayInfo payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payload, flags);
    }

    protected RequestNfcGetSamsungPayInfo(Parcel in) {
        // Restores the nested payload through its CREATOR, which in turn restores the card.
        this.payload = in.readParcelable(PayloadRequestGetSamsungPayInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestNfcGetSamsungPayInfo> CREATOR = new Parcelable.Creator<RequestNfcGetSamsungPayInfo>() {
        @Override
        public RequestNfcGetSamsungPayInfo createFromParcel(Parcel source) {
            return new RequestNfcGetSamsungPayInfo(source);
        }

        @Override
        public RequestNfcGetSamsungPayInfo[] newArray(int size) {
            return new RequestNfcGetSamsungPayInfo[size];
        }
    };
}
