/*
 * Result data of the check-enroll-pin call, read by Jackson from the keys "conforme", "otsId" and
 * "trxots" inside the response payload.
 */
package com.velvonia.model.networking.services.trad2smart.checkenrollpin;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponsePayloadCheckEnrollPin {

    /**
     * A primitive boolean, so a response that omits "conforme" reads as false rather than null.
     */
    @JsonProperty("conforme")
    private boolean conforme;
    @JsonProperty("otsId")
    private String otsId;
    /**
     * Shares its key name with the trxots field of the add-device step 2 request payload.
     */
    @JsonProperty("trxots")
    private String trxots;

    /**
     * @return The conforme
     */
    @JsonProperty("conforme")
    public boolean isConforme() {
        return conforme;
    }

    /**
     * @param conforme The conforme
     */
    @JsonProperty("conforme")
    public void setConforme(boolean conforme) {
        this.conforme = conforme;
    }

    /**
     * @return The otsId
     */
    @JsonProperty("otsId")
    public String getOtsId() {
        return otsId;
    }

    /**
     * @param otsId The otsId
     */
    @JsonProperty("otsId")
    public void setOtsId(String otsId) {
        this.otsId = otsId;
    }

    /**
     * @return The trxots
     */
    @JsonProperty("trxots")
    public String getTrxots() {
        return trxots;
    }

    /**
     * @param trxots The trxots
     */
    @JsonProperty("trxots")
    public void setTrxots(String trxots) {
        this.trxots = trxots;
    }
}
