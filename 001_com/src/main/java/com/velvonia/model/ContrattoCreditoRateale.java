/*
 * Holds one instalment credit contract as a plain data object that travels two ways: Jackson maps
 * it to and from JSON through the annotated fields and accessors, and Android's Parcel machinery
 * flattens it so it can pass between components. The two paths are independent. JSON matches
 * values by property name, while the Parcel path relies only on position, so writeToParcel and the
 * Parcel constructor must visit all twenty-four fields in one shared order. Entries in
 * prossimeScadenzeRata are Rata objects, parcelled through Rata.CREATOR. Dates are kept as long
 * values and amounts as int or double.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops null-valued properties when writing JSON. This affects only the String and List
 * fields, since primitives cannot be null; those are always written, zero included. The order
 * below fixes the key order of the written JSON. Unlike EsitoWS there is no ignoreUnknown setting
 * here, so under Jackson's default configuration an unexpected key in the input makes
 * deserialization fail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "ibanAppoggio",
    "dataAttivazione",
    "bene",
    "duratePossibili",
    "creditoEst",
    "importoRataMensile",
    "codiceTMP",
    "commissionePerc",
    "commissione",
    "dataDel",
    "prodottoBanca",
    "statoContratto",
    "contoCorrenteAccredito",
    "intestatarioCC",
    "creditoUtilizzato",
    "disponibilitaResidua",
    "creditoAccordato",
    "convenzioneBanca",
    "dilazione",
    "accreditoCab",
    "chiaveContratto",
    "dataChiu",
    "prossimeScadenzeRata",
    "tan"
})
public class ContrattoCreditoRateale implements Parcelable {

    @JsonProperty("ibanAppoggio")
    private String ibanAppoggio;
    @JsonProperty("dataAttivazione")
    private long dataAttivazione;
    @JsonProperty("bene")
    private String bene;
    // Starts as an empty list, so a contract built by the no-arg constructor, or one whose JSON
    // lacks this key, returns an empty list rather than null. The Parcel constructor also relies
    // on this list existing, because it fills it in place.
    @JsonProperty("duratePossibili")
    private List<String> duratePossibili = new ArrayList<>();
    @JsonProperty("creditoEst")
    private int creditoEst;
    @JsonProperty("importoRataMensile")
    private double importoRataMensile;
    @JsonProperty("codiceTMP")
    private String codiceTMP;
    @JsonProperty("commissionePerc")
    private int commissionePerc;
    @JsonProperty("commissione")
    private int commissione;
    @JsonProperty("dataDel")
    private long dataDel;
    @JsonProperty("prodottoBanca")
    private String prodottoBanca;
    @JsonProperty("statoContratto")
    private String statoContratto;
    @JsonProperty("contoCorrenteAccredito")
    private String contoCorrenteAccredito;
    @JsonProperty("intestatarioCC")
    private String intestatarioCC;
    @JsonProperty("creditoUtilizzato")
    private int creditoUtilizzato;
    @JsonProperty("disponibilitaResidua")
    private int disponibilitaResidua;
    @JsonProperty("creditoAccordato")
    private int creditoAccordato;
    @JsonProperty("convenzioneBanca")
    private String convenzioneBanca;
    @JsonProperty("dilazione")
    private int dilazione;
    @JsonProperty("accreditoCab")
    private int accreditoCab;
    @JsonProperty("chiaveContratto")
    private int chiaveContratto;
    @JsonProperty("dataChiu")
    private long dataChiu;
    // Also starts empty, but the Parcel constructor replaces it outright with a newly created list
    // instead of filling it.
    @JsonProperty("prossimeScadenzeRata")
    private List<Rata> prossimeScadenzeRata = new ArrayList<>();
    @JsonProperty("tan")
    private double tan;

    @JsonProperty("ibanAppoggio")
    public String getIbanAppoggio() {
        return ibanAppoggio;
    }

    @JsonProperty("ibanAppoggio")
    public void setIbanAppoggio(String ibanAppoggio) {
        this.ibanAppoggio = ibanAppoggio;
    }

    @JsonProperty("dataAttivazione")
    public long getDataAttivazione() {
        return dataAttivazione;
    }

    @JsonProperty("dataAttivazione")
    public void setDataAttivazione(long dataAttivazione) {
        this.dataAttivazione = dataAttivazione;
    }

    @JsonProperty("bene")
    public String getBene() {
        return bene;
    }

    @JsonProperty("bene")
    public void setBene(String bene) {
        this.bene = bene;
    }

    // Returns the stored list itself, not a copy, so callers that add or remove entries change
    // this contract's state directly.
    @JsonProperty("duratePossibili")
    public List<String> getDuratePossibili() {
        return duratePossibili;
    }

    // Stores the reference it is given, so later changes to the caller's list are seen here too.
    @JsonProperty("duratePossibili")
    public void setDuratePossibili(List<String> duratePossibili) {
        this.duratePossibili = duratePossibili;
    }

    @JsonProperty("creditoEst")
    public int getCreditoEst() {
        return creditoEst;
    }

    @JsonProperty("creditoEst")
    public void setCreditoEst(int creditoEst) {
        this.creditoEst = creditoEst;
    }

    @JsonProperty("importoRataMensile")
    public double getImportoRataMensile() {
        return importoRataMensile;
    }

    @JsonProperty("importoRataMensile")
    public void setImportoRataMensile(double importoRataMensile) {
        this.importoRataMensile = importoRataMensile;
    }

    @JsonProperty("codiceTMP")
    public String getCodiceTMP() {
        return codiceTMP;
    }

    @JsonProperty("codiceTMP")
    public void setCodiceTMP(String codiceTMP) {
        this.codiceTMP = codiceTMP;
    }

    @JsonProperty("commissionePerc")
    public int getCommissionePerc() {
        return commissionePerc;
    }

    @JsonProperty("commissionePerc")
    public void setCommissionePerc(int commissionePerc) {
        this.commissionePerc = commissionePerc;
    }

    @JsonProperty("commissione")
    public int getCommissione() {
        return commissione;
    }

    @JsonProperty("commissione")
    public void setCommissione(int commissione) {
        this.commissione = commissione;
    }

    @JsonProperty("dataDel")
    public long getDataDel() {
        return dataDel;
    }

    @JsonProperty("dataDel")
    public void setDataDel(long dataDel) {
        this.dataDel = dataDel;
    }

    @JsonProperty("prodottoBanca")
    public String getProdottoBanca() {
        return prodottoBanca;
    }

    @JsonProperty("prodottoBanca")
    public void setProdottoBanca(String prodottoBanca) {
        this.prodottoBanca = prodottoBanca;
    }

    @JsonProperty("statoContratto")
    public String getStatoContratto() {
        return statoContratto;
    }

    @JsonProperty("statoContratto")
    public void setStatoContratto(String statoContratto) {
        this.statoContratto = statoContratto;
    }

    @JsonProperty("contoCorrenteAccredito")
    public String getContoCorrenteAccredito() {
        return contoCorrenteAccredito;
    }

    @JsonProperty("contoCorrenteAccredito")
    public void setContoCorrenteAccredito(String contoCorrenteAccredito) {
        this.contoCorrenteAccredito = contoCorrenteAccredito;
    }

    @JsonProperty("intestatarioCC")
    public String getIntestatarioCC() {
        return intestatarioCC;
    }

    @JsonProperty("intestatarioCC")
    public void setIntestatarioCC(String intestatarioCC) {
        this.intestatarioCC = intestatarioCC;
    }

    @JsonProperty("creditoUtilizzato")
    public int getCreditoUtilizzato() {
        return creditoUtilizzato;
    }

    @JsonProperty("creditoUtilizzato")
    public void setCreditoUtilizzato(int creditoUtilizzato) {
        this.creditoUtilizzato = creditoUtilizzato;
    }

    @JsonProperty("disponibilitaResidua")
    public int getDisponibilitaResidua() {
        return disponibilitaResidua;
    }

    @JsonProperty("disponibilitaResidua")
    public void setDisponibilitaResidua(int disponibilitaResidua) {
        this.disponibilitaResidua = disponibilitaResidua;
    }

    @JsonProperty("creditoAccordato")
    public int getCreditoAccordato() {
        return creditoAccordato;
    }

    @JsonProperty("creditoAccordato")
    public void setCreditoAccordato(int creditoAccordato) {
        this.creditoAccordato = creditoAccordato;
    }

    @JsonProperty("convenzioneBanca")
    public String getConvenzioneBanca() {
        return convenzioneBanca;
    }

    @JsonProperty("convenzioneBanca")
    public void setConvenzioneBanca(String convenzioneBanca) {
        this.convenzioneBanca = convenzioneBanca;
    }

    @JsonProperty("dilazione")
    public int getDilazione() {
        return dilazione;
    }

    @JsonProperty("dilazione")
    public void setDilazione(int dilazione) {
        this.dilazione = dilazione;
    }

    @JsonProperty("accreditoCab")
    public int getAccreditoCab() {
        return accreditoCab;
    }

    @JsonProperty("accreditoCab")
    public void setAccreditoCab(int accreditoCab) {
        this.accreditoCab = accreditoCab;
    }

    @JsonProperty("chiaveContratto")
    public int getChiaveContratto() {
        return chiaveContratto;
    }

    @JsonProperty("chiaveContratto")
    public void setChiaveContratto(int chiaveContratto) {
        this.chiaveContratto = chiaveContratto;
    }

    @JsonProperty("dataChiu")
    public long getDataChiu() {
        return dataChiu;
    }

    @JsonProperty("dataChiu")
    public void setDataChiu(long dataChiu) {
        this.dataChiu = dataChiu;
    }

    @JsonProperty("prossimeScadenzeRata")
    public List<Rata> getProssimeScadenzeRata() {
        return prossimeScadenzeRata;
    }

    @JsonProperty("prossimeScadenzeRata")
    public void setProssimeScadenzeRata(List<Rata> prossimeScadenzeRata) {
        this.prossimeScadenzeRata = prossimeScadenzeRata;
    }

    @JsonProperty("tan")
    public double getTan() {
        return tan;
    }

    @JsonProperty("tan")
    public void setTan(double tan) {
        this.tan = tan;
    }


    // No file descriptors are parcelled, so the content flags are zero.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes every field strictly by position, using the Parcel call that matches each type. The
    // Parcel constructor reads back in this exact order, so adding or moving a field means
    // changing both. For example, moving bene ahead of dataAttivazione here alone would make the
    // reader take the string's data as the long date and shift every value after it.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ibanAppoggio);
        dest.writeLong(this.dataAttivazione);
        dest.writeString(this.bene);
        // The whole list is written with writeStringList and must be read back with readStringList
        // at the same position.
        dest.writeStringList(this.duratePossibili);
        dest.writeInt(this.creditoEst);
        dest.writeDouble(this.importoRataMensile);
        dest.writeString(this.codiceTMP);
        dest.writeInt(this.commissionePerc);
        dest.writeInt(this.commissione);
        dest.writeLong(this.dataDel);
        dest.writeString(this.prodottoBanca);
        dest.writeString(this.statoContratto);
        dest.writeString(this.contoCorrenteAccredito);
        dest.writeString(this.intestatarioCC);
        dest.writeInt(this.creditoUtilizzato);
        dest.writeInt(this.disponibilitaResidua);
        dest.writeInt(this.creditoAccordato);
        dest.writeString(this.convenzioneBanca);
        dest.writeInt(this.dilazione);
        dest.writeInt(this.accreditoCab);
        dest.writeInt(this.chiaveContratto);
        dest.writeLong(this.dataChiu);
        // writeTypedList flattens each Rata through its own writeToParcel, so Rata's field order
        // also becomes part of this layout. It is read back with createTypedArrayList and
        // Rata.CREATOR.
        dest.writeTypedList(this.prossimeScadenzeRata);
        dest.writeDouble(this.tan);
    }

    // Jackson builds instances through this no-arg constructor and then fills them through the
    // annotated setters. Fields absent from the JSON keep Java defaults (0, 0.0 or null), and the
    // two lists start empty.
    public ContrattoCreditoRateale() {
    }

    // Rebuilds a contract from a Parcel written by writeToParcel, reading each value in the order
    // it was written. Field initializers run before this body, which is why duratePossibili
    // already exists to be filled.
    public ContrattoCreditoRateale(Parcel in) {
        this.ibanAppoggio = in.readString();
        this.dataAttivazione = in.readLong();
        this.bene = in.readString();
        // readStringList fills the list passed to it rather than returning a new one. It works
        // here only because the field initializer has already created an empty ArrayList.
        in.readStringList(this.duratePossibili);
        this.creditoEst = in.readInt();
        this.importoRataMensile = in.readDouble();
        this.codiceTMP = in.readString();
        this.commissionePerc = in.readInt();
        this.commissione = in.readInt();
        this.dataDel = in.readLong();
        this.prodottoBanca = in.readString();
        this.statoContratto = in.readString();
        this.contoCorrenteAccredito = in.readString();
        this.intestatarioCC = in.readString();
        this.creditoUtilizzato = in.readInt();
        this.disponibilitaResidua = in.readInt();
        this.creditoAccordato = in.readInt();
        this.convenzioneBanca = in.readString();
        this.dilazione = in.readInt();
        this.accreditoCab = in.readInt();
        this.chiaveContratto = in.readInt();
        this.dataChiu = in.readLong();
        // createTypedArrayList builds a new list of Rata objects through Rata.CREATOR, replacing
        // the empty list set by the field initializer.
        this.prossimeScadenzeRata = in.createTypedArrayList(Rata.CREATOR);
        this.tan = in.readDouble();
    }

    // Android finds this static field by its exact name, CREATOR, to rebuild contracts and arrays
    // of contracts from a Parcel. createFromParcel simply delegates to the Parcel constructor.
    public static final Creator<ContrattoCreditoRateale> CREATOR = new Creator<ContrattoCreditoRateale>() {
        @Override
        public ContrattoCreditoRateale createFromParcel(Parcel source) {
            return new ContrattoCreditoRateale(source);
        }

        @Override
        public ContrattoCreditoRateale[] newArray(int size) {
            return new ContrattoCreditoRateale[size];
        }
    };
}
