/*
 * Jackson data holder for a JSON object whose only property is the long dateCallRtdm.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(value=JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("dateCallRtdm")
public class NotificaFeedbackResponse {

    /**
     * A primitive long, so JSON without this property leaves it at 0, and NON_NULL never omits it
     * on write.
     */
    @JsonProperty("dateCallRtdm")
    private long dateCallRtdm;

    /**
     * @return The dateCallRtdm
     */
    @JsonProperty("dateCallRtdm")
    public long getDateCallRtdm() {
        return dateCallRtdm;
    }

    /**
     * @param dateCallRtdm The dateCallRtdm
     */
    @JsonProperty("dateCallRtdm")
    public void setDateCallRtdm(long dateCallRtdm) {
        this.dateCallRtdm = dateCallRtdm;
    }

}
