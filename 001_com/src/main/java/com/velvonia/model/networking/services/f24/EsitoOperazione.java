package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The outcome of an F24 operation: its operation key, the name of the support (file) it went into
 * and when it was created, in epoch milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EsitoOperazione implements Parcelable {

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    @JsonProperty("nomeSupporto")
    private String nomeSupporto;

    @JsonProperty("dataCreazione")
    private long dataCreazione;

    public EsitoOperazione() {
    }

    protected EsitoOperazione(Parcel in) {
        chiaveOperazione = in.readString();
        nomeSupporto = in.readString();
        dataCreazione = in.readLong();
    }

    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    public String getNomeSupporto() {
        return nomeSupporto;
    }

    public long getDataCreazione() {
        return dataCreazione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chiaveOperazione);
        dest.writeString(nomeSupporto);
        dest.writeLong(dataCreazione);
    }

    public static final Creator<EsitoOperazione> CREATOR = new Creator<EsitoOperazione>() {
        @Override
        public EsitoOperazione createFromParcel(Parcel in) {
            return new EsitoOperazione(in);
        }

        @Override
        public EsitoOperazione[] newArray(int size) {
            return new EsitoOperazione[size];
        }
    };
}
