/*
 * JSON bean holding a selected action name and a list of selected items. Because null properties
 * are omitted, both keys stay out of the output until set.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "selectedAction",
    "selectedList"
})
public class DmlModal {

    @JsonProperty("selectedAction")
    private String selectedAction;
    // Starts null, not empty, so callers must check before iterating.
    @JsonProperty("selectedList")
    private List<Object> selectedList = null;

    @JsonProperty("selectedAction")
    public String getSelectedAction() {
        return selectedAction;
    }

    @JsonProperty("selectedAction")
    public void setSelectedAction(String selectedAction) {
        this.selectedAction = selectedAction;
    }

    @JsonProperty("selectedList")
    public List<Object> getSelectedList() {
        return selectedList;
    }

    @JsonProperty("selectedList")
    public void setSelectedList(List<Object> selectedList) {
        this.selectedList = selectedList;
    }

}
