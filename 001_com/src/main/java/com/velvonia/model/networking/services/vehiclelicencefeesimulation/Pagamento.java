package com.velvonia.model.networking.services.vehiclelicencefeesimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Struttura dati relativa all’oggetto “pagamento”
 */

public class Pagamento implements Parcelable
{
    /**
     * Campo che indica la data di contabilizzazione del bollettino (in formato UNIX)
     */
    @JsonProperty("dataContabile")
    private long dataContabile;

    /**
     * Campo che indica la data di pagamento immessa dell’utente (in formato UNIX)
     */
    @JsonProperty("dataOraOperazione")
    private long dataOraOperazione;

    /**
     * Campo che indica la data di scadenza del bollettino se non scaduto o la data di ultima scadenza per ravvedimento (in formato UNIX)
     */
    @JsonProperty("dataSolare")
    private long dataSolare;

    /**
     * Campo che indica la data di riferimento per interessi/sanzioni (in formato UNIX)
     */
    @JsonProperty("dataValuta")
    private long dataValuta;

    /**
     * IVA sugli importi (con 2 cifre decimali)
     */
    @JsonProperty("importoCommissioniBanca")
    private BigDecimal importoCommissioniBanca;

    /**
     * Campo che indica l’importo pagato in euro (con 2 cifre decimali) IVA esclusa
     */
    @JsonProperty("importo")
    private BigDecimal importo;

    /**
     * Interessi provenienti dai dati bollettino (con 2 cifre decimali)
     */
    @JsonProperty("interessi")
    private BigDecimal interessi;

    /**
     * Se flagPagamento = true il risultato dell’operazione di calcolo del pagamento è andato a buon fine. In caso contrario flagPagamento = false e il calcolo pagamento non è stato possibile. Ciò può consentire di informare l’utente con notifiche di errore diverse a seconda delle anomalie riscontrate.
     */
    @JsonProperty("flagPagamento")
    private boolean flagPagamento;

    /**
     * Campo posto a 1 se il pagamento si riferisce a sanzioni nel caso di Imu/Tasi per aree fabbricabili/terreni agricoli. Viene posto a 0 per gli altri tributi locali
     */
    @JsonProperty("flagSanzione")
    private boolean flagSanzione;

    /**
     * Sanzioni provenienti dai dati bollettino (con 2 cifre decimali)
     */
    @JsonProperty("sanzione")
    private BigDecimal sanzione;

    /**
     * Commissioni da addebitare (con 2 cifre decimali)
     */
    @JsonProperty("totaleCommissioni")
    private BigDecimal totaleCommissioni;

    /**
     * Codice causale delle commissioni
     */
    @JsonProperty("codiceCausaleCommissioni")
    private String codiceCausaleCommissioni;

    /**
     * Codice causale delle commissioni di invio del bollettino cartaceo
     */
    @JsonProperty("codiceCausaleCommissioniInvioCartaceo")
    private String codiceCausaleCommissioniInvioCartaceo;

    /**
     * Codice causale delle commissioni di spedizione del bollettino cartaceo
     */
    @JsonProperty("codiceCausaleCommissioniSpesePostali")
    private String codiceCausaleCommissioniSpesePostali;

    /**
     * Codice causale dell’importo
     */
    @JsonProperty("codiceCausaleImporto")
    private String codiceCausaleImporto;

    /**
     * Campo contenete il tipo di pagamento (“MAV” o “RAV”)
     */
    @JsonProperty("tipo")
    private String tipo;

    /**
     * Campo esazione (0 sì pagamento non scaduto, 1 se pagamento scaduto)
     */
    @JsonProperty("esazione")
    private BigDecimal esazione;

    /**
     * Commissioni per invio cartaceo. Campo contenente l’IVA sugli importi
     */
    @JsonProperty("importoCommissioniInvioCartaceo")
    private BigDecimal importoCommissioniInvioCartaceo;

    /**
     * Campo che indica l’importo pagato in euro (con 2 cifre decimali) al lordo dell’IVA
     */
    @JsonProperty("importoTotaleOperazione")
    private BigDecimal importoTotaleOperazione;

    /**
     * Campo contenente l’IVA sugli importi
     */
    @JsonProperty("importoCommissioniSpesePostali")
    private BigDecimal importoCommissioniSpesePostali;

