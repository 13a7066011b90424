package com.velvonia.model.networking.services.scandoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * One scanned page sent for recognition: the kind of document and the image as Base64 text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "docType",
        "value"
})
public class FileScanDoc {

    @JsonProperty("docType")
    private String docType;

    @JsonProperty("value")
    private String value;

    public FileScanDoc() {
    }

    public FileScanDoc(String docType, String value) {
        this.docType = docType;
        this.value = value;
    }

    @JsonProperty("value")
    public String getValue() {
        return value;
    }
}
