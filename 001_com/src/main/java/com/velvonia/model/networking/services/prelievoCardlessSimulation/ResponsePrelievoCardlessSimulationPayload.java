/*
 * Maps the response payload: a list of Rapporto entries, an ATMInfo value and the idOp string,
 * with any other keys kept in a side map. Deserialization fills the list with typed Rapporto
 * objects, unlike the Object lists elsewhere in this package. Null fields are omitted on output.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.ATMInfo;
import com.velvonia.model.Rapporto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "listRapporti",
    "atmInfo",
    "idOp"
})
public class ResponsePrelievoCardlessSimulationPayload {

    // Null until set: a response with no listRapporti key leaves null here, not an empty list, so
    // a caller iterating it must check for null first. An empty JSON array gives an empty list.
    @JsonProperty("listRapporti")
    private List<Rapporto> listRapporti = null;
    @JsonProperty("atmInfo")
    private ATMInfo atmInfo;
    @JsonProperty("idOp")
    private String idOp;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The listRapporti
     */
    @JsonProperty("listRapporti")
    public List<Rapporto> getListRapporti() {
        return listRapporti;
    }

    /**
     * 
     * @param listRapporti
     *     The listRapporti
     */
    @JsonProperty("listRapporti")
    public void setListRapporti(List<Rapporto> listRapporti) {
        this.listRapporti = listRapporti;
    }

    /**
     * 
     * @return
     *     The atmInfo
     */
    @JsonProperty("atmInfo")
    public ATMInfo getAtmInfo() {
        return atmInfo;
    }

    /**
     * 
     * @param atmInfo
     *     The atmInfo
     */
    @JsonProperty("atmInfo")
    public void setAtmInfo(ATMInfo atmInfo) {
        this.atmInfo = atmInfo;
    }

    /**
     * 
     * @return
     *     The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    /**
     * 
     * @param idOp
     *     The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Stores one undeclared key per call; a duplicate name keeps the last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
