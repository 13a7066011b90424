/*
 * Holds the details of an OperazioneDaRevocare as eleven String fields plus an int index, with
 * plain accessors and Parcelable support. The no-argument constructor fills most strings with
 * empty text, so callers can read them without null checks. writeToParcel and the Parcel
 * constructor must list the fields in the same order.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OperazioneDaRevocare implements Parcelable{

	private String tipoOperazione;

	private String dettaglio;
	private String beneficiario;
	private String conto;
	private String importo;
	private String data;
	private String ora;
	private String codiceDivisa;
	
	private String ordinante;
	private String commissione;
	private String codiceIdentificativo;
	private int index;


	/**
	 * Every string starts empty except importo, which starts at "0.00". codiceIdentificativo is
	 * not set and stays null, and index stays 0.
	 */
	public OperazioneDaRevocare() {
		tipoOperazione="";
		dettaglio="";
		beneficiario="";
		conto="";
		importo="0.00";
		data="";
		ora="";
		codiceDivisa="";
		ordinante="";
		commissione="";
		
	}

	public String getCommissione() {
		return commissione;
	}

	public void setCommissione(String commissione) {
		this.commissione = commissione;
	}

	public String getCodiceDivisa() {
		return codiceDivisa;
	}

	public void setCodiceDivisa(String codiceDivisa) {
		this.codiceDivisa = codiceDivisa;
	}

	public String getTipoOperazione() {
		return tipoOperazione;
	}

	public void setTipoOperazione(String tipoOperazione) {
		this.tipoOperazione = tipoOperazione;
	}

	public String getDettaglio()
	{
		return dettaglio;
	}

	public void setDettaglio(String dettaglio)
	{
		this.dettaglio = dettaglio;
	}

	public String getBeneficiario()
	{
		return beneficiario;
	}

	public void setBeneficiario(String beneficiario)
	{
		this.beneficiario = beneficiario;
	}

	public String getConto() {
		return conto;
	}

	public void setConto(String conto) {
		this.conto = conto;
	}

	public String getImporto() {
		return importo;
	}

	public void setImporto(String importo) {
		this.importo = importo;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOra() {
		return ora;
	}

	public void setOra(String ora) {
		this.ora = ora;
	}


	public String getOrdinante() {
		return ordinante;
	}

	public void setOrdinante(String ordinante) {
		this.ordinante = ordinante;
	}

	public String getCodiceIdentificativo() {
		return codiceIdentificativo;
	}

	public void setCodiceIdentificativo(String codiceIdentificativo) {
		this.codiceIdentificativo = codiceIdentificativo;
	}

	/**
	 * Reads and writes the same commissione field as getCommissione and setCommissione, so either
	 * pair gives the same value.
	 */
	public String getCommmissione() {
		return commissione;
	}

	public void setCommmissione(String commmissione) {
		this.commissione = commmissione;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The field order here is the wire format that the Parcel constructor reads back. A new field
	 * must be added at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(tipoOperazione);
		dest.writeString(dettaglio);
		dest.writeString(beneficiario);
		dest.writeString(conto);
		dest.writeString(importo);
		dest.writeString(data);
		dest.writeString(ora);
		dest.writeString(codiceDivisa);
		dest.writeString(ordinante);
		dest.writeString(codiceIdentificativo);
		// writeValue tags the value with its type before the data. The constructor relies on that
		// tag and casts the result back to String.
		dest.writeValue(commissione);
		dest.writeInt(index);
	}

	public static final Creator<OperazioneDaRevocare> CREATOR = new Creator<OperazioneDaRevocare>()
	{
		@Override
		public OperazioneDaRevocare createFromParcel(Parcel in)
		{
			return new OperazioneDaRevocare(in);
		}

		@Override
		public OperazioneDaRevocare[] newArray(int size)
		{
			return new OperazioneDaRevocare[size];
		}
	};

	/**
	 * Reads the fields in the order writeToParcel wrote them. Strings that were null when written
	 * come back as null, not as the empty defaults set by the no-argument constructor.
	 */
	protected OperazioneDaRevocare(Parcel in)
	{
		tipoOperazione = in.readString();
		dettaglio=in.readString();
		beneficiario=in.readString();
		conto=in.readString();
		importo=in.readString();
		data=in.readString();
		ora=in.readString();
		codiceDivisa=in.readString();
		ordinante=in.readString();
		codiceIdentificativo=in.readString();
		commissione = (String) in.readValue(String.class.getClassLoader());
		index = in.readInt();
	}
}
