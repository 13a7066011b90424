package com.velvonia.model.networking.services.listaProfili;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;
import com.velvonia.model.networking.services.listprofiles.Profile;

import java.util.List;

/**
 * Answer of listaProfili, the customer's notification profiles, read by the notification settings
 * screen.
 */
public class ResponseListaProfili extends AbstractCommonPayloadResponse<ResponseListaProfili.Payload> {

    /**
     * The profiles, under "profilature" as in the answer of salvaProfili; null when the key is
     * missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Payload {

        @JsonProperty("profilature")
        private List<Profile> profiles;

        public List<Profile> getProfiles() {
            return profiles;
        }
    }
}
