/*
 * Inner data of the deletion request: one key string, written and read under the JSON name
 * keyScadenzaABC. Unknown fields are ignored when reading.
 */
package com.velvonia.model.networking.services.agendadeleteappointment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Classe payload contenitore della richiesta di cancellazione appuntamento
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestDeleteAppointmentPayload {

    @JsonProperty("keyScadenzaABC")
    private String keyScadenzaABC;

    public String getKeyScadenzaABC() {
        return keyScadenzaABC;
    }

    public void setKeyScadenzaABC(String keyScadenzaABC) {
        this.keyScadenzaABC = keyScadenzaABC;
    }
}
