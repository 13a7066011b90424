/*
 * Holds the simulation reply's business payload of three strings: an outcome, a notice and an
 * operation id. Jackson fills them from the reply, and the object can also be passed between
 * Android components as a Parcelable. The Parcel constructor must read the strings in the same
 * order that writeToParcel writes them.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaCreditoVariazioneTemporaneaSimulationPayload implements Parcelable {
    /**
     * The public no-arg constructor lets Jackson create the object before it sets the fields; the
     * Parcel constructor is called through CREATOR.
     */
    public ResponseCartaCreditoVariazioneTemporaneaSimulationPayload () {
    }

    @JsonProperty("esito")
    private String esito;

    @JsonProperty("noticeUnique")
    public String getNoticeUnique() {
        return noticeUnique;
    }

    @JsonProperty("noticeUnique")
    public void setNoticeUnique(String noticeUnique) {
        this.noticeUnique = noticeUnique;
    }

    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return idOperazione;
    }

    @JsonProperty("idOperazione")
    public void setIdOperazione(String idOperazione) {
        this.idOperazione = idOperazione;
    }

    @JsonProperty("noticeUnique")
    private String noticeUnique;

    @JsonProperty("idOp")
    private String idOperazione;

    @JsonProperty("esito")
    public String getEsito() {
        return esito;
    }

    @JsonProperty("esito")
    public void setEsito(String esito) {
        this.esito = esito;
    }

    /**
     * The order is esito, noticeUnique, idOperazione. Parcel strings carry no names, so reordering
     * only this constructor or only writeToParcel would put values into the wrong fields, for
     * example the notice text into esito.
     */
    protected ResponseCartaCreditoVariazioneTemporaneaSimulationPayload(Parcel in) {
        esito = in.readString();
        noticeUnique = in.readString();
        idOperazione = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip.
        dest.writeString(esito);
        dest.writeString(noticeUnique);
        dest.writeString(idOperazione);
    }

    public static final Creator<ResponseCartaCreditoVariazioneTemporaneaSimulationPayload> CREATOR = new Creator<ResponseCartaCreditoVariazioneTemporaneaSimulationPayload>() {
        @Override
        public ResponseCartaCreditoVariazioneTemporaneaSimulationPayload createFromParcel(Parcel in) {
            return new ResponseCartaCreditoVariazioneTemporaneaSimulationPayload(in);
        }

        @Override
        public ResponseCartaCreditoVariazioneTemporaneaSimulationPayload[] newArray(int size) {
            return new ResponseCartaCreditoVariazioneTemporaneaSimulationPayload[size];
        }
    };
}
