/*
 * PayloadApp wraps a list of Documento under the JSON key "documenti". Jackson leaves the key out
 * when the list is null, and the empty property order adds nothing because there is only one
 * field.
 */
package com.velvonia.model.networking.services.prospect;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
})
public class PayloadApp {

    @JsonProperty("documenti")
    private List<Documento> documenti = null;

    @JsonProperty("documenti")
    public List<Documento> getDocumenti() {
        return documenti;
    }

    @JsonProperty("documenti")
    public void setDocumenti(final List<Documento> documenti) {
        this.documenti = documenti;
    }

}
