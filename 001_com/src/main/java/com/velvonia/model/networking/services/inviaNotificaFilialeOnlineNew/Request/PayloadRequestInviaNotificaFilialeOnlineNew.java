/*
 * Builds the body of this service's request: receiver, thread and client identifiers, message
 * text, an attachment counter and a list of attachment entries. Jackson serializes it through the
 * @JsonProperty keys, and it can also be parcelled. writeToParcel writes five scalar fields and
 * then the list. The protected Parcel constructor reads them back in the same order and nests each
 * attachment's own Parcelable form inside the list. The class holds its state only in these
 * fields, so a caller must set the counter and the list itself.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class PayloadRequestInviaNotificaFilialeOnlineNew implements Parcelable {
    @JsonProperty("simbolicReceiverID")
    private String simbolicReceiverID;
    @JsonProperty("idThread")
    private String idThread;
    /**
     * This field is independent of listaAllegati. Nothing in the class keeps it equal to the
     * list's size, so a caller that adds attachments must update it too.
     */
    @JsonProperty("mailAttachmentsCounter")
    private int mailAttachmentsCounter;
    @JsonProperty("mailText")
    private String mailText;
    @JsonProperty("tipoCliente")
    private String tipoCliente;
    @JsonProperty("listaAllegati")
    private List<AllegatoInviaNotificaFilialeOnlineNew> listaAllegati;

    // region Costruttori

    public PayloadRequestInviaNotificaFilialeOnlineNew() {
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this payload.
     */
    public PayloadRequestInviaNotificaFilialeOnlineNew(String simbolicReceiverID, String idThread, int mailAttachmentsCounter, String mailText, String tipoCliente, List<AllegatoInviaNotificaFilialeOnlineNew> listaAllegati) {
        this.simbolicReceiverID = simbolicReceiverID;
        this.idThread = idThread;
        this.mailAttachmentsCounter = mailAttachmentsCounter;
        this.mailText = mailText;
        this.tipoCliente = tipoCliente;
        this.listaAllegati = listaAllegati;
    }

    // endregion

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Follows writeToParcel field by field: four strings and one int in between, then the list.
     * The int sits third, so changing the order on only one side shifts every later read.
     */
    protected PayloadRequestInviaNotificaFilialeOnlineNew(Parcel in) {
        simbolicReceiverID = in.readString();
        idThread = in.readString();
        mailAttachmentsCounter = in.readInt();
        mailText = in.readString();
        tipoCliente = in.readString();
        // readList fills an existing list, so it must not be null
        listaAllegati = new ArrayList<>();
        // The class loader of the attachment type lets readList rebuild each Parcelable element
        // through its CREATOR. Elements are appended to the fresh list.
        in.readList(listaAllegati, AllegatoInviaNotificaFilialeOnlineNew.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(simbolicReceiverID);
        dest.writeString(idThread);
        dest.writeInt(mailAttachmentsCounter);
        dest.writeString(mailText);
        dest.writeString(tipoCliente);
        // Writes each element together with its type tag so readList can recreate it. Any element
        // that is not Parcelable or another supported type makes the write fail.
        dest.writeList(listaAllegati);

    }

    /**
     * The static CREATOR Android requires. It delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PayloadRequestInviaNotificaFilialeOnlineNew> CREATOR = new Parcelable.Creator<PayloadRequestInviaNotificaFilialeOnlineNew>() {
        @Override
        public PayloadRequestInviaNotificaFilialeOnlineNew createFromParcel(Parcel in) {
            return new PayloadRequestInviaNotificaFilialeOnlineNew(in);
        }

        @Override
        public PayloadRequestInviaNotificaFilialeOnlineNew[] newArray(int size) {
            return new PayloadRequestInviaNotificaFilialeOnlineNew[size];
        }
    };

    //endregion

    // region Getters & Setters

    public String getSimbolicReceiverID() {
        return simbolicReceiverID;
    }

    public void setSimbolicReceiverID(String simbolicReceiverID) {
        this.simbolicReceiverID = simbolicReceiverID;
    }

    public String getIdThread() {
        return idThread;
    }

    public void setIdThread(String idThread) {
        this.idThread = idThread;
    }

    public int getMailAttachmentsCounter() {
        return mailAttachmentsCounter;
    }

    public void setMailAttachmentsCounter(int mailAttachmentsCounter) {
        this.mailAttachmentsCounter = mailAttachmentsCounter;
    }

    public String getMailText() {
        return mailText;
    }

    public void setMailText(String mailText) {
        this.mailText = mailText;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    /**
     * Returns the stored reference itself, so edits made through it change this payload.
     */
    public List<AllegatoInviaNotificaFilialeOnlineNew> getListaAllegati() {
        return listaAllegati;
    }

    public void setListaAllegati(List<AllegatoInviaNotificaFilialeOnlineNew> listaAllegati) {
        this.listaAllegati = listaAllegati;
    }

    // endregion
}
