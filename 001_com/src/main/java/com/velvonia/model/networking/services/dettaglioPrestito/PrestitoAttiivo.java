/*
 * Active loan summary bound from JSON by Jackson: contract dates, duration, amounts, the two rate
 * values and the list of PagamentoRata payments. It is Parcelable; it writes the payment list
 * first and rebuilds each entry through PagamentoRata.CREATOR, so it depends on that class's
 * parcel layout. Two amount getters replace a missing value with zero while the others return the
 * fields as stored, and the parcel path uses the raw fields, so a null amount stays null across a
 * Parcel.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "dataAttivazione",
    "dataScadenza",
    "durataInMesi",
    "importoConcesso",
    "importoSingolaRata",
    "numeroContratto",
    "taeg",
    "tan",
    "elencoPagamenti"
})
public class PrestitoAttiivo implements Parcelable{

    // This field comes first in the class but last in @JsonPropertyOrder; the annotation, not the
    // field position, sets the JSON key order, and writeToParcel sets the parcel order. The list
    // is null when the key is absent.
    @JsonProperty("elencoPagamenti")
    private List<PagamentoRata> elencoPagamenti = null;
    @JsonProperty("dataAttivazione")
    private Long dataAttivazione;
    @JsonProperty("dataScadenza")
    private Long dataScadenza;
    @JsonProperty("durataInMesi")
    private Integer durataInMesi;
    @JsonProperty("importoConcesso")
    private BigDecimal importoConcesso;
    @JsonProperty("importoSingolaRata")
    private BigDecimal importoSingolaRata;
    @JsonProperty("numeroContratto")
    private String numeroContratto;
    @JsonProperty("taeg")
    private BigDecimal taeg;
    @JsonProperty("tan")
    private BigDecimal tan;

    public List<PagamentoRata> getElencoPagamenti() {
        return elencoPagamenti;
    }

    public void setElencoPagamenti(List<PagamentoRata> elencoPagamenti) {
        this.elencoPagamenti = elencoPagamenti;
    }

    public Long getDataAttivazione() {
        return dataAttivazione;
    }

    public void setDataAttivazione(Long dataAttivazione) {
        this.dataAttivazione = dataAttivazione;
    }

    public Long getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    public Integer getDurataInMesi() {
        return durataInMesi;
    }

    public void setDurataInMesi(Integer durataInMesi) {
        this.durataInMesi = durataInMesi;
    }

    public BigDecimal getImportoConcesso() {
        // Returns a fresh zero when the field is null, so callers never get null; each call makes
        // a new instance, so compare with compareTo or signum, not with ==. Setting null through
        // the setter still yields zero here.
        return importoConcesso==null?new BigDecimal(0):importoConcesso;
    }

    public void setImportoConcesso(BigDecimal importoConcesso) {
        this.importoConcesso = importoConcesso;
    }

    public BigDecimal getImportoSingolaRata() {
        // This has the same zero fallback as getImportoConcesso: a response without
        // importoSingolaRata reads as 0 here, while getTaeg and getTan still return null for their
        // missing keys.
        return importoSingolaRata==null?new BigDecimal(0):importoSingolaRata;
    }

    public void setImportoSingolaRata(BigDecimal importoSingolaRata) {
        this.importoSingolaRata = importoSingolaRata;
    }

    public String getNumeroContratto() {
        return numeroContratto;
    }

    public void setNumeroContratto(String numeroContratto) {
        this.numeroContratto = numeroContratto;
    }

    public BigDecimal getTaeg() {
        return taeg;
    }

    public void setTaeg(BigDecimal taeg) {
        this.taeg = taeg;
    }

    public BigDecimal getTan() {
        return tan;
    }

    public void setTan(BigDecimal tan) {
        this.tan = tan;
    }

    public PrestitoAttiivo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each PagamentoRata. A null list is written as a
        // marker that createTypedArrayList turns back into null, and an empty list comes back
        // empty.
        dest.writeTypedList(this.elencoPagamenti);
        dest.writeValue(this.dataAttivazione);
        dest.writeValue(this.dataScadenza);
        dest.writeValue(this.durataInMesi);
        // These lines write the raw fields, not the zero-defaulting getters, so a missing amount
        // stays null after unparceling.
        dest.writeSerializable(this.importoConcesso);
        dest.writeSerializable(this.importoSingolaRata);
        dest.writeString(this.numeroContratto);
        dest.writeSerializable(this.taeg);
        dest.writeSerializable(this.tan);
    }

    protected PrestitoAttiivo(Parcel in) {
        // The reads must follow writeToParcel exactly: the list, two Longs, the Integer, two
        // amounts, the contract string and then the two rates.
        this.elencoPagamenti = in.createTypedArrayList(PagamentoRata.CREATOR);
        this.dataAttivazione = (Long) in.readValue(Long.class.getClassLoader());
        this.dataScadenza = (Long) in.readValue(Long.class.getClassLoader());
        this.durataInMesi = (Integer) in.readValue(Integer.class.getClassLoader());
        this.importoConcesso = (BigDecimal) in.readSerializable();
        this.importoSingolaRata = (BigDecimal) in.readSerializable();
        this.numeroContratto = in.readString();
        this.taeg = (BigDecimal) in.readSerializable();
        this.tan = (BigDecimal) in.readSerializable();
    }

    // Android uses this CREATOR to rebuild a PrestitoAttiivo from a Parcel; it delegates to the
    // protected constructor above.
    public static final Parcelable.Creator<PrestitoAttiivo> CREATOR = new Parcelable.Creator<PrestitoAttiivo>() {
        @Override
        public PrestitoAttiivo createFromParcel(Parcel source) {
            return new PrestitoAttiivo(source);
        }

        @Override
        public PrestitoAttiivo[] newArray(int size) {
            return new PrestitoAttiivo[size];
        }
    };
}
