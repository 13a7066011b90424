package com.velvonia.model.networking.services.common;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The customer's fax number in the personal data: the same three parts as every other number
 * (international prefix, prefix, number), under its own type like TelefonoCasa, so that it keeps
 * its type through a Parcel.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "prefissoInternazionale",
        "prefissoTelefono",
        "numeroTelefono"
})
public class Fax extends Telefono {

    public Fax() {}

    protected Fax(Parcel in) {
        super(in);
    }

    public static final Creator<Fax> CREATOR = new Creator<Fax>() {
        @Override
        public Fax createFromParcel(Parcel source) {
            return new Fax(source);
        }

        @Override
        public Fax[] newArray(int size) {
            return new Fax[size];
        }
    };
}
