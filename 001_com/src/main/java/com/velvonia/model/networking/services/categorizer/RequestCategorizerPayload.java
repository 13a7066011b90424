package com.velvonia.model.networking.services.categorizer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * What the categorizer search looks for: the text typed by the customer, the page (number and
 * size) and the categories to keep.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCategorizerPayload {

    @JsonProperty("text")
    private String text;

    @JsonProperty("pageNumber")
    private int pageNumber;

    @JsonProperty("pageSize")
    private int pageSize;

    @JsonProperty("categoryIds")
    private List<String> categoryIds;

    public void setText(String text) {
        this.text = text;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }
}
