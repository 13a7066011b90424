/*
 * Account record that Jackson fills from JSON and that Android passes between components as a
 * Parcelable. Jackson ignores unknown keys and leaves out null fields when writing. A Parcel
 * carries no field names, so the Parcel constructor and writeToParcel must handle the same fields
 * in the same order. CREATOR rebuilds instances through that constructor.
 */
package com.velvonia.model.networking.services.riba;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Intestatari;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ContoCorrente implements Parcelable
{

    /**
     * Android looks up this static field by reflection to unparcel single ContoCorrente objects
     * and arrays of them.
     */
    public static final Creator<ContoCorrente> CREATOR = new Creator<ContoCorrente>()
    {
        @Override
        public ContoCorrente createFromParcel(Parcel source)
        {
            return new ContoCorrente(source);
        }

        @Override
        public ContoCorrente[] newArray(int size)
        {
            return new ContoCorrente[size];
        }
    };
    @JsonProperty("id")
    private String id;
    @JsonProperty("conto")
    private String conto;
    @JsonProperty("filiale")
    private Filiale filiale;
    @JsonProperty("categoria")
    private String categoria;
    /**
     * Primitive booleans default to false, so a flag missing from the JSON reads as false rather
     * than null.
     */
    @JsonProperty("rapportoAbilitabileAdAddebito")
    private boolean rapportoAbilitabileAdAddebito;
    @JsonProperty("operativo")
    private boolean operativo;
    @JsonProperty("rendicontazioneAbilitata")
    private boolean rendicontazioneAbilitata;
    @JsonProperty("statoRendicontazione")
    private String statoRendicontazione;
    @JsonProperty("statoRendicontazioneModificabile")
    private boolean statoRendicontazioneModificabile;
    @JsonProperty("codiceTipoRapporto")
    private String codiceTipoRapporto;
    @JsonProperty("inDivisa")
    private boolean inDivisa;
    @JsonProperty("rapportoEstero")
    private boolean rapportoEstero;
    @JsonProperty("rapportoDiAddebito")
    private boolean rapportoDiAddebito;
    @JsonProperty("statoAbilitazioneMulticanale")
    private String statoAbilitazioneMulticanale;
    /**
     * Starts as an empty list, so a response without this key still gives a non-null list. It
     * becomes null only if the JSON holds an explicit null or the setter is given null.
     */
    @JsonProperty("listaIntestatariCompleta")
    private List<Intestatari> listaIntestatariCompleta = new ArrayList<Intestatari>();

    /**
     * No-argument constructor used by Jackson, which then fills the fields through their
     * annotations.
     */
    protected ContoCorrente()
    {
    }

    /**
     * Reads in exactly the order writeToParcel writes. categoria is handled at two positions on
     * both sides, so both must stay in place. Moving one read or write alone shifts every later
     * value to the wrong field.
     */
    protected ContoCorrente(Parcel in)
    {
        filiale = in.readParcelable(Filiale.class.getClassLoader());
        categoria = in.readString();
        conto = in.readString();
        // Each boolean travels as one byte; writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        rapportoAbilitabileAdAddebito = in.readByte() != 0;
        operativo = in.readByte() != 0;
        rendicontazioneAbilitata = in.readByte() != 0;
        statoRendicontazione = in.readString();
        id = in.readString();
        categoria = in.readString();
        statoRendicontazioneModificabile = in.readByte() != 0;
        codiceTipoRapporto = in.readString();
        inDivisa = in.readByte() != 0;
        rapportoEstero = in.readByte() != 0;
        rapportoDiAddebito = in.readByte() != 0;
        statoAbilitazioneMulticanale = in.readString();
        // A fresh list is made before readList because readList appends to the list it is given.
        // The Intestatari class loader lets Parcel rebuild the elements.
        listaIntestatariCompleta = new ArrayList<Intestatari>();
        in.readList(listaIntestatariCompleta, Intestatari.class.getClassLoader());
    }

    public Filiale getFiliale()
    {
        return filiale;
    }

    public void setFiliale(Filiale filiale)
    {
        this.filiale = filiale;
    }

    public String getCategoria()
    {
        return categoria;
    }

    public void setCategoria(String categoria)
    {
        this.categoria = categoria;
    }

    public boolean isStatoRendicontazioneModificabile()
    {
        return statoRendicontazioneModificabile;
    }

    public void setStatoRendicontazioneModificabile(boolean statoRendicontazioneModificabile)
    {
        this.statoRendicontazioneModificabile = statoRendicontazioneModificabile;
    }

    public String getCodiceTipoRapporto()
    {
        return codiceTipoRapporto;
    }

    public void setCodiceTipoRapporto(String codiceTipoRapporto)
    {
        this.codiceTipoRapporto = codiceTipoRapporto;
    }

    public boolean isInDivisa()
    {
        return inDivisa;
    }

    public void setInDivisa(boolean inDivisa)
    {
        this.inDivisa = inDivisa;
    }

    public boolean isRapportoEstero()
    {
        return rapportoEstero;
    }

    public void setRapportoEstero(boolean rapportoEstero)
    {
        this.rapportoEstero = rapportoEstero;
    }

    public boolean isRapportoDiAddebito()
    {
        return rapportoDiAddebito;
    }

    public void setRapportoDiAddebito(boolean rapportoDiAddebito)
    {
        this.rapportoDiAddebito = rapportoDiAddebito;
    }

    public String getStatoAbilitazioneMulticanale()
    {
        return statoAbilitazioneMulticanale;
    }

    public void setStatoAbilitazioneMulticanale(String statoAbilitazioneMulticanale)
    {
        this.statoAbilitazioneMulticanale = statoAbilitazioneMulticanale;
    }

    /**
     * Returns the list held by this object, so changes made through it change this record.
     */
    public List<Intestatari> getListaIntestatariCompleta()
    {
        return listaIntestatariCompleta;
    }

    public void setListaIntestatariCompleta(List<Intestatari> listaIntestatariCompleta)
    {
        this.listaIntestatariCompleta = listaIntestatariCompleta;
    }

    public String getConto()
    {
        return conto;
    }

    public void setConto(String conto)
    {
        this.conto = conto;
    }

    public boolean isRapportoAbilitabileAdAddebito()
    {
        return rapportoAbilitabileAdAddebito;
    }

    public void setRapportoAbilitabileAdAddebito(boolean rapportoAbilitabileAdAddebito)
    {
        this.rapportoAbilitabileAdAddebito = rapportoAbilitabileAdAddebito;
    }

    public boolean isOperativo()
    {
        return operativo;
    }

    public void setOperativo(boolean operativo)
    {
        this.operativo = operativo;
    }

    public boolean isRendicontazioneAbilitata()
    {
        return rendicontazioneAbilitata;
    }

    public void setRendicontazioneAbilitata(boolean rendicontazioneAbilitata)
    {
        this.rendicontazioneAbilitata = rendicontazioneAbilitata;
    }

    public String getStatoRendicontazione()
    {
        return statoRendicontazione;
    }

    public void setStatoRendicontazione(String statoRendicontazione)
    {
        this.statoRendicontazione = statoRendicontazione;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special content is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null filiale is allowed, because writeParcelable records a null marker and
        // readParcelable returns null for it.
        dest.writeParcelable(filiale, 0);
        dest.writeString(categoria);
        dest.writeString(conto);
        dest.writeByte(rapportoAbilitabileAdAddebito ? (byte) 1 : (byte) 0);
        dest.writeByte(operativo ? (byte) 1 : (byte) 0);
        dest.writeByte(rendicontazioneAbilitata ? (byte) 1 : (byte) 0);
        dest.writeString(statoRendicontazione);
        dest.writeString(id);
        dest.writeString(categoria);
        dest.writeByte(statoRendicontazioneModificabile ? (byte) 1 : (byte) 0);
        dest.writeString(codiceTipoRapporto);
        dest.writeByte(inDivisa ? (byte) 1 : (byte) 0);
        dest.writeByte(rapportoEstero ? (byte) 1 : (byte) 0);
        dest.writeByte(rapportoDiAddebito ? (byte) 1 : (byte) 0);
        dest.writeString(statoAbilitazioneMulticanale);
        // writeList writes each element with writeValue, so every Intestatari must be a type
        // Parcel can write. The constructor reads the list back with readList.
        dest.writeList(listaIntestatariCompleta);
    }
}
