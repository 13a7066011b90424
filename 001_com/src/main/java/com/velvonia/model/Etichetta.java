/*
 * Holds a label with a name, a colour, a category, an id and a count of associated contacts. It
 * flattens these into a Parcel so a label can be passed between Android components.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All five fields are public, so code can change them directly as well as through the setters, and
 * nothing checks the values either way.
 */
public class Etichetta implements Parcelable {
	public String nome;
	public String colore;
	public String categoria;
	public String idEtichetta;

	public String getIdEtichetta() {
		return idEtichetta;
	}

	public void setIdEtichetta(String idEtichetta) {
		this.idEtichetta = idEtichetta;
	}

	public int contattiAssociati;
	

	public int getContattiAssociati() {
		return contattiAssociati;
	}


	public String getCategoria() {
		return categoria;
	}

	public String getColore() {
		return colore;
	}

	public Etichetta() {
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public void setColore(String colore) {
		this.colore= colore;
		
	}
	public void setCategoria(String categoria) {
		this.categoria = categoria;
		
	}
	public void setContattiAssociati(int total) {
		this.contattiAssociati = total;
		
	}
	public String getNome(){
		return this.nome;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the four strings and then the count. The protected Parcel constructor reads them back
	 * in that order, so changing one order without the other mixes the values up.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.nome);
		dest.writeString(this.colore);
		dest.writeString(this.categoria);
		dest.writeString(this.idEtichetta);
		dest.writeInt(this.contattiAssociati);
	}

	protected Etichetta(Parcel in) {
		this.nome = in.readString();
		this.colore = in.readString();
		this.categoria = in.readString();
		this.idEtichetta = in.readString();
		this.contattiAssociati = in.readInt();
	}

	public static final Creator<Etichetta> CREATOR = new Creator<Etichetta>() {
		@Override
		public Etichetta createFromParcel(Parcel source) {
			return new Etichetta(source);
		}

		@Override
		public Etichetta[] newArray(int size) {
			return new Etichetta[size];
		}
	};
}
