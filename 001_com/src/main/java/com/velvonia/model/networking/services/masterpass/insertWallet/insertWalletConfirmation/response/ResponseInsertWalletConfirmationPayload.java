/*
 * Payload of the confirmation response as Jackson maps it: an EsitoWS outcome object under esitoWS
 * and a string under codicePdf. Either field stays null when its key is absent from the received
 * JSON, and NON_NULL omits null fields if the object is serialized again.
 */
package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "esitoWS",
        "codicePdf"
})
public class ResponseInsertWalletConfirmationPayload {

     @JsonProperty("esitoWS")
     private EsitoWS esitoWS;
     @JsonProperty("codicePdf")
     private String codicePdf;

     @JsonProperty("esitoWS")
     public EsitoWS getEsitoWS() {
          return esitoWS;
     }

     @JsonProperty("esitoWS")
     public void setEsitoWS(EsitoWS esitoWS) {
          this.esitoWS = esitoWS;
     }

     @JsonProperty("codicePdf")
     public String getCodicePdf() {
          return codicePdf;
     }

     @JsonProperty("codicePdf")
     public void setCodicePdf(String codicePdf) {
          this.codicePdf = codicePdf;
     }

}
