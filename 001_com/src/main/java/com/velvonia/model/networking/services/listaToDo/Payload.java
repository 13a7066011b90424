/*
 * The payload of the to-do list response: a count under elementiInScadenza and the list of
 * ListaToDo items. Any JSON property without a matching field is collected by the any-setter into
 * additionalProperties, and the any-getter writes those entries back out on serialization. Null
 * fields are omitted when writing.
 */
package com.velvonia.model.networking.services.listaToDo;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonPropertyOrder({
        "elementiInScadenza",
        "listaToDo"
})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Payload {
    @JsonProperty("elementiInScadenza")
    private Integer elementiInScadenza;

    // Starts as an empty list, so the getter returns a non-null list unless a null is set directly
    // or comes in from the JSON.
    @JsonProperty("listaToDo")
    private List<ListaToDo> listaToDo = new ArrayList<ListaToDo>();
    // Ignored as a property itself; it is filled and written only through the any-setter and
    // any-getter below.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("elementiInScadenza")
    public Integer getElementiInScadenza() {
        return elementiInScadenza;
    }

    @JsonProperty("elementiInScadenza")
    public void setElementiInScadenza(final Integer elementiInScadenza) {
        this.elementiInScadenza = elementiInScadenza;
    }

    @JsonProperty("listaToDo")
    public List<ListaToDo> getListaToDo() {
        return listaToDo;
    }

    @JsonProperty("listaToDo")
    public void setListaToDo(final List<ListaToDo> listaToDo) {
        this.listaToDo = listaToDo;
    }

    // Returns the live map, so a caller's changes alter what gets serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Each unknown property is put here by name, and a repeated name keeps the last value.
    @JsonAnySetter
    public void setAdditionalProperty(final String name, final Object value) {
        this.additionalProperties.put(name, value);
    }

}
