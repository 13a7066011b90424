package com.velvonia.model.networking.services.insertEvent;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A file attached to a new agenda event: its MIME type, its content in base64 and its name.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "mimeType",
        "file",
        "fileName"
})
public class InsertEventAttachment {

    @JsonProperty("mimeType")
    private String mimeType;

    @JsonProperty("file")
    private String file;

    @JsonProperty("fileName")
    private String fileName;

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
