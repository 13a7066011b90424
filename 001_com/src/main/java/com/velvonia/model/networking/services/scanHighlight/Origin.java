/*
 * Holds the top-left point of a highlight region as two floats bound from the JSON keys x and y;
 * ScanHighlightRegion reads them directly and treats them as fractions of the image, from 0 to 1.
 */
package com.velvonia.model.networking.services.scanHighlight;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 *Questa classe POJO corrisponde all'oggetto Origin presente
 * dentro l'oggetto ScanHighlightDescriptor
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "x",
        "y"
})
public class Origin {

    // Left at 0.0f when the JSON omits it, and the same holds for y.
    @JsonProperty("x")
    public float x;
    @JsonProperty("y")
    public float y;

    @JsonProperty("x")
    public float getX() {
        return x;
    }

    @JsonProperty("focalX")
    public void setX(float x) {
        this.x = x;
    }

    @JsonProperty("y")
    public float getFocalY() {
        return y;
    }

    @JsonProperty("y")
    public void setY(float y) {
        this.y = y;
    }
}