    /**
     *
     * @return
     *     The dataContabile
     */
    public long getDataContabile()
    {
        // All four dates are stored exactly as received. This class never converts their units.
        return dataContabile;
    }

    /**
     *
     * @param dataContabile
     *     The dataContabile
     */
    public void setDataContabile(long dataContabile)
    {
        this.dataContabile = dataContabile;
    }

    /**
     *
     * @return
     *     The dataOraOperazione
     */
    public long getDataOraOperazione()
    {
        return dataOraOperazione;
    }

    /**
     *
     * @param dataOraOperazione
     *     The dataOraOperazione
     */
    public void setDataOraOperazione(long dataOraOperazione)
    {
        this.dataOraOperazione = dataOraOperazione;
    }

    /**
     *
     * @return
     *     The dataSolare
     */
    public long getDataSolare()
    {
        return dataSolare;
    }

    /**
     *
     * @param dataSolare
     *     The dataSolare
     */
    public void setDataSolare(long dataSolare)
    {
        this.dataSolare = dataSolare;
    }

    /**
     *
     * @return
     *     The dataValuta
     */
    public long getDataValuta()
    {
        return dataValuta;
    }

    /**
     *
     * @param dataValuta
     *     The dataValuta
     */
    public void setDataValuta(long dataValuta)
    {
        this.dataValuta = dataValuta;
    }

    /**
     *
     * @return
     *     The importoCommissioniBanca
     */
    public BigDecimal getImportoCommissioniBanca()
    {
        return importoCommissioniBanca;
    }

    /**
     *
     * @param importoCommissioniBanca
     *     The importoCommissioniBanca
     */
    public void setImportoCommissioniBanca(BigDecimal importoCommissioniBanca)
    {
        this.importoCommissioniBanca = importoCommissioniBanca;
    }

    /**
     *
     * @return
     *     The importo
     */
    public BigDecimal getImporto()
    {
        return importo;
    }

    /**
     *
     * @param importo
     *     The importo
     */
    public void setImporto(BigDecimal importo)
    {
        this.importo = importo;
    }

    /**
     *
     * @return
     *     The interessi
     */
    public BigDecimal getInteressi()
    {
        return interessi;
    }

    /**
     *
     * @param interessi
     *     The interessi
     */
    public void setInteressi(BigDecimal interessi)
    {
        this.interessi = interessi;
    }

    /**
     *
     * @return
     *     The flagPagamento
     */
    public boolean isFlagPagamento()
    {
        // Jackson maps the key flagPagamento through the field annotation, so the is-prefixed
        // getter does not change the property name.
        return flagPagamento;
    }

    /**
     *
     * @param flagPagamento
     *     The flagPagamento
     */
    public void setFlagPagamento(boolean flagPagamento)
    {
        this.flagPagamento = flagPagamento;
    }

    /**
     *
     * @return
     *     The flagSanzione
     */
    public boolean isFlagSanzione()
    {
        return flagSanzione;
    }

    /**
     *
     * @param flagSanzione
     *     The flagSanzione
     */
    public void setFlagSanzione(boolean flagSanzione)
    {
        this.flagSanzione = flagSanzione;
    }

    /**
     *
     * @return
     *     The sanzione
     */
    public BigDecimal getSanzione()
    {
        return sanzione;
    }

    /**
     *
     * @param sanzione
     *     The sanzione
     */
    public void setSanzione(BigDecimal sanzione)
    {
        this.sanzione = sanzione;
    }

    /**
     *
     * @return
     *     The totaleCommissioni
     */
    public BigDecimal getTotaleCommissioni()
    {
        // Stored as received. This class never recomputes it from the individual commission
        // amounts.
        return totaleCommissioni;
    }

    /**
     *
     * @param totaleCommissioni
     *     The totaleCommissioni
     */
    public void setTotaleCommissioni(BigDecimal totaleCommissioni)
    {
        this.totaleCommissioni = totaleCommissioni;
    }

    /**
     *
     * @return
     *     The codiceCausaleCommissioni
     */
    public String getCodiceCausaleCommissioni()
    {
        return codiceCausaleCommissioni;
    }

