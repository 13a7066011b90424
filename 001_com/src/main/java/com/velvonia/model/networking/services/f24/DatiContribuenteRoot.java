package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The taxpayer block of the F24 simulation requests: it wraps the taxpayer data under
 * "datiContribuente".
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatiContribuenteRoot {

    @JsonProperty("datiContribuente")
    private DatiContribuente datiContribuente;

    public DatiContribuente getDatiContribuente() {
        return datiContribuente;
    }

    public void setDatiContribuente(DatiContribuente datiContribuente) {
        this.datiContribuente = datiContribuente;
    }

    /**
     * True when the block carries the taxpayer data.
     */
    public static boolean isSafeAccess(DatiContribuenteRoot root) {
        return root != null && root.getDatiContribuente() != null;
    }
}
