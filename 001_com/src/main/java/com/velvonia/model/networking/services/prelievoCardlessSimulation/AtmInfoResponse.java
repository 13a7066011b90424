/*
 * Maps a JSON object with device identifiers, address parts and an untyped list of cassettes onto
 * annotated fields and accessors. Jackson fills and reads it through those accessors. Null
 * properties are left out of the output, and written ones follow the listed order. Any key without
 * a matching field goes through the any-setter into a side map and is written back by the
 * any-getter, so it survives a read-then-write round trip.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With NON_NULL, a field still null at write time, such as listaCassettes before it is set,
 * produces no key at all rather than a JSON null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "deviceFiid",
    "deviceCode",
    "streetAddress",
    "postalCode",
    "town",
    "provinceAbbreviation",
    "listaCassettes"
})
public class AtmInfoResponse {

    @JsonProperty("deviceFiid")
    private String deviceFiid;
    @JsonProperty("deviceCode")
    private String deviceCode;
    @JsonProperty("streetAddress")
    private String streetAddress;
    @JsonProperty("postalCode")
    private String postalCode;
    @JsonProperty("town")
    private String town;
    @JsonProperty("provinceAbbreviation")
    private String provinceAbbreviation;
    // Elements are typed only as Object, so Jackson fills them with generic values: a JSON object
    // in the array becomes a map, a nested array becomes a list, and scalars become strings,
    // numbers or booleans.
    @JsonProperty("listaCassettes")
    private List<Object> listaCassettes = null;
    // Excluded from normal mapping and reachable only through the any-getter and any-setter below;
    // it starts empty so the setter can put into it without a null check.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The deviceFiid
     */
    @JsonProperty("deviceFiid")
    public String getDeviceFiid() {
        return deviceFiid;
    }

    /**
     * 
     * @param deviceFiid
     *     The deviceFiid
     */
    @JsonProperty("deviceFiid")
    public void setDeviceFiid(String deviceFiid) {
        this.deviceFiid = deviceFiid;
    }

    /**
     * 
     * @return
     *     The deviceCode
     */
    @JsonProperty("deviceCode")
    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * 
     * @param deviceCode
     *     The deviceCode
     */
    @JsonProperty("deviceCode")
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * 
     * @return
     *     The streetAddress
     */
    @JsonProperty("streetAddress")
    public String getStreetAddress() {
        return streetAddress;
    }

    /**
     * 
     * @param streetAddress
     *     The streetAddress
     */
    @JsonProperty("streetAddress")
    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    /**
     * 
     * @return
     *     The postalCode
     */
    @JsonProperty("postalCode")
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * 
     * @param postalCode
     *     The postalCode
     */
    @JsonProperty("postalCode")
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * 
     * @return
     *     The town
     */
    @JsonProperty("town")
    public String getTown() {
        return town;
    }

    /**
     * 
     * @param town
     *     The town
     */
    @JsonProperty("town")
    public void setTown(String town) {
        this.town = town;
    }

    /**
     * 
     * @return
     *     The provinceAbbreviation
     */
    @JsonProperty("provinceAbbreviation")
    public String getProvinceAbbreviation() {
        return provinceAbbreviation;
    }

    /**
     * 
     * @param provinceAbbreviation
     *     The provinceAbbreviation
     */
    @JsonProperty("provinceAbbreviation")
    public void setProvinceAbbreviation(String provinceAbbreviation) {
        this.provinceAbbreviation = provinceAbbreviation;
    }

    /**
     * 
     * @return
     *     The listaCassettes
     */
    @JsonProperty("listaCassettes")
    public List<Object> getListaCassettes() {
        return listaCassettes;
    }

    /**
     * 
     * @param listaCassettes
     *     The listaCassettes
     */
    @JsonProperty("listaCassettes")
    public void setListaCassettes(List<Object> listaCassettes) {
        this.listaCassettes = listaCassettes;
    }

    // Returns the live map, not a copy, so entries a caller adds to it show up in the next
    // serialization as extra top-level keys.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each JSON key that no declared property claims; a repeated key
    // replaces the earlier value because put overwrites, and a JSON null is stored as a null
    // value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
