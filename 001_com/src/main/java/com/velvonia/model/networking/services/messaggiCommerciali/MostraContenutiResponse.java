/*
 * Jackson data holder for a JSON object carrying a long dateCallRtdm and a list of Content items,
 * read and written through the annotated accessors.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops a null contents list on write. The primitive dateCallRtdm is never null, so it is
 * always written, as 0 if never set.
 */
@JsonInclude(value= JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"dateCallRtdm","contents"})
public class MostraContenutiResponse {

    @JsonProperty("dateCallRtdm")
    private long dateCallRtdm;

    // Starts as an empty list, so getContents returns non-null until setContents(null) or a JSON
    // null replaces it.
    @JsonProperty("contents")
    private List<Content> contents = new ArrayList<>();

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

    /**
     * @return The contents
     */
    @JsonProperty("contents")
    public List<Content> getContents() {
        return contents;
    }

    /**
     * @param contents The contents
     */
    @JsonProperty("contents")
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }



}
