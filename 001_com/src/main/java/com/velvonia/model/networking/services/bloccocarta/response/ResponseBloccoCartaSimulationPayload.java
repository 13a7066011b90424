/*
 * Carries the outcome of a card-block simulation in two ways: Jackson fills it from JSON through
 * the annotated accessors, and Android's Parcel mechanism moves it between components through
 * writeToParcel and CREATOR. The parcel holds the three strings in a fixed order (esito,
 * noticeUnique, idOperazione), which writeToParcel and the Parcel constructor must both follow.
 */
package com.velvonia.model.networking.services.bloccocarta.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseBloccoCartaSimulationPayload implements Parcelable{

    @JsonProperty("esito")
    private String esito;

    @JsonProperty("noticeUnique")
    private String noticeUnique;

    @JsonProperty("idOp")
    private String idOperazione;

    /**
     * Jackson needs this no-argument constructor to create the instance before it sets the fields.
     */
    public ResponseBloccoCartaSimulationPayload() {}

    /**
     * Reads the strings back in the same order that writeToParcel wrote them. Reordering either
     * side would put each value into the wrong field.
     */
    protected ResponseBloccoCartaSimulationPayload(Parcel in) {
        esito = in.readString();
        noticeUnique = in.readString();
        idOperazione = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ResponseBloccoCartaSimulationPayload> CREATOR = new Parcelable.Creator<ResponseBloccoCartaSimulationPayload>() {
        @Override
        public ResponseBloccoCartaSimulationPayload createFromParcel(Parcel in) {
            return new ResponseBloccoCartaSimulationPayload(in);
        }

        @Override
        public ResponseBloccoCartaSimulationPayload[] newArray(int size) {
            return new ResponseBloccoCartaSimulationPayload[size];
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
     * Returning 0 declares that the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, so the three strings are written the same way every time. A null
     * string is written as null and is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(esito);
        dest.writeString(noticeUnique);
        dest.writeString(idOperazione);
    }
}
