/*
 * Carries one string, codiceUtente, as a JSON object with that key and as a Parcelable holding
 * just that string; RequestGetDataCard nests it in both forms.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Extra keys in incoming JSON are ignored when deserializing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestGetDataCardPayload implements Parcelable {

    @JsonProperty("codiceUtente")
    @JsonPropertyOrder("codiceUtente")
    private String codiceUtente;


    /**
     * @return The codiceUtente
     */
    @JsonProperty("codiceUtente")
    public String getCodiceUtente() {
        return codiceUtente;
    }

    /**
     * @param codiceUtente The codiceUtente
     */
    @JsonProperty("codiceUtente")
    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only one value is written, so the Parcel constructor reads exactly one string; a null
        // value is preserved.
        dest.writeString(this.codiceUtente);
    }

    /**
     * No-argument constructor that lets Jackson create the object before setting codiceUtente.
     */
    public RequestGetDataCardPayload() {
    }

    protected RequestGetDataCardPayload(Parcel in) {
        this.codiceUtente = in.readString();
    }

    /**
     * Static CREATOR required by Parcelable; the readParcelable call in RequestGetDataCard finds
     * it through the class loader that it passes.
     */
    public static final Creator<RequestGetDataCardPayload> CREATOR = new Creator<RequestGetDataCardPayload>() {
        @Override
        public RequestGetDataCardPayload createFromParcel(Parcel source) {
            return new RequestGetDataCardPayload(source);
        }

        @Override
        public RequestGetDataCardPayload[] newArray(int size) {
            return new RequestGetDataCardPayload[size];
        }
    };
}
