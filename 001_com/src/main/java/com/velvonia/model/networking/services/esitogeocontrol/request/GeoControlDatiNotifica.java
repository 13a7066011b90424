/*
 * Holds a flat set of String and BigInteger values. Jackson binds them to and from a JSON object
 * by the keys named in each @JsonProperty, and Android can pass them between components as a
 * Parcel. Fields are filled either by the setters, which Jackson also calls when reading JSON, or
 * by the Parcel constructor. They are read back through the getters or writeToParcel. The Parcel
 * layout is purely positional: writeToParcel and the Parcel constructor must list the thirteen
 * fields in the same order, with the matching read and write call for each, or later fields are
 * read from the wrong place in the stream.
 */
package com.velvonia.model.networking.services.esitogeocontrol.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigInteger;

/**
 * Unknown JSON keys are skipped instead of failing deserialization. Any field still null is left
 * out of the JSON this class produces, so an object with only iban set serializes to a single-key
 * object.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeoControlDatiNotifica implements Parcelable {

    @JsonProperty("areaGeograficaAttuale")
    private String areaGeograficaAttuale;

    /**
     * Typed as BigInteger rather than long, so numbers beyond the 64-bit range still parse. It is
     * parceled through Java serialization rather than a primitive write.
     */
    @JsonProperty("idDispositivoReale")
    private BigInteger idDispositivoReale;

    @JsonProperty("iban")
    private String iban;

    @JsonProperty("descrizioneStatoCarta")
    private String descrizioneStatoCarta;

    @JsonProperty("codiceProdotto")
    private String codiceProdotto;

    @JsonProperty("codiceUtenteCarta")
    private String codiceUtenteCarta;

    @JsonProperty("intestatario")
    private String intestatario;

    @JsonProperty("panMascherato")
    private String panMascherato;

    /**
     * Handled the same way as idDispositivoReale: it is parceled as a Serializable, so the two
     * writeSerializable calls must stay in step with the two casts in the Parcel constructor.
     */
    @JsonProperty("scadenzaCarta")
    private BigInteger scadenzaCarta;

    @JsonProperty("flagCarta")
    private String flagCarta;

    @JsonProperty("modalitaPagamento")
    private String modalitaPagamento;

    @JsonProperty("descrizioneProdottoAlternativa")
    private String descrizioneProdottoAlternativa;

    @JsonProperty("circuito")
    private String circuito;

    /**
     * No-argument constructor that Jackson uses before calling the setters; all fields start out
     * null.
     */
    public GeoControlDatiNotifica() {}

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading values back in exactly
     * the order they were written. Strings that were written as null come back as null. The two
     * BigInteger values are read with readSerializable and cast back to BigInteger.
     */
    protected GeoControlDatiNotifica(Parcel in) {
        areaGeograficaAttuale = in.readString();
        // Second slot in the stream, matching writeSerializable(idDispositivoReale) in
        // writeToParcel.
        idDispositivoReale = (BigInteger) in.readSerializable();
        iban = in.readString();
        descrizioneStatoCarta = in.readString();
        codiceProdotto = in.readString();
        codiceUtenteCarta = in.readString();
        intestatario = in.readString();
        panMascherato = in.readString();
        scadenzaCarta = (BigInteger) in.readSerializable();
        flagCarta = in.readString();
        modalitaPagamento = in.readString();
        descrizioneProdottoAlternativa = in.readString();
        circuito = in.readString();
    }

    @JsonProperty("areaGeograficaAttuale")
    public String getAreaGeograficaAttuale() {
        return areaGeograficaAttuale;
    }

    /**
     * The setters double as Jackson's input path: each annotation binds the JSON key to the
     * setter, so incoming JSON values arrive through these calls.
     */
    @JsonProperty("areaGeograficaAttuale")
    public void setAreaGeograficaAttuale(String areaGeograficaAttuale) {
        this.areaGeograficaAttuale = areaGeograficaAttuale;
    }

    @JsonProperty("idDispositivoReale")
    public BigInteger getIdDispositivoReale() {
        return idDispositivoReale;
    }

    @JsonProperty("idDispositivoReale")
    public void setIdDispositivoReale(BigInteger idDispositivoReale) {
        this.idDispositivoReale = idDispositivoReale;
    }

    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("descrizioneStatoCarta")
    public String getDescrizioneStatoCarta() {
        return descrizioneStatoCarta;
    }

    @JsonProperty("descrizioneStatoCarta")
    public void setDescrizioneStatoCarta(String descrizioneStatoCarta) {
        this.descrizioneStatoCarta = descrizioneStatoCarta;
    }

    @JsonProperty("codiceProdotto")
    public String getCodiceProdotto() {
        return codiceProdotto;
    }

    @JsonProperty("codiceProdotto")
    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }

    @JsonProperty("codiceUtenteCarta")
    public String getCodiceUtenteCarta() {
        return codiceUtenteCarta;
    }

    @JsonProperty("codiceUtenteCarta")
    public void setCodiceUtenteCarta(String codiceUtenteCarta) {
        this.codiceUtenteCarta = codiceUtenteCarta;
    }

    @JsonProperty("intestatario")
    public String getIntestatario() {
        return intestatario;
    }

    @JsonProperty("intestatario")
    public void setIntestatario(String intestatario) {
        this.intestatario = intestatario;
    }

    @JsonProperty("panMascherato")
    public String getPanMascherato() {
        return panMascherato;
    }

    @JsonProperty("panMascherato")
    public void setPanMascherato(String panMascherato) {
        this.panMascherato = panMascherato;
    }

    @JsonProperty("scadenzaCarta")
    public BigInteger getScadenzaCarta() {
        return scadenzaCarta;
    }

    @JsonProperty("scadenzaCarta")
    public void setScadenzaCarta(BigInteger scadenzaCarta) {
        this.scadenzaCarta = scadenzaCarta;
    }

    @JsonProperty("flagCarta")
    public String getFlagCarta() {
        return flagCarta;
    }

    @JsonProperty("flagCarta")
    public void setFlagCarta(String flagCarta) {
        this.flagCarta = flagCarta;
    }

    @JsonProperty("modalitaPagamento")
    public String getModalitaPagamento() {
        return modalitaPagamento;
    }

    @JsonProperty("modalitaPagamento")
    public void setModalitaPagamento(String modalitaPagamento) {
        this.modalitaPagamento = modalitaPagamento;
    }

    @JsonProperty("descrizioneProdottoAlternativa")
    public String getDescrizioneProdottoAlternativa() {
        return descrizioneProdottoAlternativa;
    }

    @JsonProperty("descrizioneProdottoAlternativa")
    public void setDescrizioneProdottoAlternativa(String descrizioneProdottoAlternativa) {
        this.descrizioneProdottoAlternativa = descrizioneProdottoAlternativa;
    }

    @JsonProperty("circuito")
    public String getCircuito() {
        return circuito;
    }

    @JsonProperty("circuito")
    public void setCircuito(String circuito) {
        this.circuito = circuito;
    }

    /**
     * Returns 0 because none of the fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same positional order that the Parcel constructor reads them, so a
     * new field must be added at the same position in both places. The flags argument goes unused
     * because no nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaGeograficaAttuale);
        dest.writeSerializable(idDispositivoReale);
        dest.writeString(iban);
        dest.writeString(descrizioneStatoCarta);
        dest.writeString(codiceProdotto);
        dest.writeString(codiceUtenteCarta);
        dest.writeString(intestatario);
        dest.writeString(panMascherato);
        dest.writeSerializable(scadenzaCarta);
        dest.writeString(flagCarta);
        dest.writeString(modalitaPagamento);
        dest.writeString(descrizioneProdottoAlternativa);
        dest.writeString(circuito);
    }

    /**
     * Static factory that Android looks up by the name CREATOR when unparceling. createFromParcel
     * and newArray each delegate to a named helper, which either calls the Parcel constructor or
     * allocates an array.
     */
    public static final Parcelable.Creator<GeoControlDatiNotifica> CREATOR = new Parcelable.Creator<GeoControlDatiNotifica>() {

        public GeoControlDatiNotifica fromParcelGeoControlDatiNotifica(Parcel in) {
            return new GeoControlDatiNotifica(in);
        }

        // Returns an array of the requested size in which every slot is null.
        public GeoControlDatiNotifica[] arrayOfGeoControlDatiNotifica(int size) {
            return new GeoControlDatiNotifica[size];
        }

        @Override
        public GeoControlDatiNotifica createFromParcel(Parcel source) {
            return fromParcelGeoControlDatiNotifica(source);
        }

        @Override
        public GeoControlDatiNotifica[] newArray(int size) {
            return arrayOfGeoControlDatiNotifica(size);
        }
    };

}
