/*
 * Holds one card identifier for the check-profile request body; Jackson writes it as an object
 * with a single "cardIdValue" member and leaves that member out when the identifier is null.
 */
package com.velvonia.model.networking.services.nfc.checkprofile.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "cardIdValue" })
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HceCard {

    // Set by the one-argument constructor or the setter;
    // PayloadRequestCheckProfile.setHceCardsFromSdk fills it with each SDK card's getDcid() value.
    @JsonProperty("cardIdValue")
    private String cardIdValue;

    /**
     * No args constructor for use in serialization
     */
    public HceCard() {
    }

    public HceCard(String cardIdValue) {
        super();
        this.cardIdValue = cardIdValue;
    }

    @JsonProperty("cardIdValue")
    public String getCardIdValue() {
        return cardIdValue;
    }

    @JsonProperty("cardIdValue")
    public void setCardIdValue(String cardIdValue) {
        this.cardIdValue = cardIdValue;
    }
}
