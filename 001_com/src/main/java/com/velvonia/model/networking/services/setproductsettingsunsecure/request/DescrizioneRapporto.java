package com.velvonia.model.networking.services.setproductsettingsunsecure.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Value;

/**
 * A product whose settings change: its id ("key") and its data with the new settings ("value"), as
 * the product settings list gave them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "key",
        "value"
})
public class DescrizioneRapporto {

    @JsonProperty("key")
    private String key;

    @JsonProperty("value")
    private Value value;

    public DescrizioneRapporto() {
    }

    @JsonProperty("key")
    public void setKey(String key) {
        this.key = key;
    }

    @JsonProperty("value")
    public void setValue(Value value) {
        this.value = value;
    }
}
