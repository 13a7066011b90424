package com.velvonia.model.networking.services.scanHighlight;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Size of a highlighted region, as fractions of the image (like Origin).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Size {

    @JsonProperty("width")
    private float width;

    @JsonProperty("height")
    private float height;

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
