/*
 * Pagination data that travels as JSON and as an Android Parcel. JSON properties are written in
 * the order paginaRichiesta, pagineTotali, totaleElementiPresenti, paginaAttuale,
 * numeroElementiPerPagina, and the Parcel methods use that same order.
 */
package com.velvonia.model.networking.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"paginaRichiesta",
	"pagineTotali",
	"totaleElementiPresenti",
	"paginaAttuale",
	"numeroElementiPerPagina"
})
public class Paginazione implements Parcelable {

	@JsonProperty("paginaRichiesta")
	private long paginaRichiesta;
	// All fields are primitive longs and never null, so NON_NULL drops none of them; an unset
	// value is written as 0.
	@JsonInclude(content = JsonInclude.Include.NON_NULL)
	@JsonProperty("totaleElementiPresenti")
	private long totaleElementiPresenti;
	@JsonProperty("paginaAttuale")
	private long paginaAttuale;
	@JsonProperty("pagineTotali")
	private long pagineTotali;
	@JsonProperty("numeroElementiPerPagina")
	private long numeroElementiPerPagina;

	public Paginazione(){super();}

	// The int arguments widen to long, and totals and the current page stay 0 until set. For
	// example, new Paginazione(2, 20) asks for page 2 with 20 elements per page.
	public Paginazione(int paginaRichiesta, int numeroElementi){
		super();
		setNumeroElementiPerPagina(numeroElementi);
		setPaginaRichiesta(paginaRichiesta);
	}

	@JsonProperty("paginaRichiesta")
	public long getPaginaRichiesta() {
		return paginaRichiesta;
	}

	@JsonProperty("paginaRichiesta")
	public void setPaginaRichiesta(long paginaRichiesta) {
		this.paginaRichiesta = paginaRichiesta;
	}

	@JsonProperty("pagineTotali")
	public long getPagineTotali() {
		return pagineTotali;
	}

	@JsonProperty("pagineTotali")
	public void setPagineTotali(long pagineTotali) {
		this.pagineTotali = pagineTotali;
	}

	@JsonProperty("totaleElementiPresenti")
	public long getTotaleElementiPresenti() {
		return totaleElementiPresenti;
	}

	@JsonProperty("totaleElementiPresenti")
	public void setTotaleElementiPresenti(long totaleElementiPresenti) {
		this.totaleElementiPresenti = totaleElementiPresenti;
	}

	@JsonProperty("paginaAttuale")
	public long getPaginaAttuale() {
		return paginaAttuale;
	}

	@JsonProperty("paginaAttuale")
	public void setPaginaAttuale(long paginaAttuale) {
		this.paginaAttuale = paginaAttuale;
	}

	@JsonProperty("numeroElementiPerPagina")
	public long getNumeroElementiPerPagina() {
		return numeroElementiPerPagina;
	}

	@JsonProperty("numeroElementiPerPagina")
	public void setNumeroElementiPerPagina(long numeroElementi) {
		this.numeroElementiPerPagina = numeroElementi;
	}

	//region Parcelable

	protected Paginazione(Parcel in) {
		// Reads the five longs in the order writeToParcel writes them. Changing one order without
		// the other shifts every value into a different field.
		this.paginaRichiesta = in.readLong();
		this.pagineTotali = in.readLong();
		this.totaleElementiPresenti = in.readLong();
		this.paginaAttuale = in.readLong();
		this.numeroElementiPerPagina = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.paginaRichiesta);
		dest.writeLong(this.pagineTotali);
		dest.writeLong(this.totaleElementiPresenti);
		dest.writeLong(this.paginaAttuale);
		dest.writeLong(this.numeroElementiPerPagina);
	}

	public static final Creator<Paginazione> CREATOR = new Creator<Paginazione>() {
		@Override
		public Paginazione createFromParcel(Parcel in) {
			return new Paginazione(in);
		}

		@Override
		public Paginazione[] newArray(int size) {
			return new Paginazione[size];
		}
	};

	//endregion

}
