/*
 * Result part of a ResponseVerificaDeal, holding an EsitoWS and a Deal, the latter the same type
 * used in the ricercaDeal package. Jackson fills it from the nested JSON, ignoring unknown fields
 * and omitting nulls when writing; as a Parcelable it nests inside its parent's Parcel.
 */
package com.velvonia.model.networking.services.verificaDeal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"esitoWS", "deal"})
public class ResponseVerificaDealPayload implements Parcelable {

    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;

    @JsonProperty("deal")
    private Deal deal;

    public EsitoWS getEsitoWS() {
        return esitoWS;
    }

    public void setEsitoWS(EsitoWS esitoWS) {
        this.esitoWS = esitoWS;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order esitoWS then deal must match the protected constructor, and both types must be
        // Parcelable.
        dest.writeParcelable(this.esitoWS, flags);
        dest.writeParcelable(this.deal, flags);
    }

    public ResponseVerificaDealPayload() {
    }

    protected ResponseVerificaDealPayload(Parcel in) {
        // Each nested object is read with its own class's loader so its CREATOR can be found; a
        // null written above reads back as null.
        this.esitoWS = in.readParcelable(EsitoWS.class.getClassLoader());
        this.deal = in.readParcelable(Deal.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseVerificaDealPayload> CREATOR = new Parcelable.Creator<ResponseVerificaDealPayload>() {
        @Override
        public ResponseVerificaDealPayload createFromParcel(Parcel source) {
            return new ResponseVerificaDealPayload(source);
        }

        @Override
        public ResponseVerificaDealPayload[] newArray(int size) {
            return new ResponseVerificaDealPayload[size];
        }
    };
}
