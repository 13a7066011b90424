/*
 * Builds the body of a single-document download in one of three shapes, one per constructor. From
 * a wrapper it sends the notice id and record id, from a document and index it sends that
 * attachment request, and from a document alone it sends the document with hidePdf true. Null
 * fields are dropped from the JSON and unknown ones are ignored when reading, so each shape sends
 * only what its constructor sets.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ArchiveDownloadDocumentPayload {

    @JsonProperty("documento")
    private Document documento;

    @JsonProperty("progressivoAllegato")
    private Integer progressivoAllegato;

    @JsonProperty("savingInCache")
    private Boolean savingInCache;

    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

    /**
     * The JSON name starts with an uppercase "I", like the field, and must stay that way if the
     * field is renamed.
     */
    @JsonProperty("IdRecord")
    private String IdRecord;
    
    @JsonProperty("hidePdf")
    private Boolean hidePdf;

    /**
     * Only type 2 wrappers fill noticeUniqueId and IdRecord from the wrapped Document. Any other
     * type leaves every field null, which serializes as an empty object.
     */
    public ArchiveDownloadDocumentPayload(ArchiveItemWrapper i) {
        if(i.getType() == 2){
            noticeUniqueId = ((Document) i.getItem()).getNoticeUniqueId();
            IdRecord = ((Document) i.getItem()).getIdDocumento();
        }

        // These assignments repeat the field defaults and mark which fields this shape leaves out.
        this.documento = null;
        this.progressivoAllegato = null;
        this.savingInCache = null;
        this.hidePdf = null;
    }

    /**
     * Attachment indices start at 1. A null document, or an index of 0 or below, throws
     * IllegalArgumentException that reports both values, for example
     * "...(itemWithAttachments.isNull=false, attachmentIndex=0)".
     */
    public ArchiveDownloadDocumentPayload(Document itemWithAttachments, int attachmentIndex) {
        if ((itemWithAttachments == null) || (attachmentIndex < 1))
            throw new IllegalArgumentException(
                    "Arguments itemWithAttachments is NULL or attachmentIndex is less than 1" +
                            " (itemWithAttachments.isNull=" + (itemWithAttachments == null) +
                            ", attachmentIndex=" + attachmentIndex + ")");
        this.documento = itemWithAttachments;
        this.progressivoAllegato = attachmentIndex;
        // savingInCache is sent explicitly as false, while the other two shapes omit it.
        this.savingInCache = new Boolean(false);
        this.noticeUniqueId = null;
        this.IdRecord = null;
        this.hidePdf = null;
    }
    
    /**
     * Sends the whole document with hidePdf set to true. A null document gives a body that
     * contains only hidePdf.
     */
    public ArchiveDownloadDocumentPayload(Document i) {
        this.documento = i;
        this.progressivoAllegato = null;
        this.savingInCache = null;
        this.noticeUniqueId = null;
        this.IdRecord = null;
        this.hidePdf = new Boolean(true);
}

}
