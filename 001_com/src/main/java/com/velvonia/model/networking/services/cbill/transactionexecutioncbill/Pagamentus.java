/*
 * Holds one payment entry of the execution result: the inner Response with the bill and notice id,
 * plus the operation key. It is read from JSON and passed between Android components as a
 * Parcelable.
 */
package com.velvonia.model.networking.services.cbill.transactionexecutioncbill;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * With NON_NULL, a null response or key is left out of the JSON when this object is written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "response",
    "chiaveOperazione"
})
public class Pagamentus implements Parcelable {

    @JsonProperty("response")
    private Response response;
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    @JsonProperty("response")
    public Response getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(Response response) {
        this.response = response;
    }


    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @JsonProperty("chiaveOperazione")
    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The response goes first and the key second; the Parcel constructor reads them back in
        // this same order, so the two must change together.
        dest.writeParcelable(this.response, flags);
        dest.writeString(this.chiaveOperazione);
    }

    public Pagamentus() {
    }

    protected Pagamentus(Parcel in) {
        // Response's class loader lets the parcel rebuild the nested object; a null response
        // written here comes back as null.
        this.response = in.readParcelable(Response.class.getClassLoader());
        this.chiaveOperazione = in.readString();
    }

    public static final Parcelable.Creator<Pagamentus> CREATOR = new Parcelable.Creator<Pagamentus>() {
        @Override
        public Pagamentus createFromParcel(Parcel source) {return new Pagamentus(source);}

        @Override
        public Pagamentus[] newArray(int size) {return new Pagamentus[size];}
    };
}
