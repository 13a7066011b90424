package com.velvonia.model.networking.services.ricaricaPrepagata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The simulated top-up: its operation id, the key to confirm it, the id of the top-up, the fee and
 * the total charged.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "chiaveOperazioneConferma",
        "idRicarica",
        "importoCommissioni",
        "importoTotale"
})
public class ResponseSimulaRicaricaPrepagataPayload implements Parcelable {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("chiaveOperazioneConferma")
    private String chiaveOperazioneConferma;

    @JsonProperty("idRicarica")
    private String idRicarica;

    @JsonProperty("importoCommissioni")
    private float importoCommissioni;

    @JsonProperty("importoTotale")
    private float importoTotale;

    public ResponseSimulaRicaricaPrepagataPayload() {
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("chiaveOperazioneConferma")
    public String getChiaveOperazioneConferma() {
        return chiaveOperazioneConferma;
    }

    @JsonProperty("idRicarica")
    public String getIdRicarica() {
        return idRicarica;
    }

    @JsonProperty("importoCommissioni")
    public float getImportoCommissioni() {
        return importoCommissioni;
    }

    @JsonProperty("importoTotale")
    public float getImportoTotale() {
        return importoTotale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idOp);
        dest.writeString(this.chiaveOperazioneConferma);
        dest.writeString(this.idRicarica);
        dest.writeFloat(this.importoCommissioni);
        dest.writeFloat(this.importoTotale);
    }

    protected ResponseSimulaRicaricaPrepagataPayload(Parcel in) {
        this.idOp = in.readString();
        this.chiaveOperazioneConferma = in.readString();
        this.idRicarica = in.readString();
        this.importoCommissioni = in.readFloat();
        this.importoTotale = in.readFloat();
    }

    public static final Creator<ResponseSimulaRicaricaPrepagataPayload> CREATOR = new Creator<ResponseSimulaRicaricaPrepagataPayload>() {
        @Override
        public ResponseSimulaRicaricaPrepagataPayload createFromParcel(Parcel source) {
            return new ResponseSimulaRicaricaPrepagataPayload(source);
        }

        @Override
        public ResponseSimulaRicaricaPrepagataPayload[] newArray(int size) {
            return new ResponseSimulaRicaricaPrepagataPayload[size];
        }
    };
}
