/*
 * Holds one document entry of a contract download response: an id and the PDF content, kept as a
 * String under "pdfByte".
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ArchiveDownloadContractResponseDocuments {

    @JsonProperty("id")
    private String id;
    @JsonProperty("pdfByte")
    private String pdfByte;

    public ArchiveDownloadContractResponseDocuments ()  {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPdfByte() {
        return pdfByte;
    }

    public void setPdfByte(String pdfByte) {
        this.pdfByte = pdfByte;
    }
}
