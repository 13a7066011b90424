package com.velvonia.model.networking.services.elencoavvisi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Header entry of the notice list. The screens read only the counters of ElencoAvvisiPayload, so
 * no field of an entry is kept; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaAvvisiHeader {

}
