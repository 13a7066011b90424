/*
 * Holds the fields of a notification message sent to the branch, which Jackson serializes with
 * keys in a fixed order and null fields left out. The sending services hash and encrypt the exact
 * JSON text of the wrapping request, so the key order set here decides the bytes that get signed.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnline;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe mappata di una request alla chiamata di "invia notifica applicativo"
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "simbolicReceiverID",
        "mailText",
        "mailAttachmentsCounter",
        "mailAttachments",
        "mailAttachmentsName",
        "idThread",
        "mailAttachmentsMimeType",
        "tipoCliente"
})

public class RequestInviaNotificaFilialeOnlinePayload {

    // Declared first but written last, because @JsonPropertyOrder, not declaration order, sets the
    // key order.
    @JsonProperty("tipoCliente")
    private String tipoCliente;

    @JsonProperty("mailAttachmentsMimeType")
    private String mailAttachmentsMimeType;


    @JsonProperty("simbolicReceiverID")
    private String simbolicReceiverID;

    @JsonProperty("mailText")
    private String mailText;

    // A primitive int is never null, so NON_NULL never drops it: a payload whose count was never
    // set still serializes "mailAttachmentsCounter":0.
    @JsonProperty("mailAttachmentsCounter")
    private int mailAttachmentsCounter;

    @JsonProperty("mailAttachments")
    private String mailAttachments;

    @JsonProperty("mailAttachmentsName")
    private String mailAttachmentsName;

    @JsonProperty("idThread")
    private String idThread;

    public String getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public String getMailAttachmentsMimeType() {
        return mailAttachmentsMimeType;
    }

    public void setMailAttachmentsMimeType(String mailAttachmentsMimeType) {
        this.mailAttachmentsMimeType = mailAttachmentsMimeType;
    }

    // The annotation ties this getter to the field's key; without it Jackson would derive
    // "symbolicReceiverID" from the method name and write the value under a second, differently
    // spelled key.
    @JsonProperty("simbolicReceiverID")
    public String getSymbolicReceiverID() {
        return simbolicReceiverID;
    }

    public void setSymbolicReceiverID(String simbolicReceiverID) {
        this.simbolicReceiverID = simbolicReceiverID;
    }

    public String getMailText() {
        return mailText;
    }

    public void setMailText(String mailText) {
        this.mailText = mailText;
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

    public String getIdThread() {
        return idThread;
    }

    public void setIdThread(String idThread) {
        this.idThread = idThread;
    }
}
