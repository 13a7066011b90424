package com.velvonia.model.networking.services.getinstitutions;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An institution (region) that collects the vehicle tax: its contract code, description and
 * service description, and the vehicle types and payment types it accepts. The vehicle tax
 * simulation sends it back and parcels it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Ente implements Parcelable {

    @JsonProperty("codiceContratto")
    private String codiceContratto;

    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("descrizioneServizio")
    private String descrizioneServizio;

    @JsonProperty("listaTipiVeicolo")
    private List<TipoVeicolo> listaTipiVeicolo;

    @JsonProperty("listaTipiPagamento")
    private List<TipoPagamento> listaTipiPagamento;

    public Ente() {
    }

    protected Ente(Parcel in) {
        codiceContratto = in.readString();
        descrizione = in.readString();
        descrizioneServizio = in.readString();
        listaTipiVeicolo = in.createTypedArrayList(TipoVeicolo.CREATOR);
        listaTipiPagamento = in.createTypedArrayList(TipoPagamento.CREATOR);
    }

    public String getCodiceContratto() {
        return codiceContratto;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDescrizioneServizio() {
        return descrizioneServizio;
    }

    public List<TipoVeicolo> getListaTipiVeicolo() {
        return listaTipiVeicolo;
    }

    public List<TipoPagamento> getListaTipiPagamento() {
        return listaTipiPagamento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codiceContratto);
        dest.writeString(descrizione);
        dest.writeString(descrizioneServizio);
        dest.writeTypedList(listaTipiVeicolo);
        dest.writeTypedList(listaTipiPagamento);
    }

    public static final Creator<Ente> CREATOR = new Creator<Ente>() {
        @Override
        public Ente createFromParcel(Parcel in) {
            return new Ente(in);
        }

        @Override
        public Ente[] newArray(int size) {
            return new Ente[size];
        }
    };
}
