/*
 * Holds the payload of a document download response: file content as base64 text, MIME type, file
 * name, notice id and a document. The JSON can give the first three directly or inside an
 * "ejbResponse" object. In that case the "allegato" entry of that object is copied into them.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class ArchiveDownloadDocumentResponsePayload {

    @JsonProperty("base64Content")
    private String base64Content;
    @JsonProperty("mimeType")
    private String mimeType;
    @JsonProperty("nomeFile")
    private String nomeFile;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    /**
     * This field has a getter but no setter, so Jackson fills it through the annotated field.
     */
    @JsonProperty("documento")
    private Document documento;

    public ArchiveDownloadDocumentResponsePayload()  {

    }

    public String getBase64Content() {
        return base64Content;
    }

    public void setBase64Content(String base64Content) {
        this.base64Content = base64Content;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getNomeFile() {
        return nomeFile;
    }

    public void setNomeFile(String nomeFile) {
        this.nomeFile = nomeFile;
    }

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    public Document getDocumento() {
        return documento;
    }

    /**
     * Jackson calls this setter when the JSON contains "ejbResponse". A null map, or a map with no
     * "allegato" entry, makes the next lines throw NullPointerException.
     */
    @JsonProperty("ejbResponse")
    public void setEjbResponse(Map<String, Allegato> ejbResponse) {
        Allegato allegato = ejbResponse.get("allegato");

        // The file maps to base64Content, the attachment extension to mimeType and the attachment
        // name to nomeFile. noticeUniqueId and documento are left as they were.
        this.base64Content = allegato.getFile();
        this.mimeType = allegato.getEstensioneAllegato();
        this.nomeFile = allegato.getNomeAllegato();

    }
}
