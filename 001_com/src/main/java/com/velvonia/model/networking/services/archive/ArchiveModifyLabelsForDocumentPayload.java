/*
 * Builds the body that assigns labels to one document. The constructor puts the document in a
 * one-item list and turns each label into its id. JsonPropertyOrder writes listaIdEtichette before
 * listaDocumenti.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"listaIdEtichette", "listaDocumenti"})
public class ArchiveModifyLabelsForDocumentPayload {

    @JsonProperty("listaDocumenti")
    private List<Document> listaDocumenti;
    @JsonProperty("listaIdEtichette")
    private List<Long> listaIdEtichette;


    public ArchiveModifyLabelsForDocumentPayload(Document document, ArrayList<DocumentLabel> labels) {
        this.listaDocumenti = new ArrayList<>();
        this.listaDocumenti.add(document);

        this.listaIdEtichette = new ArrayList<>();

        // Keeps the label order and any duplicates; for labels with ids 4 and 9 the list becomes
        // [4, 9]. An empty list gives an empty id list, and a null one throws
        // NullPointerException.
        for ( DocumentLabel label : labels ) {
            this.listaIdEtichette.add(Long.valueOf(label.getIdEtichetta()));
        }

    }

    public List<Document> getListaDocumenti() {
        return listaDocumenti;
    }

    public void setListaDocumenti(List<Document> listaDocumenti) {
        this.listaDocumenti = listaDocumenti;
    }

    public List<Long> getListaIdEtichette() {
        return listaIdEtichette;
    }

    public void setListaIdEtichette(List<Long> listaIdEtichette) {
        this.listaIdEtichette = listaIdEtichette;
    }

}
