/*
 * Wraps a contact photo sent as base64 text under the JSON key base64Content. The Java field is
 * named content, and every annotation pins the key. Unknown keys are dropped, and a null content
 * is left out on output.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties (ignoreUnknown = true)
@JsonPropertyOrder({"base64Content"})
public class ImgFromNet {

    // MARK: Properties

    @JsonProperty("base64Content")
    String content;

    // MARK: Getters and Setters

    @JsonProperty("base64Content")
    public String getContent() {
        return content;
    }

    @JsonProperty("base64Content")
    public void setContent(String content) {
        this.content = content;
    }

}
