package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * One commercial message returned by the orchestrator: the content id, its template, the display
 * attributes and the tracking data to send back with the feedback.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "content",
        "template",
        "attributes",
        "contextDatas"
})
public class Content {

    @JsonProperty("content")
    private String content;

    @JsonProperty("template")
    private String template;

    @JsonProperty("attributes")
    private Attributes attributes;

    @JsonProperty("contextDatas")
    private RTDMContextData contextDatas;

    public Content() {
    }

    @JsonProperty("content")
    public String getContent() {
        return content;
    }

    @JsonProperty("template")
    public String getTemplate() {
        return template;
    }

    @JsonProperty("attributes")
    public Attributes getAttributes() {
        return attributes;
    }

    @JsonProperty("contextDatas")
    public RTDMContextData getContextDatas() {
        return contextDatas;
    }
}
