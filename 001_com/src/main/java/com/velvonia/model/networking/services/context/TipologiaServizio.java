/*
 * Carries one service type code under the JSON key "codiceTipologiaServizio" and can travel
 * through an Android Parcel. Because of the NON_NULL rule, Jackson leaves the key out of its
 * output when the code is null. In its parcel form it is that single string, written in
 * writeToParcel and restored by the protected constructor that CREATOR calls.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceTipologiaServizio"
})
public class TipologiaServizio implements Parcelable {

    @JsonProperty("codiceTipologiaServizio")
    private String codiceTipologiaServizio;

    @JsonProperty("codiceTipologiaServizio")
    public String getCodiceTipologiaServizio() {
        return codiceTipologiaServizio;
    }

    @JsonProperty("codiceTipologiaServizio")
    public void setCodiceTipologiaServizio(String codiceTipologiaServizio) {
        this.codiceTipologiaServizio = codiceTipologiaServizio;
    }

    @Override
    public String toString() {
        return "TipologiaServizio{" +
                "codiceTipologiaServizio='" + codiceTipologiaServizio + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes only the code string. The Parcel constructor must read exactly one string in the same
    // place for CREATOR to rebuild the object.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceTipologiaServizio);
    }

    public TipologiaServizio() {
    }

    protected TipologiaServizio(Parcel in) {
        this.codiceTipologiaServizio = in.readString();
    }

    // newArray returns an array of nulls of the requested size, as the Parcelable contract
    // expects.
    public static final Parcelable.Creator<TipologiaServizio> CREATOR = new Parcelable.Creator<TipologiaServizio>() {
        @Override
        public TipologiaServizio createFromParcel(Parcel source) {
            return new TipologiaServizio(source);
        }

        @Override
        public TipologiaServizio[] newArray(int size) {
            return new TipologiaServizio[size];
        }
    };
}
