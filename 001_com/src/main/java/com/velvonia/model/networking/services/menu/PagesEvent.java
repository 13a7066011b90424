/*
 * Holds the same nine fields under the same JSON names as Events, mapped by Jackson with null
 * fields omitted, and is marked deprecated. Getters and setters only store and return the fields;
 * order and active stay strings, and the "payload" key binds to payloadEvent.
 */
package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Deprecation makes the compiler warn at each use, while Jackson still reads and writes the class
 * as before.
 */
@Deprecated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PagesEvent {

    @JsonProperty("nodeName")
    private String nodeName;
    @JsonProperty("stateName")
    private String stateName;
    /**
     * Kept as text, so "2" and "02" are different values, and nothing here checks that the text is
     * numeric.
     */
    @JsonProperty("order")
    private String order;
    @JsonProperty("pageTitle")
    private String pageTitle;
    @JsonProperty("additionalData")
    private AdditionalData additionalData;
    @JsonProperty("url")
    private String url;
    /**
     * Under Jackson's default settings, a JSON true or false is coerced to the text "true" or
     * "false".
     */
    @JsonProperty("active")
    private String active;
    @JsonProperty("eventName")
    private String eventName;
    /**
     * Anything under "payload" is read into a PayloadEvent, and writing produces the key
     * "payload", not "payloadEvent".
     */
    @JsonProperty("payload")
    private PayloadEvent payloadEvent;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public AdditionalData getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(AdditionalData additionalData) {
        this.additionalData = additionalData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public PayloadEvent getPayloadEvent() {
        return payloadEvent;
    }

    public void setPayloadEvent(PayloadEvent payloadEvent) {
        this.payloadEvent = payloadEvent;
    }

    /**
     * Quotes the string fields; nested additionalData and payloadEvent appear through their own
     * toString.
     */
    @Override
    public String toString() {
        return "PagesEvent{" +
                "nodeName='" + nodeName + '\'' +
                ", stateName='" + stateName + '\'' +
                ", order='" + order + '\'' +
                ", pageTitle='" + pageTitle + '\'' +
                ", additionalData=" + additionalData +
                ", url='" + url + '\'' +
                ", active='" + active + '\'' +
                ", eventName='" + eventName + '\'' +
                ", payloadEvent=" + payloadEvent +
                '}';
    }
}
