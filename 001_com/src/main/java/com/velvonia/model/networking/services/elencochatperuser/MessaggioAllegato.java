package com.velvonia.model.networking.services.elencochatperuser;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An attachment of a chat message, received (id, progressive number, caption) or about to be sent
 * (position, Base64 content, name, MIME type, extension).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MessaggioAllegato {

    @JsonProperty("id")
    private String id;

    @JsonProperty("progressivoAllegato")
    private String progressivoAllegato;

    @JsonProperty("caption")
    private String caption;

    @JsonProperty("posizione")
    private int posizione;

    @JsonProperty("allegato")
    private String allegato;

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("tipoMime")
    private String tipoMime;

    @JsonProperty("estensione")
    private String estensione;

    public String getId() {
        return id;
    }

    public String getProgressivoAllegato() {
        return progressivoAllegato;
    }

    public String getCaption() {
        return caption;
    }

    public void setPosizione(int posizione) {
        this.posizione = posizione;
    }

    public String getAllegato() {
        return allegato;
    }

    public void setAllegato(String allegato) {
        this.allegato = allegato;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipoMime() {
        return tipoMime;
    }

    public void setTipoMime(String tipoMime) {
        this.tipoMime = tipoMime;
    }

    public String getEstensione() {
        return estensione;
    }

    public void setEstensione(String estensione) {
        this.estensione = estensione;
    }
}
