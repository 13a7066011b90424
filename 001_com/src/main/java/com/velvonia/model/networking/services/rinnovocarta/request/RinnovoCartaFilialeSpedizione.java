package com.velvonia.model.networking.services.rinnovocarta.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The branch a renewed card is delivered to: code, name, address, bank code, phone and fax, and
 * its place in the bank's hierarchy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codice",
        "denominazione",
        "indirizzo",
        "abi",
        "telefono",
        "numeroFax",
        "codiceContesto",
        "codiceClasseGerarchica"
})
public class RinnovoCartaFilialeSpedizione implements Parcelable {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("denominazione")
    private String denominazione;

    @JsonProperty("indirizzo")
    private RinnovoCartaIndirizzo indirizzo;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("telefono")
    private String telefono;

    @JsonProperty("numeroFax")
    private String numeroFax;

    @JsonProperty("codiceContesto")
    private String codiceContesto;

    @JsonProperty("codiceClasseGerarchica")
    private String codiceClasseGerarchica;

    public RinnovoCartaFilialeSpedizione() {
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(RinnovoCartaIndirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("telefono")
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    @JsonProperty("numeroFax")
    public void setNumeroFax(String numeroFax) {
        this.numeroFax = numeroFax;
    }

    @JsonProperty("codiceContesto")
    public void setCodiceContesto(String codiceContesto) {
        this.codiceContesto = codiceContesto;
    }

    @JsonProperty("codiceClasseGerarchica")
    public void setCodiceClasseGerarchica(String codiceClasseGerarchica) {
        this.codiceClasseGerarchica = codiceClasseGerarchica;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codice);
        dest.writeString(this.denominazione);
        dest.writeParcelable(this.indirizzo, flags);
        dest.writeString(this.abi);
        dest.writeString(this.telefono);
        dest.writeString(this.numeroFax);
        dest.writeString(this.codiceContesto);
        dest.writeString(this.codiceClasseGerarchica);
    }

    protected RinnovoCartaFilialeSpedizione(Parcel in) {
        this.codice = in.readString();
        this.denominazione = in.readString();
        this.indirizzo = in.readParcelable(RinnovoCartaIndirizzo.class.getClassLoader());
        this.abi = in.readString();
        this.telefono = in.readString();
        this.numeroFax = in.readString();
        this.codiceContesto = in.readString();
        this.codiceClasseGerarchica = in.readString();
    }

    public static final Creator<RinnovoCartaFilialeSpedizione> CREATOR = new Creator<RinnovoCartaFilialeSpedizione>() {
        @Override
        public RinnovoCartaFilialeSpedizione createFromParcel(Parcel source) {
            return new RinnovoCartaFilialeSpedizione(source);
        }

        @Override
        public RinnovoCartaFilialeSpedizione[] newArray(int size) {
            return new RinnovoCartaFilialeSpedizione[size];
        }
    };
}
