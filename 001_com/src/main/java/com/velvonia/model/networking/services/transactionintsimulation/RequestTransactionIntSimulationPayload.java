/*
 * Carries the fields of one simulation request, sent to the server as JSON by Jackson and moved
 * between Android components as a Parcelable. Jackson works through the annotated fields and
 * accessors, omits null values except causaleBonifico, and puts keys in the JsonPropertyOrder
 * sequence, with unlisted keys after them. writeToParcel and the Parcel constructor copy a fixed
 * sequence of fields that must stay identical on both sides. The third-party list holds
 * SoggettoTerzo objects, which parcel themselves through their own CREATOR.
 */
package com.velvonia.model.networking.services.transactionintsimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.transactionsepasimulation.SoggettoTerzo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Payload request simulazione bonifico
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "descrizioneCausaleValutaria",
        "importoOperazione",
        "nominativo",
        "comune",
        "codiceNazione",
        "indirizzo",
        "bic",
        "iban",
        "numeroRapporto",
        "categoria",
        "descrizioneFiliale",
        "descrizioneBanca",
        "idRapporto",
        "causaleBonifico",
        "codiceCausaleValutaria",
        "dataValuta",
        "codiceDivisa",
        "descrizioneTipoSpese",
        "codiceTipoSpese",
        "listaSoggettiTerzi",
        "ibanOrdinante",
        "ragioneSocialeOrdinante",
})
public class RequestTransactionIntSimulationPayload implements Parcelable {

    // Serialized as "idContatto" but missing from JsonPropertyOrder, so Jackson places it after
    // the listed keys. It is not part of the Parcel sequence, so a copy rebuilt from a Parcel has
    // it null.
    @JsonProperty("idContatto")
    private String idContatto;

    /**
     * Non serializzato nel JSON: il campo inviato e' "codiceNazione".
     */
    @JsonIgnore
    private String nazione;

    // Starts as an empty ArrayList, so with NON_NULL an untouched request still sends
    // "listaSoggettiTerzi": []. The key is dropped only after an explicit
    // setListaSoggettiTerzi(null).
    @JsonProperty("listaSoggettiTerzi")
    private List<SoggettoTerzo> listaSoggettiTerzi = new ArrayList<SoggettoTerzo>();

    @JsonProperty("descrizioneCausaleValutaria")
    private String descrizioneCausaleValutaria;
    // BigDecimal keeps the amount exact in JSON and, through writeSerializable, in the Parcel.
    @JsonProperty("importoOperazione")
    private BigDecimal importoOperazione;
    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("comune")
    private String comune;
    @JsonProperty("codiceNazione")
    private String codiceNazione;
    @JsonProperty("indirizzo")
    private String indirizzo;
    @JsonProperty("bic")
    private String bic;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("descrizioneBanca")
    private String descrizioneBanca;
    @JsonProperty("idRapporto")
    private String idRapporto;
    // ALWAYS overrides the class-level NON_NULL, so "causaleBonifico": null is still sent when no
    // value is set. The same annotation is repeated on the getter and setter so every access path
    // agrees.
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("causaleBonifico")
    private String causaleBonifico;
    @JsonProperty("codiceCausaleValutaria")
    private String codiceCausaleValutaria;
    // Boxed Long, so an unset value stays null. It goes through writeValue, so null also survives
    // the Parcel.
    @JsonProperty("dataValuta")
    private Long dataValuta;
    @JsonProperty("codiceDivisa")
    private String codiceDivisa;
    @JsonProperty("descrizioneTipoSpese")
    private String descrizioneTipoSpese;
    @JsonProperty("codiceTipoSpese")
    private String codiceTipoSpese;
    @JsonProperty("ibanOrdinante")
    private String ibanOrdinante;
    @JsonProperty("ragioneSocialeOrdinante")
    private String ragioneSocialeOrdinante;

