/*
 * Request body for the profile call, holding two lists of id strings that Jackson writes under the
 * keys listIdRapportoCC and listIdRapportoDA.
 */
package com.velvonia.model.networking.services.getprofile;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Class relative to the request payload of getProfile.
 * This class is simply a POJO representing the payload of getProfile.
 */
public class RequestGetProfilePayload {

    @JsonProperty("listIdRapportoCC")
    private List<String> listIdRapportoCC;

    @JsonProperty("listIdRapportoDA")
    private List<String> listIdRapportoDA;

    /**
     * Both lists start empty, so a payload sent without adding any ids serializes them as empty
     * arrays rather than null, and callers can add to the lists directly.
     */
    public RequestGetProfilePayload() {
        listIdRapportoCC = new ArrayList<>();
        listIdRapportoDA = new ArrayList<>();
    }

    @JsonProperty("listIdRapportoCC")
    public List<String> getListIdRapportoCC() {
        return listIdRapportoCC;
    }

    @JsonProperty("listIdRapportoCC")
    public void setListIdRapportoCC(List<String> listIdRapportoCC) {
        this.listIdRapportoCC = listIdRapportoCC;
    }

    @JsonProperty("listIdRapportoDA")
    public List<String> getListIdRapportoDA() {
        return listIdRapportoDA;
    }

    @JsonProperty("listIdRapportoDA")
    public void setListIdRapportoDA(List<String> listIdRapportoDA) {
        this.listIdRapportoDA = listIdRapportoDA;
    }

}
