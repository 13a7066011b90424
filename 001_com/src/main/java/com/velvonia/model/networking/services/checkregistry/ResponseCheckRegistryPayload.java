/*
 * Holds the payload of a check-registry response: a Persona plus two properties kept untyped, with
 * a toString for logging.
 */
package com.velvonia.model.networking.services.checkregistry;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseCheckRegistryPayload {
    /**
     * Typed as Object, so Jackson fills it with whatever generic structure the JSON has, e.g. a
     * LinkedHashMap for an object or a List for an array. Readers must cast.
     */
    @JsonProperty("updatedServiceProfile")
    private Object updatedServiceProfile;

    @JsonProperty("persona")
    private Persona persona;

    /**
     * Also untyped; its runtime class depends on the JSON received.
     */
    @JsonProperty("datiIncompleti")
    private Object datiIncompleti;

    /**
     * @return {@link #updatedServiceProfile}
     */
    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    /**
     * @param updatedServiceProfile {@link #updatedServiceProfile}
     */
    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(Object updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    /**
     * @return The persona
     */
    @JsonProperty("persona")
    public Persona getPersona() {
        return persona;
    }

    /**
     * @param persona The persona
     */
    @JsonProperty("persona")
    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    /**
     * @return The datiIncompleti
     */
    @JsonProperty("datiIncompleti")
    public Object getDatiIncompleti() {
        return datiIncompleti;
    }

    /**
     * @param datiIncompleti The datiIncompleti
     */
    @JsonProperty("datiIncompleti")
    public void setDatiIncompleti(Object datiIncompleti) {
        this.datiIncompleti = datiIncompleti;
    }

    /**
     * Concatenation calls toString on each field, so maps print in their own format and null
     * fields print as null.
     */
    @Override
    public String toString() {
        return "ResponseCheckRegistryPayload{" +
                "updatedServiceProfile=" + updatedServiceProfile +
                ", persona=" + persona +
                ", datiIncompleti=" + datiIncompleti +
                '}';
    }
}
