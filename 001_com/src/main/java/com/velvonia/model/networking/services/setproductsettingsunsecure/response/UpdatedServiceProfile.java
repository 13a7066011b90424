/*
 * Service-profile block inside the response Payload: it holds anagrafica, noticeUniqueId and the
 * listaRapporti that refreshImpostazioniProdotti reads. The any-setter and any-getter pair keeps
 * every other key in additionalProperties, so unknown keys are accepted on read and written back
 * on write.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.context.Anagrafica;
import com.velvonia.model.networking.services.context.Rapporto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdatedServiceProfile {

    @JsonProperty("anagrafica")
    private Anagrafica anagrafica;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    /**
     * Starts as an empty list, so a response without this key gives an empty, non-null list and a
     * refresh matches nothing. An explicit JSON null or setListaRapporti(null) makes it null,
     * which isImpostazioniProdottiSafeAccess reports as false. NON_NULL does not drop an empty
     * list when writing.
     */
    @JsonProperty("listaRapporti")
    private List<Rapporto> listaRapporti = new ArrayList<>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    public void setListaRapporti(List<Rapporto> listaRapporti) {
        this.listaRapporti = listaRapporti;
    }

    public List<Rapporto> getListaRapporti() {
        return listaRapporti;
    }

    public void setAnagrafica(Anagrafica anagrafica) {
        this.anagrafica = anagrafica;
    }

    public Anagrafica getAnagrafica() {
        return anagrafica;
    }

    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
