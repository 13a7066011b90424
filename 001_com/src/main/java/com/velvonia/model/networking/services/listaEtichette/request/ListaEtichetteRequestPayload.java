package com.velvonia.model.networking.services.listaEtichette.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Payload of listaEtichette: which counts of associated items (contacts, documents, account
 * movements, operations of contacts) the server is to add to each label.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "contaContattiAssociati",
        "contaDocumentiAssociati",
        "contaMovimentiAssociati",
        "contaOperazioniContattiAssociate"
})
public class ListaEtichetteRequestPayload {

    @JsonProperty("contaContattiAssociati")
    private boolean contaContattiAssociati;

    @JsonProperty("contaDocumentiAssociati")
    private boolean contaDocumentiAssociati;

    @JsonProperty("contaMovimentiAssociati")
    private boolean contaMovimentiAssociati;

    @JsonProperty("contaOperazioniContattiAssociate")
    private boolean contaOperazioniContattiAssociate;

    public void setContaContattiAssociati(boolean contaContattiAssociati) {
        this.contaContattiAssociati = contaContattiAssociati;
    }

    public void setContaDocumentiAssociati(boolean contaDocumentiAssociati) {
        this.contaDocumentiAssociati = contaDocumentiAssociati;
    }

    public void setContaMovimentiAssociati(boolean contaMovimentiAssociati) {
        this.contaMovimentiAssociati = contaMovimentiAssociati;
    }

    public void setContaOperazioniContattiAssociate(boolean contaOperazioniContattiAssociate) {
        this.contaOperazioniContattiAssociate = contaOperazioniContattiAssociate;
    }
}
