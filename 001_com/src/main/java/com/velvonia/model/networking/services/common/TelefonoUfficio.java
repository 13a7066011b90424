/*
 * A Telefono subtype with the same fields, JSON names and parcel layout. Its copy constructor and
 * CREATOR let callers turn any Telefono into this type and restore it from a Parcel as the same
 * type.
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
public class TelefonoUfficio extends Telefono {

    public TelefonoUfficio() {}

    public TelefonoUfficio(Telefono telefono) {
        if (telefono != null) {
            this.setNumeroTelefono(telefono.getNumeroTelefono());
            this.setPrefissoTelefono(telefono.getPrefissoTelefono());
            // Because the copy goes through the source getter, a missing prefix becomes 0039 here.
            // That leaves isValid depending only on the other two fields.
            this.setPrefissoInternazionale(telefono.getPrefissoInternazionale());
        }
    }

    protected TelefonoUfficio(Parcel in) {
        super(in);
    }

    public static final Creator<TelefonoUfficio> CREATOR = new Creator<TelefonoUfficio>() {
        @Override
        public TelefonoUfficio createFromParcel(Parcel source) {
            return new TelefonoUfficio(source);
        }

        @Override
        public TelefonoUfficio[] newArray(int size) {
            return new TelefonoUfficio[size];
        }
    };
}
