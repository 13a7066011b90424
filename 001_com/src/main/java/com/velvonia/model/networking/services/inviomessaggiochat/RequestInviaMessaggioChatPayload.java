/*
 * Data carried inside the send request: the wallet code, the subject, the message body and the
 * attachment fields, each mapped by Jackson to the JSON key of the same name.
 */
package com.velvonia.model.networking.services.inviomessaggiochat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops any null String field from the JSON, so an unset subject or attachment simply
 * disappears; the int counter is never null and is always written, as 0 when nothing set it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestInviaMessaggioChatPayload {

    /**
     * Il codicePortafoglio da utilizzare
     */
    @JsonProperty("codicePortafoglio")
    private String codicePortafoglio;

    /**
     * oggetto del messaggio da inviare
     */
    @JsonProperty("oggetto")
    private String oggetto;

    /**
     * body del messaggio da inviare
     */
    @JsonProperty("messaggio")
    private String messaggio;

    /**
     * A primitive int, so the key is sent even with no attachments, for example
     * "mailAttachmentsCounter":0, while the null attachment strings are left out.
     */
    @JsonProperty("mailAttachmentsCounter")
    private int mailAttachmentsCounter;

    /**
     * A single String rather than a list, so whatever attachment content is sent travels as text
     * in this one field, alongside a single name and a single MIME type.
     */
    @JsonProperty("mailAttachments")
    private String mailAttachments;

    @JsonProperty("mailAttachmentsName")
    private String mailAttachmentsName;

    @JsonProperty("mailAttachmentsMimeType")
    private String mailAttachmentsMimeType;

    public String getCodicePortafoglio() {
        return codicePortafoglio;
    }

    public void setCodicePortafoglio(String codicePortafoglio) {
        this.codicePortafoglio = codicePortafoglio;
    }

    public String getOggetto() {
        return oggetto;
    }

    public void setOggetto(String oggetto) {
        this.oggetto = oggetto;
    }

    public String getMessaggio() {
        return messaggio;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }

    public int getMailAttachmentsCounter() {
        return mailAttachmentsCounter;
    }

    public void setMailAttachmentsCounter(int mailAttachmentsCounter) {
        this.mailAttachmentsCounter = mailAttachmentsCounter;
    }

    public String getMailAttachments() {
        return mailAttachments;
    }

    public void setMailAttachments(String mailAttachments) {
        this.mailAttachments = mailAttachments;
    }

    public String getMailAttachmentsName() {
        return mailAttachmentsName;
    }

    public void setMailAttachmentsName(String mailAttachmentsName) {
        this.mailAttachmentsName = mailAttachmentsName;
    }

    public String getMailAttachmentsMimeType() {
        return mailAttachmentsMimeType;
    }

    public void setMailAttachmentsMimeType(String mailAttachmentsMimeType) {
        this.mailAttachmentsMimeType = mailAttachmentsMimeType;
    }


}
