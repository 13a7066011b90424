package com.velvonia.model.networking.services.createcartavirtuale.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The virtual card to create: the physical card (pan, user code) it is drawn on, its nickname,
 * type ("01", "02"...), maximum amount and validity in months.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateVirtualCardI {

    @JsonProperty("pan")
    private String pan;

    @JsonProperty("codiceUtente")
    private String codiceUtente;

    @JsonProperty("nickname")
    private String nickname;

    @JsonProperty("amount")
    private String amount;

    @JsonProperty("months")
    private Integer months;

    @JsonProperty("cardType")
    private String cardType;

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMonths(Integer months) {
        this.months = months;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
