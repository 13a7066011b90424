/*
 * Holds the payload part of this service's response: two strings, noticeUniqueId and responseCode.
 * Jackson fills it from JSON and ignores any keys it does not map. It can also be parcelled, and
 * it is nested inside the response envelope's own Parcel form. writeToParcel and the Parcel
 * constructor must keep the same two-field order.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ignoreUnknown lets the server add new fields without causing a deserialization failure. NON_NULL
 * leaves null fields out when the object is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadResponseInviaNotificaFilialeOnlineNew implements Parcelable {
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    @JsonProperty("responseCode")
    private String responseCode;

    // region Costruttori

    public PayloadResponseInviaNotificaFilialeOnlineNew() {
    }

    public PayloadResponseInviaNotificaFilialeOnlineNew(String noticeUniqueId, String responseCode) {
        this.noticeUniqueId = noticeUniqueId;
        this.responseCode = responseCode;
    }

    // endregion

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in writeToParcel's order. With two strings of the same type, a swap would not raise an
     * error; it would only exchange the values.
     */
    protected PayloadResponseInviaNotificaFilialeOnlineNew(Parcel in) {
        noticeUniqueId = in.readString();
        responseCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noticeUniqueId);
        dest.writeString(responseCode);
    }

    /**
     * Used by the envelope's readParcelable to rebuild this payload.
     */
    public static final Parcelable.Creator<PayloadResponseInviaNotificaFilialeOnlineNew> CREATOR = new Parcelable.Creator<PayloadResponseInviaNotificaFilialeOnlineNew>() {
        @Override
        public PayloadResponseInviaNotificaFilialeOnlineNew createFromParcel(Parcel in) {
            return new PayloadResponseInviaNotificaFilialeOnlineNew(in);
        }

        @Override
        public PayloadResponseInviaNotificaFilialeOnlineNew[] newArray(int size) {
            return new PayloadResponseInviaNotificaFilialeOnlineNew[size];
        }
    };

    //endregion
}
