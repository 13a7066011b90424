package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Class relative to Contratto object on the response.
 * This class is simply a POJO representing the JSON field "contratti" on the response.
 */
public class Contratto implements Parcelable {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("servizi")
    private List<Servizio> servizi;

    /**
     * servizi starts empty so findServiceByTag has a list to scan when "servizi" is absent.
     */
    public Contratto() {
        servizi = new ArrayList<>();
    }

    /**
     * idRapporto is read first and then servizi, the same order writeToParcel uses.
     */
    protected Contratto(Parcel in) {
        idRapporto = in.readString();
        servizi = in.createTypedArrayList(Servizio.CREATOR);
    }

    public static final Creator<Contratto> CREATOR = new Creator<Contratto>() {
        @Override
        public Contratto createFromParcel(Parcel in) {
            return new Contratto(in);
        }

        @Override
        public Contratto[] newArray(int size) {
            return new Contratto[size];
        }
    };

    /**
     * Method to get the first service whose service code matches the given tag, or null if none does.
     *
     * @param tagServizio tag of the service
     */
    public Servizio findServiceByTag(@NonNull final String tagServizio) {
        Servizio result = null;
        // equals is called on the tag, hence @NonNull. A service with a null code never matches.
        // With duplicates the first in list order is returned. servizi must be non-null.
        for (Servizio servizio : servizi) {
            if (tagServizio.equals(servizio.getCodServizio())) {
                result = servizio;
                break;
            }
        }
        return result;
    }

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("servizi")
    public List<Servizio> getServizi() {
        return servizi;
    }

    @JsonProperty("servizi")
    public void setServizi(List<Servizio> servizi) {
        this.servizi = servizi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idRapporto);
        dest.writeTypedList(servizi);
    }

}
