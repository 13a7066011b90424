/*
 * Response payload wrapping an UpdatedServiceProfile under "updatedServiceProfile"; unknown
 * properties in the server JSON are ignored, and a null profile is omitted when serialized.
 */
package com.velvonia.model.networking.services.impostazioneRapportoDiDefault;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRapportoDefaultPayload {

    @JsonProperty("updatedServiceProfile")
    private UpdatedServiceProfile updatedServiceProfile;

    public UpdatedServiceProfile getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    public void setUpdatedServiceProfile(UpdatedServiceProfile updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }
}
