/*
 * A Telefono subtype that adds no fields, so it inherits the JSON mapping and the parcel layout.
 * Its own CREATOR rebuilds a TelefonoCasa rather than the base type.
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
public class TelefonoCasa extends Telefono {

    public TelefonoCasa() {}

    public TelefonoCasa(Telefono telefono) {
        if (telefono != null) {
            this.setNumeroTelefono(telefono.getNumeroTelefono());
            // Copies through the source getter, so a null international prefix on the source
            // arrives here as 0039. A null source leaves all three fields null.
            this.setPrefissoInternazionale(telefono.getPrefissoInternazionale());
            this.setPrefissoTelefono(telefono.getPrefissoTelefono());
        }
    }

    protected TelefonoCasa(Parcel in) {
        super(in);
    }

    public static final Creator<TelefonoCasa> CREATOR = new Creator<TelefonoCasa>() {
        @Override
        public TelefonoCasa createFromParcel(Parcel source) {
            return new TelefonoCasa(source);
        }

        @Override
        public TelefonoCasa[] newArray(int size) {
            return new TelefonoCasa[size];
        }
    };
}
