package com.velvonia.model.networking.services;

import android.os.Parcel;

/**
 * The name the archive's answers use for AbstractCommonPayloadResponse: an envelope with a
 * payload of type P, which the subclass parcels itself.
 */
public abstract class AbstractPayloadCommonResponse<P> extends AbstractCommonPayloadResponse<P> {

    public AbstractPayloadCommonResponse() {
    }

    protected AbstractPayloadCommonResponse(Parcel in) {
        super(in);
    }
}
