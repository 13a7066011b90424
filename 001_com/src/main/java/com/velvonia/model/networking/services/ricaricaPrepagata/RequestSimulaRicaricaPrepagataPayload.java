/*
 * Holds eleven request values, which Jackson writes as a JSON object in the listed key order with
 * null references omitted, and which can be copied to an Android Parcel. The amounts use three
 * types: importo is a primitive float, importoCommissioni a nullable Integer and importoTotale a
 * nullable BigDecimal. In the Parcel, strings go through writeString and readString, while the
 * three amounts go through writeValue and readValue, which tag each value with its type. Both
 * directions must keep the same sequence.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Example: with importo 10.0 and both importoCommissioni and importoTotale left null, the JSON
 * carries "importo":10.0 and has no importoCommissioni or importoTotale keys, since only null
 * references are dropped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idContatto",
        "codiceProdotto",
        "numeroCarta",
        "divisa",
        "importo",
        "divisaCommissioni",
        "importoCommissioni",
        "importoTotale",
        "idRapportoAddebito",
        "idRicarica",
        "chiaveOperazioneConferma"
})
public class RequestSimulaRicaricaPrepagataPayload implements Parcelable {

    @JsonProperty("idContatto")
    private String idContatto;
    @JsonProperty("codiceProdotto")
    private String codiceProdotto;
    @JsonProperty("numeroCarta")
    private String numeroCarta;
    @JsonProperty("divisa")
    private String divisa;
    // Primitive, so it is never omitted: an unset amount is sent as 0.0.
    @JsonProperty("importo")
    private float importo;
    @JsonProperty("divisaCommissioni")
    private String divisaCommissioni;
    // Boxed Integer, so it can stay null and be left out of the JSON; a fractional value cannot be
    // held here.
    @JsonProperty("importoCommissioni")
    private Integer importoCommissioni;
    // BigDecimal keeps the exact decimal digits it is given, e.g. 10.05 stays 10.05 instead of
    // becoming the nearest float.
    @JsonProperty("importoTotale")
    private BigDecimal importoTotale;
    @JsonProperty("idRapportoAddebito")
    private String idRapportoAddebito;
    @JsonProperty("idRicarica")
    private String idRicarica;
    @JsonProperty("chiaveOperazioneConferma")
    private String chiaveOperazioneConferma;

    // Unannotated accessor pair; the annotated field still fixes the JSON name as idContatto.
    public String getIdContatto() {
        return idContatto;
    }

    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    /**
     * @return The codiceProdotto
     */
    @JsonProperty("codiceProdotto")
    public String getCodiceProdotto() {
        return codiceProdotto;
    }

    /**
     * @param codiceProdotto The codiceProdotto
     */
    @JsonProperty("codiceProdotto")
    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }

    /**
     * @return The numeroCarta
     */
    @JsonProperty("numeroCarta")
    public String getNumeroCarta() {
        return numeroCarta;
    }

    /**
     * @param numeroCarta The numeroCarta
     */
    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    /**
     * @return The divisa
     */
    @JsonProperty("divisa")
    public String getDivisa() {
        return divisa;
    }

    /**
     * @param divisa The divisa
     */
    @JsonProperty("divisa")
    public void setDivisa(String divisa) {
        this.divisa = divisa;
    }

    /**
     * @return The importo
     */
    @JsonProperty("importo")
    public float getImporto() {
        return importo;
    }

    /**
     * @param importo The importo
     */
    @JsonProperty("importo")
    public void setImporto(float importo) {
        this.importo = importo;
    }

    /**
     * @return The divisaCommissioni
     */
    @JsonProperty("divisaCommissioni")
    public String getDivisaCommissioni() {
        return divisaCommissioni;
    }

    /**
     * @param divisaCommissioni The divisaCommissioni
     */
    @JsonProperty("divisaCommissioni")
    public void setDivisaCommissioni(String divisaCommissioni) {
        this.divisaCommissioni = divisaCommissioni;
    }

    /**
     * @return The importoCommissioni
     */
    @JsonProperty("importoCommissioni")
    public Integer getImportoCommissioni() {
        return importoCommissioni;
    }

    /**
     * @param importoCommissioni The importoCommissioni
     */
    @JsonProperty("importoCommissioni")
    public void setImportoCommissioni(Integer importoCommissioni) {
        this.importoCommissioni = importoCommissioni;
    }

    /**
     * @return The importoTotale
     */
    @JsonProperty("importoTotale")
    public BigDecimal getImportoTotale() {
        return importoTotale;
    }

    /**
     * @param importoTotale The importoTotale
     */
    @JsonProperty("importoTotale")
    public void setImportoTotale(BigDecimal importoTotale) {
        this.importoTotale = importoTotale;
    }

    /**
     * @return The idRapportoAddebito
     */
    @JsonProperty("idRapportoAddebito")
    public String getIdRapportoAddebito() {
        return idRapportoAddebito;
    }

    /**
     * @param idRapportoAddebito The idRapportoAddebito
     */
    @JsonProperty("idRapportoAddebito")
    public void setIdRapportoAddebito(String idRapportoAddebito) {
        this.idRapportoAddebito = idRapportoAddebito;
    }

    /**
     * @return The idRicarica
     */
    @JsonProperty("idRicarica")
    public String getIdRicarica() {
        return idRicarica;
    }

    /**
     * @param idRicarica The idRicarica
     */
    @JsonProperty("idRicarica")
    public void setIdRicarica(String idRicarica) {
        this.idRicarica = idRicarica;
    }

    /**
     * @return The chiaveOperazioneConferma
     */
    @JsonProperty("chiaveOperazioneConferma")
    public String getChiaveOperazioneConferma() {
        return chiaveOperazioneConferma;
    }

    /**
     * @param chiaveOperazioneConferma The chiaveOperazioneConferma
     */
    @JsonProperty("chiaveOperazioneConferma")
    public void setChiaveOperazioneConferma(String chiaveOperazioneConferma) {
        this.chiaveOperazioneConferma = chiaveOperazioneConferma;
    }

    // No file descriptors are written, so no content flags are reported.
    @Override
    public int describeContents() {
        return 0;
    }

    // The order here must match the Parcel constructor one for one; strings and tagged values are
    // read back by position.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idContatto);
        dest.writeString(this.codiceProdotto);
        dest.writeString(this.numeroCarta);
        dest.writeString(this.divisa);
        // writeValue boxes the float into a Float and writes a type tag before it, so the reader
        // gets a Float object back.
        dest.writeValue(this.importo);
        dest.writeString(this.divisaCommissioni);
        // A null Integer is written as a null tag, so readValue returns null and the field stays
        // unset.
        dest.writeValue(this.importoCommissioni);
        // BigDecimal has no dedicated Parcel type, so writeValue falls back to Java serialization
        // for it.
        dest.writeValue(this.importoTotale);
        dest.writeString(this.idRapportoAddebito);
        dest.writeString(this.idRicarica);
        dest.writeString(this.chiaveOperazioneConferma);
    }

    // Jackson creates the object through this no-argument constructor before applying the setters.
    public RequestSimulaRicaricaPrepagataPayload() {
    }

    protected RequestSimulaRicaricaPrepagataPayload(Parcel in) {
        this.idContatto = in.readString();
        this.codiceProdotto = in.readString();
        this.numeroCarta = in.readString();
        this.divisa = in.readString();
        // The cast unboxes the Float returned by readValue; importo is primitive, so the value
        // that was written is never null.
        this.importo = (float) in.readValue(Float.class.getClassLoader());
        this.divisaCommissioni = in.readString();
        // The cast accepts null, which keeps an unset importoCommissioni unset.
        this.importoCommissioni = (Integer) in.readValue(Integer.class.getClassLoader());
        // The cast restores the static BigDecimal type of the value that readValue deserializes.
        this.importoTotale = (BigDecimal)in.readValue(Integer.class.getClassLoader());
        this.idRapportoAddebito = in.readString();
        this.idRicarica = in.readString();
        this.chiaveOperazioneConferma = in.readString();
    }

    // CREATOR lets RequestSimulaRicaricaPrepagataNetwork rebuild this payload through
    // readParcelable.
    public static final Parcelable.Creator<RequestSimulaRicaricaPrepagataPayload> CREATOR = new Parcelable.Creator<RequestSimulaRicaricaPrepagataPayload>() {
        @Override
        public RequestSimulaRicaricaPrepagataPayload createFromParcel(Parcel source) {
            return new RequestSimulaRicaricaPrepagataPayload(source);
        }

        @Override
        public RequestSimulaRicaricaPrepagataPayload[] newArray(int size) {
            return new RequestSimulaRicaricaPrepagataPayload[size];
        }
    };
}
