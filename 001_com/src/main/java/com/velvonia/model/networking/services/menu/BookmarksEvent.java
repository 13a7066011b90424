/*
 * Carries one bookmark entry as a Jackson-mapped bean: each field is bound to the JSON key of the
 * same name and exposed through a getter and setter pair, with null fields left out on output.
 * Unlike Events, order is an int and active and root are Boolean objects.
 */
package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops null references, but order is a primitive, so it is always written, as 0 when the
 * input never set it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BookmarksEvent {

    @JsonProperty("nodeName")
    private String nodeName;
    @JsonProperty("stateName")
    private String stateName;
    /**
     * A missing "order" key leaves the default 0, so a real order of 0 and an absent one look the
     * same.
     */
    @JsonProperty("order")
    private int order;
    @JsonProperty("pageTitle")
    private String pageTitle;
    @JsonProperty("additionalData")
    private AdditionalData additionalData;
    @JsonProperty("url")
    private String url;
    /**
     * Boolean rather than boolean, so an absent key stays null and is omitted again when the
     * object is written.
     */
    @JsonProperty("active")
    private Boolean active;

    @JsonProperty("path")
    private String path;
    @JsonProperty("deferred")
    private String deferred;
    @JsonProperty("controller")
    private String controller;
    @JsonProperty("modalAsState")
    private String modalAsState;
    /**
     * Same nullable Boolean handling as active: no key means null.
     */
    @JsonProperty("root")
    private Boolean root;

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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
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

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDeferred() {
        return deferred;
    }

    public void setDeferred(String deferred) {
        this.deferred = deferred;
    }

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public String getModalAsState() {
        return modalAsState;
    }

    public void setModalAsState(String modalAsState) {
        this.modalAsState = modalAsState;
    }

    /**
     * Returns the wrapper, so code that unboxes it, as in an if test, throws NullPointerException
     * when root was never set.
     */
    public Boolean isRoot() {
        return root;
    }

    public void setRoot(Boolean root) {
        this.root = root;
    }

    /**
     * String fields are shown in single quotes and nulls print as null; additionalData appears
     * through its own toString.
     */
    @Override
    public String toString() {
        return "BookmarksEvent{" +
                "nodeName='" + nodeName + '\'' +
                ", stateName='" + stateName + '\'' +
                ", order=" + order +
                ", pageTitle='" + pageTitle + '\'' +
                ", additionalData=" + additionalData +
                ", url='" + url + '\'' +
                ", active=" + active +
                ", path='" + path + '\'' +
                ", deferred='" + deferred + '\'' +
                ", controller='" + controller + '\'' +
                ", modalAsState='" + modalAsState + '\'' +
                ", root=" + root +
                '}';
    }
}
