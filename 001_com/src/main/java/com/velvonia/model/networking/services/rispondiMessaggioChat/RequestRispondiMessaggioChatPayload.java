/*
 * Holds the fields of one chat reply: the chat id, the message text, and attachment content, name,
 * MIME type and count. Jackson writes each field under the name in its annotation.
 */
package com.velvonia.model.networking.services.rispondiMessaggioChat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops unset String fields from the JSON. mailAttachmentsCounter is a primitive int, so
 * it is always written, and it is 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRispondiMessaggioChatPayload {

    @JsonProperty("idChat")
    private String idChat;

    /**
     * Attachment content, name and MIME type are plain Strings kept beside a separate counter.
     * Nothing here checks that the counter agrees with them, so callers must set them together.
     */
    @JsonProperty("mailAttachments")
    private String mailAttachments;

    @JsonProperty("mailAttachmentsCounter")
    private int mailAttachmentsCounter;

    @JsonProperty("mailAttachmentsMimeType")
    private String mailAttachmentsMimeType;

    @JsonProperty("mailAttachmentsName")
    private String mailAttachmentsName;

    @JsonProperty("messaggio")
    private String messaggio;

    public String getMailAttachmentsMimeType() {
        return mailAttachmentsMimeType;
    }

    public void setMailAttachmentsMimeType(String mailAttachmentsMimeType) {
        this.mailAttachmentsMimeType = mailAttachmentsMimeType;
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

    public void setIdChat(String idChat) {
        this.idChat = idChat;
    }

    public String getIdChat() {
        return idChat;
    }

    public String getMessaggio() {
        return messaggio;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }
}
