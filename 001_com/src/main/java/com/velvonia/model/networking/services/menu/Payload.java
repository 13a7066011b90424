/*
 * Top level of the menu payload: a root name, a string-keyed map of Page entries and a BookMarks
 * group, read by Jackson with unknown keys ignored. findByStateName searches the pages map for an
 * entry by its state name.
 */
package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "root",
        "pages"
})
public class Payload {

    @JsonProperty("root")
    private String root;
    @JsonProperty("pages")
    private Map<String, Page> pages = new HashMap<>();
    @JsonProperty("bookMarks")
    private BookMarks bookMarks = new BookMarks();

    /**
     * @return The root
     */
    @JsonProperty("root")
    public String getRoot() {
        return root;
    }

    /**
     * @param root The root
     */
    @JsonProperty("root")
    public void setRoot(String root) {
        this.root = root;
    }

    /**
     * @return The pages
     */
    public Map<String, Page> getPages() {
        return pages;
    }

    /**
     * @param pages The pages
     */
    public void setPages(Map<String, Page> pages) {
        this.pages = pages;
    }

    @Override
    public String toString() {
        return "Payload{" +
                "root='" + root + '\'' +
                ", pages=" + pages +
                '}';
    }

    // Scans the values in HashMap order and returns the first whose state name equals the
    // argument, or null when none matches; if two pages share a state name, which one comes back
    // is not defined.
    public Page findByStateName(String stateName) {
        for (Page candidate : pages.values()) {
            if (candidate.getStateName().equals(stateName)) {
                return candidate;
            }
        }
        return null;
    }

    public BookMarks getBookMarks() {
        return bookMarks;
    }

    public void setBookMarks(BookMarks bookMarks) {
        this.bookMarks = bookMarks;
    }
}
