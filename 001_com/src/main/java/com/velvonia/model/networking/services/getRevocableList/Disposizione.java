package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * One revocable payment order in the list. ignoreUnknown lets unknown JSON properties pass, and
 * NON_NULL omits null fields when writing. The JSON order above is independent of the Parcel order
 * in writeToParcel, even though the two currently match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "importo",
        "codiceMav",
        "dataPagamento",
        "chiaveOperazione",
        "dataRevocabilita",
        "oraRevocabilita",
        "numeroInternoPortafoglio",
        "annullabile",
        "dataEsecuzione",
        "oraEsecuzione",
        "statoDocumento"
})
public class Disposizione implements Parcelable {

    // importo is a Double, so it holds a binary floating-point value. Sums of such amounts can
    // carry rounding error; for example, 0.1 + 0.2 gives 0.30000000000000004.
    @JsonProperty("importo")
    private Double importo;
    @JsonProperty("codiceMav")
    private String codiceMav;
    @JsonProperty("dataPagamento")
    private Long dataPagamento;
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    // The revocation deadline is held as a Long date and a separate String time. This class does
    // not combine or check the two values.
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;
    @JsonProperty("numeroInternoPortafoglio")
    private String numeroInternoPortafoglio;
    // Boolean rather than boolean, so null means the property was absent, which is different from
    // false. Unboxing a null value throws NullPointerException.
    @JsonProperty("annullabile")
    private Boolean annullabile;
    @JsonProperty("dataEsecuzione")
    private Long dataEsecuzione;
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;
    @JsonProperty("statoDocumento")
    private String statoDocumento;

    public Disposizione() {
    }

    /**
     * Restituisce l'importo.
     * {@link Double}
     *
     * @return  The importo
     */
    @JsonProperty("importo")
    public Double getImporto() {
        return importo;
    }

    /**
     * Imposta l'importo.
     * {@link Double}
     *
     * @param importo
     */
    @JsonProperty("importo")
    public void setImporto(Double importo) {
        this.importo = importo;
    }

    /**
     * Restituisce il codice identificativo del MAV.
     * {@link String}
     *
     * @return  The codiceMav
     */
    @JsonProperty("codiceMav")
    public String getCodiceMav() {
        return codiceMav;
    }

    /**
     * Imposta il codice identificativo del MAV.
     * {@link String}
     *
     * @param codiceMav
     */
    @JsonProperty("codiceMav")
    public void setCodiceMav(String codiceMav) {
        this.codiceMav = codiceMav;
    }

    /**
     * Restituisce la data di pagamento.
     * {@link Long}
     *
     * @return  The dataPagamento
     */
    @JsonProperty("dataPagamento")
    public Long getDataPagamento() {
        return dataPagamento;
    }

    /**
     * Imposta la data di pagamento.
     * {@link Long}
     *
     * @param dataPagamento
     */
    @JsonProperty("dataPagamento")
    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    /**
     * Restituisce la chiave operazione.
     * {@link String}
     *
     * @return  The chiaveOperazione
     */
    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    /**
     * Imposta la chiave operazione.
     * {@link String}
     *
     * @param chiaveOperazione
     */
    @JsonProperty("chiaveOperazione")
    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    /**
     * Restituisce la data entro cui e' possibile revocare l'ordine di pagamento.
     * {@link Long}
     *
     * @return  The dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    /**
     * Imposta la data entro cui e' possibile revocare l'ordine di pagamento.
     * {@link Long}
     *
     * @param dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    /**
     * Restituisce l'ora entro cui e' possibile revocare l'ordine di pagamento.
     * {@link String}
     *
     * @return  The oraRevocabilita
     */
    @JsonProperty("oraRevocabilita")
    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    /**
     * Imposta l'ora entro cui e' possibile revocare l'ordine di pagamento.
     * {@link String}
     *
     * @param oraRevocabilita
     */
    @JsonProperty("oraRevocabilita")
    public void setOraRevocabilita(String oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }

    /**
     * Restituisce il numero interno del portafoglio.
     * {@link String}
     *
     * @return  The numeroInternoPortafoglio
     */
    @JsonProperty("numeroInternoPortafoglio")
    public String getNumeroInternoPortafoglio() {
        return numeroInternoPortafoglio;
    }

