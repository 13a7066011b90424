/*
 * Combines the response for one card, keyed by pan, with responses for additional cards under
 * their own keys. The constructor copies the additional map into allCardResponseMap and adds the
 * main response under pan. getResponse, setResponse and the all-card getters read that combined
 * map, while getAdditionalCardsResponseMap returns the caller's map as given.
 */
package com.velvonia.model.networking.services.getMovimentiCarta.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseGetMovimentiCartaWithAggiuntiveAggregate {

    private String pan;
    private Map<String, ResponseGetMovimentiCarta> additionalCardsResponseMap;
    private Map<String, ResponseGetMovimentiCarta> allCardResponseMap;

    /**
     * If the additional map already has pan as a key, response replaces that entry in the combined
     * map only. A null additional map makes the HashMap copy throw NullPointerException.
     */
    public ResponseGetMovimentiCartaWithAggiuntiveAggregate(String pan, ResponseGetMovimentiCarta response, Map<String, ResponseGetMovimentiCarta> additionalCardsResponseMap) {
        this.pan = pan;
        this.additionalCardsResponseMap = additionalCardsResponseMap;
        this.allCardResponseMap = new HashMap<>(additionalCardsResponseMap);
        this.allCardResponseMap.put(pan, response);
    }

    public String getPan() {
        return pan;
    }

    /**
     * The stored entry does not move: getResponse then looks up the new key and returns null
     * unless that key is present.
     */
    public void setPan(String pan) {
        this.pan = pan;
    }

    public ResponseGetMovimentiCarta getResponse() {
        return allCardResponseMap.get(pan);
    }

    public void setResponse(ResponseGetMovimentiCarta response) {
        allCardResponseMap.put(pan, response);
    }

    public Map<String, ResponseGetMovimentiCarta> getAdditionalCardsResponseMap() {
        return additionalCardsResponseMap;
    }

    /**
     * Replaces only the field; the combined map keeps the entries copied at construction.
     */
    public void setAdditionalCardsResponseMap(Map<String, ResponseGetMovimentiCarta> additionalCardsResponseMap) {
        this.additionalCardsResponseMap = additionalCardsResponseMap;
    }

    /**
     * A new list in HashMap iteration order, so the main response has no fixed position in it.
     */
    public List<ResponseGetMovimentiCarta> getAllResponseMovementList(){
        return new ArrayList<>(allCardResponseMap.values());
    }

    /**
     * Returns the live combined map, so changes through it affect getResponse.
     */
    public Map<String, ResponseGetMovimentiCarta> getAllResponseMovementMap() {
        return allCardResponseMap;
    }

    public void checkIfHasMoreThan50Mov() {
    }

    @Override
    public String toString() {
        return "ResponseGetMovimentiCartaWithAggiuntiveAggregate{" +
                "pan='" + pan + '\'' +
                ", additionalCardsResponseMap=" + additionalCardsResponseMap +
                '}';
    }

}
