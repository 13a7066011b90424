/*
 * Carries a card top-up operation as a Parcelable with public fields and plain accessors: an
 * operation id, a favourite flag, a list of fields that cannot be changed, a nickname and a card
 * number. writeToParcel and the Parcel constructor handle the fields in the same order: boxed id,
 * byte flag, string list, then two strings.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RicaricaCartaMediasetPremium implements Parcelable {
	
	/**
	 * Id dell'operazione di ricarica
	 */
	public Long idOperazione;
	
	/**
	 * Parcelled as byte 1 or 0 and read back as true for any non-zero byte.
	 */
	public boolean preferita;
	
	/**
	 * Lista dei campi della ricarica immutabili
	 * */
	public List<String> campiImmutabili;
	
	/**
	 * Nickname della carta a cui si vuole fare la ricarica 
	 */
	public String nickname;
	
	public String numeroCarta;
	
	public Long getIdOperazione() {
		return idOperazione;
	}

	public void setIdOperazione(Long idOperazione) {
		this.idOperazione = idOperazione;
	}

	/**
	 * Plain constructor; every field starts as null or false until it is set.
	 */
	public RicaricaCartaMediasetPremium() {}
	
	public boolean isPreferita() {
		return preferita;
	}

	public void setPreferita(boolean preferita) {
		this.preferita = preferita;
	}

	public List<String> getCampiImmutabili() {
		return campiImmutabili;
	}

	public void setCampiImmutabili(List<String> campiImmutabili) {
		this.campiImmutabili = campiImmutabili;
	}
	
	 public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	 public void setNumeroCarta(String numeroCarta) {
		this.numeroCarta = numeroCarta;
	}
	
	public String getNickname() {
		return nickname;
	}

	public String getNumeroCarta() {
		return numeroCarta;
	}

	protected RicaricaCartaMediasetPremium(Parcel parcel) {
		if (idOperazione == null) {
			// readValue is the counterpart of the writeValue in writeToParcel, so a null id comes
			// back as null.
			idOperazione = (Long) parcel.readValue(Long.class.getClassLoader());
		} else {
			idOperazione = parcel.readLong();
		}
		
		// This read must follow the id read and come before the list read, matching the write
		// order.
		preferita = parcel.readByte() != 0;
		// Reads what writeStringList wrote, giving a new ArrayList, or null when the written list
		// was null.
		campiImmutabili = parcel.createStringArrayList();
		nickname = parcel.readString();
		numeroCarta = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: id, flag, list, nickname, card number; the Parcel constructor reads in this
		// same sequence.
		dest.writeValue(idOperazione);
		dest.writeByte((byte) (preferita ? 1 : 0));
		dest.writeStringList(campiImmutabili);
		dest.writeString(nickname);
		dest.writeString(numeroCarta);
	}
	
	/**
	 * Android looks up this static field to rebuild instances; both overrides delegate to the
	 * helper methods declared below them.
	 */
	public static final Parcelable.Creator<RicaricaCartaMediasetPremium> CREATOR = new Parcelable.Creator<RicaricaCartaMediasetPremium>() {

		@Override
		public RicaricaCartaMediasetPremium createFromParcel(Parcel source) {
			return parcelToRicaricaCartaMediasetPremium(source);
		}

		@Override
		public RicaricaCartaMediasetPremium[] newArray(int size) {
			return newRicaricaCartaMediasetPremiumArray(size);
		}
		
		public RicaricaCartaMediasetPremium parcelToRicaricaCartaMediasetPremium(Parcel source) {
	        return new RicaricaCartaMediasetPremium(source);
	    }

	    public RicaricaCartaMediasetPremium[] newRicaricaCartaMediasetPremiumArray(int size) {
	        return new RicaricaCartaMediasetPremium[size];
	    }
	};
}
