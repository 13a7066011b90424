package com.velvonia.model.networking.services.ricercaMerchant.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Search of Jiffy merchants: around a position (latitude, longitude, distance in metres) or by the
 * tag of one merchant.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "latitudine",
        "longitudine",
        "distance",
        "tag"
})
public class RequestRicercaMerchantPayload {

    @JsonProperty("latitudine")
    private double latitudine;

    @JsonProperty("longitudine")
    private double longitudine;

    @JsonProperty("distance")
    private long distance;

    @JsonProperty("tag")
    private String tag;

    public RequestRicercaMerchantPayload() {
    }

    @JsonProperty("latitudine")
    public void setLatitudine(double latitudine) {
        this.latitudine = latitudine;
    }

    @JsonProperty("longitudine")
    public void setLongitudine(double longitudine) {
        this.longitudine = longitudine;
    }

    @JsonProperty("distance")
    public long getDistance() {
        return distance;
    }

    @JsonProperty("distance")
    public void setDistance(long distance) {
        this.distance = distance;
    }

    @JsonProperty("tag")
    public void setTag(String tag) {
        this.tag = tag;
    }
}
