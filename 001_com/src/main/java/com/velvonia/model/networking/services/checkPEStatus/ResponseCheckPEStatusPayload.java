/*
 * Holds the payload of a check-PE-status response, filled by Jackson from the JSON keys named in
 * the annotations and passable between Android components as a Parcelable. Jackson builds it
 * through the no-argument constructor and the annotated setters. The Parcel constructor and
 * writeToParcel must handle the six fields in the same order: importo, durata, dataCreazione,
 * stato, rapporto, then listaRapporti, or every field after a mismatch is read from the wrong
 * place.
 */
package com.velvonia.model.networking.services.checkPEStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * When this object is written to JSON, null fields are left out and the remaining keys come out in
 * the listed order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "importo", "durata", "dataCreazione", "stato", "rapporto", "listaRapporti"})
public class ResponseCheckPEStatusPayload implements Parcelable {

    // A BigDecimal keeps the decimal amount exact; for parcelling it goes through Serializable
    // rather than a primitive write.
    @JsonProperty ("importo")
    private BigDecimal importo;

    @JsonProperty ("durata")
    private String durata;

    @JsonProperty ("dataCreazione")
    private String dataCreazione;

    @JsonProperty ("stato")
    private String stato;

    @JsonProperty ("rapporto")
    private Rapporto rapporto;

    // Starts as an empty list, so if the JSON has no listaRapporti key the getter still returns a
    // non-null list; the full constructor and the setter can still store null.
    @JsonProperty ("listaRapporti")
    private List<Rapporto> listaRapporti = new ArrayList<>();


    public ResponseCheckPEStatusPayload() {
    }

    public ResponseCheckPEStatusPayload(BigDecimal importo, String durata, String dataCreazione, String stato,
                                        Rapporto rapporto, List<Rapporto> listaRapporti) {
        this.importo = importo;
        this.durata = durata;
        this.dataCreazione = dataCreazione;
        this.stato = stato;
        this.rapporto = rapporto;
        this.listaRapporti = listaRapporti;
    }

    protected ResponseCheckPEStatusPayload(Parcel in) {
        // Reads back the value written by writeSerializable; a null importo written there comes
        // back as null.
        importo = (BigDecimal) in.readSerializable();
        durata = in.readString();
        dataCreazione = in.readString();
        stato = in.readString();
        // Rapporto's class loader is passed so the Parcel can find the Rapporto class; a null
        // rapporto comes back as null.
        rapporto = in.readParcelable(Rapporto.class.getClassLoader());
        // Rebuilds the list written by writeTypedList, creating each element with
        // Rapporto.CREATOR; a null list comes back as null rather than empty.
        listaRapporti = in.createTypedArrayList(Rapporto.CREATOR);
    }

    /**
     *
     * @return
     * The importo
     */
    @JsonProperty("importo")
    public BigDecimal getImporto() {
        return importo;
    }

    /**
     *
     * @param importo
     * The importo
     */
    @JsonProperty ("importo")
    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    /**
     *
     * @return
     * The durata
     */
    @JsonProperty("durata")
    public String getDurata() {
        return durata;
    }

    /**
     *
     * @param durata
     * The durata
     */
    @JsonProperty ("durata")
    public void setDurata(String durata) {
        this.durata = durata;
    }

    /**
     *
     * @return
     * The dataCreazione
     */
    @JsonProperty("dataCreazione")
    public String getDataCreazione() {
        return dataCreazione;
    }

    /**
     *
     * @param dataCreazione
     * The dataCreazione
     */
    @JsonProperty ("dataCreazione")
    public void setDataCreazione(String dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    /**
     *
     * @return
     * The stato
     */
    @JsonProperty("stato")
    public String getStato() {
        return stato;
    }

    /**
     *
     * @param stato
     * The stato
     */
    @JsonProperty ("stato")
    public void setStato(String stato) {
        this.stato = stato;
    }

    /**
     *
     * @return
     * The rapporto
     */
    @JsonProperty("rapporto")
    public Rapporto getRapporto() {
        return rapporto;
    }

    /**
     *
     * @param rapporto
     * The rapporto
     */
    @JsonProperty ("rapporto")
    public void setRapporto(Rapporto rapporto) {
        this.rapporto = rapporto;
    }

    /**
     *
     * @return
     * The listaRapporti
     */
    @JsonProperty("listaRapporti")
    public List<Rapporto> getListaRapporti() {
        return listaRapporti;
    }

    /**
     *
     * @param listaRapporti
     * The listaRapporti
     */
    @JsonProperty ("listaRapporti")
    public void setListaRapporti(List<Rapporto> listaRapporti) {
        this.listaRapporti = listaRapporti;
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order used by the Parcel constructor; a field added to
        // one must be added at the same position in the other.
        dest.writeSerializable(importo);
        dest.writeString(durata);
        dest.writeString(dataCreazione);
        dest.writeString(stato);
        dest.writeParcelable(rapporto, flags);
        // Each Rapporto is written by its own writeToParcel, which is why the reading side needs
        // Rapporto.CREATOR.
        dest.writeTypedList(listaRapporti);
    }

    // Android looks up this static CREATOR to rebuild instances from a Parcel; newArray serves
    // when an array of them is unparcelled.
    public static final Creator<ResponseCheckPEStatusPayload> CREATOR = new Creator<ResponseCheckPEStatusPayload>() {
        @Override
        public ResponseCheckPEStatusPayload createFromParcel(Parcel in) {
            return new ResponseCheckPEStatusPayload(in);
        }

        @Override
        public ResponseCheckPEStatusPayload[] newArray(int size) {
            return new ResponseCheckPEStatusPayload[size];
        }
    };
}
