/*
 * Carries the filter for an event list request: a deadline type plus a start and end time.
 */
package com.velvonia.model.networking.services.agendaeventlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Only a null deadlineType is dropped on output; unknown keys are skipped on input.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestEventListPayload {
    @JsonProperty("deadlineType")
    private String deadlineType;
    /**
     * startTime and endTime are primitive longs, so they are always sent, as 0 when never set.
     */
    @JsonProperty("startTime")
    private long startTime;
    @JsonProperty("endTime")
    private long endTime;

    public String getDeadlineType() {
        return deadlineType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setDeadlineType(String deadlineType) {
        this.deadlineType = deadlineType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
