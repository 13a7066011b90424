/*
 * Simulation result payload with three strings, esito, noticeUnique and idOperazione, read from
 * JSON by Jackson and carried between Android components as a Parcelable. Unknown JSON keys are
 * ignored, and writeToParcel and the Parcel constructor handle the three strings in the same
 * order.
 */
package com.velvonia.model.networking.services.createcartavirtuale.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCreateCartaVirtualeSimulationPayload implements Parcelable {
    @JsonProperty("esito")
    private String esito;

    @JsonProperty("noticeUnique")
    private String noticeUnique;

    @JsonProperty("idOperazione")
    private String idOperazione;

    /**
     * Reads the strings in the order writeToParcel wrote them. Because all three are strings,
     * swapping two reads on either side raises no error: the idOperazione value would silently
     * land in noticeUnique, for example.
     */
    protected ResponseCreateCartaVirtualeSimulationPayload(Parcel in) {
        esito = in.readString();
        noticeUnique = in.readString();
        idOperazione = in.readString();
    }

    public ResponseCreateCartaVirtualeSimulationPayload() {

    }

    public static final Creator<ResponseCreateCartaVirtualeSimulationPayload> CREATOR = new Creator<ResponseCreateCartaVirtualeSimulationPayload>() {
        @Override
        public ResponseCreateCartaVirtualeSimulationPayload createFromParcel(Parcel in) {
            return new ResponseCreateCartaVirtualeSimulationPayload(in);
        }

        @Override
        public ResponseCreateCartaVirtualeSimulationPayload[] newArray(int size) {
            return new ResponseCreateCartaVirtualeSimulationPayload[size];
        }
    };

    @JsonProperty("esito")
    public String getEsito() {
        return esito;
    }

    @JsonProperty("esito")
    public void setEsito(String esito) {
        this.esito = esito;
    }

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

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors,
     * which fits here since only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(esito);
        parcel.writeString(noticeUnique);
        parcel.writeString(idOperazione);
    }
}
