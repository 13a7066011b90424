package com.velvonia.model.networking.services.insertEvent;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Payload of insertEvent, a reminder or a scanned document saved in the customer's agenda. Times
 * are epoch milliseconds; dettaglioLite is a JSON text that the agenda shows as the event's
 * detail. Unset strings and the attachment are omitted.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "type",
        "deadlineType",
        "summary",
        "description",
        "data",
        "startTime",
        "endTime",
        "repeat",
        "frequency",
        "smsNotify",
        "emailNotify",
        "homePageNotify",
        "timeNotify",
        "timeNotifySms",
        "location",
        "category",
        "idRapporto",
        "amount",
        "amountSign",
        "inFavourOf",
        "dettaglioLite",
        "attachment"
})
public class RequestInsertEventPayload {

    @JsonProperty("id")
    private String id;

    @JsonProperty("type")
    private String type;

    @JsonProperty("deadlineType")
    private String deadlineType;

    @JsonProperty("summary")
    private String summary;

    @JsonProperty("description")
    private String description;

    @JsonProperty("data")
    private Long data;

    @JsonProperty("startTime")
    private Long startTime;

    @JsonProperty("endTime")
    private Long endTime;

    @JsonProperty("repeat")
    private String repeat;

    @JsonProperty("frequency")
    private String frequency;

    @JsonProperty("smsNotify")
    private Boolean smsNotify;

    @JsonProperty("emailNotify")
    private Boolean emailNotify;

    @JsonProperty("homePageNotify")
    private Boolean homePageNotify;

    @JsonProperty("timeNotify")
    private String timeNotify;

    @JsonProperty("timeNotifySms")
    private String timeNotifySms;

    @JsonProperty("location")
    private String location;

    @JsonProperty("category")
    private String category;

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("amount")
    private String amount;

    @JsonProperty("amountSign")
    private String amountSign;

    @JsonProperty("inFavourOf")
    private String inFavourOf;

    @JsonProperty("dettaglioLite")
    private String dettaglioLite;

    @JsonProperty("attachment")
    private InsertEventAttachment attachment;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDeadlineType(String deadlineType) {
        this.deadlineType = deadlineType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setData(Long data) {
        this.data = data;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public Boolean getSmsNotify() {
        return smsNotify;
    }

    public Boolean getEmailNotify() {
        return emailNotify;
    }

    public void setTimeNotify(String timeNotify) {
        this.timeNotify = timeNotify;
    }

    public void setTimeNotifySms(String timeNotifySms) {
        this.timeNotifySms = timeNotifySms;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountSign(String amountSign) {
        this.amountSign = amountSign;
    }

    public void setInFavourOf(String inFavourOf) {
        this.inFavourOf = inFavourOf;
    }

    public void setDettaglioLite(String dettaglioLite) {
        this.dettaglioLite = dettaglioLite;
    }

    public InsertEventAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(InsertEventAttachment attachment) {
        this.attachment = attachment;
    }

    public void setSmsNotify(boolean smsNotify) {
        this.smsNotify = smsNotify;
    }

    public void setEmailNotify(boolean emailNotify) {
        this.emailNotify = emailNotify;
    }

    public void setHomePageNotify(boolean homePageNotify) {
        this.homePageNotify = homePageNotify;
    }
}
