/*
 * Holds the listaFunzioni array of FunzioneAbilitata entries returned in the response payload.
 * Jackson fills the array from JSON. Parcelling stores it as a typed array: the length first, then
 * each entry through FunzioneAbilitata's own Parcelable methods. getFunzioneByCodice lets callers
 * pick one entry by its codice.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseFunzioniAbilitatePayload implements Parcelable {

    @JsonProperty("listaFunzioni")
    private FunzioneAbilitata[] listaFunzioni;

    public ResponseFunzioniAbilitatePayload() {
    }

    protected ResponseFunzioniAbilitatePayload(Parcel in) {
        // createTypedArray reads the length written by writeTypedArray and rebuilds each element
        // with FunzioneAbilitata.CREATOR. It returns null if a null array was written.
        listaFunzioni = in.createTypedArray(FunzioneAbilitata.CREATOR);
    }

    public static final Creator<ResponseFunzioniAbilitatePayload> CREATOR = new Creator<ResponseFunzioniAbilitatePayload>() {
        @Override
        public ResponseFunzioniAbilitatePayload createFromParcel(Parcel in) {
            return new ResponseFunzioniAbilitatePayload(in);
        }

        @Override
        public ResponseFunzioniAbilitatePayload[] newArray(int size) {
            return new ResponseFunzioniAbilitatePayload[size];
        }
    };

    /**
     * Linear scan that returns the first entry whose codice equals the argument, or null if none
     * matches. For example, with entries coded A, B and A, a search for A returns the first one.
     * The loop needs listaFunzioni to be set and each entry's codice to be non-null.
     */
    public FunzioneAbilitata getFunzioneByCodice(String codice) {
        for (FunzioneAbilitata funzioneAbilitata : listaFunzioni) {
            if (funzioneAbilitata.getCodice().equals(codice)) {
                return funzioneAbilitata;
            }
        }
        return null;
    }

    public FunzioneAbilitata[] getListaFunzioni() {
        return listaFunzioni;
    }

    public void setListaFunzioni(FunzioneAbilitata[] listaFunzioni) {
        this.listaFunzioni = listaFunzioni;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray stores the array length and then each element, which is the layout that
        // createTypedArray expects in the constructor.
        dest.writeTypedArray(this.listaFunzioni, flags);
    }

    @Override
    public String toString() {
        return "ResponseFunzioniAbilitatePayload{" +
                "listaFunzioni=" + Arrays.toString(listaFunzioni) +
                '}';
    }
}