    // Primitive boolean: it defaults to false and is never null, so NON_NULL never omits it and
    // every JSON request carries "instantPayment". It is not in JsonPropertyOrder, so it comes
    // after the listed keys.
    @JsonProperty("instantPayment")
    private boolean instantPayment;

    /**
     * @return The descrizioneCausaleValutaria
     */
    @JsonProperty("descrizioneCausaleValutaria")
    public String getDescrizioneCausaleValutaria() {
        return descrizioneCausaleValutaria;
    }

    /**
     * @param descrizioneCausaleValutaria The descrizioneCausaleValutaria
     */
    @JsonProperty("descrizioneCausaleValutaria")
    public void setDescrizioneCausaleValutaria(String descrizioneCausaleValutaria) {
        this.descrizioneCausaleValutaria = descrizioneCausaleValutaria;
    }

    /**
     * @return The importoOperazione
     */
    @JsonProperty("importoOperazione")
    public BigDecimal getImportoOperazione() {
        return importoOperazione;
    }

    /**
     * @param importoOperazione The importoOperazione
     */
    @JsonProperty("importoOperazione")
    public void setImportoOperazione(BigDecimal importoOperazione) {
        this.importoOperazione = importoOperazione;
    }

    /**
     * @return The nominativo
     */
    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    /**
     * @param nominativo The nominativo
     */
    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    /**
     * @return The comune
     */
    @JsonProperty("comune")
    public String getComune() {
        return comune;
    }

    /**
     * @param comune The comune
     */
    @JsonProperty("comune")
    public void setComune(String comune) {
        this.comune = comune;
    }

    /**
     * @return The codiceNazione
     */
    @JsonProperty("codiceNazione")
    public String getCodiceNazione() {
        return codiceNazione;
    }

    /**
     * @param codiceNazione The codiceNazione
     */
    @JsonProperty("codiceNazione")
    public void setCodiceNazione(String codiceNazione) {
        this.codiceNazione = codiceNazione;
    }

    /**
     * @return The indirizzo
     */
    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    /**
     * @param indirizzo The indirizzo
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    /**
     * @return The bic
     */
    @JsonProperty("bic")
    public String getBic() {
        return bic;
    }

    /**
     * @param bic The bic
     */
    @JsonProperty("bic")
    public void setBic(String bic) {
        this.bic = bic;
    }

    /**
     * @return The iban
     */
    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    /**
     * @param iban The iban
     */
    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    /**
     * @return The numeroRapporto
     */
    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    /**
     * @param numeroRapporto The numeroRapporto
     */
    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    /**
     * @return The categoria
     */
    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    /**
     * @param categoria The categoria
     */
    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    /**
     * @return The descrizioneFiliale
     */
    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    /**
     * @param descrizioneFiliale The descrizioneFiliale
     */
    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    /**
     * @return The descrizioneBanca
     */
    @JsonProperty("descrizioneBanca")
    public String getDescrizioneBanca() {
        return descrizioneBanca;
    }

    /**
     * @param descrizioneBanca The descrizioneBanca
     */
    @JsonProperty("descrizioneBanca")
    public void setDescrizioneBanca(String descrizioneBanca) {
        this.descrizioneBanca = descrizioneBanca;
    }

    /**
     * @return The idRapporto
     */
    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     * @param idRapporto The idRapporto
     */
    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    /**
     * @return The causaleBonifico
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("causaleBonifico")
    public String getCausaleBonifico() {
        return causaleBonifico;
    }

    /**
     * @param causaleBonifico The causaleBonifico
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("causaleBonifico")
    public void setCausaleBonifico(String causaleBonifico) {
        this.causaleBonifico = causaleBonifico;
    }

    /**
     * @return The codiceCausaleValutaria
     */
    @JsonProperty("codiceCausaleValutaria")
    public String getCodiceCausaleValutaria() {
        return codiceCausaleValutaria;
    }

    /**
     * @param codiceCausaleValutaria The codiceCausaleValutaria
     */
    @JsonProperty("codiceCausaleValutaria")
    public void setCodiceCausaleValutaria(String codiceCausaleValutaria) {
        this.codiceCausaleValutaria = codiceCausaleValutaria;
    }

