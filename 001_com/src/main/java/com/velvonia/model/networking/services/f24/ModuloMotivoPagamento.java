/*
 * Wraps the list of MotivoPagamento entries that Jackson binds to the JSON key listModuloMotiVO,
 * starting with an empty list.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModuloMotivoPagamento {

    @JsonProperty("listModuloMotiVO")
    private List<MotivoPagamento> listModuloMotivo = new ArrayList<>();

    public List<MotivoPagamento> getListModuloMotivo() {
        return listModuloMotivo;
    }

    public void setListModuloMotivo(List<MotivoPagamento> listModuloMotivo) {
        this.listModuloMotivo = listModuloMotivo;
    }

    /**
     * Returns false for a null wrapper or a null list; an empty list still returns true.
     */
    public static boolean isSafeAccess(ModuloMotivoPagamento tmp){
        return (tmp != null && tmp.getListModuloMotivo() != null);
    }

}
