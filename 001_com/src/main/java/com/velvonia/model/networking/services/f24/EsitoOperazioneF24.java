/*
 * Holds a three-field result record that Jackson reads from and writes to JSON, and that Android
 * passes between components as a Parcelable. Unknown JSON properties are skipped, and null strings
 * are left out of output.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EsitoOperazioneF24 implements Parcelable {

    @JsonProperty("outputEsito")
    private String outputEsito;

    /**
     * Primitive long, so it is never null and is always written despite NON_NULL; a missing JSON
     * value leaves it at 0.
     */
    @JsonProperty("dataCreazione")
    private long dataCreazione;

    @JsonProperty("nomeSupporto")
    private String nomeSupporto;

    public String getOutputEsito() {
        return outputEsito;
    }

    public void setOutputEsito(String outputEsito) {
        this.outputEsito = outputEsito;
    }

    public long getDataCreazione() {
        return dataCreazione;
    }

    public void setDataCreazione(long dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    public String getNomeSupporto() {
        return nomeSupporto;
    }

    public void setNomeSupporto(String nomeSupporto) {
        this.nomeSupporto = nomeSupporto;
    }

    public EsitoOperazioneF24() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor below reads back in the same
     * order; reordering one side without the other mixes up the values.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.outputEsito);
        out.writeLong(this.dataCreazione);
        out.writeString(this.nomeSupporto);
    }

    protected EsitoOperazioneF24(Parcel in) {
        this.outputEsito = in.readString();
        this.dataCreazione = in.readLong();
        this.nomeSupporto = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<EsitoOperazioneF24> CREATOR = new Creator<EsitoOperazioneF24>() {
        @Override
        public EsitoOperazioneF24 createFromParcel(Parcel source) {
            return new EsitoOperazioneF24(source);
        }

        @Override
        public EsitoOperazioneF24[] newArray(int size) {
            return new EsitoOperazioneF24[size];
        }
    };
}
