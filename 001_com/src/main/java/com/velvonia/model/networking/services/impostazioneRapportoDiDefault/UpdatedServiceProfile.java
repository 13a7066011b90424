/*
 * Holds identificativoCodiceFiscale, which Jackson sets through the annotated private field; the
 * class has no getter or setter for it.
 */
package com.velvonia.model.networking.services.impostazioneRapportoDiDefault;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdatedServiceProfile {

    @JsonProperty("identificativoCodiceFiscale")
    private String identificativoCodiceFiscale;


}
