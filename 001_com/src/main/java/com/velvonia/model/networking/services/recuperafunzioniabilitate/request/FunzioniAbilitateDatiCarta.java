/*
 * Carries the card data that the request body sends under datiCarta. Jackson maps each field to
 * the JSON key named in its annotation. The Parcel constructor and writeToParcel copy the same
 * seven fields, so the object can pass between Android components inside a
 * RequestFunzioniAbilitatePayload. The two methods must handle the fields in the same order,
 * because a Parcel stores values by position and keeps no field names.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FunzioniAbilitateDatiCarta implements Parcelable {
    @JsonProperty("tipologia")
    private FunzioniAbilitateTipologia tipologia;
    @JsonProperty("identificativoTitolare")
    private String identificativoTitolare;
    @JsonProperty("identificativoCarta")
    private String identificativoCarta;
    @JsonProperty("identificativoPosizione")
    private String identificativoPosizione;
    @JsonProperty("ruoloCarta")
    private String ruoloCarta;
    @JsonProperty("titolareCarta")
    private boolean titolareCarta;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the annotated
     * fields.
     */
    public FunzioniAbilitateDatiCarta() {
    }

    /**
     * The read order must match writeToParcel exactly. If a field is added to only one of the two
     * methods, every later value is read from the wrong position.
     */
    protected FunzioniAbilitateDatiCarta(Parcel in) {
        tipologia = in.readParcelable(FunzioniAbilitateTipologia.class.getClassLoader());
        identificativoTitolare = in.readString();
        identificativoCarta = in.readString();
        identificativoPosizione = in.readString();
        ruoloCarta = in.readString();
        // Any nonzero byte is read as true. writeToParcel only writes 1 or 0.
        titolareCarta = in.readByte() != 0;
        numeroRapporto = in.readString();
    }

    /**
     * Android finds this field by reflection to rebuild instances from a Parcel. newArray serves
     * code that unparcels arrays of this type.
     */
    public static final Creator<FunzioniAbilitateDatiCarta> CREATOR = new Creator<FunzioniAbilitateDatiCarta>() {
        @Override
        public FunzioniAbilitateDatiCarta createFromParcel(Parcel in) {
            return new FunzioniAbilitateDatiCarta(in);
        }

        @Override
        public FunzioniAbilitateDatiCarta[] newArray(int size) {
            return new FunzioniAbilitateDatiCarta[size];
        }
    };

    public FunzioniAbilitateTipologia getTipologia() {
        return tipologia;
    }

    public void setTipologia(FunzioniAbilitateTipologia tipologia) {
        this.tipologia = tipologia;
    }

    public String getIdentificativoTitolare() {
        return identificativoTitolare;
    }

    public void setIdentificativoTitolare(String identificativoTitolare) {
        this.identificativoTitolare = identificativoTitolare;
    }

    public String getIdentificativoCarta() {
        return identificativoCarta;
    }

    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
    }

    public String getIdentificativoPosizione() {
        return identificativoPosizione;
    }

    public void setIdentificativoPosizione(String identificativoPosizione) {
        this.identificativoPosizione = identificativoPosizione;
    }

    public String getRuoloCarta() {
        return ruoloCarta;
    }

    public void setRuoloCarta(String ruoloCarta) {
        this.ruoloCarta = ruoloCarta;
    }

    public boolean isTitolareCarta() {
        return titolareCarta;
    }

    public void setTitolareCarta(boolean titolareCarta) {
        this.titolareCarta = titolareCarta;
    }

    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    @Override
    public int describeContents() {
        // Zero means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name before the contents, which is why the constructor
        // passes a class loader when it reads this value back.
        dest.writeParcelable(this.tipologia, flags);
        dest.writeString(this.identificativoTitolare);
        dest.writeString(this.identificativoCarta);
        dest.writeString(this.identificativoPosizione);
        dest.writeString(this.ruoloCarta);
        // Parcel has no boolean writer in this code's style, so the flag goes out as one byte: 1
        // for true, 0 for false.
        dest.writeByte((byte) (titolareCarta ? 1 : 0));
        dest.writeString(this.numeroRapporto);
    }
}
