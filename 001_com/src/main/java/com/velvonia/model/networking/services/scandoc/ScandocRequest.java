/*
 * Wraps a list of FileScanDoc entries as the body {"files": [...]} for Jackson; the list starts
 * empty, so a default instance serializes "files": [].
 */
package com.velvonia.model.networking.services.scandoc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "files"
})
public class ScandocRequest {

  // The Java name differs from the JSON key; serialization and parsing use "files", never
  // "fileScanDocs".
  @JsonProperty("files")
  private List<FileScanDoc> fileScanDocs = new ArrayList<>();

  public ScandocRequest() {
  }

  public ScandocRequest(List<FileScanDoc> fileScanDocs) {
    // Keeps the given list object rather than copying it; a null list is omitted from the JSON.
    this.fileScanDocs = fileScanDocs;
  }

  @JsonProperty("files")
  public List<FileScanDoc> getFileScanDocs() {
    return fileScanDocs;
  }

  @JsonProperty("files")
  public void setFileScanDocs(List<FileScanDoc> fileScanDocs) {
    this.fileScanDocs = fileScanDocs;
  }

}
