/*
 * Wraps the profile-type string of the check-profile request, written as an object with one
 * "value" member. Its ProximityState constructor and setter reduce the SDK state to one of the two
 * constants declared at the bottom.
 */
package com.velvonia.model.networking.services.nfc.checkprofile.request;

import ams.moveandpaymodule.hce.ProximityState;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "value"
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProfileType {

    @JsonProperty("value")
    private String value;

    /**
     * No args constructor for use in serialization
     */
    public ProfileType() {

    }

    public ProfileType(String value) {
        super();
        this.value = value;
    }

    public ProfileType(ProximityState nfcProfileState) {
        super();
        this.setValue(nfcProfileState);
    }

    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    @JsonProperty("value")
    public void setValue(String value) {
        this.value = value;
    }

    // HCE_PROFILE_CREATED becomes "HCE"; NONE and every other state become "NONE". A null
    // proximityState throws NullPointerException at the switch, since switching on a null enum
    // fails.
    public void setValue(ProximityState proximityState) {
        switch (proximityState) {
            case NONE:
                this.setValue(ProfileTypeConstants.NONE);
                break;
            case HCE_PROFILE_CREATED:
                this.setValue(ProfileTypeConstants.HCE);
                break;
            default:
                this.setValue(ProfileTypeConstants.NONE);
                break;
        }
    }

    // The only two strings setValue(ProximityState) can store.
    public class ProfileTypeConstants {
        public final static String HCE = "HCE";
        public final static String NONE = "NONE";
    }
}
