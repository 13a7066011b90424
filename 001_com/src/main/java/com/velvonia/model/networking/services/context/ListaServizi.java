package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A service the customer subscribes to, with its code and the accounts (rapporti) it covers; the
 * customer profile indexes the accounts by service code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListaServizi implements Parcelable {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("rapporti")
    private List<Rapporto> rapporti;

    public ListaServizi() {
    }

    protected ListaServizi(Parcel in) {
        codice = in.readString();
        rapporti = in.createTypedArrayList(Rapporto.CREATOR);
    }

    public String getCodice() {
        return codice;
    }

    public List<Rapporto> getRapporti() {
        return rapporti;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codice);
        dest.writeTypedList(rapporti);
    }

    public static final Creator<ListaServizi> CREATOR = new Creator<ListaServizi>() {
        @Override
        public ListaServizi createFromParcel(Parcel in) {
            return new ListaServizi(in);
        }

        @Override
        public ListaServizi[] newArray(int size) {
            return new ListaServizi[size];
        }
    };
}
