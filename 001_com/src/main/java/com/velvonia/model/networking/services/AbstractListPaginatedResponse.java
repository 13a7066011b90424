package com.velvonia.model.networking.services;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An answer that returns one page of a longer list: the items of type T and the paging data
 * (requested page, total pages and items) that tells the caller whether to ask for the next page.
 */
public abstract class AbstractListPaginatedResponse<T> extends AbstractCommonResponse {

    @JsonProperty("lista")
    protected List<T> lista;

    @JsonProperty("paginazione")
    protected Paginazione paginazione;

    public List<T> getLista() {
        return lista;
    }

    public Paginazione getPaginazione() {
        return paginazione;
    }
}
