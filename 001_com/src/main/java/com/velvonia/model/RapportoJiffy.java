/*
 * Describes an account or card entry with IBAN, nickname, instrument type and three ids, filled
 * from JSON by Jackson and carried between Android components as a Parcelable. Jackson reads and
 * writes it through the annotated fields and accessors, ignores unknown keys and omits nulls on
 * output. The Parcel constructor reads back, in the same order, exactly the strings that
 * writeToParcel writes. toString builds a short label from the nickname or the instrument type.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.LogUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "iban", "nickName", "nsg", "tipoStrumento", "numeroRapporto", "categoria" })
public class RapportoJiffy implements Parcelable {

    // Lets Jackson instantiate the object before setting its properties.
    public RapportoJiffy() {
    }

    // Reads seven strings in the order writeToParcel writes them. numeroRapporto and categoria are
    // not in the parcel, so a copy rebuilt here has them as null.
    protected RapportoJiffy(Parcel in) {
        iban = in.readString();
        nickName = in.readString();
        nsg = in.readString();
        tipoStrumento = in.readString();
        idRapporto = in.readString();
        idServizio = in.readString();
        idStrumento = in.readString();
    }

    /**
     * Iban del conto
     */
    @JsonProperty("iban")
    private String iban;

    /**
     * Nome del CC che mostro a livello di grafica
     */
    @JsonProperty("nickName")
    private String nickName;

    @JsonProperty("nsg")
    private String nsg;

    /**
     * Tipo di strumento
     */
    @JsonProperty("tipoStrumento")
    private String tipoStrumento;

    /**
     * Numero del CC
     */
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;

    /**
     * Categoria di default del conto
     */
    @JsonProperty("categoria")
    private String categoria;

    // The three id properties are parcelled but are not listed in @JsonPropertyOrder, so Jackson
    // writes them after the listed properties.
    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("idServizio")
    private String idServizio;

    @JsonProperty("idStrumento")
    private String idStrumento;

    /**
     * @return The numeroRapporto
     */
    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    /**
     * @param numeroRapporto
     *            The numeroRapporto
     */
    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    /**
     * @return The categoria
     */
    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    /**
     * @param categoria
     *            The categoria
     */
    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }



    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("nickName")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @JsonProperty("nsg")
    public void setNsg(String nsg) {
        this.nsg = nsg;
    }

    @JsonProperty("tipoStrumento")
    public void setTipoStrumento(String tipoStrumento) {
        this.tipoStrumento = tipoStrumento;
    }

    // These getters have no annotation of their own; Jackson ties them to the annotated fields of
    // the same name by bean naming.
    public String getIban() {
        return iban;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNsg() {
        return nsg;
    }

    public String getTipoStrumento() {
        return tipoStrumento;
    }


    /**
     *
     * @return The idRapporto
     */
    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     *
     * @param idRapporto
     *            The idRapporto
     */
    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("idServizio")
    public String getIdServizio() {
        return idServizio;
    }

    @JsonProperty("idServizio")
    public void setIdServizio(String idServizio) {
        this.idServizio = idServizio;
    }

    @JsonProperty("idStrumento")
    public String getIdStrumento() {
        return idStrumento;
    }

    @JsonProperty("idStrumento")
    public void setIdStrumento(String idStrumento) {
        this.idStrumento = idStrumento;
    }


    // createFromParcel and newArray delegate to the two helper methods, which call the Parcel
    // constructor and allocate an empty array.
    public static final Parcelable.Creator<RapportoJiffy> CREATOR = new Parcelable.Creator<RapportoJiffy>() {

        public RapportoJiffy parcelToRapportoJiffy(Parcel source) {
            return new RapportoJiffy(source);
        }

        public RapportoJiffy[] newRapportoJiffyArray(int size) {
            return new RapportoJiffy[size];
        }

        @Override
        public RapportoJiffy createFromParcel(Parcel source) {
            return parcelToRapportoJiffy(source);
        }

        @Override
        public RapportoJiffy[] newArray(int size) {
            return newRapportoJiffyArray(size);
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match RapportoJiffy(Parcel); writeString accepts null, and readString
        // returns it as null.
        dest.writeString(this.iban);
        dest.writeString(this.nickName);
        dest.writeString(this.nsg);
        dest.writeString(this.tipoStrumento);
        dest.writeString(this.idRapporto);
        dest.writeString(this.idServizio);
        dest.writeString(this.idStrumento);
    }


    // Returns "nickName - " with a trailing separator when a nickname is set, for example "Casa -
    // "; an empty nickname gives " - ".
    @Override
    public String toString() {
        String s = "";
        try {
            if (nickName != null)
                s = nickName + " - ";
            else {
                // Without a nickname, "CC" in any case gives "Conto"; any other type, including
                // null, gives "Carta".
                if (tipoStrumento != null && tipoStrumento.equalsIgnoreCase("CC"))
                    s = "Conto";
                else
                    s = "Carta";
            }
        } catch (Exception e) {
            // Any exception is logged, and the text built so far is returned, which is "" at the
            // least.
            LogUtils.logThrowable((Throwable) e);
        }
        return s;
    }
}
