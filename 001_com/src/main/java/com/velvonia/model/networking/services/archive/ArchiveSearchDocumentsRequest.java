/*
 * Builds an archive document search request for a year and an optional keyword, and lets callers
 * step through result pages. The payload is an ArchiveSearchDocumentsPayload, and nextPage raises
 * its requested page in place. The request can also cross Android parcels.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.model.networking.services.Paginazione;

public class ArchiveSearchDocumentsRequest extends AbstractCommonPayloadRequest<ArchiveSearchDocumentsPayload> implements Parcelable {
    /**
     * Constructor
     */

    public ArchiveSearchDocumentsRequest (int year) {
        this(year, null);
    }

    public ArchiveSearchDocumentsRequest (int year, String keyword) {
        super();
        payload = new ArchiveSearchDocumentsPayload(year, keyword);
    }

    /**
     * Parcelable Members
     */

    protected ArchiveSearchDocumentsRequest(Parcel in) {
        payload = in.readParcelable(ArchiveSearchDocumentsPayload.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first, then the payload, written with the caller's flags.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(payload, flags);
    }

    public static final Creator<ArchiveSearchDocumentsRequest> CREATOR = new Creator<ArchiveSearchDocumentsRequest>() {
        @Override
        public ArchiveSearchDocumentsRequest createFromParcel(Parcel in) {
            return new ArchiveSearchDocumentsRequest(in);
        }

        @Override
        public ArchiveSearchDocumentsRequest[] newArray(int size) {
            return new ArchiveSearchDocumentsRequest[size];
        }
    };


    /**
     * Creates and attaches a Paginazione when none exists, then adds one to paginaRichiesta.
     * Nothing happens when payload or its search object is null. Because paging values feed the
     * payload's hash, the payload no longer equals one still holding the old page number.
     */
    public void nextPage() {
        if ( payload != null ) {
            if ( payload.getRicercaDocumenti() != null ) {
                Paginazione paginazione = payload.getRicercaDocumenti().getPaginazione();
                if ( paginazione == null ) {
                    paginazione = new Paginazione();
                    payload.getRicercaDocumenti().setPaginazione(paginazione);
                }

                paginazione.setPaginaRichiesta(paginazione.getPaginaRichiesta()+1L);
            }
        }
    }

}
