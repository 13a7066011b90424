/*
 * Request body holding an ArchiveContractsRequestPayload in the inherited payload field, with
 * nextPage for moving through results. Each constructor assigns payload, and the Parcel form reads
 * it back after the parent's fields.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Rappresenta il body della richiesta
 */
public class ArchiveContractsRequest extends AbstractCommonPayloadRequest<ArchiveContractsRequestPayload> {

    public static final Creator<ArchiveContractsRequest> CREATOR = new Creator<ArchiveContractsRequest>() {
        @Override
        public ArchiveContractsRequest createFromParcel(Parcel in) {
            return new ArchiveContractsRequest(in);
        }

        @Override
        public ArchiveContractsRequest[] newArray(int size) {
            return new ArchiveContractsRequest[size];
        }
    };

    /**
     * The payload constructor sets recordPerPagina to 15, so callers give only the tax id and the
     * page.
     */
    public ArchiveContractsRequest(String identificativoFiscale, int paginaRichiesta) {
        super();
        payload = new ArchiveContractsRequestPayload(identificativoFiscale, paginaRichiesta);
    }

    protected ArchiveContractsRequest(Parcel in) {
        super(in);
        payload = in.readParcelable(ArchiveContractsRequestPayload.class.getClassLoader());
    }

    public ArchiveContractsRequest() {
        super();
        payload = new ArchiveContractsRequestPayload();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(payload, flags);
    }

    /**
     * Advances the requested page in place, e.g. 1 becomes 2, so the same object can be reused for
     * the next call; with a null payload it does nothing.
     */
    public void nextPage() {

        if (payload != null) {
            payload.setPaginaRichiesta(payload.getPaginaRichiesta() + 1);
        }
    }
}
