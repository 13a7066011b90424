/*
 * Middle layer of the request, between RequestFunzioniAbilitate and the card data. It holds one
 * FunzioniAbilitateDatiCarta under the datiCarta JSON key, and it parcels that object as a nested
 * Parcelable.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestFunzioniAbilitatePayload implements Parcelable{

    /**
     * Not annotated with JsonInclude itself, but the class-level NON_NULL rule drops this key from
     * the JSON while it is null.
     */
    @JsonProperty("datiCarta")
    private FunzioniAbilitateDatiCarta datiCarta;

    public RequestFunzioniAbilitatePayload() {
    }

    protected RequestFunzioniAbilitatePayload(Parcel in) {
        // Reads back the value that writeToParcel stored with writeParcelable; null stays null.
        datiCarta = in.readParcelable(FunzioniAbilitateDatiCarta.class.getClassLoader());
    }

    public static final Creator<RequestFunzioniAbilitatePayload> CREATOR = new Creator<RequestFunzioniAbilitatePayload>() {
        @Override
        public RequestFunzioniAbilitatePayload createFromParcel(Parcel in) {
            return new RequestFunzioniAbilitatePayload(in);
        }

        @Override
        public RequestFunzioniAbilitatePayload[] newArray(int size) {
            return new RequestFunzioniAbilitatePayload[size];
        }
    };

    public FunzioniAbilitateDatiCarta getDatiCarta() {
        return datiCarta;
    }

    public void setDatiCarta(FunzioniAbilitateDatiCarta datiCarta) {
        this.datiCarta = datiCarta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on so that the nested card object is written under the same
        // conditions as this one.
        dest.writeParcelable(this.datiCarta, flags);
    }

}
