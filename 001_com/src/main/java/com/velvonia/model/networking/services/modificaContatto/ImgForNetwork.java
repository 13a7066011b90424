/*
 * Holds an image for the contact JSON as base64 text plus a MIME prefix. Jackson maps the Java
 * field content to the key base64Content.
 */
package com.velvonia.model.networking.services.modificaContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown incoming keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "base64Content",
        "mimeType"
})
public class ImgForNetwork {


    @JsonProperty("base64Content")
    private String content;
    // mimeType starts non-null, so it is sent even when the caller sets only the content. Incoming
    // JSON without mimeType leaves this default in place.
    @JsonProperty("mimeType")
    private String mimeType = "data:image/jpeg;base64";


    @JsonProperty("base64Content")
    public void setContent(String content) {
        this.content = content;
    }

    @JsonProperty("base64Content")
    public String getContent() {
        return content;
    }

    @JsonProperty("mimeType")
    public String getMimeType() {
        return mimeType;
    }

    @JsonProperty("mimeType")
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
