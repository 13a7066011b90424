/*
 * Jackson-mapped holder for a single denominazioneComune string.
 */
package com.velvonia.model.networking.services.getelencocap.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops the field when it is unset, so a Payload with no denominazioneComune serializes
 * to an empty JSON object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "denominazioneComune"
})
public class Payload {

    // The same JSON name is repeated on the field and on both accessors, so a rename must touch
    // all three.
    @JsonProperty("denominazioneComune")
    private String denominazioneComune;

    /**
     * 
     * @return
     *     The denominazioneComune
     */
    @JsonProperty("denominazioneComune")
    public String getDenominazioneComune() {
        return denominazioneComune;
    }

    /**
     * 
     * @param denominazioneComune
     *     The denominazioneComune
     */
    @JsonProperty("denominazioneComune")
    public void setDenominazioneComune(String denominazioneComune) {
        this.denominazioneComune = denominazioneComune;
    }
    
    
    
}
