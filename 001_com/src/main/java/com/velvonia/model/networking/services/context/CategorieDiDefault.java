/*
 * Holds which default categories a product relationship carries, as a list of tags drawn from
 * DEFAULT_TIPOLOGIE plus a category code string. Jackson maps it to JSON, and it travels between
 * Android components as a Parcelable. Each isXxxDiDefault check tests the list for one tag, and
 * each static factory builds an instance that pairs a single tag with its code.
 * ContextPojoPayload.updateRapportiPreferiti assigns those instances to each Rapporto. The parcel
 * constructor reads the list and then the code, the same order writeToParcel writes them.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "categorieDiDefault",
        "codiceCategorie"
})

public class CategorieDiDefault implements Parcelable {

    // Indexes 0, 1 and 2 are read by the conto, carta and deposito checks and factories, so
    // reordering this array changes which tag each of them uses.
    public final static String[] DEFAULT_TIPOLOGIE = {"CONTI", "CARTE", "DEPOSITI"};

    @JsonProperty("categorieDiDefault")
    private List<String> categorieDiDefault = new ArrayList<>();

    @JsonProperty("codiceCategorie")
    private String codiceCategorie;

    /**
     * @return The categorieDiDefault
     */
    @JsonProperty("categorieDiDefault")
    public List<String> getCategorieDiDefault() {
        return categorieDiDefault;
    }

    /**
     * @param categorieDiDefault The categorieDiDefault
     */
    @JsonProperty("categorieDiDefault")
    public void setCategorieDiDefault(List<String> categorieDiDefault) {
        this.categorieDiDefault = categorieDiDefault;
    }

    /**
     * @return The codiceCategorie
     */
    @JsonProperty("codiceCategorie")
    public String getCodiceCategorieString() {
        return codiceCategorie;
    }

    public long getCodiceCategorieLong()
    {
        // Parses the string as an int and widens it to long; for example "4" gives 4, while null,
        // "abc" or a value beyond the int range such as "3000000000" throw NumberFormatException
        // and leave -1.
        long result = -1;
        try
        {
            result = Integer.parseInt(this.codiceCategorie);
        }
        catch(NumberFormatException e)
        {
            // a missing or non-numeric code yields -1
        }
        return result;
    }

    /**
     * @param codiceCategorie The codiceCategorie
     */
    @JsonProperty("codiceCategorie")
    public void setCodiceCategorieString(String codiceCategorie) {
        this.codiceCategorie = codiceCategorie;
    }

    @Override
    public String toString() {
        return "CategorieDiDefault{" +
                "categorieDiDefault=" + categorieDiDefault +
                ", codiceCategorie=" + codiceCategorie +
                '}';
    }

    public boolean isContoDiDefault()
    {
        // A null list yields false rather than throwing; matching is exact and case-sensitive
        // through List.contains.
        return getCategorieDiDefault() != null && getCategorieDiDefault().contains(DEFAULT_TIPOLOGIE[0]);
    }

    public boolean isCartaDiDefault()
    {
        return getCategorieDiDefault() != null && getCategorieDiDefault().contains(DEFAULT_TIPOLOGIE[1]);
    }

    public boolean isDepositoDiDefault()
    {
        return getCategorieDiDefault() != null && getCategorieDiDefault().contains(DEFAULT_TIPOLOGIE[2]);
    }

    public static CategorieDiDefault createCategoriaContoDiDefault()
    {
        CategorieDiDefault categoriaDiDefaultConto = new CategorieDiDefault();
        // A fresh list is set before the getter's result is mutated, so each factory call returns
        // an independent instance whose list is not shared with any other.
        categoriaDiDefaultConto.setCategorieDiDefault(new ArrayList<String>());
        categoriaDiDefaultConto.getCategorieDiDefault().add(DEFAULT_TIPOLOGIE[0]);
        categoriaDiDefaultConto.setCodiceCategorieString("1");
        return categoriaDiDefaultConto;
    }

    public static CategorieDiDefault createCategoriaCartaDiDefault()
    {
        CategorieDiDefault categoriaDiDefaultCarta = new CategorieDiDefault();
        categoriaDiDefaultCarta.setCategorieDiDefault(new ArrayList<String>());
        categoriaDiDefaultCarta.getCategorieDiDefault().add(DEFAULT_TIPOLOGIE[1]);
        categoriaDiDefaultCarta.setCodiceCategorieString("4");
        return categoriaDiDefaultCarta;
    }

    public static CategorieDiDefault createCategoriaDepositoDefault()
    {
        CategorieDiDefault categoriaDiDefaultDeposito = new CategorieDiDefault();
        categoriaDiDefaultDeposito.setCategorieDiDefault(new ArrayList<String>());
        categoriaDiDefaultDeposito.getCategorieDiDefault().add(DEFAULT_TIPOLOGIE[2]);
        categoriaDiDefaultDeposito.setCodiceCategorieString("2");
        return categoriaDiDefaultDeposito;
    }

    // Leaves codiceCategorie null, so Jackson omits it under NON_NULL and getCodiceCategorieLong
    // returns -1; updateRapportiPreferiti uses this as the reset state before applying saved
    // settings.
    public static CategorieDiDefault createEmptyCategoriaDefault()
    {
        CategorieDiDefault categoriaDiDefaultEmpty = new CategorieDiDefault();
        categoriaDiDefaultEmpty.setCategorieDiDefault(new ArrayList<String>());
        return categoriaDiDefaultEmpty;
    }

    public static final Creator<CategorieDiDefault> CREATOR = new Creator<CategorieDiDefault>() {
        @Override
        public CategorieDiDefault createFromParcel(Parcel in) {
            return new CategorieDiDefault(in);
        }

        @Override
        public CategorieDiDefault[] newArray(int size) {
            return new CategorieDiDefault[size];
        }
    };

    public CategorieDiDefault(){}

    protected CategorieDiDefault(Parcel in) {
        // Must mirror writeToParcel: the string list first, then the code; a null list written by
        // writeStringList comes back as null here.
        categorieDiDefault = in.createStringArrayList();
        codiceCategorie = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(categorieDiDefault);
        dest.writeString(codiceCategorie);
    }
}
