package com.velvonia.model.networking.services.variazioneDocumentiSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The scanned identity document sent with the change: MIME type, content as a base64 data URL,
 * description, file name and url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "mimeType",
        "base64Content",
        "descrizione",
        "nomeFile",
        "url"
})
public class RequestVariazioneDocumentiSimulationImmagine {

    @JsonProperty("mimeType")
    private String mimeType;

    @JsonProperty("base64Content")
    private String base64Content;

    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("nomeFile")
    private String nomeFile;

    @JsonProperty("url")
    private String url;

    public RequestVariazioneDocumentiSimulationImmagine() {
    }

    @JsonProperty("mimeType")
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @JsonProperty("base64Content")
    public void setBase64Content(String base64Content) {
        this.base64Content = base64Content;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("nomeFile")
    public void setNomeFile(String nomeFile) {
        this.nomeFile = nomeFile;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }
}
