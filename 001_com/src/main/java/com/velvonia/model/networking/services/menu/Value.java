/*
 * Describes one menu item's display settings as a Jackson bean: named fields for the section flag,
 * three icon strings, a disabled flag kept as text and a profiled-page flag. Any JSON key without
 * a matching property is collected in additionalProperties by the any-setter and written back out
 * as a top-level key by the any-getter, so unknown data survives a read and a write.
 */
package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "additionalSection",
        "iconContent",
        "iconContentM",
        "iconContentF",
        "buttonDisabled",
        "profiledPage"
})
public class Value {

    // A primitive, so a missing key reads as false, and the field is always written, even under
    // NON_NULL.
    @JsonProperty("additionalSection")
    private boolean additionalSection;
    @JsonProperty("iconContent")
    private String iconContent;
    @JsonProperty("iconContentM")
    private String iconContentM;
    @JsonProperty("iconContentF")
    private String iconContentF;
    // Held as a string, so a JSON true is stored as "true" and callers must compare text rather
    // than test a boolean.
    @JsonProperty("buttonDisabled")
    private String buttonDisabled;
    // Excluded as a normal property so it is not written as a nested "additionalProperties"
    // object; its entries go out flat through the any-getter instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Like additionalSection, it defaults to false when absent and is always serialized.
    @JsonProperty("profiledPage")
    private boolean profiledPage;

    // Replaces the whole map, so later calls to setAdditionalProperty add to the new map, not the
    // old one.
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    @JsonProperty("profiledPage")
    public boolean isProfiledPage() {
        return profiledPage;
    }

    @JsonProperty("profiledPage")
    public void setProfiledPage(boolean profiledPage) {
        this.profiledPage = profiledPage;
    }

    /**
     * @return The additionalSection
     */
    @JsonProperty("additionalSection")
    public boolean isAdditionalSection() {
        return additionalSection;
    }

    /**
     * @param additionalSection The additionalSection
     */
    @JsonProperty("additionalSection")
    public void setAdditionalSection(boolean additionalSection) {
        this.additionalSection = additionalSection;
    }

    /**
     * @return The iconContent
     */
    @JsonProperty("iconContent")
    public String getIconContent() {
        return iconContent;
    }

    /**
     * @param iconContent The iconContent
     */
    @JsonProperty("iconContent")
    public void setIconContent(String iconContent) {
        this.iconContent = iconContent;
    }

    /**
     * @return The iconContentM
     */
    @JsonProperty("iconContentM")
    public String getIconContentM() {
        return iconContentM;
    }

    /**
     * @param iconContentM The iconContentM
     */
    @JsonProperty("iconContentM")
    public void setIconContentM(String iconContentM) {
        this.iconContentM = iconContentM;
    }

    /**
     * @return The iconContentF
     */
    @JsonProperty("iconContentF")
    public String getIconContentF() {
        return iconContentF;
    }

    /**
     * @param iconContentF The iconContentF
     */
    @JsonProperty("iconContentF")
    public void setIconContentF(String iconContentF) {
        this.iconContentF = iconContentF;
    }

    /**
     * @return The buttonDisabled
     */
    @JsonProperty("buttonDisabled")
    public String getButtonDisabled() {
        return buttonDisabled;
    }

    /**
     * @param buttonDisabled The buttonDisabled
     */
    @JsonProperty("buttonDisabled")
    public void setButtonDisabled(String buttonDisabled) {
        this.buttonDisabled = buttonDisabled;
    }

    // Its entries are written as sibling keys of the named fields.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unrecognised key; a repeated key overwrites the earlier value,
    // so {"x":1,"x":2} keeps x = 2.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return "Value{" +
                "additionalSection=" + additionalSection +
                ", iconContent='" + iconContent + '\'' +
                ", buttonDisabled='" + buttonDisabled + '\'' +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
