/*
 * Holds the data of one bollettino: Jackson fills it from JSON and Parcelable lets Android pass it
 * between components. Three getters hand back a default instead of null, and the revocability date
 * is kept as a primitive that never holds null. writeToParcel and the Parcel constructor form a
 * pair that must write and read the same fields in the same order.
 */
package com.velvonia.model.networking.services.transactionexecutionisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;
import com.velvonia.model.networking.services.transactionsimulationisp.ContoPostale;
import com.velvonia.model.networking.services.transactionsimulationisp.Ordinante;

/**
 * Unknown JSON keys are skipped when reading, and null fields are left out when writing JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({})
public class Bollettino implements Parcelable
{
    @JsonProperty("dataContabile")
    private String dataContabile;

    @JsonProperty("aziendaConvenzionata")
    private AziendaConvenzionata aziendaConvenzionata;

    @JsonProperty("importoTotale")
    private String importoTotale;

    @JsonProperty("ordinante")
    private Ordinante ordinante;

    // Primitive long, so a JSON body without this key leaves it at 0 rather than null; the same
    // holds for dataRevocabilita.
    @JsonProperty("dataIncasso")
    private long dataIncasso;

    @JsonProperty("numero")
    private String numero;

    @JsonProperty("tipologia")
    private String tipologia;

    @JsonProperty("dataValuta")
    private String dataValuta;

    @JsonProperty("contoPostale")
    private ContoPostale contoPostale;

    @JsonProperty("importoCommissionePostale")
    private String importoCommissionePostale;

    @JsonProperty("importoCommissioneBanca")
    private String importoCommissioneBanca;

    @JsonProperty("importoCommissioneInvioCartaceo")
    private String importoCommissioneInvioCartaceo;

    @JsonProperty("importoNetto")
    private String importoNetto;

    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;

    public String getDataContabile()
    {
        return dataContabile;
    }

    public void setDataContabile(String dataContabile)
    {
        this.dataContabile = dataContabile;
    }

    public AziendaConvenzionata getAziendaConvenzionata()
    {
        return aziendaConvenzionata;
    }

    public void setAziendaConvenzionata(AziendaConvenzionata aziendaConvenzionata)
    {
        this.aziendaConvenzionata = aziendaConvenzionata;
    }

    public String getImportoTotale()
    {
        // A missing total reads as "0", so callers that parse or display it need no null check;
        // for example an unset field returns "0" while "12.50" is returned unchanged.
        return importoTotale != null ? importoTotale : "0";
    }

    public void setImportoTotale(String importoTotale)
    {
        this.importoTotale = importoTotale;
    }

    public Ordinante getOrdinante()
    {
        // The fallback Ordinante is new on each call and is not stored, so changes made to it are
        // lost unless passed back through setOrdinante.
        return ordinante != null ? ordinante : new Ordinante();
    }

    public void setOrdinante(Ordinante ordinante)
    {
        this.ordinante = ordinante;
    }

    public long getDataIncasso()
    {
        return dataIncasso;
    }

    public void setDataIncasso(long dataIncasso)
    {
        this.dataIncasso = dataIncasso;
    }

    public String getNumero()
    {
        return numero;
    }

    public void setNumero(String numero)
    {
        this.numero = numero;
    }

    public String getTipologia()
    {
        return tipologia;
    }

    public void setTipologia(String tipologia)
    {
        this.tipologia = tipologia;
    }

    public String getDataValuta()
    {
        return dataValuta;
    }

    public void setDataValuta(String dataValuta)
    {
        this.dataValuta = dataValuta;
    }

    public ContoPostale getContoPostale()
    {
        // Same fallback as getOrdinante: a fresh ContoPostale that the field never keeps.
        return contoPostale != null ? contoPostale : new ContoPostale();
    }

    public void setContoPostale(ContoPostale contoPostale)
    {
        this.contoPostale = contoPostale;
    }

    public String getImportoCommissionePostale()
    {
        return importoCommissionePostale;
    }

    public void setImportoCommissionePostale(String importoCommissionePostale)
    {
        this.importoCommissionePostale = importoCommissionePostale;
    }

    public String getImportoCommissioneBanca()
    {
        return importoCommissioneBanca;
    }

    public void setImportoCommissioneBanca(String importoCommissioneBanca)
    {
        this.importoCommissioneBanca = importoCommissioneBanca;
    }

    public String getImportoCommissioneInvioCartaceo()
    {
        return importoCommissioneInvioCartaceo;
    }

    public void setImportoCommissioneInvioCartaceo(String importoCommissioneInvioCartaceo)
    {
        this.importoCommissioneInvioCartaceo = importoCommissioneInvioCartaceo;
    }

    public String getImportoNetto()
    {
        return importoNetto;
    }

    public void setImportoNetto(String importoNetto)
    {
        this.importoNetto = importoNetto;
    }

    // Boxes the primitive field, so the result is never null; an unset date comes back as 0.
    public Long getDataRevocabilita()
    {
        return dataRevocabilita;
    }

    public void setDataRevocabilita(Long dataRevocabilita)
    {
        // A null argument is stored as 0, for example setDataRevocabilita(null) followed by the
        // getter yields 0L.
        this.dataRevocabilita = dataRevocabilita != null ? dataRevocabilita : 0L;
    }

    public Bollettino()
    {
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writing order is a contract with the Parcel constructor below: each field added here
        // needs a matching read at the same position. Null nested objects are written by
        // writeParcelable as a null marker and read back as null.
        dest.writeString(this.dataContabile);
        dest.writeParcelable(this.aziendaConvenzionata, flags);
        dest.writeString(this.importoTotale);
        dest.writeParcelable(this.ordinante, flags);
        dest.writeLong(this.dataIncasso);
        dest.writeString(this.numero);
        dest.writeString(this.tipologia);
        dest.writeString(this.dataValuta);
        dest.writeParcelable(this.contoPostale, flags);
        dest.writeString(this.importoCommissionePostale);
        dest.writeString(this.importoCommissioneBanca);
        dest.writeString(this.importoCommissioneInvioCartaceo);
        dest.writeString(this.importoNetto);
        dest.writeLong(this.dataRevocabilita);
    }

    protected Bollettino(Parcel in)
    {
        // Reads back in exactly the order writeToParcel wrote; the class loaders let the nested
        // Parcelable types be found when unparcelling.
        this.dataContabile = in.readString();
        this.aziendaConvenzionata = in.readParcelable(AziendaConvenzionata.class.getClassLoader());
        this.importoTotale = in.readString();
        this.ordinante = in.readParcelable(Ordinante.class.getClassLoader());
        this.dataIncasso = in.readLong();
        this.numero = in.readString();
        this.tipologia = in.readString();
        this.dataValuta = in.readString();
        this.contoPostale = in.readParcelable(ContoPostale.class.getClassLoader());
        this.importoCommissionePostale = in.readString();
        this.importoCommissioneBanca = in.readString();
        this.importoCommissioneInvioCartaceo = in.readString();
        this.importoNetto = in.readString();
        this.dataRevocabilita = in.readLong();
    }

    // Android looks up this static CREATOR to rebuild Bollettino objects and arrays from a Parcel;
    // createFromParcel hands off to the protected constructor.
    public static final Parcelable.Creator<com.velvonia.model.networking.services.transactionexecutionisp.Bollettino> CREATOR = new Parcelable.Creator<com.velvonia.model.networking.services.transactionexecutionisp.Bollettino>()
    {
        @Override
        public com.velvonia.model.networking.services.transactionexecutionisp.Bollettino createFromParcel(Parcel source)
        {
            return new com.velvonia.model.networking.services.transactionexecutionisp.Bollettino(source);
        }

        @Override
        public com.velvonia.model.networking.services.transactionexecutionisp.Bollettino[] newArray(int size)
        {
            // newArray gives an empty array of the requested size for the Parcel code to fill.
            return new com.velvonia.model.networking.services.transactionexecutionisp.Bollettino[size];
        }
    };
}
