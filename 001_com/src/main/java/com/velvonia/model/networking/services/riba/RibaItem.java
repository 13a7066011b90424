/*
 * Holds one riba item: Jackson fills it from JSON, and Android passes it between components as a
 * Parcelable. Jackson fills the private fields by their @JsonProperty names and skips unknown
 * keys. The Parcel constructor and writeToParcel copy the same fields in one fixed order, with the
 * local flag last. Items sort by due date through compareTo, and getCommissioni reports a missing
 * commission as zero.
 */
package com.velvonia.model.networking.services.riba;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Because ignoreUnknown is set, extra keys in the JSON are skipped instead of making
 * deserialization fail, so the payload may carry more fields than the class maps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RibaItem implements Parcelable, Comparable {

    private boolean local = false;

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Mapped to the JSON key isChecked, but neither writeToParcel nor the Parcel constructor
     * touches it, so a copy rebuilt from a Parcel always starts with isChecked false.
     */
    @JsonProperty("isChecked")
    private boolean isChecked;

    /**
     * Kept as a raw long, which is 0 when the JSON omits it. compareTo wraps it in java.util.Date,
     * so the ordering treats it as milliseconds since the epoch.
     */
    @JsonProperty("dataScadenza")
    private long dataScadenza;

    @JsonProperty("cabCedente")
    private String cabCedente;

    @JsonProperty("numeroRiba")
    private String numeroRiba;

    @JsonProperty("dataAddebito")
    private long dataAddebito;

    @JsonProperty("riferimentoDebito")
    private String riferimentoDebito;

    /**
     * The BigDecimal fields stay null when the JSON has no value for them. They are written with
     * writeSerializable and cast back on read, so a null survives the round trip.
     */
    @JsonProperty("importoCommissioni")
    private BigDecimal importoCommissioni;

    @JsonProperty("canaleOperazione")
    private String canaleOperazione;

    @JsonProperty("comunicazioneValutaria")
    private String comunicazioneValutaria;

    @JsonProperty("numeroOperazionePtf")
    private String numeroOperazionePtf;

    @JsonProperty("numeroOperazione")
    private String numeroOperazione;

    @JsonProperty("dataValuta")
    private long dataValuta;

    @JsonProperty("emittente")
    private String emittente;

    @JsonProperty("dataOperazione")
    private long dataOperazione;

    /**
     * Debitore, Creditore and ContoCorrente are nested Parcelables, written with writeParcelable
     * and read back with each class's own class loader.
     */
    @JsonProperty("debitore")
    private Debitore debitore;

    @JsonProperty("creditore")
    private Creditore creditore;

    @JsonProperty("abiCedente")
    private String abiCedente;

    @JsonProperty("tipologiaEffetto")
    private String tipologiaEffetto;

    @JsonProperty("importo")
    private BigDecimal importo;

    @JsonProperty("statoEffetto")
    private String statoEffetto;

    @JsonProperty("annullabile")
    private String annullabile;

    @JsonProperty("cedente")
    private String cedente;

    @JsonProperty("dataRevoca")
    private long dataRevoca;

    @JsonProperty("oraRevoca")
    private String oraRevoca;

    @JsonProperty("giorniAddebito")
    private long giorniAddebito;

    @JsonProperty("dataPagamento")
    private long dataPagamento;

    @JsonProperty("commissioni")
    private BigDecimal commissioni;

    @JsonProperty("giorniValuta")
    private long giorniValuta;

    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;

    @JsonProperty("codErrore")
    private String codErrore;

    @JsonProperty("contoCorrente")
    private ContoCorrente contoCorrente;

    @JsonProperty("resultOperation")
    private String resultOperation;

    @JsonProperty("resultMessageError")
    private String resultMessageError;


    /**
     * Required by Parcelable: Android finds this static field by name to rebuild items, and
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<RibaItem> CREATOR = new Creator<RibaItem>() {
        @Override
        public RibaItem createFromParcel(Parcel in) {
            return new RibaItem(in);
        }

        @Override
        public RibaItem[] newArray(int size) {
            return new RibaItem[size];
        }
    };

    /**
     * Sets only the number, amount and due date. Every other reference field stays null and every
     * long stays 0, so callers must not expect the other getters to return data.
     */
    public RibaItem(String numeroRiba, BigDecimal importo, long dataScadenza) {
        this.numeroRiba = numeroRiba;
        this.importo = importo;
        this.dataScadenza = dataScadenza;
    }

    /**
     * Jackson creates the object through this no-argument constructor and then sets the annotated
     * fields, so removing it breaks deserialization unless another creator is declared.
     */
    public RibaItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * inserting, removing or reordering a read here without the matching write shifts every later
     * value into the wrong field, or fails on a type mismatch.
     */
    protected RibaItem(Parcel in) {
        dataScadenza = in.readLong();
        cabCedente = in.readString();
        numeroRiba = in.readString();
        dataAddebito = in.readLong();
        riferimentoDebito = in.readString();
        // The cast works because this slot was written with writeSerializable. A null that was
        // written comes back as null and passes the cast.
        importoCommissioni = (BigDecimal) in.readSerializable();
        canaleOperazione = in.readString();
        comunicazioneValutaria = in.readString();
        numeroOperazionePtf = in.readString();
        numeroOperazione = in.readString();
        dataValuta = in.readLong();
        emittente = in.readString();
        dataOperazione = in.readLong();
        // Passing the nested class's own loader lets the Parcel resolve that type during
        // unparceling; the same pattern is used for creditore and contoCorrente.
        debitore = in.readParcelable(Debitore.class.getClassLoader());
        creditore = in.readParcelable(Creditore.class.getClassLoader());
        abiCedente = in.readString();
        tipologiaEffetto = in.readString();
        importo = (BigDecimal) in.readSerializable();
        statoEffetto = in.readString();
        annullabile = in.readString();
        cedente = in.readString();
        dataRevoca = in.readLong();
        oraRevoca = in.readString();
        giorniAddebito = in.readLong();
        dataPagamento = in.readLong();
        commissioni = (BigDecimal) in.readSerializable();
        giorniValuta = in.readLong();
        oraEsecuzione = in.readString();
        codErrore = in.readString();
        contoCorrente = in.readParcelable(ContoCorrente.class.getClassLoader());
        resultOperation = in.readString();
        resultMessageError = in.readString();
        // Read last to match the final writeByte. Any nonzero byte counts as true, so 1 becomes
        // true and 0 becomes false.
        local = in.readByte() != 0;
    }

    public long getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    public String getCabCedente() {
        return cabCedente;
    }

    public void setCabCedente(String cabCedente) {
        this.cabCedente = cabCedente;
    }

    public String getNumeroRiba() {
        return numeroRiba;
    }

    public void setNumeroRiba(String numeroRiba) {
        this.numeroRiba = numeroRiba;
    }

    public long getDataAddebito() {
        return dataAddebito;
    }

    public void setDataAddebito(long dataAddebito) {
        this.dataAddebito = dataAddebito;
    }

    public String getRiferimentoDebito() {
        return riferimentoDebito;
    }

    public void setRiferimentoDebito(String riferimentoDebito) {
        this.riferimentoDebito = riferimentoDebito;
    }

    public BigDecimal getImportoCommissioni() {
        return importoCommissioni;
    }

    public void setImportoCommissioni(BigDecimal importoCommissioni) {
        this.importoCommissioni = importoCommissioni;
    }

    public String getCanaleOperazione() {
        return canaleOperazione;
    }

    public void setCanaleOperazione(String canaleOperazione) {
        this.canaleOperazione = canaleOperazione;
    }

    public String getComunicazioneValutaria() {
        return comunicazioneValutaria;
    }

    public void setComunicazioneValutaria(String comunicazioneValutaria) {
        this.comunicazioneValutaria = comunicazioneValutaria;
    }

    public String getNumeroOperazionePtf() {
        return numeroOperazionePtf;
    }

    public void setNumeroOperazionePtf(String numeroOperazionePtf) {
        this.numeroOperazionePtf = numeroOperazionePtf;
    }

    public String getNumeroOperazione() {
        return numeroOperazione;
    }

    public void setNumeroOperazione(String numeroOperazione) {
        this.numeroOperazione = numeroOperazione;
    }

    public long getDataValuta() {
        return dataValuta;
    }

    public void setDataValuta(long dataValuta) {
        this.dataValuta = dataValuta;
    }

    public String getEmittente() {
        return emittente;
    }

    public void setEmittente(String emittente) {
        this.emittente = emittente;
    }

    public long getDataOperazione() {
        return dataOperazione;
    }

    public void setDataOperazione(long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    public Debitore getDebitore() {
        return debitore;
    }

    public void setDebitore(Debitore debitore) {
        this.debitore = debitore;
    }

    public Creditore getCreditore() {
        return creditore;
    }

    public void setCreditore(Creditore creditore) {
        this.creditore = creditore;
    }

    public String getAbiCedente() {
        return abiCedente;
    }

    public void setAbiCedente(String abiCedente) {
        this.abiCedente = abiCedente;
    }

    public String getTipologiaEffetto() {
        return tipologiaEffetto;
    }

    public void setTipologiaEffetto(String tipologiaEffetto) {
        this.tipologiaEffetto = tipologiaEffetto;
    }

    public BigDecimal getImporto() {
        return importo;
    }

    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    public String getStatoEffetto() {
        return statoEffetto;
    }

    public void setStatoEffetto(String statoEffetto) {
        this.statoEffetto = statoEffetto;
    }

    public String getAnnullabile() {
        return annullabile;
    }

    public void setAnnullabile(String annullabile) {
        this.annullabile = annullabile;
    }

    public String getCedente() {
        return cedente;
    }

    public void setCedente(String cedente) {
        this.cedente = cedente;
    }

    public long getDataRevoca() {
        return dataRevoca;
    }

    public void setDataRevoca(long dataRevoca) {
        this.dataRevoca = dataRevoca;
    }

    public String getOraRevoca() {
        return oraRevoca;
    }

    public void setOraRevoca(String oraRevoca) {
        this.oraRevoca = oraRevoca;
    }

    public long getGiorniAddebito() {
        return giorniAddebito;
    }

    public void setGiorniAddebito(long giorniAddebito) {
        this.giorniAddebito = giorniAddebito;
    }

    public long getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    /**
     * Never returns null: a commission missing from the JSON yields BigDecimal.ZERO, while a value
     * of 1.50 is returned as 1.50. Only this getter maps null; the field itself can stay null,
     * writeToParcel writes it raw, and getImportoCommissioni still returns null unchanged.
     */
    public BigDecimal getCommissioni() {
        return commissioni != null ? commissioni : BigDecimal.ZERO;
    }

    public void setCommissioni(BigDecimal commissioni) {
        this.commissioni = commissioni;
    }

    public long getGiorniValuta() {
        return giorniValuta;
    }

    public void setGiorniValuta(long giorniValuta) {
        this.giorniValuta = giorniValuta;
    }

    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    public String getCodErrore() {
        return codErrore;
    }

    public void setCodErrore(String codErrore) {
        this.codErrore = codErrore;
    }

    public ContoCorrente getContoCorrente() {
        return contoCorrente;
    }

    public void setContoCorrente(ContoCorrente contoCorrente) {
        this.contoCorrente = contoCorrente;
    }

    public String getResultOperation() {
        return resultOperation;
    }

    public void setResultOperation(String resultOperation) {
        this.resultOperation = resultOperation;
    }

    public String getResultMessageError() {
        return resultMessageError;
    }

    public void setResultMessageError(String resultMessageError) {
        this.resultMessageError = resultMessageError;
    }

    /**
     * The flag lives only on the object and in the parcel; none of the shown methods set it
     * besides setLocal and the Parcel constructor.
     */
    public boolean isLocal() {
        return local;
    }


    public void setLocal(boolean local) {
        this.local = local;
    }


    /**
     * Orders items by dataScadenza, earliest first. Equal due dates give 0, so the ordering is
     * consistent in both directions. The argument is cast to RibaItem, so
     * any other type throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Date.compareTo compares the millisecond values. With 1000 here and 2000 in the other
        // item it returns -1, and with the values swapped it returns 1, which puts 1000 first in
        // an ascending sort.
        return new Date(this.dataScadenza).compareTo(new Date(((RibaItem) o).getDataScadenza()));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field writes a file descriptor into the parcel.
        return 0;
    }

    /**
     * The order of writes here is the contract with the Parcel constructor, and any change must be
     * mirrored there one for one. Nested Parcelables are written with flags 0, so their own
     * writeToParcel gets no return-value flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataScadenza);
        dest.writeString(cabCedente);
        dest.writeString(numeroRiba);
        dest.writeLong(dataAddebito);
        dest.writeString(riferimentoDebito);
        // writeSerializable is used for each BigDecimal because Parcel has no decimal writer; it
        // keeps scale and precision, so 1.50 comes back as 1.50 rather than 1.5.
        dest.writeSerializable(importoCommissioni);
        dest.writeString(canaleOperazione);
        dest.writeString(comunicazioneValutaria);
        dest.writeString(numeroOperazionePtf);
        dest.writeString(numeroOperazione);
        dest.writeLong(dataValuta);
        dest.writeString(emittente);
        dest.writeLong(dataOperazione);
        dest.writeParcelable(debitore, 0);
        dest.writeParcelable(creditore, 0);
        dest.writeString(abiCedente);
        dest.writeString(tipologiaEffetto);
        dest.writeSerializable(importo);
        dest.writeString(statoEffetto);
        dest.writeString(annullabile);
        dest.writeString(cedente);
        dest.writeLong(dataRevoca);
        dest.writeString(oraRevoca);
        dest.writeLong(giorniAddebito);
        dest.writeLong(dataPagamento);
        dest.writeSerializable(commissioni);
        dest.writeLong(giorniValuta);
        dest.writeString(oraEsecuzione);
        dest.writeString(codErrore);
        dest.writeParcelable(contoCorrente, 0);
        dest.writeString(resultOperation);
        dest.writeString(resultMessageError);
        // Written last so the constructor can read it last. 1 means true and 0 means false, since
        // Parcel has no boolean writer used here.
        dest.writeByte(local ? (byte) 1 : (byte) 0);
    }
}
