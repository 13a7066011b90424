/*
 * Holds the result fields of the caricaDenuncia reply, filled by Jackson from JSON and also
 * Parcelable so it can travel in Android Parcels. writeToParcel and the Parcel constructor must
 * handle esito, noticeUnique and idOperazione in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.velvonia.model.networking.services.caricadenuncia.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCaricaDenunciaPayload implements Parcelable {

    @JsonProperty("esito")
    private String esito;

    @JsonProperty("noticeUnique")
    private String noticeUnique;

    @JsonProperty("idOperazione")
    private String idOperazione;

    /**
     * Jackson creates instances through this no-argument constructor and then fills the fields
     * through the annotated setters.
     */
    public ResponseCaricaDenunciaPayload() {
    }

    /**
     * Reads the three strings in the exact order writeToParcel writes them; adding, removing or
     * swapping a field on only one side would shift every later value.
     */
    protected ResponseCaricaDenunciaPayload(final Parcel in) {
        esito = in.readString();
        noticeUnique =  in.readString();
        idOperazione =  in.readString();
    }

    /**
     * Android looks up this static CREATOR field to unmarshal the class, so it must keep this name
     * and stay public.
     */
    public static final Creator<ResponseCaricaDenunciaPayload> CREATOR = new Creator<ResponseCaricaDenunciaPayload>() {
        @Override
        public ResponseCaricaDenunciaPayload createFromParcel(final Parcel in) {
            return new ResponseCaricaDenunciaPayload(in);
        }

        @Override
        public ResponseCaricaDenunciaPayload[] newArray(final int size) {
            return new ResponseCaricaDenunciaPayload[size];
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

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(esito);
        parcel.writeString(noticeUnique);
        parcel.writeString(idOperazione);
    }
}
