/*
 * Outer JSON wrapper for the average-expenses request: the whole request sits under a single
 * "payload" property, which is omitted when null.
 */
package com.velvonia.model.networking.services.getmyaverageexpanses;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class GetMyAverageExpensesRequest {

   @JsonProperty("payload")
   private GetMyAverageExpensesRequestPayload payload;

   @JsonProperty("payload")
   public GetMyAverageExpensesRequestPayload getPayload() {
      return payload;
   }

   @JsonProperty("payload")
   public void setPayload(GetMyAverageExpensesRequestPayload payload) {
      this.payload = payload;
   }

}
