/*
 * Moves the data of an F24 semplificato between JSON and Android parcels. Jackson reads and writes
 * the eight fields through the annotated accessors in the @JsonPropertyOrder key order, and
 * NON_NULL drops nulls from the output. writeToParcel and the Parcel constructor copy the same
 * eight fields in that same order. esitoOperazione, datiContribuente and moduloMotivoPagamento
 * travel as nested Parcelables, saldoFinale is serialized, and the date and id fields are plain
 * strings.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Model per il F24 Semplificato
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "saldoFinale",
        "dataPagamento",
        "noticeUniqueId",
        "idDelega",
        "esitoOperazione",
        "datiContribuente",
        "moduloMotivoPagamento",
        "dataRevocabilita"
})
public class F24Semplificato implements Parcelable {

    // A BigDecimal keeps the balance's exact decimal digits. In the parcel it goes through
    // writeSerializable, which also carries null.
    @JsonProperty("saldoFinale")
    private BigDecimal saldoFinale;
    // Kept as a String here, whereas F24Ordinario holds dataPagamento as a Long, so the value
    // cannot be assigned from one class to the other without conversion.
    @JsonProperty("dataPagamento")
    private String dataPagamento;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    @JsonProperty("idDelega")
    private String idDelega;
    @JsonProperty("esitoOperazione")
    private EsitoOperazione esitoOperazione;
    @JsonProperty("datiContribuente")
    private DatiContribuente datiContribuente;
    @JsonProperty("moduloMotivoPagamento")
    private ModuloMotivoPagamento moduloMotivoPagamento;
    @JsonProperty("dataRevocabilita")
    private String dataRevocabilita;

    /**
     * @return The saldoFinale
     */
    @JsonProperty("saldoFinale")
    public BigDecimal getSaldoFinale() {
        return saldoFinale;
    }

    /**
     * @param saldoFinale The saldoFinale
     */
    @JsonProperty("saldoFinale")
    public void setSaldoFinale(BigDecimal saldoFinale) {
        this.saldoFinale = saldoFinale;
    }

    /**
     * @return The dataPagamento
     */
    @JsonProperty("dataPagamento")
    public String getDataPagamento() {
        return dataPagamento;
    }

    /**
     * @param dataPagamento The dataPagamento
     */
    @JsonProperty("dataPagamento")
    public void setDataPagamento(String dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    /**
     * @return The noticeUniqueId
     */
    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    /**
     * @param noticeUniqueId The noticeUniqueId
     */
    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    /**
     * @return The idDelega
     */
    @JsonProperty("idDelega")
    public String getIdDelega() {
        return idDelega;
    }

    /**
     * @param idDelega The idDelega
     */
    @JsonProperty("idDelega")
    public void setIdDelega(String idDelega) {
        this.idDelega = idDelega;
    }

    /**
     * @return The esitoOperazione
     */
    @JsonProperty("esitoOperazione")
    public EsitoOperazione getEsitoOperazione() {
        return esitoOperazione;
    }

    /**
     * @param esitoOperazione The esitoOperazione
     */
    @JsonProperty("esitoOperazione")
    public void setEsitoOperazione(EsitoOperazione esitoOperazione) {
        this.esitoOperazione = esitoOperazione;
    }

    /**
     * @return The datiContribuente
     */
    @JsonProperty("datiContribuente")
    public DatiContribuente getDatiContribuente() {
        return datiContribuente;
    }

    /**
     * @param datiContribuente The datiContribuente
     */
    @JsonProperty("datiContribuente")
    public void setDatiContribuente(DatiContribuente datiContribuente) {
        this.datiContribuente = datiContribuente;
    }

    /**
     * @return The moduloMotivoPagamento
     */
    @JsonProperty("moduloMotivoPagamento")
    public ModuloMotivoPagamento getModuloMotivoPagamento() {
        return moduloMotivoPagamento;
    }

    /**
     * @param moduloMotivoPagamento The moduloMotivoPagamento
     */
    @JsonProperty("moduloMotivoPagamento")
    public void setModuloMotivoPagamento(ModuloMotivoPagamento moduloMotivoPagamento) {
        this.moduloMotivoPagamento = moduloMotivoPagamento;
    }

    /**
     * @return The dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public String getDataRevocabilita() {
        return dataRevocabilita;
    }

    /**
     * @param dataRevocabilita The dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(String dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }


    // Returns 0, the value that flags no special contents such as file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the fields in the same order as @JsonPropertyOrder: the balance, three strings, three
    // nested Parcelables, then dataRevocabilita. The Parcel constructor mirrors this order line
    // for line, so any change to one method must be repeated in the other.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.saldoFinale);
        dest.writeString(this.dataPagamento);
        dest.writeString(this.noticeUniqueId);
        dest.writeString(this.idDelega);
        // writeParcelable accepts null values and passes flags on to each nested object's own
        // writeToParcel.
        dest.writeParcelable(this.esitoOperazione, flags);
        dest.writeParcelable(this.datiContribuente, flags);
        dest.writeParcelable(this.moduloMotivoPagamento, flags);
        dest.writeString(this.dataRevocabilita);
    }

    // Jackson uses this no-argument constructor before it applies the setters.
    public F24Semplificato() {
    }

    // Used by CREATOR to rebuild an instance. readString returns null wherever a null String was
    // written, so fields that were null stay null and do not turn into empty strings.
    protected F24Semplificato(Parcel in) {
        this.saldoFinale = (BigDecimal) in.readSerializable();
        this.dataPagamento = in.readString();
        this.noticeUniqueId = in.readString();
        this.idDelega = in.readString();
        // Each nested read passes that class's loader so the Parcel can load the class whose name
        // writeParcelable recorded.
        this.esitoOperazione = in.readParcelable(EsitoOperazione.class.getClassLoader());
        this.datiContribuente = in.readParcelable(DatiContribuente.class.getClassLoader());
        this.moduloMotivoPagamento = in.readParcelable(ModuloMotivoPagamento.class.getClassLoader());
        this.dataRevocabilita = in.readString();
    }

    // Android finds this CREATOR field by name. createFromParcel hands off to the Parcel
    // constructor, and newArray only allocates an array of nulls.
    public static final Parcelable.Creator<F24Semplificato> CREATOR = new Parcelable.Creator<F24Semplificato>() {
        @Override
        public F24Semplificato createFromParcel(Parcel source) {
            return new F24Semplificato(source);
        }

        @Override
        public F24Semplificato[] newArray(int size) {
            return new F24Semplificato[size];
        }
    };
}
