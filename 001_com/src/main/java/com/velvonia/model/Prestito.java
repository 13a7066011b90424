/*
 * Holds one loan record as a plain data object that moves along two paths. Jackson maps it to and
 * from JSON through the annotated fields and accessor pairs. Android's Parcel mechanism copies it
 * between components through writeToParcel and the Parcel constructor. The two paths are
 * independent: JSON goes by property names, while the parcel is a positional stream whose field
 * sequence differs from the JSON property order. Installment rows are held as RataAmmortamento
 * objects and travel inside the same parcel through that type's own CREATOR.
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
 * NON_NULL drops only null references from the output. The String fields and the two lists
 * disappear when null, while every numeric and boolean field is always written, with zero or false
 * included.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "taeg",
        "durata",
        "scadenzaPrimaRata",
        "chiaveTiraggio",
        "duratePossibili",
        "tanPromozionale",
        "keyOpeCc",
        "statoTiraggio",
        "importoPrimaRata",
        "importoTotaleDovuto",
        "dataAttivazione",
        "numeroRate",
        "pianoAmmortamento",
        "importoRata",
        "scadenza",
        "interessi",
        "totInteressi",
        "importaBollo",
        "importoRateSuccessive",
        "importoErogato",
        "scadenzaUltimaRata",
        "periodicitaRata",
        "importoRichiesto",
        "tan"

})
public class Prestito implements Parcelable {

    @JsonProperty("taeg")
    private double taeg;
    @JsonProperty("durata")
    private int durata;
    @JsonProperty("scadenzaPrimaRata")
    private long scadenzaPrimaRata;
    @JsonProperty("chiaveTiraggio")
    private int chiaveTiraggio;
    // Starts as an empty list, so JSON output carries an empty array rather than omitting the key,
    // and the Parcel constructor has a list to fill in place.
    @JsonProperty("duratePossibili")
    private List<String> duratePossibili = new ArrayList<>();
    // Primitive, so it stays false when the JSON lacks the key and is never null on either path.
    @JsonProperty("tanPromozionale")
    private boolean tanPromozionale;
    @JsonProperty("keyOpeCc")
    private String keyOpeCc;
    @JsonProperty("statoTiraggio")
    private String statoTiraggio;
    @JsonProperty("importoPrimaRata")
    private double importoPrimaRata;
    @JsonProperty("importoTotaleDovuto")
    private double importoTotaleDovuto;
    @JsonProperty("dataAttivazione")
    private long dataAttivazione;
    @JsonProperty("numeroRate")
    private int numeroRate;
    // Also starts empty, but the Parcel constructor replaces it with the list built by
    // createTypedArrayList rather than filling this one.
    @JsonProperty("pianoAmmortamento")
    private List<RataAmmortamento> pianoAmmortamento = new ArrayList<>();
    @JsonProperty("importoRata")
    private double importoRata;
    @JsonProperty("scadenza")
    private long scadenza;
    @JsonProperty("interessi")
    private double interessi;
    @JsonProperty("totInteressi")
    private double totInteressi;
    @JsonProperty("impostaBollo")
    private double impostaBollo;
    @JsonProperty("importoRateSuccessive")
    private double importoRateSuccessive;
    @JsonProperty("importoErogato")
    private double importoErogato;
    @JsonProperty("scadenzaUltimaRata")
    private long scadenzaUltimaRata;
    @JsonProperty("periodicitaRata")
    private String periodicitaRata;
    @JsonProperty("importoRichiesto")
    private double importoRichiesto;
    @JsonProperty("tan")
    private double tan;

    // Lets Android rebuild instances from a parcel; newArray only allocates a null-filled array of
    // the requested size.
    public static final Creator<Prestito> CREATOR = new Creator<Prestito>() {
        @Override
        public Prestito createFromParcel(Parcel in) {
            return new Prestito(in);
        }

        @Override
        public Prestito[] newArray(int size) {
            return new Prestito[size];
        }
    };

    // Used by Jackson, which creates the object empty and then fills it through setters or fields;
    // until then every field keeps its Java default or its initializer's empty list.
    public Prestito() {}

    // Reads values in exactly the sequence writeToParcel writes them, because a parcel carries no
    // names. Moving, adding or retyping one entry on either side shifts every later read and
    // yields wrong values or a read failure.
    public Prestito(Parcel in) {
        taeg = in.readDouble();
        durata = in.readInt();
        scadenzaPrimaRata = in.readLong();
        chiaveTiraggio = in.readInt();
        // Fills the list created by the field initializer in place instead of assigning a new one.
        // This works because initializers run before this constructor body.
        in.readStringList(duratePossibili);
        // Pairs with writeValue, which boxes the boolean and writes a type tag ahead of it; the
        // cast and auto-unboxing turn it back into a primitive.
        tanPromozionale = (Boolean) in.readValue(Boolean.class.getClassLoader());
        statoTiraggio = in.readString();
        importoPrimaRata = in.readDouble();
        dataAttivazione = in.readLong();
        numeroRate = in.readInt();
        importoRata = in.readDouble();
        // A null list written by writeTypedList comes back as null here, so after unparcelling
        // this field can be null despite its empty-list initializer.
        pianoAmmortamento = in.createTypedArrayList(RataAmmortamento.CREATOR);
        scadenza = in.readLong();
        importoRateSuccessive = in.readDouble();
        scadenzaUltimaRata = in.readLong();
        periodicitaRata = in.readString();
        importoRichiesto = in.readDouble();
        tan = in.readDouble();
        keyOpeCc = in.readString();
        importoTotaleDovuto = in.readDouble();
        interessi = in.readDouble();
        totInteressi = in.readDouble();
        impostaBollo = in.readDouble();
        importoErogato = in.readDouble();
    }

    // Each property has an annotated getter and setter naming the same JSON key as its field, so
    // Jackson maps that one key whichever member it picks.
    @JsonProperty("taeg")
    public double getTaeg() {
        return taeg;
    }

    @JsonProperty("taeg")
    public void setTaeg(double taeg) {
        this.taeg = taeg;
    }

    @JsonProperty("durata")
    public int getDurata() {
        return durata;
    }

    @JsonProperty("durata")
    public void setDurata(int durata) {
        this.durata = durata;
    }

    @JsonProperty("scadenzaPrimaRata")
    public long getScadenzaPrimaRata() {
        return scadenzaPrimaRata;
    }

    @JsonProperty("scadenzaPrimaRata")
    public void setScadenzaPrimaRata(long scadenzaPrimaRata) {
        this.scadenzaPrimaRata = scadenzaPrimaRata;
    }

    @JsonProperty("chiaveTiraggio")
    public int getChiaveTiraggio() {
        return chiaveTiraggio;
    }

    @JsonProperty("chiaveTiraggio")
    public void setChiaveTiraggio(int chiaveTiraggio) {
        this.chiaveTiraggio = chiaveTiraggio;
    }

    // Returns the live list, not a copy, so callers that add or remove items change this object's
    // state directly.
    @JsonProperty("duratePossibili")
    public List<String> getDuratePossibili() {
        return duratePossibili;
    }

    // Stores the given reference as is; passing null makes JSON output omit this key.
    @JsonProperty("duratePossibili")
    public void setDuratePossibili(List<String> duratePossibili) {
        this.duratePossibili = duratePossibili;
    }

    @JsonProperty("tanPromozionale")
    public boolean getTanPromozionale() {
        return tanPromozionale;
    }

    @JsonProperty("tanPromozionale")
    public void setTanPromozionale(boolean tanPromozionale) {
        this.tanPromozionale = tanPromozionale;
    }

    @JsonProperty("keyOpeCc")
    public String getKeyOpeCc() {
        return keyOpeCc;
    }

    @JsonProperty("keyOpeCc")
    public void setKeyOpeCc(String keyOpeCc) {
        this.keyOpeCc = keyOpeCc;
    }

    @JsonProperty("statoTiraggio")
    public String getStatoTiraggio() {
        return statoTiraggio;
    }

    @JsonProperty("statoTiraggio")
    public void setStatoTiraggio(String statoTiraggio) {
        this.statoTiraggio = statoTiraggio;
    }

    @JsonProperty("importoPrimaRata")
    public double getImportoPrimaRata() {
        return importoPrimaRata;
    }

    @JsonProperty("importoPrimaRata")
    public void setImportoPrimaRata(double importoPrimaRata) {
        this.importoPrimaRata = importoPrimaRata;
    }

    @JsonProperty("importoTotaleDovuto")
    public double getImportoTotaleDovuto() {
        return importoTotaleDovuto;
    }

    @JsonProperty("importoTotaleDovuto")
    public void setImportoTotaleDovuto(double importoTotaleDovuto) {
        this.importoTotaleDovuto = importoTotaleDovuto;
    }

    @JsonProperty("dataAttivazione")
    public long getDataAttivazione() {
        return dataAttivazione;
    }

    @JsonProperty("dataAttivazione")
    public void setDataAttivazione(long dataAttivazione) {
        this.dataAttivazione = dataAttivazione;
    }

    @JsonProperty("numeroRate")
    public int getNumeroRate() {
        return numeroRate;
    }

    @JsonProperty("numeroRate")
    public void setNumeroRate(int numeroRate) {
        this.numeroRate = numeroRate;
    }

    @JsonProperty("pianoAmmortamento")
    public List<RataAmmortamento> getPianoAmmortamento() {
        return pianoAmmortamento;
    }

    // Keeps the caller's list by reference, so later edits to it show up here and in the next
    // parcel write.
    @JsonProperty("pianoAmmortamento")
    public void setPianoAmmortamento(List<RataAmmortamento> pianoAmmortamento) {
        this.pianoAmmortamento = pianoAmmortamento;
    }

    @JsonProperty("importoRata")
    public double getImportoRata() {
        return importoRata;
    }

    @JsonProperty("importoRata")
    public void setImportoRata(double importoRata) {
        this.importoRata = importoRata;
    }

    @JsonProperty("scadenza")
    public long getScadenza() {
        return scadenza;
    }

    @JsonProperty("scadenza")
    public void setScadenza(long scadenza) {
        this.scadenza = scadenza;
    }

    @JsonProperty("interessi")
    public double getInteressi() {
        return interessi;
    }

    @JsonProperty("interessi")
    public void setInteressi(double interessi) {
        this.interessi = interessi;
    }

    @JsonProperty("totInteressi")
    public double getTotInteressi() {
        return totInteressi;
    }

    @JsonProperty("totInteressi")
    public void setTotInteressi(double totInteressi) {
        this.totInteressi = totInteressi;
    }

    @JsonProperty("impostaBollo")
    public double getImpostaBollo() {
        return impostaBollo;
    }

    @JsonProperty("impostaBollo")
    public void setImpostaBollo(double impostaBollo) {
        this.impostaBollo = impostaBollo;
    }

    @JsonProperty("importoRateSuccessive")
    public double getImportoRateSuccessive() {
        return importoRateSuccessive;
    }

    @JsonProperty("importoRateSuccessive")
    public void setImportoRateSuccessive(double importoRateSuccessive) {
        this.importoRateSuccessive = importoRateSuccessive;
    }

    @JsonProperty("importoErogato")
    public double getImportoErogato() {
        return importoErogato;
    }

    @JsonProperty("importoErogato")
    public void setImportoErogato(double importoErogato) {
        this.importoErogato = importoErogato;
    }

    @JsonProperty("scadenzaUltimaRata")
    public long getScadenzaUltimaRata() {
        return scadenzaUltimaRata;
    }

    @JsonProperty("scadenzaUltimaRata")
    public void setScadenzaUltimaRata(long scadenzaUltimaRata) {
        this.scadenzaUltimaRata = scadenzaUltimaRata;
    }

    @JsonProperty("periodicitaRata")
    public String getPeriodicitaRata() {
        return periodicitaRata;
    }

    @JsonProperty("periodicitaRata")
    public void setPeriodicitaRata(String periodicitaRata) {
        this.periodicitaRata = periodicitaRata;
    }

    @JsonProperty("importoRichiesto")
    public double getImportoRichiesto() {
        return importoRichiesto;
    }

    @JsonProperty("importoRichiesto")
    public void setImportoRichiesto(double importoRichiesto) {
        this.importoRichiesto = importoRichiesto;
    }

    @JsonProperty("tan")
    public double getTan() {
        return tan;
    }

    @JsonProperty("tan")
    public void setTan(double tan) {
        this.tan = tan;
    }

    // Zero tells Android that the parcel holds no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // The flags argument is not used. The field sequence here is the contract the Parcel
    // constructor reads back, and it differs from the JSON order: for example, keyOpeCc is written
    // nineteenth here but listed seventh for JSON.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(taeg);
        dest.writeInt(durata);
        dest.writeLong(scadenzaPrimaRata);
        dest.writeInt(chiaveTiraggio);
        dest.writeStringList(duratePossibili);
        dest.writeValue(tanPromozionale);
        dest.writeString(statoTiraggio);
        dest.writeDouble(importoPrimaRata);
        dest.writeLong(dataAttivazione);
        dest.writeInt(numeroRate);
        dest.writeDouble(importoRata);
        // Each row is written by RataAmmortamento's own writeToParcel, so any change to that
        // class's parcel layout changes this stream too.
        dest.writeTypedList(pianoAmmortamento);
        dest.writeLong(scadenza);
        dest.writeDouble(importoRateSuccessive);
        dest.writeLong(scadenzaUltimaRata);
        dest.writeString(periodicitaRata);
        dest.writeDouble(importoRichiesto);
        dest.writeDouble(tan);
        dest.writeString(keyOpeCc);
        dest.writeDouble(importoTotaleDovuto);
        dest.writeDouble(interessi);
        dest.writeDouble(totInteressi);
        dest.writeDouble(impostaBollo);
        dest.writeDouble(importoErogato);
    }
}
