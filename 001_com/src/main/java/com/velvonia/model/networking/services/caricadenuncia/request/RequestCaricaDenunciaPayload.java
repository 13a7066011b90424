/*
 * Contents of the caricaDenuncia payload: card data plus card identifier, menu level, procedure
 * code and document. All are plain strings except datiCarta. Null fields are left out of the JSON,
 * and unknown keys are ignored when reading.
 */
package com.velvonia.model.networking.services.caricadenuncia.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RequestCaricaDenunciaPayload {

    @JsonProperty("datiCarta")
    private CaricaDenunciaDatiCarta datiCarta;

    /**
     * Sent apart from datiCarta's identificativoCarta. Setting one does not copy its value into
     * the other.
     */
    @JsonProperty("identificativoCarta")
    private String identificativoCarta;

    @JsonProperty("livelloMenu")
    private String livelloMenu;

    @JsonProperty("codiceProcedura")
    private String codiceProcedura;

    @JsonProperty("document")
    private String document;

    @JsonProperty("datiCarta")
    public CaricaDenunciaDatiCarta getDatiCarta() {
        return datiCarta;
    }

    @JsonProperty("datiCarta")
    public void setDatiCarta(CaricaDenunciaDatiCarta datiCarta) {
        this.datiCarta = datiCarta;
    }

    @JsonProperty("identificativoCarta")
    public String getIdentificativoCarta() {
        return identificativoCarta;
    }

    @JsonProperty("identificativoCarta")
    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
    }

    @JsonProperty("livelloMenu")
    public String getLivelloMenu() {
        return livelloMenu;
    }

    @JsonProperty("livelloMenu")
    public void setLivelloMenu(String livelloMenu) {
        this.livelloMenu = livelloMenu;
    }

    @JsonProperty("codiceProcedura")
    public String getCodiceProcedura() {
        return codiceProcedura;
    }

    @JsonProperty("codiceProcedura")
    public void setCodiceProcedura(String codiceProcedura) {
        this.codiceProcedura = codiceProcedura;
    }

    /**
     * These accessors have no annotation. They still map to the key "document" through the field
     * annotation, since the bean names match.
     */
    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

}
