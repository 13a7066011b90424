/*
 * Holds the payload of a checkout confirmation response, which is the service outcome object and a
 * URL string, mapped to JSON by Jackson. Null fields are left out when serialized, and when both
 * are present esitoWS is written before url.
 */
package com.velvonia.model.networking.services.masterpass.checkoutConfirmation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {
                "esitoWS",
                "url"
        }
)
public class ResponseCheckoutConfirmationPayload
{
    // Outcome of the call as an EsitoWS; it stays null if the JSON has no esitoWS field.
    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;
    @JsonProperty("url")
    private String url;

    /**
     *
     * @return The esitoWS
     */
    @JsonProperty("esitoWS")
    public EsitoWS getEsitoWS()
    {
        return esitoWS;
    }

    /**
     *
     * @param esitoWS The esitoWS
     */
    @JsonProperty("esitoWS")
    public void setEsitoWS(EsitoWS esitoWS) {
        this.esitoWS = esitoWS;
    }

    /**
     *
     * @return The url
     */
    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    /**
     *
     * @param url The url
     */
    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }
}
