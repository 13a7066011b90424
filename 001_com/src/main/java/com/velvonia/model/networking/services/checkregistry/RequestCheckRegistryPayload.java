/*
 * Carries the body of a registry check request: an ndgOperante string plus slots for a natural
 * person, a legal entity or an untyped persona.
 */
package com.velvonia.model.networking.services.checkregistry;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * There is no JsonInclude rule here, so Jackson's default writes every property. Unset fields
 * appear as explicit null values, e.g. "personaGiuridica":null.
 */
public class RequestCheckRegistryPayload {

    @JsonProperty("ndgOperante")
    private String ndgOperante;
    @JsonProperty("personaFisica")
    private PersonaFisica personaFisica;
    /**
     * Declared as Object, so Jackson serializes it by whatever runtime type the caller stores. On
     * reading, it turns JSON into generic maps, lists or scalar values.
     */
    @JsonProperty("persona")
    private Object persona;
    @JsonProperty("personaGiuridica")
    private PersonaGiuridica personaGiuridica;

    /**
     * @return The ndgOperante
     */
    @JsonProperty("ndgOperante")
    public String getNdgOperante() {
        return ndgOperante;
    }

    /**
     * @param ndgOperante The ndgOperante
     */
    @JsonProperty("ndgOperante")
    public void setNdgOperante(String ndgOperante) {
        this.ndgOperante = ndgOperante;
    }

    /**
     * @return The personaFisica
     */
    @JsonProperty("personaFisica")
    public PersonaFisica getPersonaFisica() {
        return personaFisica;
    }

    /**
     * @param personaFisica The personaFisica
     */
    @JsonProperty("personaFisica")
    public void setPersonaFisica(PersonaFisica personaFisica) {
        this.personaFisica = personaFisica;
    }

    /**
     * @return The persona
     */
    @JsonProperty("persona")
    public Object getPersona() {
        return this.persona;
    }

    /**
     * @param persona The persona
     */
    @JsonProperty("persona")
    public void setPersona(Object persona) {
        this.persona = persona;
    }

    @JsonProperty("personaGiuridica")
    public PersonaGiuridica getPersonaGiuridica() {
        return personaGiuridica;
    }

    @JsonProperty("personaGiuridica")
    public void setPersonaGiuridica(PersonaGiuridica personaGiuridica) {
        this.personaGiuridica = personaGiuridica;
    }
}
