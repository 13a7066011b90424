package com.velvonia.model.networking.services.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The enrolled device: the XML (seed) the soft token is set up with, which first-access flow
 * applies, and the server's message when the XML is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EnrollDevice {

    @JsonProperty("xml")
    private String xml;

    @JsonProperty("firstAccessFlag")
    private String firstAccessFlag;

    @JsonProperty("errorMsg")
    private String errorMsg;

    public String getXml() {
        return xml;
    }

    public String getFirstAccessFlag() {
        return firstAccessFlag;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
