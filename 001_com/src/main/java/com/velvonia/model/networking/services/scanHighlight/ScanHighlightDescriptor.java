/*
 * Root object of the highlight JSON, carrying the list of ScanHighlightRegion entries found under
 * highlightRegions.
 */
package com.velvonia.model.networking.services.scanHighlight;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Questa classe POJO corrisponde all'oggetto ScanHighlightDescriptor
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "highlightRegions" })
public class ScanHighlightDescriptor {

    // Starts as an empty list, so a response without this key yields no regions instead of null;
    // NON_NULL drops it from output only if a caller sets it to null.
    @JsonProperty("highlightRegions")
    private List<ScanHighlightRegion> highlightRegions = new ArrayList<>();

    @JsonProperty("highlightRegions")
    public List<ScanHighlightRegion> getHighlighttRegions() {
        return highlightRegions;
    }

    @JsonProperty("highlightRegions")
    public void setHighlightRegions(List<ScanHighlightRegion> highlightRegions) {
        this.highlightRegions = highlightRegions;
    }
}
