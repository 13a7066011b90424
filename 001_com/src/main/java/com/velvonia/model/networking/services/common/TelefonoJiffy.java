/*
 * Reuses all the state and serialization of Telefono. The only additions are a copy constructor
 * and a CREATOR that rebuilds this subtype from a Parcel written by the inherited writeToParcel.
 */
package com.velvonia.model.networking.services.common;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "prefissoInternazionale",
        "prefissoTelefono",
        "numeroTelefono"
})
public class TelefonoJiffy extends Telefono {

    public TelefonoJiffy() {
    }

    public TelefonoJiffy(final Telefono telefono) {
        if (telefono != null) {
            this.setNumeroTelefono(telefono.getNumeroTelefono());
            this.setPrefissoTelefono(telefono.getPrefissoTelefono());
            // A null source prefix comes back from the getter as 0039, so a copy made from a
            // non-null source never keeps a null international prefix.
            this.setPrefissoInternazionale(telefono.getPrefissoInternazionale());
        }
    }

    protected TelefonoJiffy(Parcel in) {
        super(in);
    }

    public static final Creator<TelefonoJiffy> CREATOR = new Creator<TelefonoJiffy>() {
        @Override
        public TelefonoJiffy createFromParcel(Parcel source) {
            return new TelefonoJiffy(source);
        }

        @Override
        public TelefonoJiffy[] newArray(int size) {
            return new TelefonoJiffy[size];
        }
    };
}
