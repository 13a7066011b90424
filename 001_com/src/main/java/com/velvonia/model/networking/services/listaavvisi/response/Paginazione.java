/*
 * Pagination block of the alert-list payload, holding a single totaleElementiPresenti count.
 * Unknown JSON properties are ignored when reading it.
 */
package com.velvonia.model.networking.services.listaavvisi.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Paginazione {

    /**
     * A primitive int, so a missing JSON value reads as 0, and NON_NULL still writes it out
     * because an int is never null.
     */
    @JsonProperty("totaleElementiPresenti")
    private int totaleElementiPresenti;

    /**
     * No args constructor for use in serialization
     *
     */
    public Paginazione() {
    }

    /**
     * Sets the count directly; there is no range check, so negative values are kept as given.
     */
    public Paginazione(int totaleElementiPresenti) {
        this.totaleElementiPresenti = totaleElementiPresenti;
    }

    /**
     *
     * @return
     * The totaleElementiPresenti
     */
    @JsonProperty("totaleElementiPresenti")
    public int getTotaleElementiPresenti() {
        return totaleElementiPresenti;
    }

    /**
     *
     * @param totaleElementiPresenti
     * The totaleElementiPresenti
     */
    @JsonProperty("totaleElementiPresenti")
    public void setTotaleElementiPresenti(int totaleElementiPresenti) {
        this.totaleElementiPresenti = totaleElementiPresenti;
    }
}
