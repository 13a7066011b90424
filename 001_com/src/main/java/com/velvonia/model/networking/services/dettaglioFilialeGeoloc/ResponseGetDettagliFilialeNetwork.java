package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;

/**
 * Answer of dettaglioFilialeGeoloc: the branch with its address, opening hours and services.
 */
public class ResponseGetDettagliFilialeNetwork extends AbstractCommonPayloadResponse<ResponseGetDettagliFilialeNetwork.Payload> {

    /**
     * The branch under "filialeGeoloc", in the same form as the branches of the search
     * (ricercaFilialiGeoloc), so that the map and the branch screen take both alike; null when the
     * key is missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Payload {

        @JsonProperty("filialeGeoloc")
        private FilialeGeoloc filialeGeoloc;

        public FilialeGeoloc getFilialeGeoloc() {
            return filialeGeoloc;
        }
    }
}
