package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;

/**
 * A payment to a merchant: amount, reason, the merchant's tag, shop and till, the account charged,
 * and whether the merchant's data is wanted in the reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "importo",
        "causale",
        "tag",
        "idNegozio",
        "idCassa",
        "rapportoJiffy",
        "needInfoMerchant"
})
public class RequestBuyerPaymentSimulationPayload {

    @JsonProperty("importo")
    private String importo;

    @JsonProperty("causale")
    private String causale;

    @JsonProperty("tag")
    private String tag;

    @JsonProperty("idNegozio")
    private String idNegozio;

    @JsonProperty("idCassa")
    private String idCassa;

    @JsonProperty("rapportoJiffy")
    private RapportiJiffy rapportoJiffy;

    @JsonProperty("needInfoMerchant")
    private boolean needInfoMerchant;

    public RequestBuyerPaymentSimulationPayload() {
    }

    @JsonProperty("importo")
    public void setImporto(String importo) {
        this.importo = importo;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    @JsonProperty("tag")
    public void setTag(String tag) {
        this.tag = tag;
    }

    @JsonProperty("idNegozio")
    public void setIdNegozio(String idNegozio) {
        this.idNegozio = idNegozio;
    }

    @JsonProperty("idCassa")
    public void setIdCassa(String idCassa) {
        this.idCassa = idCassa;
    }

    @JsonProperty("rapportoJiffy")
    public void setRapportoJiffy(RapportiJiffy rapportoJiffy) {
        this.rapportoJiffy = rapportoJiffy;
    }

    @JsonProperty("needInfoMerchant")
    public void setNeedInfoMerchant(boolean needInfoMerchant) {
        this.needInfoMerchant = needInfoMerchant;
    }
}
