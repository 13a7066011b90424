/*
 * Inner payload of the cuts reply, holding the listaTagli array. The array is null when the key is
 * absent, and toString then prints null instead of throwing.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetCutsPreloginPayload {

    @JsonProperty("listaTagli")
    private String[] wateringCuts;

    public String[] getWateringCuts() {
        return wateringCuts;
    }

    public void setWateringCuts(String[] wateringCuts) {
        this.wateringCuts = wateringCuts;
    }

    @Override
    public String toString() {
        return "ResponseGetCutsPreloginPayload{" +
                "wateringCuts=" + Arrays.toString(wateringCuts) +
                '}';
    }
}
