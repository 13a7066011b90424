/*
 * Holds one row of a JSON payload as seven nullable values: five strings and two Long amounts.
 * Jackson binds each value to the JSON property of the same name through the annotated field and
 * its getter/setter pair. Jackson builds the object with the implicit no-argument constructor and
 * fills it through the setters. On output it writes the properties in the listed order. ModuloInps
 * carries a list of these rows.
 */
package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL applies per property, so a row with only codiceSede set serialises as a one-key object
 * instead of seven keys with null values.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceSede",
        "causaleContributo",
        "matricola",
        "periodoRIf",
        "periodoRIfA",
        "importoDebito",
        "importoCredito"
})
public class ListModuloInpsVO {

    @JsonProperty("codiceSede")
    private String codiceSede;
    @JsonProperty("causaleContributo")
    private String causaleContributo;
    @JsonProperty("matricola")
    private String matricola;
    // periodoRIf and periodoRIfA stay raw strings, so whatever format the payload uses passes
    // through with no parsing or range check.
    @JsonProperty("periodoRIf")
    private String periodoRIf;
    @JsonProperty("periodoRIfA")
    private String periodoRIfA;
    // The amounts are boxed Long, so an amount absent from the JSON stays null and is left out on
    // output, rather than becoming 0 as a primitive long would.
    @JsonProperty("importoDebito")
    private Long importoDebito;
    @JsonProperty("importoCredito")
    private Long importoCredito;

    @JsonProperty("codiceSede")
    public String getCodiceSede() {
        return codiceSede;
    }

    @JsonProperty("codiceSede")
    public void setCodiceSede(String codiceSede) {
        this.codiceSede = codiceSede;
    }

    @JsonProperty("causaleContributo")
    public String getCausaleContributo() {
        return causaleContributo;
    }

    @JsonProperty("causaleContributo")
    public void setCausaleContributo(String causaleContributo) {
        this.causaleContributo = causaleContributo;
    }

    @JsonProperty("matricola")
    public String getMatricola() {
        return matricola;
    }

    @JsonProperty("matricola")
    public void setMatricola(String matricola) {
        this.matricola = matricola;
    }

    @JsonProperty("periodoRIf")
    public String getPeriodoRIf() {
        return periodoRIf;
    }

    @JsonProperty("periodoRIf")
    public void setPeriodoRIf(String periodoRIf) {
        this.periodoRIf = periodoRIf;
    }

    @JsonProperty("periodoRIfA")
    public String getPeriodoRIfA() {
        return periodoRIfA;
    }

    @JsonProperty("periodoRIfA")
    public void setPeriodoRIfA(String periodoRIfA) {
        this.periodoRIfA = periodoRIfA;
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
