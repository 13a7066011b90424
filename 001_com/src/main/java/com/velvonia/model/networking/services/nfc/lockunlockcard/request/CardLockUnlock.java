package com.velvonia.model.networking.services.nfc.lockunlockcard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;

/**
 * A card to suspend or reactivate, identified by its ccid and PAN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ccid",
        "pan"
})
public class CardLockUnlock {

    @JsonProperty("ccid")
    private String ccid;

    @JsonProperty("pan")
    private String pan;

    public CardLockUnlock() {
    }

    public CardLockUnlock(UserCard card) {
        this.ccid = card.getCcid();
        this.pan = card.getPan();
    }
}