    /**
     *
     * @param codiceCausaleCommissioni
     *     The codiceCausaleCommissioni
     */
    public void setCodiceCausaleCommissioni(String codiceCausaleCommissioni)
    {
        this.codiceCausaleCommissioni = codiceCausaleCommissioni;
    }

    /**
     *
     * @return
     *     The codiceCausaleCommissioniInvioCartaceo
     */
    public String getCodiceCausaleCommissioniInvioCartaceo()
    {
        return codiceCausaleCommissioniInvioCartaceo;
    }

    /**
     *
     * @param codiceCausaleCommissioniInvioCartaceo
     *     The codiceCausaleCommissioniInvioCartaceo
     */
    public void setCodiceCausaleCommissioniInvioCartaceo(String codiceCausaleCommissioniInvioCartaceo)
    {
        this.codiceCausaleCommissioniInvioCartaceo = codiceCausaleCommissioniInvioCartaceo;
    }

    /**
     *
     * @return
     *     The codiceCausaleCommissioniSpesePostali
     */
    public String getCodiceCausaleCommissioniSpesePostali()
    {
        return codiceCausaleCommissioniSpesePostali;
    }

    /**
     *
     * @param codiceCausaleCommissioniSpesePostali
     *     The codiceCausaleCommissioniSpesePostali
     */
    public void setCodiceCausaleCommissioniSpesePostali(String codiceCausaleCommissioniSpesePostali)
    {
        this.codiceCausaleCommissioniSpesePostali = codiceCausaleCommissioniSpesePostali;
    }

    /**
     *
     * @return
     *     The codiceCausaleImporto
     */
    public String getCodiceCausaleImporto()
    {
        return codiceCausaleImporto;
    }

    /**
     *
     * @param codiceCausaleImporto
     *     The codiceCausaleImporto
     */
    public void setCodiceCausaleImporto(String codiceCausaleImporto)
    {
        this.codiceCausaleImporto = codiceCausaleImporto;
    }

    /**
     *
     * @return
     *     The tipo
     */
    public String getTipo()
    {
        return tipo;
    }

    /**
     *
     * @param tipo
     *     The tipo
     */
    public void setTipo(String tipo)
    {
        this.tipo = tipo;
    }

    /**
     *
     * @return
     *     The esazione
     */
    public BigDecimal getEsazione()
    {
        return esazione;
    }

    /**
     *
     * @param esazione
     *     The esazione
     */
    public void setEsazione(BigDecimal esazione)
    {
        this.esazione = esazione;
    }

    /**
     *
     * @return
     *     The importoCommissioniInvioCartaceo
     */
    public BigDecimal getImportoCommissioniInvioCartaceo()
    {
        return importoCommissioniInvioCartaceo;
    }

    /**
     *
     * @param importoCommissioniInvioCartaceo
     *     The importoCommissioniInvioCartaceo
     */
    public void setImportoCommissioniInvioCartaceo(BigDecimal importoCommissioniInvioCartaceo)
    {
        this.importoCommissioniInvioCartaceo = importoCommissioniInvioCartaceo;
    }

    /**
     *
     * @return
     *     The importoTotaleOperazione
     */
    public BigDecimal getImportoTotaleOperazione()
    {
        // Returns the value as set. This class never derives it from importo and the commissions.
        return importoTotaleOperazione;
    }

    /**
     *
     * @param importoTotaleOperazione
     *     The importoTotaleOperazione
     */
    public void setImportoTotaleOperazione(BigDecimal importoTotaleOperazione)
    {
        this.importoTotaleOperazione = importoTotaleOperazione;
    }

    /**
     *
     * @return
     *     The importoCommissioniSpesePostali
     */
    public BigDecimal getImportoCommissioniSpesePostali()
    {
        return importoCommissioniSpesePostali;
    }

    /**
     *
     * @param importoCommissioniSpesePostali
     *     The importoCommissioniSpesePostali
     */
    public void setImportoCommissioniSpesePostali(BigDecimal importoCommissioniSpesePostali)
    {
        this.importoCommissioniSpesePostali = importoCommissioniSpesePostali;
    }

