/*
 * Wraps a single branch record under the "filialeGeoloc" key. Unknown sibling keys are skipped,
 * and the field stays null if the key is missing.
 */
package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DettaglioFilialeGeolocPayload {

    @JsonProperty("filialeGeoloc")
    private FilialeGeoloc filialeGeoloc;

    public FilialeGeoloc getFilialeGeoloc() {
        return filialeGeoloc;
    }

    public void setFilialeGeoloc(FilialeGeoloc filialeGeoloc) {
        this.filialeGeoloc = filialeGeoloc;
    }
}
