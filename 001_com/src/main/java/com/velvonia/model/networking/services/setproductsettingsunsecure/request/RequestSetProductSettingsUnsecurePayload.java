/*
 * Body of the settings request: a reminder flag, the list of ModificheRapporti entries, and three
 * final fields written as OTS, OTP and idOp. Only the flag and the list have setters.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSetProductSettingsUnsecurePayload {

    @JsonProperty("promemoriaRolInMail")
    private boolean promemoriaRolInMail;
    @JsonProperty("modificheRapporti")
    private List<ModificheRapporti> modificheRapporti;
    /**
     * OTS and OTP are final and have no accessors, so Jackson reads them from the fields and every
     * payload built in code sends the same values. idOp stays null, so NON_NULL leaves it out.
     */
    @JsonProperty("OTS")
    private final String OTS = "";
    @JsonProperty("OTP")
    private final String OTP = "";
    @JsonProperty("idOp")
    private final String idOp = null;

    public RequestSetProductSettingsUnsecurePayload() {
        this.promemoriaRolInMail = false;
    }

    @JsonProperty("promemoriaRolInMail")
    public Boolean getPromemoriaRolInMail() {
        return promemoriaRolInMail;
    }

    /**
     * The field is a primitive boolean, so passing null here throws NullPointerException on
     * unboxing. Because a primitive is never null, the flag is always serialized, and it is false
     * by default.
     */
    @JsonProperty("promemoriaRolInMail")
    public void setPromemoriaRolInMail(Boolean promemoriaRolInMail) {
        this.promemoriaRolInMail = promemoriaRolInMail;
    }

    @JsonProperty("modificheRapporti")
    public List<ModificheRapporti> getModificheRapporti() {
        return modificheRapporti;
    }

    @JsonProperty("modificheRapporti")
    public void setModificheRapporti(List<ModificheRapporti> modificheRapporti) {
        this.modificheRapporti = modificheRapporti;
    }

}