    /**
     * @return The dataValuta
     */
    @JsonProperty("dataValuta")
    public Long getDataValuta() {
        return dataValuta;
    }

    /**
     * @param dataValuta The dataValuta
     */
    @JsonProperty("dataValuta")
    public void setDataValuta(Long dataValuta) {
        this.dataValuta = dataValuta;
    }

    /**
     * @return The codiceDivisa
     */
    @JsonProperty("codiceDivisa")
    public String getCodiceDivisa() {
        return codiceDivisa;
    }

    /**
     * @param codiceDivisa The codiceDivisa
     */
    @JsonProperty("codiceDivisa")
    public void setCodiceDivisa(String codiceDivisa) {
        this.codiceDivisa = codiceDivisa;
    }
    /**
     *
     * @return
     * The descrizioneTipoSpese
     */
    @JsonProperty("descrizioneTipoSpese")
    public String getDescrizioneTipoSpese() {
        return descrizioneTipoSpese;
    }

    /**
     *
     * @param descrizioneTipoSpese
     * The descrizioneTipoSpese
     */
    @JsonProperty("descrizioneTipoSpese")
    public void setDescrizioneTipoSpese(String descrizioneTipoSpese) {
        this.descrizioneTipoSpese = descrizioneTipoSpese;
    }

    /**
     *
     * @return
     * The codiceTipoSpese
     */
    @JsonProperty("codiceTipoSpese")
    public String getCodiceTipoSpese() {
        return codiceTipoSpese;
    }

    /**
     *
     * @param codiceTipoSpese
     * The codiceTipoSpese
     */
    @JsonProperty("codiceTipoSpese")
    public void setCodiceTipoSpese(String codiceTipoSpese) {
        this.codiceTipoSpese = codiceTipoSpese;
    }

    // Returns the stored list itself, so a caller that adds entries changes this request directly.
    @JsonProperty("listaSoggettiTerzi")
    public List<SoggettoTerzo> getListaSoggettiTerzi() {
        return listaSoggettiTerzi;
    }

    // Stores the caller's list reference without copying. Passing null removes the key from the
    // JSON and writes a null list to the Parcel.
    @JsonProperty("listaSoggettiTerzi")
    public void setListaSoggettiTerzi(List<SoggettoTerzo> listaSoggettiTerzi) {
        this.listaSoggettiTerzi = listaSoggettiTerzi;
    }

    @JsonProperty("ibanOrdinante")
    public String getIbanOrdinante() {
        return ibanOrdinante;
    }
    @JsonProperty("ibanOrdinante")
    public void setIbanOrdinante(String ibanOrdinante) {
        this.ibanOrdinante = ibanOrdinante;
    }

    @JsonProperty("ragioneSocialeOrdinante")
    public String getRagioneSocialeOrdinante() {
        return ragioneSocialeOrdinante;
    }
    @JsonProperty("ragioneSocialeOrdinante")
    public void setRagioneSocialeOrdinante(String ragioneSocialeOrdinante) {
        this.ragioneSocialeOrdinante = ragioneSocialeOrdinante;
    }

    // Jackson maps the is-prefixed getter to the same "instantPayment" property as the annotated
    // field.
    public boolean isInstantPayment() {
        return instantPayment;
    }

    public void setInstantPayment(boolean instantPayment) {
        this.instantPayment = instantPayment;
    }

