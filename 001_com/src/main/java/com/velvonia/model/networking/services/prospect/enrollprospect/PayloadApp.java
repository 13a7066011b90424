package com.velvonia.model.networking.services.prospect.enrollprospect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The documents the prospect accepted, by id; null when there were none to accept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadApp {

    @JsonProperty("listaIdDocumentiDaConfermare")
    private ArrayList<String> listaIdDocumentiDaConfermare;

    public PayloadApp() {
    }

    @JsonProperty("listaIdDocumentiDaConfermare")
    public void setListaIdDocumentiDaConfermare(ArrayList<String> listaIdDocumentiDaConfermare) {
        this.listaIdDocumentiDaConfermare = listaIdDocumentiDaConfermare;
    }
}
