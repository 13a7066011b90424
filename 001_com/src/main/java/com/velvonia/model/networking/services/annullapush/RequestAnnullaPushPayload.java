/*
 * Inner payload holding one string that Jackson maps to the "trxid" key, nested under "payload" by
 * RequestAnnullaPush.
 */
package com.velvonia.model.networking.services.annullapush;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestAnnullaPushPayload {
    @JsonProperty("trxid")
    private String trxid;

     /**
     * @param trxid The trxid
     */
     public void setTrxid(String trxid) {

        this.trxid = trxid;
    }

    /**
     * @return The trxid
     */
    public String getTrxid() {

        return trxid;
    }
}