    // No file descriptors are written, so no content flags are reported.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes 23 values in a fixed order that the Parcel constructor reads back one by one. Adding,
    // removing or reordering a field here without the same change there shifts every later value.
    // The flags argument is not used.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(descrizioneCausaleValutaria);
        // writeSerializable stores the BigDecimal with Java serialization and also accepts null.
        dest.writeSerializable(importoOperazione);
        dest.writeString(nominativo);
        dest.writeString(comune);
        // codiceNazione, not nazione, is the field carried in both JSON and the Parcel.
        dest.writeString(codiceNazione);
        dest.writeString(indirizzo);
        dest.writeString(bic);
        dest.writeString(iban);
        dest.writeString(numeroRapporto);
        dest.writeString(categoria);
        dest.writeString(descrizioneFiliale);
        dest.writeString(descrizioneBanca);
        dest.writeString(idRapporto);
        // Parcelled like the other strings; its ALWAYS inclusion affects only the JSON.
        dest.writeString(causaleBonifico);
        dest.writeString(codiceCausaleValutaria);
        // writeValue adds a type tag, which lets a null Long pass through. The read side must use
        // readValue at the same position.
        dest.writeValue(dataValuta);
        dest.writeString(codiceDivisa);
        dest.writeString(descrizioneTipoSpese);
        dest.writeString(codiceTipoSpese);
        // writeTypedList writes the size and then each SoggettoTerzo's own fields, or -1 for a
        // null list.
        dest.writeTypedList(listaSoggettiTerzi);
        dest.writeString(ibanOrdinante);
        dest.writeString(ragioneSocialeOrdinante);
        // Stores the flag as a single byte: 1 for true, 0 for false.
        dest.writeByte((byte) (instantPayment ? 1 : 0));
    }

    // Jackson and other callers create an empty instance here and fill it through the setters.
    public RequestTransactionIntSimulationPayload(){
    }

    // Must read the same 23 values, in the same order, that writeToParcel writes.
    protected RequestTransactionIntSimulationPayload(Parcel in) {
        descrizioneCausaleValutaria = in.readString();
        // readSerializable returns Serializable, so the cast restores the BigDecimal; a null
        // written earlier comes back as null.
        importoOperazione = (BigDecimal) in.readSerializable();
        nominativo = in.readString();
        comune = in.readString();
        codiceNazione = in.readString();
        indirizzo = in.readString();
        bic = in.readString();
        iban = in.readString();
        numeroRapporto = in.readString();
        categoria = in.readString();
        descrizioneFiliale = in.readString();
        descrizioneBanca = in.readString();
        idRapporto = in.readString();
        causaleBonifico = in.readString();
        codiceCausaleValutaria = in.readString();
        // readValue returns the Long or the null written by writeValue, so the cast keeps null
        // intact.
        dataValuta = (Long) in.readValue(Long.class.getClassLoader());
        codiceDivisa = in.readString();
        descrizioneTipoSpese = in.readString();
        codiceTipoSpese = in.readString();
        // Rebuilds each element with SoggettoTerzo.CREATOR into a new ArrayList, or returns null
        // when -1 was written.
        listaSoggettiTerzi = in.createTypedArrayList(SoggettoTerzo.CREATOR);
        ibanOrdinante = in.readString();
        ragioneSocialeOrdinante = in.readString();
        // Any byte other than 1 reads as false, matching the 1/0 encoding in writeToParcel.
        instantPayment = in.readByte() == 1;
    }

    // readParcelable in RequestTransactionIntSimulation's Parcel constructor, and the framework,
    // use this to rebuild payloads.
    public static final Parcelable.Creator<RequestTransactionIntSimulationPayload> CREATOR = new Parcelable.Creator<RequestTransactionIntSimulationPayload>() {

        @Override
        public RequestTransactionIntSimulationPayload createFromParcel(Parcel source) {
            return new RequestTransactionIntSimulationPayload(source);
        }

        @Override
        public RequestTransactionIntSimulationPayload[] newArray(int size) {
            return new RequestTransactionIntSimulationPayload[size];
        }
    };

    // Plain accessor with no Jackson annotation; the annotation on the field already names the
    // "idContatto" key.
    public String getIdContatto() {
        return idContatto;
    }

    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    // nazione is neither serialized to JSON nor written to the Parcel. It exists only in this
    // in-memory instance and is lost when the payload crosses a Parcel.
    public void setNazione(String nazione) {
        this.nazione = nazione;
    }

    public String getNazione() {
        return nazione;
    }
}
