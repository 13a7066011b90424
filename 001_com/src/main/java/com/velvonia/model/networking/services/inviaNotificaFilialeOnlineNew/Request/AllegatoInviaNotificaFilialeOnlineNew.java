/*
 * Holds one attachment entry for this service's request: four strings that Jackson maps through
 * their @JsonProperty keys and that Android can also pass between components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the fields in the same order (nome, estensione,
 * allegato, tipoMime), because Parcel data is positional and carries no field names. CREATOR is
 * the entry point Android uses to rebuild an instance from a Parcel.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AllegatoInviaNotificaFilialeOnlineNew implements Parcelable {

    @JsonProperty("nome")
    private String nome;
    @JsonProperty("estensione")
    private String estensione;
    @JsonProperty("allegato")
    private String allegato;
    @JsonProperty("tipoMime")
    private String tipoMime;

    // region Costruttori

    public AllegatoInviaNotificaFilialeOnlineNew() {
    }

    /**
     * Stores the four values as given; none of them is checked, so any may be null.
     */
    public AllegatoInviaNotificaFilialeOnlineNew(String nome, String estensione, String allegato, String tipoMime) {
        this.nome = nome;
        this.estensione = estensione;
        this.allegato = allegato;
        this.tipoMime = tipoMime;
    }

    // endregion

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEstensione() {
        return estensione;
    }

    public void setEstensione(String estensione) {
        this.estensione = estensione;
    }

    public String getAllegato() {
        return allegato;
    }

    public void setAllegato(String allegato) {
        this.allegato = allegato;
    }

    public String getTipoMime() {
        return tipoMime;
    }

    public void setTipoMime(String tipoMime) {
        this.tipoMime = tipoMime;
    }


    // region Parcelable

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Reads back in exactly the order writeToParcel writes. If one side is swapped, values land
     * silently in the wrong fields, for example estensione ends up in nome.
     */
    protected AllegatoInviaNotificaFilialeOnlineNew(Parcel in) {
        nome = in.readString();
        estensione = in.readString();
        allegato = in.readString();
        tipoMime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nome);
        dest.writeString(estensione);
        dest.writeString(allegato);
        dest.writeString(tipoMime);
    }

    /**
     * Android needs this static CREATOR to unparcel the class, including inside the request
     * payload's attachment list. newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<AllegatoInviaNotificaFilialeOnlineNew> CREATOR = new Parcelable.Creator<AllegatoInviaNotificaFilialeOnlineNew>() {
        @Override
        public AllegatoInviaNotificaFilialeOnlineNew createFromParcel(Parcel in) {
            return new AllegatoInviaNotificaFilialeOnlineNew(in);
        }

        @Override
        public AllegatoInviaNotificaFilialeOnlineNew[] newArray(int size) {
            return new AllegatoInviaNotificaFilialeOnlineNew[size];
        }
    };

    //endregion
}
