/*
 * Carries one row of a JSON payload: four string codes and two nullable Long amounts. Jackson maps
 * each to the property of the same name through the field and its getter and setter. Reading goes
 * through the implicit no-argument constructor and the setters. Writing emits only the non-null
 * properties, in the declared order.
 */
package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The order names all six properties; Jackson writes any property added later but left out of this
 * list after these six.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceRegione",
        "codiceTributo",
        "rateazioneMeseRif",
        "annoRif",
        "importoDebito",
        "importoCredito"
})
public class ListModuloRegioni {

    @JsonProperty("codiceRegione")
    private String codiceRegione;
    @JsonProperty("codiceTributo")
    private String codiceTributo;
    // rateazioneMeseRif and annoRif are strings, so leading zeros in the payload survive a round
    // trip and no numeric check is applied.
    @JsonProperty("rateazioneMeseRif")
    private String rateazioneMeseRif;
    @JsonProperty("annoRif")
    private String annoRif;
    // The amounts are boxed Long, so an amount missing from the JSON stays null and is skipped on
    // output.
    @JsonProperty("importoDebito")
    private Long importoDebito;
    @JsonProperty("importoCredito")
    private Long importoCredito;

    @JsonProperty("codiceRegione")
    public String getCodiceRegione() {
        return codiceRegione;
    }

    @JsonProperty("codiceRegione")
    public void setCodiceRegione(String codiceRegione) {
        this.codiceRegione = codiceRegione;
    }

    @JsonProperty("codiceTributo")
    public String getCodiceTributo() {
        return codiceTributo;
    }

    @JsonProperty("codiceTributo")
    public void setCodiceTributo(String codiceTributo) {
        this.codiceTributo = codiceTributo;
    }

    @JsonProperty("rateazioneMeseRif")
    public String getRateazioneMeseRif() {
        return rateazioneMeseRif;
    }

    @JsonProperty("rateazioneMeseRif")
    public void setRateazioneMeseRif(String rateazioneMeseRif) {
        this.rateazioneMeseRif = rateazioneMeseRif;
    }

    @JsonProperty("annoRif")
    public String getAnnoRif() {
        return annoRif;
    }

    @JsonProperty("annoRif")
    public void setAnnoRif(String annoRif) {
        this.annoRif = annoRif;
    }

    @JsonProperty("importoDebito")
    public Long getImportoDebito() {
        return importoDebito;
    }

    @JsonProperty("importoDebito")
    public void setImportoDebito(Long importoDebito) {
        this.importoDebito = importoDebito;
    }

    @JsonProperty("importoCredito")
    public Long getImportoCredito() {
        return importoCredito;
    }

    @JsonProperty("importoCredito")
    public void setImportoCredito(Long importoCredito) {
        this.importoCredito = importoCredito;
    }

}