    /**
     * Returns 0 because writeToParcel writes no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes every field in a fixed order, without names or tags. The Parcel constructor must read
     * the same fields, with the same types, in exactly this order. Adding, removing or moving a
     * field on one side only shifts every later value and gives wrong data or a ClassCastException
     * on a BigDecimal cast.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The four dates are raw longs, so a date missing from the JSON travels as 0, not as an
        // absent value.
        dest.writeLong(this.dataContabile);
        dest.writeLong(this.dataOraOperazione);
        dest.writeLong(this.dataSolare);
        dest.writeLong(this.dataValuta);
        // Amounts go through Java serialization, which keeps BigDecimal scale and precision
        // exactly. A null amount is written as null and read back as null.
        dest.writeSerializable(this.importoCommissioniBanca);
        dest.writeSerializable(this.importo);
        dest.writeSerializable(this.interessi);
        // Each boolean takes one byte: 1 for true, 0 for false.
        dest.writeByte(this.flagPagamento ? (byte) 1 : (byte) 0);
        // flagSanzione directly follows flagPagamento, and both bytes sit between interessi and
        // sanzione in the layout.
        dest.writeByte(this.flagSanzione ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.sanzione);
        dest.writeSerializable(this.totaleCommissioni);
        // The codes and tipo may be null, because writeString and readString carry null through
        // unchanged.
        dest.writeString(this.codiceCausaleCommissioni);
        dest.writeString(this.codiceCausaleCommissioniInvioCartaceo);
        dest.writeString(this.codiceCausaleCommissioniSpesePostali);
        dest.writeString(this.codiceCausaleImporto);
        dest.writeString(this.tipo);
        // esazione is a BigDecimal, not a boolean or int, so it follows the same serialized path
        // as the amounts.
        dest.writeSerializable(this.esazione);
        dest.writeSerializable(this.importoCommissioniInvioCartaceo);
        dest.writeSerializable(this.importoTotaleOperazione);
        dest.writeSerializable(this.importoCommissioniSpesePostali);
    }

    /**
     * Jackson needs this public no-argument constructor to create the object before it fills the
     * annotated fields. The Parcel constructor does not replace it.
     */
    public Pagamento()
    {
    }

    /**
     * Rebuilds the object from a Parcel written by writeToParcel, reading in the same order. Each
     * BigDecimal read is cast without a check, so a parcel with another layout fails or gives
     * wrong values.
     */
    protected Pagamento(Parcel in)
    {
        this.dataContabile = in.readLong();
        this.dataOraOperazione = in.readLong();
        this.dataSolare = in.readLong();
        this.dataValuta = in.readLong();
        // These casts mirror the writes: importoCommissioniBanca, importo, interessi, then the two
        // flag bytes.
        this.importoCommissioniBanca = (BigDecimal) in.readSerializable();
        this.importo = (BigDecimal) in.readSerializable();
        this.interessi = (BigDecimal) in.readSerializable();
        // Any nonzero byte is read as true, which matches the 1 or 0 written by writeToParcel.
        this.flagPagamento = in.readByte() != 0;
        this.flagSanzione = in.readByte() != 0;
        this.sanzione = (BigDecimal) in.readSerializable();
        this.totaleCommissioni = (BigDecimal) in.readSerializable();
        this.codiceCausaleCommissioni = in.readString();
        this.codiceCausaleCommissioniInvioCartaceo = in.readString();
        this.codiceCausaleCommissioniSpesePostali = in.readString();
        this.codiceCausaleImporto = in.readString();
        this.tipo = in.readString();
        // Read back as a BigDecimal in the slot it was written to, after the five strings.
        this.esazione = (BigDecimal) in.readSerializable();
        this.importoCommissioniInvioCartaceo = (BigDecimal) in.readSerializable();
        this.importoTotaleOperazione = (BigDecimal) in.readSerializable();
        this.importoCommissioniSpesePostali = (BigDecimal) in.readSerializable();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Pagamento instances. That
     * includes when Pagamento is nested through writeParcelable in
     * ResponseVehicleLicenceFeeSimulationPayload.
     */
    public static final Parcelable.Creator<Pagamento> CREATOR = new Parcelable.Creator<Pagamento>()
    {
        public Pagamento createFromParcel(Parcel source)
        {
            // Delegates to the Parcel constructor, so every reading rule there applies here.
            return new Pagamento(source);
        }

        // Returns an array of nulls of the requested length for the Parcel to fill.
        public Pagamento[] newArray(int size)
        {
            return new Pagamento[size];
        }
    };
}
