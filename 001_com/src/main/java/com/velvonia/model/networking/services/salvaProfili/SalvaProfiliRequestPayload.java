package com.velvonia.model.networking.services.salvaProfili;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The notification profiles of the customer, with the channels each is sent on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SalvaProfiliRequestPayload {

    @JsonProperty("profiles")
    private ArrayList<Profile> profiles;

    public SalvaProfiliRequestPayload() {
    }

    @JsonProperty("profiles")
    public void setProfiles(ArrayList<Profile> profiles) {
        this.profiles = profiles;
    }
}