    /**
     * Imposta il numero interno del portafoglio.
     * {@link String}
     *
     * @param numeroInternoPortafoglio
     */
    @JsonProperty("numeroInternoPortafoglio")
    public void setNumeroInternoPortafoglio(String numeroInternoPortafoglio) {
        this.numeroInternoPortafoglio = numeroInternoPortafoglio;
    }

    /**
     * Restituisce il flag che indica se la disposizione e' annullabile o no.
     * {@link Boolean}
     *
     * @return  The annullabile
     */
    @JsonProperty("annullabile")
    public Boolean getAnnullabile() {
        return annullabile;
    }

    /**
     * Imposta il flag che indica se la disposizione e' annullabile o no.
     * {@link Boolean}
     *
     * @param annullabile
     */
    @JsonProperty("annullabile")
    public void setAnnullabile(Boolean annullabile) {
        this.annullabile = annullabile;
    }

    /**
     * Restituisce la data di esecuzione della disposizione.
     * {@link Long}
     *
     * @return  The dataEsecuzione
     */
    @JsonProperty("dataEsecuzione")
    public Long getDataEsecuzione() {
        return dataEsecuzione;
    }

    /**
     * Imposta la data di esecuzione della disposizione.
     * {@link Long}
     *
     * @param dataEsecuzione
     */
    @JsonProperty("dataEsecuzione")
    public void setDataEsecuzione(Long dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    /**
     * Restituisce l'ora di esecuzione della disposizione.
     * {@link String}
     *
     * @return  The oraEsecuzione
     */
    @JsonProperty("oraEsecuzione")
    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    /**
     * Imposta l'ora di esecuzione della disposizione.
     * {@link String}
     *
     * @param oraEsecuzione
     */
    @JsonProperty("oraEsecuzione")
    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    /**
     * Restituisce lo stato del documento.
     * {@link String}
     *
     * @return  The statoDocumento
     */
    @JsonProperty("statoDocumento")
    public String getStatoDocumento() {
        return statoDocumento;
    }

    /**
     * Imposta lo stato del documento.
     * {@link String}
     *
     * @param statoDocumento
     */
    @JsonProperty("statoDocumento")
    public void setStatoDocumento(String statoDocumento) {
        this.statoDocumento = statoDocumento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the 11 fields in the exact order the Parcel constructor reads them. A change on one
    // side without the same change on the other misaligns every later field.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each Double, Long and Boolean value, so null values survive the Parcel
        // round trip.
        dest.writeValue(this.importo);
        dest.writeString(this.codiceMav);
        dest.writeValue(this.dataPagamento);
        dest.writeString(this.chiaveOperazione);
        dest.writeValue(this.dataRevocabilita);
        dest.writeString(this.oraRevocabilita);
        dest.writeString(this.numeroInternoPortafoglio);
        dest.writeValue(this.annullabile);
        dest.writeValue(this.dataEsecuzione);
        dest.writeString(this.oraEsecuzione);
        dest.writeString(this.statoDocumento);
    }

    // Reads the fields back by position from a Parcel written by writeToParcel.
    protected Disposizione(Parcel in) {
        // The cast throws ClassCastException if the write and read orders differ and the value at
        // this position is not a Double.
        this.importo = (Double) in.readValue(Double.class.getClassLoader());
        this.codiceMav = in.readString();
        this.dataPagamento = (Long) in.readValue(Long.class.getClassLoader());
        this.chiaveOperazione = in.readString();
        this.dataRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
        this.oraRevocabilita = in.readString();
        this.numeroInternoPortafoglio = in.readString();
        this.annullabile = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.dataEsecuzione = (Long) in.readValue(Long.class.getClassLoader());
        this.oraEsecuzione = in.readString();
        this.statoDocumento = in.readString();
    }

    /**
     * Implementazione del tipo {@link android.os.Parcelable.Creator}.
     */
    public static final Parcelable.Creator<Disposizione> CREATOR = new Parcelable.Creator<Disposizione>() {
        @Override
        public Disposizione createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which holds the read order.
            return new Disposizione(source);
        }

        @Override
        public Disposizione[] newArray(int size) {
            return new Disposizione[size];
        }
    };
}
