/*
 * Holds the seven string fields of an operation result from the scan service, bound from JSON by
 * Jackson and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, which CREATOR relies on to rebuild the
 * object.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 *Questa classe POJO corrisponde a un oggetto EsitoOperazione
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "chiaveOperazione", "outputEsito", "descrizioneErrore",
        "descrizioneRifiuti", "dataCreazione", "nomeSupporto",
        "listaErrori"})
public class EsitoOperazione implements Parcelable {

    // Each field's @JsonProperty key matches its getter and setter annotations, so a key change
    // must be made in all three places.
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("outputEsito")
    private String outputEsito;
    @JsonProperty("descrizioneErrore")
    private String descrizioneErrore;
    @JsonProperty("descrizioneRifiuti")
    private String descrizioneRifiuti;
    // Kept as the raw string the service sends; no date parsing happens here.
    @JsonProperty("dataCreazione")
    private String dataCreazione;
    @JsonProperty("nomeSupporto")
    private String nomeSupporto;
    // A single String rather than a collection; any structure inside it is not parsed by this
    // class.
    @JsonProperty("listaErrori")
    private String listaErrori;

    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @JsonProperty("chiaveOperazione")
    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    @JsonProperty("outputEsito")
    public String getOutputEsito() {
        return outputEsito;
    }

    @JsonProperty("outputEsito")
    public void setOutputEsito(String outputEsito) {
        this.outputEsito = outputEsito;
    }

    @JsonProperty("descrizioneErrore")
    public String getDescrizioneErrore() {
        return descrizioneErrore;
    }

    @JsonProperty("descrizioneErrore")
    public void setDescrizioneErrore(String descrizioneErrore) {
        this.descrizioneErrore = descrizioneErrore;
    }

    @JsonProperty("descrizioneRifiuti")
    public String getDescrizioneRifiuti() {
        return descrizioneRifiuti;
    }

    @JsonProperty("descrizioneRifiuti")
    public void setDescrizioneRifiuti(String descrizioneRifiuti) {
        this.descrizioneRifiuti = descrizioneRifiuti;
    }

    @JsonProperty("dataCreazione")
    public String getDataCreazione() {
        return dataCreazione;
    }

    @JsonProperty("dataCreazione")
    public void setDataCreazione(String dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    @JsonProperty("nomeSupporto")
    public String getNomeSupporto() {
        return nomeSupporto;
    }

    @JsonProperty("nomeSupporto")
    public void setNomeSupporto(String nomeSupporto) {
        this.nomeSupporto = nomeSupporto;
    }

    @JsonProperty("listaErrori")
    public String getListaErrori() {
        return listaErrori;
    }

    @JsonProperty("listaErrori")
    public void setListaErrori(String listaErrori) {
        this.listaErrori = listaErrori;
    }

    // No file descriptors in the content, hence 0.
    @Override
    public int describeContents() {
        return 0;
    }

    // Seven writes in declaration order; null strings are written as null and read back as null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chiaveOperazione);
        dest.writeString(this.outputEsito);
        dest.writeString(this.descrizioneErrore);
        dest.writeString(this.descrizioneRifiuti);
        dest.writeString(this.dataCreazione);
        dest.writeString(this.nomeSupporto);
        dest.writeString(this.listaErrori);
    }

    // Needed by Jackson to instantiate the object before applying the setters.
    public EsitoOperazione() {
    }

    // Reads in the same order as writeToParcel; since all fields are Strings, a mismatch would not
    // fail but would move values into the wrong fields.
    protected EsitoOperazione(Parcel in) {
        this.chiaveOperazione = in.readString();
        this.outputEsito = in.readString();
        this.descrizioneErrore = in.readString();
        this.descrizioneRifiuti = in.readString();
        this.dataCreazione = in.readString();
        this.nomeSupporto = in.readString();
        // Last read matches the last write; new fields go at the end of both methods together.
        this.listaErrori = in.readString();
    }

    // Android calls createFromParcel to rebuild an instance and newArray to allocate a typed array
    // of nulls.
    public static final Parcelable.Creator<EsitoOperazione> CREATOR = new Parcelable.Creator<EsitoOperazione>() {
        @Override
        public EsitoOperazione createFromParcel(Parcel source) {
            return new EsitoOperazione(source);
        }

        @Override
        public EsitoOperazione[] newArray(int size) {
            return new EsitoOperazione[size];
        }
    };
}
