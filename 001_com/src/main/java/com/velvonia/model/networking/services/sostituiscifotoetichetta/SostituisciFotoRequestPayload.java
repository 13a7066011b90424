/*
 * JSON payload of the photo replacement request: the contact id and the new Foto, written in that
 * order, with null fields omitted. It travels inside SostituisciFotoEtichettaRequest under
 * "payload".
 */
package com.velvonia.model.networking.services.sostituiscifotoetichetta;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idContatto",
        "foto"
})
public class SostituisciFotoRequestPayload {

    @JsonProperty("idContatto")
    private String idContatto;
    // Written as a nested object carrying its own mimeType and base64Content fields.
    @JsonProperty("foto")
    private Foto foto;

    /**
     * No args constructor for use in serialization
     *
     */
    public SostituisciFotoRequestPayload() {
    }

    /**
     *
     * @return
     * The idContatto
     */
    @JsonProperty("idContatto")
    public String getIdContatto() {
        return idContatto;
    }

    /**
     *
     * @param idContatto
     * The idContatto
     */
    @JsonProperty("idContatto")
    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    /**
     *
     * @return
     * The foto
     */
    @JsonProperty("foto")
    public Foto getFoto() {
        return foto;
    }

    /**
     *
     * @param foto
     * The foto
     */
    @JsonProperty("foto")
    public void setFoto(Foto foto) {
        this.foto = foto;
    }
}
