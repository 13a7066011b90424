/*
 * Wraps a single CardForSamsungPayInfo so that Jackson serializes it under the card key, or omits
 * the key when the card is null. RequestNfcGetSamsungPayInfo in turn nests this object under its
 * payload key.
 */
package com.velvonia.model.networking.services.nfc.samsungpay.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class PayloadRequestGetSamsungPayInfo implements Parcelable {

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("card")
    private CardForSamsungPayInfo card;

    public PayloadRequestGetSamsungPayInfo() {
    }

    public CardForSamsungPayInfo getCard() {
        return card;
    }

    /**
     * Stores the card in the field that is serialized under the card key.
     */
    public void setUserCard(CardForSamsungPayInfo userCard) {
        this.card = userCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its contents, and the constructor
        // below reads it back with that class's loader. A null card is written as a null marker
        // and comes back as null.
        dest.writeParcelable(this.card, flags);
    }

    protected PayloadRequestGetSamsungPayInfo(Parcel in) {
        this.card = in.readParcelable(CardForSamsungPayInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayloadRequestGetSamsungPayInfo> CREATOR = new Parcelable.Creator<PayloadRequestGetSamsungPayInfo>() {
        @Override
        public PayloadRequestGetSamsungPayInfo createFromParcel(Parcel source) {
            return new PayloadRequestGetSamsungPayInfo(source);
        }

        @Override
        public PayloadRequestGetSamsungPayInfo[] newArray(int size) {
            return new PayloadRequestGetSamsungPayInfo[size];
        }
    };

}
