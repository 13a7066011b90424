/*
 * Carries three card strings, either passed in directly or copied from a UserCard, as the card
 * object of an outgoing request; PayloadRequestGetSamsungPayInfo holds it under its card key.
 * Jackson writes each field under the name in its annotation and, by the class-level NON_NULL
 * rule, leaves out any field that is null. As a Parcelable it can also travel between Android
 * components, writing and reading its fields in one fixed order.
 */
package com.velvonia.model.networking.services.nfc.samsungpay.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class CardForSamsungPayInfo implements Parcelable {

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("ccid")
    private String ccid;

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("expiredDate")
    private String expiredDate;

    @SuppressWarnings("WeakerAccess")
    @JsonProperty("circuit")
    private String circuit;

    public CardForSamsungPayInfo() {
    }

    public CardForSamsungPayInfo(final String ccid,
                                 final String expiredDate,
                                 final String circuit) {

        this.ccid = ccid;
        this.expiredDate = expiredDate;
        this.circuit = circuit;

    }

    /**
     * Copies the three values once, so later changes to userCard are not reflected here. A null
     * userCard throws NullPointerException on the first getter call.
     */
    public CardForSamsungPayInfo(final UserCard userCard) {
        this.ccid = userCard.getCcid();
        this.expiredDate = userCard.getExpiredDate();
        this.circuit = userCard.getCircuit();
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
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
        dest.writeString(this.ccid);
        dest.writeString(this.expiredDate);
        dest.writeString(this.circuit);
    }

    protected CardForSamsungPayInfo(Parcel in) {
        this.ccid = in.readString();
        this.expiredDate = in.readString();
        this.circuit = in.readString();
    }

    public static final Parcelable.Creator<CardForSamsungPayInfo> CREATOR = new Parcelable.Creator<CardForSamsungPayInfo>() {
        @Override
        public CardForSamsungPayInfo createFromParcel(Parcel source) {
            return new CardForSamsungPayInfo(source);
        }

        @Override
        public CardForSamsungPayInfo[] newArray(int size) {
            return new CardForSamsungPayInfo[size];
        }
    };
}
