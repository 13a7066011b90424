/*
 * Models a Negozio that Jackson can bind from JSON and that Android components can pass to each
 * other as a Parcelable. The nine annotated properties carry the JSON data. The merchant name, the
 * associated Merchant and the Contatto are extra state that only the parcel and the plain
 * accessors carry. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, because a Parcel stores no field names. getUniqueId joins the associated merchant's
 * tag and the shop id with '#', and hasUniqueId compares a given string against that key.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL leaves null-valued properties out of the output. gestioneCasse, latitudine and
 * longitudine are primitives, so they are always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "casse", "durataRichiestaOnline", "gestioneCasse", "idNegozio", "indirizzo", "latitudine", "longitudine", "tipo", "etichetta" })
public class Negozio implements Parcelable{

	public enum TipoNegozioEnum {

		FISICO, ON_LINE

	}

	@JsonProperty("casse")
	private List<Cassa> casse = new ArrayList<Cassa>();
	@JsonProperty("durataRichiestaOnline")
	private BigInteger durataRichiestaOnline;
	@JsonProperty("gestioneCasse")
	private boolean gestioneCasse;
	@JsonProperty("idNegozio")
	private String idNegozio;
	@JsonProperty("indirizzo")
	private Indirizzo indirizzo;
	@JsonProperty("latitudine")
	private double latitudine;
	@JsonProperty("longitudine")
	private double longitudine;
	@JsonProperty("tipo")
	private TipoNegozioEnum tipo;
	@JsonProperty("etichetta")
	private String etichetta;

	// Has no @JsonProperty annotation. It is written to and read from the parcel together with the
	// two merchant fields below.
	private String denominazioneMerchant;



	public Merchant getMerchantAssoiato() {
		return merchantAssoiato;
	}

	public void setMerchantAssoiato(Merchant merchantAssoiato) {
		this.merchantAssoiato = merchantAssoiato;
	}

	private Merchant merchantAssoiato;
	private Contatto contattoMerchantAssociato;


	public Negozio() {
	}

	// Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
	// method but not the other shifts every later read.
	protected Negozio(Parcel in) {
		casse = new ArrayList<Cassa>();
		// readList fills the list created on the line above and uses the Cassa class loader to
		// rebuild each element.
		in.readList(casse, Cassa.class.getClassLoader());
		durataRichiestaOnline = (BigInteger) in.readSerializable();
		gestioneCasse = in.readByte() != 0;
		idNegozio = in.readString();
		indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
		latitudine = in.readDouble();
		longitudine = in.readDouble();
		int tmpTipo = in.readInt();
		// -1 is the marker writeToParcel uses for a null tipo, and any other value is an ordinal.
		// Reordering the enum constants would therefore change which type an existing parcel
		// decodes to.
		tipo = tmpTipo == -1 ? null : Negozio.TipoNegozioEnum.values()[tmpTipo];
		etichetta = in.readString();
		denominazioneMerchant = in.readString();
		merchantAssoiato = in.readParcelable(Merchant.class.getClassLoader());
		contattoMerchantAssociato = in.readParcelable(Contatto.class.getClassLoader());
	}

	public String getUniqueId()
	{
		// With a merchant tag "M1" and id "42" the key is "M1#42", and without a merchant it is
		// "#42". A null id is concatenated as "null".
		return getMerchantAssoiato() != null ? (getMerchantAssoiato().getTag() + "#") + getIdNegozio() : ("#" +getIdNegozio());

	}

	public boolean hasUniqueId(String uniqueId)
	{
		// A digits-only string can never match, because every key from getUniqueId contains '#'.
		// Such input, including an empty string, returns false without building the key.
		if(!TextUtils.isDigitsOnly(uniqueId)) {
			return uniqueId.equals(getUniqueId());
		}
		else
			return false;
	}

	@JsonProperty("casse")
	public List<Cassa> getCasse() {
		return casse;
	}

	@JsonProperty("casse")
	public void setCasse(List<Cassa> casse) {
		this.casse = casse;
	}

	@JsonProperty("durataRichiestaOnline")
	public BigInteger getDurataRichiestaOnline() {
		return durataRichiestaOnline;
	}

	@JsonProperty("durataRichiestaOnline")
	public void setDurataRichiestaOnline(BigInteger durataRichiestaOnline) {
		this.durataRichiestaOnline = durataRichiestaOnline;
	}

	@JsonProperty("gestioneCasse")
	public boolean isGestioneCasse() {
		return gestioneCasse;
	}

	@JsonProperty("gestioneCasse")
	public void setGestioneCasse(boolean gestioneCasse) {
		this.gestioneCasse = gestioneCasse;
	}

	@JsonProperty("idNegozio")
	public String getIdNegozio() {
		return idNegozio;
	}

	@JsonProperty("idNegozio")
	public void setIdNegozio(String idNegozio) {
		this.idNegozio = idNegozio;
	}

	@JsonProperty("indirizzo")
	public Indirizzo getIndirizzo() {
		return indirizzo;
	}

	@JsonProperty("indirizzo")
	public void setIndirizzo(Indirizzo indirizzo) {
		this.indirizzo = indirizzo;
	}

	@JsonProperty("latitudine")
	public double getLatitudine() {
		return latitudine;
	}

	@JsonProperty("latitudine")
	public void setLatitudine(double latitudine) {
		this.latitudine = latitudine;
	}

	@JsonProperty("longitudine")
	public double getLongitudine() {
		return longitudine;
	}

	@JsonProperty("longitudine")
	public void setLongitudine(double longitudine) {
		this.longitudine = longitudine;
	}

	@JsonProperty("tipo")
	public TipoNegozioEnum getTipo() {
		return tipo;
	}

	@JsonProperty("tipo")
	public void setTipo(TipoNegozioEnum tipo) {
		this.tipo = tipo;
	}

	@JsonProperty("etichetta")
	public String getEtichetta() {
		return etichetta;
	}

	@JsonProperty("etichetta")
	public void setEtichetta(String etichetta) {
		this.etichetta = etichetta;
	}


	public String getDenominazioneMerchant() {
		return denominazioneMerchant;
	}

	public void setDenominazioneMerchant(String denominazioneMerchant) {
		this.denominazioneMerchant = denominazioneMerchant;
	}


	public Contatto getContattoMerchantAssociato() {
		return contattoMerchantAssociato;
	}

	public void setContattoMerchantAssociato(Contatto contattoMerchantAssociato) {
		this.contattoMerchantAssociato = contattoMerchantAssociato;
	}


	@Override
	public String toString()
	{
		// Lists only the JSON-bound properties. The merchant name, associated merchant and contact
		// do not appear in the text.
		return "\n\"Negozio\": {"
				+ "\n\t\t\"casse\":\"" + getCasse() +"'"
				+ "\n\t\t\"durataRichiestaOnline\":\"" + getDurataRichiestaOnline() + "\""
				+ "\n\t\t\"gestioneCasse\":\"" + isGestioneCasse() + "\""
				+ "\n\t\t\"idNegozi\":\"" + getIdNegozio() + "\""
				+ "\n\t\t\"indirizzo\":\"" + getIndirizzo() + "\""
				+ "\n\t\t\"latitudine\":\"" + getLatitudine() + "\""
				+ "\n\t\t\"longitudine\":\"" + getLongitudine() + "\""
				+ "\n\t\t\"tipo\":\"" + getTipo() + "\""
				+ "\n\t\t\"etichetta\":\"" + getEtichetta() + "\""
				+ "\n}";
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeList(casse);
		// BigInteger goes through Java serialization, and the constructor casts the result of
		// readSerializable back to BigInteger.
		dest.writeSerializable(durataRichiestaOnline);
		// The boolean is stored as one byte, 1 for true and 0 for false, and is read back as true
		// when non-zero.
		dest.writeByte((byte) (gestioneCasse ? 1 : 0));
		dest.writeString(idNegozio);
		dest.writeParcelable(indirizzo, flags);
		dest.writeDouble(latitudine);
		dest.writeDouble(longitudine);
		// Stores the enum as its ordinal, with -1 standing for null, matching the decode in the
		// Parcel constructor.
		dest.writeInt(tipo == null ? -1 : tipo.ordinal());
		dest.writeString(etichetta);
		dest.writeString(denominazioneMerchant);
		dest.writeParcelable(merchantAssoiato, flags);
		dest.writeParcelable(contattoMerchantAssociato, flags);
	}

	// The Android framework calls this to rebuild a Negozio from a Parcel through the protected
	// constructor.
	public static final Creator<Negozio> CREATOR = new Creator<Negozio>()
	{
		@Override
		public Negozio createFromParcel(Parcel in)
		{
			return new Negozio(in);
		}

		@Override
		public Negozio[] newArray(int size)
		{
			return new Negozio[size];
		}
	};

}
