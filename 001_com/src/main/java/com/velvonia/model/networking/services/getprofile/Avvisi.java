/*
 * Models the notices section of the profile response as a phone number plus three lists (services,
 * contracts, cards). Jackson fills it through the annotated setters, and it is copied between
 * Android components through Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: phone number first, then services, contracts and cards. Otherwise
 * values land in the wrong fields.
 */
package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Class relative to Avvisi object on the response.
 * This class is simply a POJO representing the JSON field "avvisi" on the response.
 */
public class Avvisi implements Parcelable {

    @JsonProperty("numeroTelefono")
    private NumeroTelefono numeroTelefono;

    @JsonProperty("servizi")
    private List<Servizio> servizi;

    @JsonProperty("contratti")
    private List<Contratto> contratti;

    @JsonProperty("carte")
    private List<Carta> carte;

    /**
     * Lists start empty, so a JSON document that omits a list key leaves an empty list rather than
     * null.
     */
    public Avvisi() {
        servizi = new ArrayList<>();
        contratti = new ArrayList<>();
        carte = new ArrayList<>();
    }

    /**
     * A list written as null comes back as null from createTypedArrayList, so instances rebuilt
     * from a Parcel may hold null lists even though the no-argument constructor never creates one.
     */
    protected Avvisi(Parcel in) {
        numeroTelefono = in.readParcelable(NumeroTelefono.class.getClassLoader());
        servizi = in.createTypedArrayList(Servizio.CREATOR);
        contratti = in.createTypedArrayList(Contratto.CREATOR);
        carte = in.createTypedArrayList(Carta.CREATOR);
    }

    public static final Creator<Avvisi> CREATOR = new Creator<Avvisi>() {
        @Override
        public Avvisi createFromParcel(Parcel in) {
            return new Avvisi(in);
        }

        @Override
        public Avvisi[] newArray(int size) {
            return new Avvisi[size];
        }
    };

    @JsonProperty("numeroTelefono")
    public NumeroTelefono getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(NumeroTelefono numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("servizi")
    public List<Servizio> getServizi() {
        return servizi;
    }

    @JsonProperty("servizi")
    public void setServizi(List<Servizio> servizi) {
        this.servizi = servizi;
    }

    @JsonProperty("contratti")
    public List<Contratto> getContratti() {
        return contratti;
    }

    @JsonProperty("contratti")
    public void setContratti(List<Contratto> contratti) {
        this.contratti = contratti;
    }

    @JsonProperty("carte")
    public List<Carta> getCarte() {
        return carte;
    }

    @JsonProperty("carte")
    public void setCarte(List<Carta> carte) {
        this.carte = carte;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(numeroTelefono, flags);
        dest.writeTypedList(servizi);
        dest.writeTypedList(contratti);
        dest.writeTypedList(carte);
    }

}
