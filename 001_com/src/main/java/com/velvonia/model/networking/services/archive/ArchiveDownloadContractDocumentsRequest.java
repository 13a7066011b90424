/*
 * Holds the inner "documentiRequest" of a contract download, with its fields read from an archive
 * item wrapper.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

public class ArchiveDownloadContractDocumentsRequest {

    @JsonProperty("idPratica")
    private String idPratica;

    @JsonProperty("identificativoFiscale")
    private String identificativoFiscale;

    @JsonProperty("tipologiaProposta")
    private String tipologiaProposta;

    @JsonProperty("idSuperPratica")
    private String idSuperPratica;

    @JsonProperty("salvaPDF")
    private boolean salvaPDF;

    @JsonProperty("codicePropostaAUP")
    private String codicePropostaAUP;

    /**
     * Type 3 wraps a Contract, and every other type is cast to Pratica, so a mismatched item
     * throws ClassCastException. idPratica is left null in both branches, and idSuperPratica is
     * set only for a Contract. identificativoFiscale stays null when the item has no client.
     * salvaPDF is false in both branches, and a null wrapper throws NullPointerException.
     */
    public ArchiveDownloadContractDocumentsRequest (ArchiveItemWrapper i) {
        if (3 == i.getType()) {
            Contract item = (Contract) i.getItem();

            if (null != item.getCliente()) {
                this.identificativoFiscale = item.getCliente().getIdFiscale();
            }
            this.tipologiaProposta = item.getTipologiaProposta();
            this.idSuperPratica = item.getIdSuperPratica();
            this.salvaPDF = false;
            this.codicePropostaAUP = item.getCodPropostaAUP();
        } else {

            Pratica item = (Pratica) i.getItem();

            if (null != item.getCliente()) {
                this.identificativoFiscale = item.getCliente().getIdFiscale();
            }

            this.tipologiaProposta = item.getTipologiaProposta();
            this.salvaPDF = false;
            this.codicePropostaAUP = item.getCodPropostaAUP();

        }
    }


}
