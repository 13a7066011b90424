/*
 * Mutable holder pairing a pan with its ResponseGetMovimentiCarta, an optional map of further
 * responses keyed by card, and a call token. It has no constructor, so every field stays null
 * until its setter is called.
 */
package com.velvonia.model.networking.services.getMovimentiCarta.response;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class WrappedResponseGetMovimentiCarta {
    private String pan;
    private ResponseGetMovimentiCarta response;

    @JsonIgnore
    private String mCallToken;

    /**
     * The map is stored as given, without a copy, so later changes to the caller's map show here.
     */
    private Map<String, ResponseGetMovimentiCarta> aggregatedCardResponseMap;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public ResponseGetMovimentiCarta getResponse() {
        return response;
    }

    public void setResponse(ResponseGetMovimentiCarta response) {
        this.response = response;
    }

    public Map<String, ResponseGetMovimentiCarta> getAggregatedCardResponseMap() {
        return aggregatedCardResponseMap;
    }

    public void setAggregatedCardResponseMap(Map<String, ResponseGetMovimentiCarta> aggregatedCardResponseMap) {
        this.aggregatedCardResponseMap = aggregatedCardResponseMap;
    }

    public void setCallToken(String mCallToken) {
        this.mCallToken = mCallToken;
    }

    public String getCallToken() {
        return mCallToken;
    }

    /**
     * Prints pan, response and the aggregated map through their own toString methods.
     */
    @Override
    public String toString() {
        return "WrappedResponseGetMovimentiCarta{" +
                "pan='" + pan + '\'' +
                ", response=" + response +
                ", aggregatedCardResponseMap=" + aggregatedCardResponseMap +
                '}';
    }
}
