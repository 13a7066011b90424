package com.velvonia.model.networking.services.cbill.transactionsimulationcbill;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The outcome of one bill of a CBILL payment, shared by the simulation and the execution answers;
 * the execution screen quotes its global operation key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Esitus implements Parcelable {

    @JsonProperty("esito")
    private String esito;

    @JsonProperty("chiaveOperazioneGlobale")
    private String chiaveOperazioneGlobale;

    public Esitus() {
    }

    protected Esitus(Parcel in) {
        esito = in.readString();
        chiaveOperazioneGlobale = in.readString();
    }

    public String getEsito() {
        return esito;
    }

    public String getChiaveOperazioneGlobale() {
        return chiaveOperazioneGlobale;
    }

    /**
     * True when at least one bill was paid ("OK").
     */
    public static boolean hasEsitiPositivi(List<Esitus> esiti) {
        if (esiti != null) {
            for (Esitus esitus : esiti) {
                if (esitus != null && "OK".equalsIgnoreCase(esitus.getEsito())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(esito);
        dest.writeString(chiaveOperazioneGlobale);
    }

    public static final Creator<Esitus> CREATOR = new Creator<Esitus>() {
        @Override
        public Esitus createFromParcel(Parcel in) {
            return new Esitus(in);
        }

        @Override
        public Esitus[] newArray(int size) {
            return new Esitus[size];
        }
    };
}
