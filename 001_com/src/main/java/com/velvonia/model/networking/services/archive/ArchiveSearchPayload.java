/*
 * Contract for archive search payloads covering keyword, date range, relationship ids and
 * read-state filters, with deprecated product and contract-type accessors that implementations may
 * leave inert.
 */
package com.velvonia.model.networking.services.archive;

import java.util.List;

public interface ArchiveSearchPayload {

    String getKeyword();

    void setKeyword(String keyword);

    void setDataDa(Long dataDa);

    Long getDataDa();

    void setDataA(Long dataA);

    Long getDataA();

    String[] getListaIdRapporto();

    void setListaIdRapporto(String[] listaIdRapporto);

    @Deprecated
    Integer getTipoProdotto();

    @Deprecated
    void setTipoProdotto(Integer tipoProdotto);

    @Deprecated
    List<String> getTipologieContrattoFilter();

    @Deprecated
    void setTipologieContrattoFilter(String tipologiaContratto);

    /**
     * Implementations decide how duplicate or null states are handled.
     */
    void addStatiLetturaDocumento(String statoLettura);

    List<String> getStatiLetturaDocumento();

}
