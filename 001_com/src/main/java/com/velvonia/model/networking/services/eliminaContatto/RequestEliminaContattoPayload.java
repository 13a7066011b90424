/*
 * Inner request object carrying the id of the contact to delete; the list service fills it from
 * each string id through Long.parseLong.
 */
package com.velvonia.model.networking.services.eliminaContatto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Payload della request del servizio eliminaContatto
 */

public class RequestEliminaContattoPayload {

    /**
     * Boxed Long, so an unset id stays null and NON_NULL leaves it out of the JSON instead of
     * sending 0.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("idContatto")
    @JsonPropertyOrder({"idContatto"})
    private Long idContatto;

    /**
     * @return The idContatto
     */
    @JsonProperty("idContatto")
    public Long getIdContatto() {
        return idContatto;
    }

    /**
     * @param idContatto The idContatto
     */
    @JsonProperty("idContatto")
    public void setIdContatto(Long idContatto) {
        this.idContatto = idContatto;
    }
}
