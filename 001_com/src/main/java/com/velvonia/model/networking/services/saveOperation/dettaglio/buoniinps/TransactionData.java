/*
 * Holds the request-side data of the voucher operation: identifiers, consent flag, phone number,
 * fiscal code and voucher list. It also provides static checks and the total amount.
 * BuoniInpsDettaglioBean reads the phone number and passes the list to calculateTotaleImporto for
 * both its lite description and getImporto. The static helpers take their input as an argument;
 * isSafeNumeroListaBuoni and calculateTotaleImporto both accept null input.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "trnId",
        "pdfId",
        "listaBuoni",
        "flagInformativa",
        "numeroCellulare",
        "codiceFiscale"
})
public class TransactionData {

    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    @JsonProperty("flagInformativa")
    private Boolean flagInformativa;
    @JsonProperty("numeroCellulare")
    private String numeroCellulare;
    @JsonProperty("pdfId")
    private String pdfId;
    @JsonProperty("trnId")
    private String trnId;
    // Starts as an empty list, so a fresh object totals zero. The setter may still store null,
    // which the checks below accept.
    @JsonProperty("listaBuoni")
    private List<ListaBuoni> listaBuoni = new ArrayList<ListaBuoni>();
    // Unmapped JSON properties, kept so they are written back.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("trnId")
    public String getTrnId() {
        return trnId;
    }

    @JsonProperty("trnId")
    public void setTrnId(String trnId) {
        this.trnId = trnId;
    }

    @JsonProperty("pdfId")
    public String getPdfId() {
        return pdfId;
    }

    @JsonProperty("pdfId")
    public void setPdfId(String pdfId) {
        this.pdfId = pdfId;
    }

    @JsonProperty("listaBuoni")
    public List<ListaBuoni> getListaBuoni() {
        return listaBuoni;
    }

    @JsonProperty("listaBuoni")
    public void setListaBuoni(List<ListaBuoni> listaBuoni) {
        this.listaBuoni = listaBuoni;
    }

    @JsonProperty("flagInformativa")
    public Boolean getFlagInformativa() {
        return flagInformativa;
    }

    @JsonProperty("flagInformativa")
    public void setFlagInformativa(Boolean flagInformativa) {
        this.flagInformativa = flagInformativa;
    }

    @JsonProperty("numeroCellulare")
    public String getNumeroCellulare() {
        return numeroCellulare;
    }

    @JsonProperty("numeroCellulare")
    public void setNumeroCellulare(String numeroCellulare) {
        this.numeroCellulare = numeroCellulare;
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // metodi di controllo

    public static boolean isSafeNumeroCellulare(TransactionData transactionData) {
        // Expects a non-null argument. A number counts as present even when it is empty or only
        // spaces, unlike the blank test in BuoniInpsDettaglioBean.toDettaglioLite.
        if (transactionData.getNumeroCellulare() != null)
            return true;
        return false;
    }

    public static boolean isSafeNumeroListaBuoni(TransactionData transactionData) {
        // Returns true only for an object whose list exists and has at least one entry; the
        // entries themselves are not checked.
        if (transactionData == null)
            return false;
        if (transactionData.getListaBuoni() == null)
            return false;
        if (transactionData.getListaBuoni().size() <= 0)
            return false;
        return true;
    }

    public static BigDecimal calculateTotaleImporto(List<ListaBuoni> listaBuoni) {
        // Starting from BigDecimal.ZERO means a null or empty list yields zero, never null.
        BigDecimal totalBuoniInps = BigDecimal.ZERO;

        if (listaBuoni != null && listaBuoni.size() > 0) {
            for (ListaBuoni buoni : listaBuoni) {
                // Adds taglio times quantita for each line and skips lines missing either value.
                // For taglio 10 with quantita "3" and taglio 5 with quantita "2", the total is 30
                // + 10 = 40. A quantita that is not a number throws from the BigDecimal
                // constructor and aborts the whole sum.
                totalBuoniInps = buoni.getTaglio() != null && buoni.getQuantita() != null
                        ? totalBuoniInps.add(buoni.getTaglio().multiply(new BigDecimal(buoni.getQuantita())))
                        : totalBuoniInps;
            }
        }
        return totalBuoniInps;
    }
}
