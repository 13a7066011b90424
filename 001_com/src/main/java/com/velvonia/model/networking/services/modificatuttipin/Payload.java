/*
 * Payload of a PIN-change reply, holding five string fields that Jackson reads and writes under
 * the annotated keys. Any other JSON key is kept in additionalProperties through the any-setter
 * and written back out by the any-getter, so fields the class does not model survive a round trip.
 * ResponseModificaPin.isSafeAccess checks three of these fields.
 */
package com.velvonia.model.networking.services.modificatuttipin;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * When serializing, null fields are left out and the rest appear in the listed order; with only
 * accessToken and seed set, the output is {"accessToken":...,"seed":...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "accessToken", "seed", "ricordami", "tokenTouch", "seedTouch" })
public class Payload {

    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("seed")
    private String seed;
    @JsonProperty("ricordami")
    private String ricordami;
    @JsonProperty("tokenTouch")
    private String tokenTouch;
    @JsonProperty("seedTouch")
    private String seedTouch;
    // @JsonIgnore keeps this map from being written under its own "additionalProperties" key; its
    // entries are flattened into the parent object by the any-getter instead. The getter returns
    // this same map, so changes made through it alter the object.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The accessToken
     */
    @JsonProperty("accessToken")
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 
     * @param accessToken
     *     The accessToken
     */
    @JsonProperty("accessToken")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 
     * @return
     *     The seed
     */
    @JsonProperty("seed")
    public String getSeed() {
        return seed;
    }

    /**
     * 
     * @param seed
     *     The seed
     */
    @JsonProperty("seed")
    public void setSeed(String seed) {
        this.seed = seed;
    }

    /**
     * 
     * @return
     *     The ricordami
     */
    @JsonProperty("ricordami")
    public String getRicordami() {
        return ricordami;
    }

    /**
     * 
     * @param ricordami
     *     The ricordami
     */
    @JsonProperty("ricordami")
    public void setRicordami(String ricordami) {
        this.ricordami = ricordami;
    }

    /**
     * 
     * @return
     *     The tokenTouch
     */
    @JsonProperty("tokenTouch")
    public String getTokenTouch() {
        return tokenTouch;
    }

    /**
     * 
     * @param tokenTouch
     *     The tokenTouch
     */
    @JsonProperty("tokenTouch")
    public void setTokenTouch(String tokenTouch) {
        this.tokenTouch = tokenTouch;
    }

    /**
     * 
     * @return
     *     The seedTouch
     */
    @JsonProperty("seedTouch")
    public String getSeedTouch() {
        return seedTouch;
    }

    /**
     * 
     * @param seedTouch
     *     The seedTouch
     */
    @JsonProperty("seedTouch")
    public void setSeedTouch(String seedTouch) {
        this.seedTouch = seedTouch;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unknown key while reading; a repeated name overwrites the
    // earlier value, as HashMap.put does.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
