/*
 * Holds three string-keyed maps of Pages, under the JSON names pages, events and externals, as a
 * plain bean that Jackson reads and writes through its annotated fields and accessors.
 */
package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Null fields are left out when writing, and the property order below fixes the output order; each
 * map starts empty, so unless a setter stores null all three are written, an empty one as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "pages",
        "events",
        "externals"
})
public class BookMarks {
    @JsonProperty("pages")
    private Map<String,Pages> pages = new HashMap<>();
    @JsonProperty("events")
    private Map<String,Pages> events = new HashMap<>();
    @JsonProperty("externals")
    private Map<String,Pages> externals= new HashMap<>();

    public Map<String, Pages> getEvents() {
        return events;
    }

    public Map<String, Pages> getPages() {
        return pages;
    }

    public Map<String, Pages> getExternals() {
        return externals;
    }

    public void setEvents(Map<String, Pages> events) {
        this.events = events;
    }

    public void setPages(Map<String, Pages> pages) {
        this.pages = pages;
    }

    public void setExternals(Map<String, Pages> externals) {
        this.externals = externals;
    }

    @Override
    public String toString() {
        return "BookMarks{" +
                "pages=" + pages +
                ", events=" + events +
                ", externals=" + externals +
                '}';
    }
}
