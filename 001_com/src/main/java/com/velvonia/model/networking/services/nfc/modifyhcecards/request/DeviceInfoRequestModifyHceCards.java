package com.velvonia.model.networking.services.nfc.modifyhcecards.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * One property of the device in a card change request, as a name/value pair.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "value"
})
public class DeviceInfoRequestModifyHceCards {

    @JsonProperty("name")
    private String name;

    @JsonProperty("value")
    private String value;

    public DeviceInfoRequestModifyHceCards() {
    }

    public DeviceInfoRequestModifyHceCards(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
