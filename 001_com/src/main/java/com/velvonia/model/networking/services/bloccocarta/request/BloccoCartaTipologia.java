package com.velvonia.model.networking.services.bloccocarta.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The card type of the card to block (code, description, release, technical form).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BloccoCartaTipologia {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("release")
    private String release;

    @JsonProperty("formaTecnica")
    private String formaTecnica;

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setFormaTecnica(String formaTecnica) {
        this.formaTecnica = formaTecnica;
    }
}
