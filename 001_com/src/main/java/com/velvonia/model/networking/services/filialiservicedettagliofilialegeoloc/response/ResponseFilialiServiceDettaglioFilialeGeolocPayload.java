/*
 * Wraps the "filialeGeoloc" object of the response so that Jackson can map it to a
 * FilialiServiceGeoloc. Unknown sibling keys are skipped.
 */
package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"filialeGeoloc"})
public class ResponseFilialiServiceDettaglioFilialeGeolocPayload {

    // Null when the response has no "filialeGeoloc" key, so callers must check it before reading
    // branch fields.
    @JsonProperty("filialeGeoloc")
    private FilialiServiceGeoloc filialeGeoloc;

    public FilialiServiceGeoloc getFilialeGeoloc() {
        return filialeGeoloc;
    }

    public void setFilialeGeoloc(FilialiServiceGeoloc filialeGeoloc) {
        this.filialeGeoloc = filialeGeoloc;
    }

}
