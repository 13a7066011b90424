/*
 * The average-expenses response body as Jackson reads it: a list of macro categories plus a long
 * macroMaxValue.
 */
package com.velvonia.model.networking.services.getmyaverageexpanses;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
   "macroCategories",
   "macroMaxValue"
})
public class GetMyAverageExpensesResponsePayload {

   // Starts as an empty list, so a response without this property yields an empty list rather than
   // null; an explicit null in the JSON still replaces it through the setter.
   @JsonProperty("macroCategories")
   private List<MacroCategory> macroCategories = new ArrayList<MacroCategory>();

   // This is a primitive, so an absent value reads as 0.
   @JsonProperty("macroMaxValue")
   private long macroMaxValue;

   @JsonProperty("macroCategories")
   public List<MacroCategory> getMacroCategories() {
      return macroCategories;
   }

   @JsonProperty("macroCategories")
   public void setMacroCategories(List<MacroCategory> macroCategories) {
      this.macroCategories = macroCategories;
   }

   @JsonProperty(value = "macroMaxValue")
   public long getMacroMaxValue() {
      return macroMaxValue;
   }

   @JsonProperty(value = "macroMaxValue")
   public void setMacroMaxValue(long macroMaxValue) {
      this.macroMaxValue = macroMaxValue;
   }
}
