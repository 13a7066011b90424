/*
 * One element of the tipologieFasceOrarie array in the recuperaFasceOrarie response, filled by
 * Jackson through the annotated setters. All three fields are Strings bound to JSON keys of the
 * same names. Keys missing from the reply leave their field null, and NON_NULL omits those null
 * fields if the object is serialized again. The property order idTipologieFasceOrarie,
 * fasciaOraria, descFasciaOraria applies only when the object is written.
 */
package com.velvonia.model.networking.services.recuperaFasceOrarie;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idTipologieFasceOrarie",
        "fasciaOraria",
        "descFasciaOraria"
})

public class TipologieFasceOrarie {

    @JsonProperty("idTipologieFasceOrarie")
    private String idTipologieFasceOrarie;

    @JsonProperty("fasciaOraria")
    private String fasciaOraria;

    @JsonProperty("descFasciaOraria")
    private String descFasciaOraria;

    @JsonProperty("idTipologieFasceOrarie")
    public String getIdTipologieFasceOrarie() {
        return idTipologieFasceOrarie;
    }

    @JsonProperty("idTipologieFasceOrarie")
    public void setIdTipologieFasceOrarie(String idTipologieFasceOrarie) {
        this.idTipologieFasceOrarie = idTipologieFasceOrarie;
    }

    @JsonProperty("fasciaOraria")
    public String getFasciaOraria() {
        return fasciaOraria;
    }

    @JsonProperty("fasciaOraria")
    public void setFasciaOraria(String fasciaOraria) {
        this.fasciaOraria = fasciaOraria;
    }

    @JsonProperty("descFasciaOraria")
    public String getDescFasciaOraria() {
        return descFasciaOraria;
    }

    @JsonProperty("descFasciaOraria")
    public void setDescFasciaOraria(String descFasciaOraria) {
        this.descFasciaOraria = descFasciaOraria;
    }

}
