/*
 * JSON model of a photo for the label photo replacement: a MIME type and the image content as a
 * Base64 string, written in that order, with null fields left out of the output.
 */
package com.velvonia.model.networking.services.sostituiscifotoetichetta;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "mimeType",
        "base64Content"
})
public class Foto {

    @JsonProperty("mimeType")
    private String mimeType;
    // Holds already-encoded text; this class does no Base64 encoding or checking, so callers must
    // supply it ready.
    @JsonProperty("base64Content")
    private String base64Content;

    /**
     * No args constructor for use in serialization
     *
     */
    public Foto() {
    }

    /**
     *
     * @return
     * The mimeType
     */
    @JsonProperty("mimeType")
    public String getMimeType() {
        return mimeType;
    }

    /**
     *
     * @param mimeType
     * The mimeType
     */
    @JsonProperty("mimeType")
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     *
     * @return
     * The base64Content
     */
    @JsonProperty("base64Content")
    public String getBase64Content() {
        return base64Content;
    }

    /**
     *
     * @param base64Content
     * The base64Content
     */
    @JsonProperty("base64Content")
    public void setBase64Content(String base64Content) {
        this.base64Content = base64Content;
    }

}
