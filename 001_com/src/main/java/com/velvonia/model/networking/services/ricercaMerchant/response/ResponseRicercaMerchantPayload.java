/*
 * Maps the payload of a merchant search reply: an outcome object, a list of merchant contacts and
 * an untyped updatedServiceProfile.
 */
package com.velvonia.model.networking.services.ricercaMerchant.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;
import com.velvonia.model.LMerchantContatto;

import java.util.ArrayList;
import java.util.List;

/**
 * Null fields are left out only when this object is written back to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "updatedServiceProfile", "esitoWS", "lMerchantContatto" })
public class ResponseRicercaMerchantPayload {

  // Typed as Object, so Jackson keeps whatever shape the server sends, such as a map, a list or a
  // plain value.
  @JsonProperty("updatedServiceProfile") private Object updatedServiceProfile;
  @JsonProperty("esitoWS") private EsitoWS esitoWS;
  // Starts as an empty list, so a reply without this key still yields an empty list; an explicit
  // JSON null or setLMerchantContatto(null) leaves null instead.
  @JsonProperty("lMerchantContatto") private List<LMerchantContatto> lMerchantContatto =
      new ArrayList<LMerchantContatto>();

  @JsonProperty("updatedServiceProfile") public Object getUpdatedServiceProfile() {
    return updatedServiceProfile;
  }

  @JsonProperty("updatedServiceProfile") public void setUpdatedServiceProfile(
      Object updatedServiceProfile) {
    this.updatedServiceProfile = updatedServiceProfile;
  }

  @JsonProperty("esitoWS") public EsitoWS getEsitoWS() {
    return esitoWS;
  }

  @JsonProperty("esitoWS") public void setEsitoWS(EsitoWS esitoWS) {
    this.esitoWS = esitoWS;
  }

  @JsonProperty("lMerchantContatto") public List<LMerchantContatto> getLMerchantContatto() {
    return lMerchantContatto;
  }

  @JsonProperty("lMerchantContatto") public void setLMerchantContatto(
      List<LMerchantContatto> lMerchantContatto) {
    this.lMerchantContatto = lMerchantContatto;
  }
}
