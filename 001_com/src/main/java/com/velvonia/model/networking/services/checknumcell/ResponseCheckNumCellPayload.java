/*
 * Payload of the number check reply, holding three strings: otsId, accessToken and trxots. Jackson
 * maps them by key, and the class is Parcelable so it can travel inside ResponseCheckNumCell. Its
 * parcel form is the three strings in a fixed order, and the Parcel constructor reads them back in
 * that same order.
 */
package com.velvonia.model.networking.services.checknumcell;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Fields left null are omitted when this object is serialized back to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCheckNumCellPayload implements Parcelable {

    @JsonProperty("otsId")
    private String otsId;
    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("trxots")
    private String trxots;

    @JsonProperty("otsId")
    public String getOtsId() {
        return otsId;
    }

    @JsonProperty("otsId")
    public void setOtsId(String otsId) {
        this.otsId = otsId;
    }

    @JsonProperty("accessToken")
    public String getAccessToken() {
        return accessToken;
    }

    @JsonProperty("accessToken")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @JsonProperty("trxots")
    public String getTrxots() {
        return trxots;
    }

    @JsonProperty("trxots")
    public void setTrxots(String trxots) {
        this.trxots = trxots;
    }

    @Override
    public String toString() {
        return "ResponseCheckNumCellPayload{" +
                "otsId='" + otsId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", trxots='" + trxots + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order, otsId, accessToken and trxots, is the parcel format. Reordering it
        // without also changing the Parcel constructor would swap values on read, since all three
        // fields are plain strings.
        dest.writeString(this.otsId);
        dest.writeString(this.accessToken);
        dest.writeString(this.trxots);
    }

    public ResponseCheckNumCellPayload() {
    }

    /**
     * Mirrors writeToParcel field by field; each field reads back as null if it was null when
     * written.
     */
    protected ResponseCheckNumCellPayload(Parcel in) {
        this.otsId = in.readString();
        this.accessToken = in.readString();
        this.trxots = in.readString();
    }

    /**
     * ResponseCheckNumCell's readParcelable reaches this CREATOR to rebuild the nested payload;
     * the typed helpers back createFromParcel and newArray.
     */
    public static final Parcelable.Creator<ResponseCheckNumCellPayload> CREATOR = new Parcelable.Creator() {
        public ResponseCheckNumCellPayload create(Parcel source) {
            return new ResponseCheckNumCellPayload(source);
        }

        public ResponseCheckNumCellPayload[] createArray(int size) {
            return new ResponseCheckNumCellPayload[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };

}
