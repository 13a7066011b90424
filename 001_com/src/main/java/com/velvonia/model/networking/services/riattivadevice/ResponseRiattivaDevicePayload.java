/*
 * Payload of the riattivaDevice response. It has five String fields, each bound to a JSON key of
 * the same name. The getter and setter of each field carry the same key, so Jackson reads and
 * writes the same names through either the field or the accessor.
 */
package com.velvonia.model.networking.services.riattivadevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseRiattivaDevicePayload
{
    /**
     * No field has a default value, so any key absent from the response stays null, and callers
     * must check for null before using it.
     */
    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("seed")
    private String seed;

    /**
     * ricordami is kept as a String, so whatever value the server sends arrives as text and is
     * left to the caller to interpret.
     */
    @JsonProperty("ricordami")
    private String ricordami;

    /**
     * The values come in two pairs, accessToken/seed and tokenTouch/seedTouch. They are separate
     * fields, so setting one pair never changes the other.
     */
    @JsonProperty("tokenTouch")
    private String tokenTouch;

    @JsonProperty("seedTouch")
    private String seedTouch;

    /**
     *
     * @return
     * The accessToken
     */
    @JsonProperty("accessToken")
    public String getAccessToken()
    {
        return accessToken;
    }

    /**
     *
     * @param accessToken
     * The accessToken
     */
    @JsonProperty("accessToken")
    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    @JsonProperty("seed")
    public String getSeed()
    {
        return seed;
    }

    @JsonProperty("seed")
    public void setSeed(String seed)
    {
        this.seed = seed;
    }

    /**
     * @return The ricordami
     */
    @JsonProperty("ricordami")
    public String getRicordami()
    {
        return ricordami;
    }

    /**
     * @param ricordami The ricordami
     */
    @JsonProperty("ricordami")
    public void setRicordami(String ricordami)
    {
        this.ricordami = ricordami;
    }

    /**
     * @return The tokenTouch
     */
    @JsonProperty("tokenTouch")
    public String getTokenTouch()
    {
        return tokenTouch;
    }

    /**
     * @param tokenTouch The tokenTouch
     */
    @JsonProperty("tokenTouch")
    public void setTokenTouch(String tokenTouch)
    {
        this.tokenTouch = tokenTouch;
    }

    /**
     * @return The seedTouch
     */
    @JsonProperty("seedTouch")
    public String getSeedTouch()
    {
        return seedTouch;
    }

    /**
     * @param seedTouch The seedTouch
     */
    @JsonProperty("seedTouch")
    public void setSeedTouch(String seedTouch)
    {
        this.seedTouch = seedTouch;
    }

}
