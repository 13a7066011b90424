package com.velvonia.model.networking.services.managebookmarkmobilesimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Simulates a change of the prelogin bookmarks: the entries to add or delete, tied to this device
 * by the remember token and the device id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestManageBookmarkMobileSimulation {

    @JsonProperty("payload")
    private Payload payload;

    public RequestManageBookmarkMobileSimulation() {
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * The bookmark entries with the device that asks for them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "tokenRemember",
            "deviceId",
            "bookmarkMobile"
    })
    public static class Payload {

        @JsonProperty("tokenRemember")
        private String tokenRemember;

        @JsonProperty("deviceId")
        private String deviceId;

        @JsonProperty("bookmarkMobile")
        private List<BookmarkMobile> bookmarkMobile;

        public Payload() {
        }

        @JsonProperty("tokenRemember")
        public void setTokenRemember(String tokenRemember) {
            this.tokenRemember = tokenRemember;
        }

        @JsonProperty("deviceId")
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        @JsonProperty("bookmarkMobile")
        public void setBookmarkMobile(List<BookmarkMobile> bookmarkMobile) {
            this.bookmarkMobile = bookmarkMobile;
        }
    }

    /**
     * One prelogin function (its menu state name, e.g. "prelogin_saldo") and the action on it, "add"
     * or "delete".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "stateName",
            "action"
    })
    public static class BookmarkMobile {

        @JsonProperty("stateName")
        private String stateName;

        @JsonProperty("action")
        private String action;

        public BookmarkMobile() {
        }

        public BookmarkMobile(String stateName, String action) {
            this.stateName = stateName;
            this.action = action;
        }
    }
}
