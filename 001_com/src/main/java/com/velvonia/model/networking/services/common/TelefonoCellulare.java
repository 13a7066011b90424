/*
 * Subclasses Telefono without new state: the three phone fields, their JSON names and the parcel
 * order all come from the base class. The CREATOR here only makes sure that unparcelling yields a
 * TelefonoCellulare.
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
public class TelefonoCellulare extends Telefono {

    public TelefonoCellulare() {}

    public TelefonoCellulare(Telefono telefono) {
        if (telefono != null) {
            this.setNumeroTelefono(telefono.getNumeroTelefono());
            this.setPrefissoTelefono(telefono.getPrefissoTelefono());
            // The getter substitutes 0039 when the source prefix is null, so the copy's prefix is
            // non-null. When telefono is null, the copy stays empty.
            this.setPrefissoInternazionale(telefono.getPrefissoInternazionale());
        }
    }

    protected TelefonoCellulare(Parcel in) {
        super(in);
    }

    public static final Creator<TelefonoCellulare> CREATOR = new Creator<TelefonoCellulare>() {
        @Override
        public TelefonoCellulare createFromParcel(Parcel source) {
            return new TelefonoCellulare(source);
        }

        @Override
        public TelefonoCellulare[] newArray(int size) {
            return new TelefonoCellulare[size];
        }
    };
}
