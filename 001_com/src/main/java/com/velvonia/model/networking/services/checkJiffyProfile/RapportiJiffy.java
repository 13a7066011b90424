/*
 * Describes one account or card tied to the profile with ten fields. Jackson can fill them from
 * JSON, the Strumento constructor from a payment instrument, or the Parcel constructor after an
 * Android transfer. writeToParcel and the Parcel constructor share one fixed field order and store
 * the active flag as a single byte. toString builds a short label from the nickname or a type word
 * plus the account number, and equals matches two entries by idRapporto alone.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.Strumento;

/**
 * Unknown JSON keys are skipped. Null fields are left out when the object is serialized, but
 * flgAttivo is primitive and is always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "iban",
        "nsg",
        "nickName",
        "idServizio",
        "idStrumento",
        "flgAttivo",
        "tipoStrumento",
        "numeroRapporto",
        "categoria",
        "idRapporto"
})
public class RapportiJiffy implements Parcelable {

    /**
     * Interfaccia per creare un'istanza del Bean da Parcel.
     */
    public static final Parcelable.Creator<RapportiJiffy> CREATOR = new Parcelable.Creator<RapportiJiffy>() {
        @Override
        public RapportiJiffy createFromParcel(Parcel source) {
            // Rebuilds through the Parcel constructor below.
            return new RapportiJiffy(source);
        }
        @Override
        public RapportiJiffy[] newArray(int size) {
            return new RapportiJiffy[size];
        }
    };

    @JsonProperty("iban")
    private String iban;
    @JsonProperty("nickName")
    private String nickName;
    @JsonProperty("nsg")
    private String nsg;
    @JsonProperty("idServizio")
    private String idServizio;
    @JsonProperty("idStrumento")
    private String idStrumento;
    @JsonProperty("idRapporto")
    private String idRapporto;
    // Primitive, so it defaults to false when the JSON omits it or when the object is built from a
    // Strumento.
    @JsonProperty("flgAttivo")
    private boolean flgAttivo;
    @JsonProperty("tipoStrumento")
    private String tipoStrumento;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("categoria")
    private String categoria;

    @JsonProperty("iban")
    public void setIban(String iban) { this.iban = iban; }

    @JsonProperty("nickName")
    public void setNickName(String nickName) { this.nickName = nickName; }

    @JsonProperty("nsg")
    public void setNsg(String nsg) { this.nsg = nsg; }

    @JsonProperty("idServizio")
    public void setIdServizio(String idServizio) { this.idServizio = idServizio; }

    @JsonProperty("idStrumento")
    public void setIdStrumento(String idStrumento) { this.idStrumento = idStrumento; }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) { this.idRapporto = idRapporto; }

    @JsonProperty("flgAttivo")
    public void setFlgAttivo(boolean flgAttivo) { this.flgAttivo = flgAttivo; }

    @JsonProperty("tipoStrumento")
    public void setTipoStrumento(String tipoStrumento) { this.tipoStrumento = tipoStrumento; }

    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) { this.numeroRapporto = numeroRapporto; }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) { this.categoria = categoria; }

    public String getIban() {
        return iban;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNsg() {
        return nsg;
    }

    public String getIdServizio() {
        return idServizio;
    }

    public String getIdStrumento() {
        return idStrumento;
    }

    public String getIdRapporto() {
        return idRapporto;
    }

    public boolean getFlgAttivo() {
        return flgAttivo;
    }

    public String getTipoStrumento() {
        return tipoStrumento;
    }

    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    public String getCategoria() {
        return categoria;
    }

   /* *********************************************************************************************************************
    *  INTERFACCE PER L'IMPLEMENT DI PARCELABLE
    *  ********************************************************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iban);
        dest.writeString(nickName);
        dest.writeString(nsg);
        dest.writeString(idServizio);
        dest.writeString(idStrumento);
        dest.writeString(idRapporto);
        // Booleans go out as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(flgAttivo ? (byte) 1 : (byte) 0);
        dest.writeString(tipoStrumento);
        dest.writeString(numeroRapporto);
        dest.writeString(categoria);
    }

    public RapportiJiffy() {
    }

    // Copies only five fields: iban, alias as nickName, idStrumento, tipoStrumento, and card
    // number as numeroRapporto. nsg, idServizio, idRapporto and categoria stay null and flgAttivo
    // stays false. A null strumento yields an instance with every field unset.
    public RapportiJiffy (Strumento strumento) {
        if (strumento != null) {
            this.iban               = strumento.getIban();
            this.nickName           = strumento.getAlias();
            this.idStrumento        = strumento.getIdStrumento();
            this.tipoStrumento      = strumento.getTipoStrumento();
            this.numeroRapporto     = strumento.getNumeroCarta();
        }
    }
    // Reads in the exact order writeToParcel wrote, with the flag byte between idRapporto and
    // tipoStrumento. Moving a line on one side alone shifts every later field.
    protected RapportiJiffy(Parcel in) {
        iban = in.readString();
        nickName = in.readString();
        nsg = in.readString();
        idServizio = in.readString();
        idStrumento = in.readString();
        idRapporto = in.readString();
        flgAttivo = in.readByte() != 0;
        tipoStrumento = in.readString();
        numeroRapporto = in.readString();
        categoria = in.readString();
    }
    @Override
    public String toString() {
        // A nickname wins over the type word. Otherwise a tipoStrumento of CC in any case gives
        // Conto, and anything else, null included, gives Carta. For example, nickName null,
        // tipoStrumento cc and numeroRapporto 1234 give Conto - 1234; with numeroRapporto null the
        // result ends in the dash and a space.
        String retVal = "";
        try {
            if (nickName != null) {
                retVal += nickName + " - ";
            }
            else if (tipoStrumento != null && tipoStrumento.equalsIgnoreCase("CC")) {
                retVal += "Conto - ";
            }
            else {
                retVal += "Carta - ";
            }
            if (numeroRapporto != null) {
                retVal += numeroRapporto;
            }
        } catch (Exception e) {
            // Any exception is logged and the label built so far is returned instead of being
            // thrown.
            LogUtils.logThrowable((Throwable) e);
        }
        return retVal;
    }
    // Equality rests on idRapporto alone. A null argument, or one with a null idRapporto, gives
    // false even when this entry's idRapporto is also null. Entries with different nicknames but
    // the same idRapporto compare equal.
    public boolean equals(RapportiJiffy rapportiJiffy) {
        if (rapportiJiffy == null) {
            return false;
        }
        else {
            return (rapportiJiffy.getIdRapporto() != null && rapportiJiffy.getIdRapporto().equals(this.getIdRapporto()));
        }
    }
}
