/*
 * Holds one set of bank-account coordinates as nine nullable strings, mapped to and from JSON by
 * Jackson and copied between Android components through a Parcel. Jackson uses the no-argument
 * constructor and the annotated setters to read JSON and the getters to write it, leaving null
 * fields out. writeToParcel writes the nine strings in a fixed order, and the protected
 * constructor reached through CREATOR reads them back in that same order. A static helper checks
 * whether a Rapporto has a displayable coordinate set that carries a non-blank account number.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;

/**
 * Every property is a String, so any field left null is left out of the JSON output. The order
 * list covers all nine properties.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "abi", "cab", "cin", "bic", "numeroContoCorrente", "siglaInternazionale", "numeriDiControllo", "bban", "iban"})
public class Coordinate implements Parcelable {
    @JsonProperty("abi")
	private String abi;
    @JsonProperty("cab")
	private String cab;
    @JsonProperty("cin")
	private String cin;
    @JsonProperty("bic")
	private String bic;
    @JsonProperty("numeroContoCorrente")
	private String numeroContoCorrente;
    @JsonProperty("siglaInternazionale")
	private String siglaInternazionale;
    @JsonProperty("numeriDiControllo")
	private String numeriDiControllo;
    @JsonProperty("bban")
	private String bban;
    @JsonProperty("iban")
	private String iban;

    @JsonProperty("abi")
	public String getAbi() {
		return abi;
	}
    @JsonProperty("abi")
	public void setAbi(String abi) {
		this.abi = abi;
	}
    @JsonProperty("cab")
	public String getCab() {
		return cab;
	}
    @JsonProperty("cab")
	public void setCab(String cab) {
		this.cab = cab;
	}
    @JsonProperty("cin")
	public String getCin() {
		return cin;
	}
    @JsonProperty("cin")
	public void setCin(String cin) {
		this.cin = cin;
	}
    @JsonProperty("bic")
	public String getBic() {
		return bic;
	}
    @JsonProperty("bic")
	public void setBic(String bic) {
		this.bic = bic;
	}
    @JsonProperty("numeroContoCorrente")
	public String getNumeroContoCorrente() {
		return numeroContoCorrente;
	}
    @JsonProperty("numeroContoCorrente")
	public void setNumeroContoCorrente(String numeroContoCorrente) {
		this.numeroContoCorrente = numeroContoCorrente;
	}
    @JsonProperty("siglaInternazionale")
	public String getSiglaInternazionale() {
		return siglaInternazionale;
	}
    @JsonProperty("siglaInternazionale")
	public void setSiglaInternazionale(String siglaInternazionale) {
		this.siglaInternazionale = siglaInternazionale;
	}
    @JsonProperty("numeriDiControllo")
	public String getNumeriDiControllo() {
		return numeriDiControllo;
	}
    @JsonProperty("numeriDiControllo")
	public void setNumeriDiControllo(String numeriDiControllo) {
		this.numeriDiControllo = numeriDiControllo;
	}
    @JsonProperty("bban")
	public String getBban() {
		return bban;
	}
    @JsonProperty("bban")
	public void setBban(String bban) {
		this.bban = bban;
	}
    @JsonProperty("iban")
	public String getIban() {
		return iban;
	}
    @JsonProperty("iban")
	public void setIban(String iban) {
		this.iban = iban;
	}

    // Prints all nine fields, each in quotes; null fields print as 'null'.
    @Override
    public String toString() {
        return "Coordinate{" +
                "abi='" + abi + '\'' +
                ", cab='" + cab + '\'' +
                ", cin='" + cin + '\'' +
                ", bic='" + bic + '\'' +
                ", numeroContoCorrente='" + numeroContoCorrente + '\'' +
                ", siglaInternazionale='" + siglaInternazionale + '\'' +
                ", numeriDiControllo='" + numeriDiControllo + '\'' +
                ", bban='" + bban + '\'' +
                ", iban='" + iban + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel strings accept null and read back as null, so unset fields survive the round trip.
    // The order here must match the Parcel constructor, field for field.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.abi);
        dest.writeString(this.cab);
        dest.writeString(this.cin);
        dest.writeString(this.bic);
        dest.writeString(this.numeroContoCorrente);
        dest.writeString(this.siglaInternazionale);
        dest.writeString(this.numeriDiControllo);
        dest.writeString(this.bban);
        dest.writeString(this.iban);
    }

    // Lets Jackson create an empty instance before it applies the setters.
    public Coordinate() {
    }

    // Reads the strings back in the order writeToParcel wrote them.
    protected Coordinate(Parcel in) {
        this.abi = in.readString();
        this.cab = in.readString();
        this.cin = in.readString();
        this.bic = in.readString();
        this.numeroContoCorrente = in.readString();
        this.siglaInternazionale = in.readString();
        this.numeriDiControllo = in.readString();
        this.bban = in.readString();
        this.iban = in.readString();
    }

    // Android looks up this creator by the field name CREATOR to rebuild Coordinate objects and
    // typed arrays of them.
    public static final Parcelable.Creator<Coordinate> CREATOR = new Parcelable.Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel source) {
            return new Coordinate(source);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };

	// Short-circuits so that nothing is dereferenced when it is null. For example, a null rapporto
	// gives false, and so does a rapporto whose getCoordinateDaVisualizzare() returns null. It
	// gives true only when the number passes StringUtils.isBlank as not blank.
	// getCoordinateDaVisualizzare() is called twice, once for the null test and once to read the
	// number.
	public static boolean isNumeroContoCorrenteSafeAccess(Rapporto rapporto) {
		return rapporto != null &&
				rapporto.getCoordinateDaVisualizzare() != null &&
				!StringUtils.isBlank(rapporto.getCoordinateDaVisualizzare().getNumeroContoCorrente());
	}
}
