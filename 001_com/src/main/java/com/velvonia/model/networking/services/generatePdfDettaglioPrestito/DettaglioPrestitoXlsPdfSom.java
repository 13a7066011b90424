/*
 * Jackson bean for the object nested in the PDF request payload, holding intestatario and
 * tabTitle. NON_NULL drops null fields from the JSON, and the two keys are written in the declared
 * order.
 */
package com.velvonia.model.networking.services.generatePdfDettaglioPrestito;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "intestatario",
        "tabTitle"
})
public class DettaglioPrestitoXlsPdfSom {

    // Field and accessors all use the same key, so Jackson maps reads and writes to one JSON
    // property.
    @JsonProperty("intestatario")
    private String intestatario;
    @JsonProperty("tabTitle")
    private String tabTitle;

    @JsonProperty("intestatario")
    public String getIntestatario() {
        return intestatario;
    }

    @JsonProperty("intestatario")
    public void setIntestatario(String intestatario) {
        this.intestatario = intestatario;
    }

    @JsonProperty("tabTitle")
    public String getTabTitle() {
        return tabTitle;
    }

    @JsonProperty("tabTitle")
    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

}
