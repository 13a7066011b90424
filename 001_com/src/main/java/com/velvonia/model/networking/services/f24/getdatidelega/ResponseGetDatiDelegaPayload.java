/*
 * Data from the getDatiDelega reply: the contribuente and a list of MotivoPagamento entries, read
 * by Jackson from the reply's payload object.
 */
package com.velvonia.model.networking.services.f24.getdatidelega;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.f24.DatiContribuente;
import com.velvonia.model.networking.services.f24.MotivoPagamento;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetDatiDelegaPayload {


    @JsonProperty("contribuente")
    private DatiContribuente contribuente;

    @JsonProperty("listaMotiviPagamento")
    private List<MotivoPagamento> listaMotiviPagamento = new ArrayList<MotivoPagamento>();

    public DatiContribuente getContribuente() {
        return contribuente;
    }


    public void setContribuente(DatiContribuente contribuente) {
        this.contribuente = contribuente;
    }

    /**
     * Returns the held list itself, so a caller that modifies it changes this payload.
     */
    public List<MotivoPagamento> getListaMotiviPagamento() {
        return listaMotiviPagamento;
    }

    public void setListaMotiviPagamento(List<MotivoPagamento> listaMotiviPagamento) {
        this.listaMotiviPagamento = listaMotiviPagamento;
    }
}
