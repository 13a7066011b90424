package com.velvonia.model.networking.services.dettaglioavviso;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A notice: its id, its text as HTML, whether it was read and its attachments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DettaglioAvvisoResponsePayload {

    @JsonProperty("id")
    private String id;

    @JsonProperty("html")
    private String html;

    @JsonProperty("letto")
    private boolean letto;

    @JsonProperty("listaAllegati")
    private List<Allegato> listaAllegati;

    public String getId() {
        return id;
    }

    public String getHtml() {
        return html;
    }

    public boolean isLetto() {
        return letto;
    }

    public List<Allegato> getListaAllegati() {
        return listaAllegati;
    }
}
