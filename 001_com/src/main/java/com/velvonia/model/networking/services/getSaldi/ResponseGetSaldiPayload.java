/*
 * Holds the getSaldi response payload: an array of Rapporti entries plus an updatedServiceProfile
 * string, filled by Jackson and then passed between Android components as a Parcelable. The outer
 * class and Rapporti each write their fields to a Parcel in a fixed order and read them back in
 * that same order in a Parcel constructor, which their CREATOR objects call. The outer parcel
 * nests the Rapporti array, and each Rapporti nests its ISPCard array through ISPCard.CREATOR.
 * Unknown JSON keys are ignored at both levels.
 */
package com.velvonia.model.networking.services.getSaldi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.ISPCard;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetSaldiPayload implements Parcelable {

    /**
     * Stays null when the response has no rapporti key, and writeTypedArray with createTypedArray
     * carries that null through a parcel round trip.
     */
    private Rapporti[] rapporti;
    private String updatedServiceProfile;

    public Rapporti[] getRapporti() {
        return rapporti;
    }

    public void setRapporti(Rapporti[] rapporti) {
        this.rapporti = rapporti;
    }

    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @Override
    public String toString() {
        // Joining the array into the string prints its type and identity hash, not the entries it
        // holds.
        return "ClassPojo [rapporti = " + rapporti + ", updatedServiceProfile = " + updatedServiceProfile + "]";
    }

    /**
     * Zero, because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the array, then the string, and the Parcel constructor must read in that
     * order or the profile would be decoded from the array bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.rapporti, flags);
        dest.writeString(this.updatedServiceProfile);
    }

    /**
     * This no-argument constructor lets Jackson create the object before it calls the setters.
     */
    public ResponseGetSaldiPayload() {
    }

    protected ResponseGetSaldiPayload(Parcel in) {
        this.rapporti = in.createTypedArray(Rapporti.CREATOR);
        this.updatedServiceProfile = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances, so it must stay public,
     * static and under that name.
     */
    public static final Parcelable.Creator<ResponseGetSaldiPayload> CREATOR = new Parcelable.Creator<ResponseGetSaldiPayload>() {
        @Override
        public ResponseGetSaldiPayload createFromParcel(Parcel source) {
            return new ResponseGetSaldiPayload(source);
        }

        @Override
        public ResponseGetSaldiPayload[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator requires.
            return new ResponseGetSaldiPayload[size];
        }
    };

    /**
     * One account entry of the response. Every value except fido and carte, balances included, is
     * kept as the string Jackson parsed, and the class is also Parcelable in its own right.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Rapporti implements Parcelable {

        @JsonProperty("idRapporto")
        private String idRapporto;
        @JsonProperty("filiale")
        private String filiale;
        @JsonProperty("saldoDataFuturaImporto")
        private String saldoDataFuturaImporto;
        @JsonProperty("operazioniNonContabilizzate")
        private String operazioniNonContabilizzate;
        @JsonProperty("numero")
        private String numero;
        @JsonProperty("categoria")
        private String categoria;
        @JsonProperty("saldoDisponibile")
        private String saldoDisponibile;
        @JsonProperty("codiceTipoRapporto")
        private String codiceTipoRapporto;
        /**
         * This is text here, while RequestGetSaldiPayload sends the same flag as a boolean.
         */
        @JsonProperty("flagDettaglio")
        private String flagDettaglio;
        @JsonProperty("saldoContabile")
        private String saldoContabile;
        @JsonProperty("carteAfferenti")
        private String carteAfferenti;
        /**
         * BigDecimal keeps the decimal value of the JSON number without floating-point rounding,
         * and it is the only field hasFido reads.
         */
        @JsonProperty("fido")
        private BigDecimal fido;
        /**
         * These four fields carry no annotation, so Jackson binds them by name through their
         * public setters and getters.
         */
        private String saldoDisponibileFidoIncluso;
        private String saldoDisponibileFidoEscluso;
        private String saldoDataFuturaData;
        private String saldoDisponibileBuoniDiRisparmio;
        /**
         * Bound to the JSON key carte by this annotation, because its accessors are named
         * getISPCarte and setISPCarte.
         */
        @JsonProperty("carte")
        private ISPCard[] carte;

        public String getIdRapporto() {
            return idRapporto;
        }

        public void setIdRapporto(String idRapporto) {
            this.idRapporto = idRapporto;
        }

        public ISPCard[] getISPCarte() {
            return carte;
        }

        public void setISPCarte(ISPCard[] carte) {
            this.carte = carte;
        }

        public String getFiliale() {
            return filiale;
        }

        public void setFiliale(String filiale) {
            this.filiale = filiale;
        }

        public String getSaldoDataFuturaImporto() {
            return saldoDataFuturaImporto;
        }

        public void setSaldoDataFuturaImporto(String saldoDataFuturaImporto) {
            this.saldoDataFuturaImporto = saldoDataFuturaImporto;
        }

        public BigDecimal getFido() {
            return fido;
        }

        public void setFido(BigDecimal fido) {
            this.fido = fido;
        }

        public String getOperazioniNonContabilizzate() {
            return operazioniNonContabilizzate;
        }

        public void setOperazioniNonContabilizzate(String operazioniNonContabilizzate) {
            this.operazioniNonContabilizzate = operazioniNonContabilizzate;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getCategoria() {
            return categoria;
        }

        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

        public String getSaldoDisponibile() {
            return saldoDisponibile;
        }

        public void setSaldoDisponibile(String saldoDisponibile) {
            this.saldoDisponibile = saldoDisponibile;
        }

        public String getCodiceTipoRapporto() {
            return codiceTipoRapporto;
        }

        public void setCodiceTipoRapporto(String codiceTipoRapporto) {
            this.codiceTipoRapporto = codiceTipoRapporto;
        }

        public String getFlagDettaglio() {
            return flagDettaglio;
        }

        public void setFlagDettaglio(String flagDettaglio) {
            this.flagDettaglio = flagDettaglio;
        }

        public String getSaldoContabile() {
            return saldoContabile;
        }

        public void setSaldoContabile(String saldoContabile) {
            this.saldoContabile = saldoContabile;
        }

        public String getCarteAfferenti() {
            return carteAfferenti;
        }

        public void setCarteAfferenti(String carteAfferenti) {
            this.carteAfferenti = carteAfferenti;
        }

        public String getSaldoDisponibileFidoIncluso() {
            return saldoDisponibileFidoIncluso;
        }

        public void setSaldoDisponibileFidoIncluso(String saldoDisponibileFidoIncluso) {
            this.saldoDisponibileFidoIncluso = saldoDisponibileFidoIncluso;
        }

        public String getSaldoDisponibileFidoEscluso() {
            return saldoDisponibileFidoEscluso;
        }

        public void setSaldoDisponibileFidoEscluso(String saldoDisponibileFidoEscluso) {
            this.saldoDisponibileFidoEscluso = saldoDisponibileFidoEscluso;
        }

        public String getSaldoDataFuturaData() {
            return saldoDataFuturaData;
        }

        public void setSaldoDataFuturaData(String saldoDataFuturaData) {
            this.saldoDataFuturaData = saldoDataFuturaData;
        }

        public String getSaldoDisponibileBuoniDiRisparmio() {
            return saldoDisponibileBuoniDiRisparmio;
        }

        public void setSaldoDisponibileBuoniDiRisparmio(String saldoDisponibileBuoniDiRisparmio) {
            this.saldoDisponibileBuoniDiRisparmio = saldoDisponibileBuoniDiRisparmio;
        }

        /**
         * Unlike the other fields, saldoDisponible is printed without quotes, and carte prints the
         * array identity rather than the cards.
         */
        @Override
        public String toString() {
            return "Rapporti{" +
                    "idRapporto='" + idRapporto + '\'' +
                    ", filiale='" + filiale + '\'' +
                    ", saldoDataFuturaImporto='" + saldoDataFuturaImporto + '\'' +
                    ", operazioniNonContabilizzate='" + operazioniNonContabilizzate + '\'' +
                    ", numero='" + numero + '\'' +
                    ", categoria='" + categoria + '\'' +
                    ", saldoDisponibile=" + saldoDisponibile +
                    ", codiceTipoRapporto='" + codiceTipoRapporto + '\'' +
                    ", flagDettaglio='" + flagDettaglio + '\'' +
                    ", saldoContabile='" + saldoContabile + '\'' +
                    ", carteAfferenti='" + carteAfferenti + '\'' +
                    ", saldoDisponibileFidoIncluso='" + saldoDisponibileFidoIncluso + '\'' +
                    ", saldoDisponibileFidoEscluso='" + saldoDisponibileFidoEscluso + '\'' +
                    ", saldoDataFuturaData='" + saldoDataFuturaData + '\'' +
                    ", saldoDisponibileBuoniDiRisparmio='" + saldoDisponibileBuoniDiRisparmio + '\'' +
                    ", carte='" + carte + '\'' +
                    '}';
        }

        /**
         * Zero, because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seventeen values, and this order is the wire format that Rapporti(Parcel) reads
         * back. Adding, removing or moving a field means changing both methods together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.idRapporto);
            dest.writeString(this.filiale);
            dest.writeString(this.saldoDataFuturaImporto);
            dest.writeString(this.operazioniNonContabilizzate);
            dest.writeString(this.numero);
            dest.writeString(this.categoria);
            dest.writeString(this.saldoDisponibile);
            dest.writeString(this.codiceTipoRapporto);
            dest.writeString(this.flagDettaglio);
            dest.writeString(this.saldoContabile);
            dest.writeString(this.carteAfferenti);
            // Parcel has no BigDecimal writer, so fido goes through Java serialization, and a null
            // fido is written and read back as null.
            dest.writeSerializable(this.fido);
            dest.writeString(this.saldoDisponibileFidoIncluso);
            dest.writeString(this.saldoDisponibileFidoEscluso);
            dest.writeString(this.saldoDataFuturaData);
            dest.writeString(this.saldoDisponibileBuoniDiRisparmio);
            // Written last, to match the createTypedArray read at the end of the Parcel
            // constructor.
            dest.writeTypedArray(this.carte, flags);
        }

        /**
         * Used by Jackson when parsing, so every field stays null until its setter or annotated
         * field is filled.
         */
        public Rapporti() {
        }

        protected Rapporti(Parcel in) {
            this.idRapporto = in.readString();
            this.filiale = in.readString();
            this.saldoDataFuturaImporto = in.readString();
            this.operazioniNonContabilizzate = in.readString();
            this.numero = in.readString();
            this.categoria = in.readString();
            this.saldoDisponibile = in.readString();
            this.codiceTipoRapporto = in.readString();
            this.flagDettaglio = in.readString();
            this.saldoContabile = in.readString();
            this.carteAfferenti = in.readString();
            // Casts back the serialized object that writeToParcel stored for fido.
            this.fido = (BigDecimal) in.readSerializable();
            this.saldoDisponibileFidoIncluso = in.readString();
            this.saldoDisponibileFidoEscluso = in.readString();
            this.saldoDataFuturaData = in.readString();
            this.saldoDisponibileBuoniDiRisparmio = in.readString();
            // Each card is rebuilt through ISPCard.CREATOR, and a null array comes back as null.
            this.carte = in.createTypedArray(ISPCard.CREATOR);
        }

        /**
         * Same role as the outer CREATOR: Android looks it up by name to rebuild Rapporti and
         * Rapporti arrays.
         */
        public static final Parcelable.Creator<Rapporti> CREATOR = new Parcelable.Creator<Rapporti>() {
            @Override
            public Rapporti createFromParcel(Parcel source) {
                return new Rapporti(source);
            }

            @Override
            public Rapporti[] newArray(int size) {
                return new Rapporti[size];
            }
        };

        /**
         * True only when fido is present and strictly positive. compareTo ignores scale, so 0.00
         * compares as 0 and returns false just like 0. A value of -10 returns false and 250.50
         * returns true. A null fido returns false rather than throwing.
         */
        public boolean hasFido() {
            return this.fido != null && this.fido.compareTo(BigDecimal.ZERO) > 0;
        }
    }
}
