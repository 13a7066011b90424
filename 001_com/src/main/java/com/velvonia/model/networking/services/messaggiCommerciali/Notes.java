/*
 * Jackson data holder with a single string property named Nome.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(value= JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("Nome")
public class Notes {

    /**
     * The annotations pin the JSON name to Nome; without them Jackson would derive nome from
     * getNome.
     */
    @JsonProperty("Nome")
    private String Nome;

    /**
     * @return The Nome
     */
    @JsonProperty("Nome")
    public String getNome() {
        return Nome;
    }

    /**
     * @param Nome The Nome
     */
    @JsonProperty("Nome")
    public void setNome(String Nome) {
        this.Nome = Nome;
    }


}
