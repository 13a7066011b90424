package com.velvonia.model.networking.services.scandoc;

import android.os.Parcelable;

/**
 * Model per un singolo oggetto di una delle 2 liste {@link ListModuloAltriEntiVO} e {@link ListModuloInailVO}.
 */
public class ListModuloAltriEntiOrInailVO {


    /**
     * Typed as Parcelable so one field holds an element of either list. Callers cast to the
     * concrete class.
     */
    private Parcelable body;

    public Parcelable getBody() {
        return body;
    }

    public void setBody(Parcelable body) {
        this.body = body;
    }
}
