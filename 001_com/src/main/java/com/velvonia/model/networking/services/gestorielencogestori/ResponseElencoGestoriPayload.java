/*
 * Wraps the response body of the manager list service: Jackson binds the elencoGestori array into
 * Gestore objects and keeps updatedServiceProfile untyped. Callers read the managers from the
 * list, which is empty rather than null when the key is absent.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseElencoGestoriPayload {

    /**
     * Declared as Object, so Jackson fills it with whatever JSON shape arrives, such as a Map for
     * an object or a List for an array; callers must cast.
     */
    @JsonProperty("updatedServiceProfile")
    private Object updatedServiceProfile;
    /**
     * Starts empty so a response without this key yields an empty list; a JSON null replaces it
     * with null through the setter.
     */
    @JsonProperty("elencoGestori")
    private List<Gestore> elencoGestori = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     */
    public ResponseElencoGestoriPayload() {
    }

    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(Object updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @JsonProperty("elencoGestori")
    public List<Gestore> getElencoGestori() {
        // Returns the stored list itself, so changes by callers affect this payload.
        return elencoGestori;
    }

    @JsonProperty("elencoGestori")
    public void setElencoGestori(List<Gestore> elencoGestori) {
        this.elencoGestori = elencoGestori;
    }
}
