/*
 * Payload of the F24 revocation response, holding the operation key and the notice identifier
 * returned by the service. Unknown JSON properties are skipped, and null fields are left out on
 * serialisation.
 */
package com.velvonia.model.networking.services.revokeF24Payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * ResponseRevokeF24PaymentPayload.
 *
 * This is the payload of the response to the F24 payment revocation request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"chiaveOperazione",
"noticeUniqueId"
})
public class ResponseRevokeF24PaymentPayload {

// Both fields are plain strings with no validation. Either one is null when its key is absent from
// the response.
@JsonProperty("chiaveOperazione")
private String chiaveOperazione;
@JsonProperty("noticeUniqueId")
private String noticeUniqueId;

@JsonProperty("chiaveOperazione")
public String getChiaveOperazione() {
  return chiaveOperazione;
}

@JsonProperty("chiaveOperazione")
public void setChiaveOperazione(String chiaveOperazione) {
  this.chiaveOperazione = chiaveOperazione;
}

@JsonProperty("noticeUniqueId")
public String getNoticeUniqueId() {
  return noticeUniqueId;
}

@JsonProperty("noticeUniqueId")
public void setNoticeUniqueId(String noticeUniqueId) {
  this.noticeUniqueId = noticeUniqueId;
}

}
