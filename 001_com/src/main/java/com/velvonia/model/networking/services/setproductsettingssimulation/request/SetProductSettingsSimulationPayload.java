/*
 * Holds the body that SetProductSettingsSimulationRequest sends under its payload key. It has a
 * boolean flag followed by a list of ModificheRapporti entries, which Jackson serializes in that
 * order.
 */
package com.velvonia.model.networking.services.setproductsettingssimulation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "promemoriaRolInMail",
        "modificheRapporti"
})
public class SetProductSettingsSimulationPayload {

    @JsonProperty("promemoriaRolInMail")
    private boolean promemoriaRolInMail;
    // Starts as an empty ArrayList, so a fresh payload writes an empty array instead of omitting
    // the key. Only setting null removes the key.
    @JsonProperty("modificheRapporti")
    private List<ModificheRapporti> modificheRapporti = new ArrayList<ModificheRapporti>();


    @JsonProperty("promemoriaRolInMail")
    public boolean isPromemoriaRolInMail() {
        return promemoriaRolInMail;
    }

    @JsonProperty("promemoriaRolInMail")
    public void setPromemoriaRolInMail(boolean promemoriaRolInMail) {
        this.promemoriaRolInMail = promemoriaRolInMail;
    }

    // Returns the live list, so callers can add entries directly without calling the setter.
    @JsonProperty("modificheRapporti")
    public List<ModificheRapporti> getModificheRapporti() {
        return modificheRapporti;
    }

    @JsonProperty("modificheRapporti")
    public void setModificheRapporti(List<ModificheRapporti> modificheRapporti) {
        this.modificheRapporti = modificheRapporti;
    }

}
