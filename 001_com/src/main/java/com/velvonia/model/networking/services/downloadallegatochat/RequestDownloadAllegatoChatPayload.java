/*
 * Inner payload of the chat attachment request. Only idAllegato and progressivoAllegato go into
 * the JSON. The class-level ignore list excludes estensione and filename, so they never reach the
 * signature or the encrypted body and stay local to the request object.
 */
package com.velvonia.model.networking.services.downloadallegatochat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties({
        "estensione",
        "filename"
})
public class RequestDownloadAllegatoChatPayload {

    @JsonProperty("idAllegato")
    private String idAllegato;
    @JsonProperty("progressivoAllegato")
    private String progressivoAllegato;

    // Held here so the logged-in chat service can copy both values onto its success response after
    // the reply arrives.
    private String estensione;
    private String filename;

    public String getIdAllegato() {
        return idAllegato;
    }

    public void setIdAllegato(String idAllegato) {
        this.idAllegato = idAllegato;
    }

    public String getProgressivoAllegato() {
        return progressivoAllegato;
    }

    public void setProgressivoAllegato(String progressivoAllegato) {
        this.progressivoAllegato = progressivoAllegato;
    }

    public String getEstensione() {
        return estensione;
    }

    public void setEstensione(String estensione) {
        this.estensione = estensione;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
