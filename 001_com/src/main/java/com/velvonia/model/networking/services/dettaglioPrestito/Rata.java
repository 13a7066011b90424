/*
 * Holds one loan instalment as read from JSON by Jackson and passed between Android components as
 * a Parcelable, exposing it through RataInterface. Jackson fills the annotated fields. The flag
 * isProssimaRata has no @JsonProperty annotation and is set through setIsProssimaRata.
 * writeToParcel and the Parcel constructor must visit the fields in the same order, and that order
 * differs from the JSON property order. The derived checks isScaduta, isPagataParizale and
 * getPagataInRitardo read the stored fields on each call and cache nothing.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.finanziamenti.DettaglioRataInterface;
import com.velvonia.model.finanziamenti.RataInterface;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Jackson skips unknown keys when reading and leaves out null fields when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "importo",
        "dataScadenza",
        "importoResiduo",
        "stato",
        "dataUltimoPagamento",
        "pagataInRitardo",
        "elencoPagamenti",
        "elencoPrestitiAttivi",
        "importoDaPagare",
        "tassoDiInteresseApplicato"    })
public class Rata implements Parcelable, RataInterface
{
    @JsonProperty("importo")
    private BigDecimal importo;
    @JsonProperty("dataScadenza")
    private Long dataScadenza;
    @JsonProperty("importoResiduo")
    private BigDecimal importoResiduo;
    @JsonProperty("stato")
    private String stato;
    @JsonProperty("dataUltimoPagamento")
    private Long dataUltimoPagamento;
    @JsonProperty("pagataInRitardo")
    private Boolean pagataInRitardo;
    @JsonProperty("elencoPagamenti")
    private List<DettaglioPagamentoRata> elencoPagamenti;
    @JsonProperty("elencoPrestitiAttivi")
    private List<PrestitoAttiivo> elencoPrestitiAttivi;
    @JsonProperty("tassoDiInteresseApplicato")
    private BigDecimal tassoDiInteresseApplicato;
    @JsonProperty("importoDaPagare")
    private BigDecimal importoDaPagare;
    // Defaults to false and travels through the Parcel as a single byte, since no JSON key fills
    // it.
    private boolean isProssimaRata = false;

    @Override
    public BigDecimal getImportoDaPagare() {
        return importoDaPagare;
    }

    public void setImportoDaPagare(BigDecimal importoDaPagare) {
        this.importoDaPagare = importoDaPagare;
    }

    public Rata() {
    }

    // Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
    // in one method without the other shifts every later read. Lists written as null come back as
    // null, and nullable Long, Boolean and BigDecimal values come back as null too.
    protected Rata(Parcel in) {
        elencoPrestitiAttivi = in.createTypedArrayList(PrestitoAttiivo.CREATOR);
        importo = (BigDecimal) in.readSerializable();
        dataScadenza = (Long) in.readValue(Long.class.getClassLoader());
        tassoDiInteresseApplicato = (BigDecimal) in.readSerializable();
        importoDaPagare = (BigDecimal) in.readSerializable();
        importoResiduo = (BigDecimal) in.readSerializable();
        stato = in.readString();
        dataUltimoPagamento = (Long) in.readValue(Long.class.getClassLoader());
        pagataInRitardo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        elencoPagamenti = in.createTypedArrayList(DettaglioPagamentoRata.CREATOR);
        isProssimaRata = in.readByte() != 0;
    }

    public List<PrestitoAttiivo> getElencoPrestitiAttivi() {
        return elencoPrestitiAttivi;
    }

    public void setElencoPrestitiAttivi(List<PrestitoAttiivo> elencoPrestitiAttivi) {
        this.elencoPrestitiAttivi = elencoPrestitiAttivi;
    }

    public BigDecimal getTassoDiInteresseApplicato() {
        return tassoDiInteresseApplicato;
    }

    public void setTassoDiInteresseApplicato(BigDecimal tassoDiInteresseApplicato) {
        this.tassoDiInteresseApplicato = tassoDiInteresseApplicato;
    }

    @Override
    public BigDecimal getImporto() {
        return importo;
    }

    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    @Override
    public Long getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @Override
    public BigDecimal getImportoResiduo() {
        return importoResiduo;
    }

    // Returns the same field as getTassoDiInteresseApplicato, under the name that RataInterface
    // requires.
    @Override
    public BigDecimal getTassoApplicato() {
        return tassoDiInteresseApplicato;
    }

    public void setImportoResiduo(BigDecimal importoResiduo) {
        this.importoResiduo = importoResiduo;
    }

    @Override
    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    @Override
    public Long getDataUltimoPagamento() {
        return dataUltimoPagamento;
    }

    public void setDataUltimoPagamento(Long dataUltimoPagamento) {
        this.dataUltimoPagamento = dataUltimoPagamento;
    }

    @Override
    public boolean getPagataInRitardo() {
        // A missing or null JSON value counts as false, so callers get a primitive without a null
        // check.
        return pagataInRitardo != null && pagataInRitardo;
    }

    @Override
    public boolean isProssimaRata() {
        return isProssimaRata;
    }

    @Override
    public void setIsProssimaRata(boolean isProssimaRata) {
        this.isProssimaRata = isProssimaRata;
    }

    @Override
    public ArrayList<DettaglioRataInterface> getElencoPag() {
        // Builds a fresh list on each call, and it is empty when elencoPagamenti is null. Adding
        // to or removing from it leaves the stored list unchanged, though the elements are shared.
        ArrayList<DettaglioRataInterface> dettaglioRataInterfaces = new ArrayList<DettaglioRataInterface>();
        if (elencoPagamenti != null) {
            dettaglioRataInterfaces.addAll(elencoPagamenti);
        }
        return dettaglioRataInterfaces;
    }

    @Override
    public boolean isPagataParizale() {
        // Returns true as soon as one payment entry reports isPayementDone as false. For example,
        // entries [done, not done] give true, while a null or empty list gives false.
        if (elencoPagamenti != null && elencoPagamenti.size() > 0) {
            for (DettaglioPagamentoRata pag : elencoPagamenti) {
                //Pagata parzialmente
                if (!pag.isPayementDone()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isScaduta() {
        // Compares against the literal first, so a null stato yields false. Any other stato,
        // including these words in a different case, does not count as overdue.
        return "SCADUTA_IMPAGATA_PARZIALMENTE".equals(stato) || "SCADUTA_IMPAGATA_TOTALMENTE".equals(stato);
    }

    public void setPagataInRitardo(Boolean pagataInRitardo) {
        this.pagataInRitardo = pagataInRitardo;
    }

    public List<DettaglioPagamentoRata> getElencoPagamenti() {
        return elencoPagamenti;
    }

    public void setElencoPagamenti(List<DettaglioPagamentoRata> elencoPagamenti) {
        this.elencoPagamenti = elencoPagamenti;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor reads back.
        dest.writeTypedList(elencoPrestitiAttivi);
        dest.writeSerializable(importo);
        dest.writeValue(dataScadenza);
        dest.writeSerializable(tassoDiInteresseApplicato);
        dest.writeSerializable(importoDaPagare);
        dest.writeSerializable(importoResiduo);
        dest.writeString(stato);
        dest.writeValue(dataUltimoPagamento);
        dest.writeValue(pagataInRitardo);
        dest.writeTypedList(elencoPagamenti);
        // Encoded as 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte((byte) (isProssimaRata ? 1 : 0));
    }

    // Used by Android to rebuild instances, and arrays of them, from a Parcel.
    public static final Parcelable.Creator<Rata> CREATOR = new Parcelable.Creator<Rata>() {
        @Override
        public Rata createFromParcel(Parcel in) {
            return new Rata(in);
        }

        @Override
        public Rata[] newArray(int size) {
            return new Rata[size];
        }
    };
}
