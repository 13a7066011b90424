/*
 * Parses a '#'-separated QR code payload into five identifiers and lets the result travel through
 * a Parcel. The String constructor is the only path that validates input. It rejects null, empty
 * and wrongly sized payloads with IllegalArgumentException and turns each empty token into null.
 * isStatic then classifies a code by whether idQrCode is null. The setters and the no-argument and
 * Parcel constructors assign fields without any checks.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velvonia.applogic.utils.LogUtils;

public class P2BQRCode implements Parcelable
{
	public static final String LOG_TAG = "P2BQRCode";
	private static final String TERMINATOR_CHAR = "#";

	private String TAG;
	private String idQrCode;
	private String idRichiestaPagamentoOnlineRif;
	private String idNegozio;
	private String idCassa;


	/**
	 * Costruttore che analizza la stringa del QR code e ne ricava TAG, idQrCode, idRichiestaPagamentoOnlineRif, idNegozio e idCassa.
	 *
	 * @param parsingString la stringa della chiave da analizzare
	 */
	public P2BQRCode(String parsingString) throws IllegalArgumentException
	{
		// TextUtils.isEmpty covers both null and "", so split is never called on null. The
		// exception message repeats the rejected input.
		if (TextUtils.isEmpty(parsingString))
		{
			LogUtils.logInfo(LOG_TAG, "An error occurs parsing the QRCode string..");
			throw new IllegalArgumentException("The argument string \"" + parsingString + "\" does not match the required format for build a valid P2BQRCode object");
		}
			// String.split drops trailing empty strings, so "A#B#C#D#" yields only four tokens and
			// is rejected. A leading or inner empty token is kept.
			String[] tokens = parsingString.split(TERMINATOR_CHAR);

		// Exactly five tokens are required. "T1##R9#N5#C2" passes with an empty second token, so
		// idQrCode becomes null.
		if (tokens != null &&  tokens.length == 5)
		{
			this.TAG = !TextUtils.isEmpty(tokens[0]) ? tokens[0] : null;
			this.idQrCode = !TextUtils.isEmpty(tokens[1]) ? tokens[1] : null;
			this.idRichiestaPagamentoOnlineRif = !TextUtils.isEmpty(tokens[2]) ? tokens[2] : null;
			this.idNegozio = !TextUtils.isEmpty(tokens[3]) ? tokens[3] : null;
			this.idCassa = !TextUtils.isEmpty(tokens[4]) ? tokens[4] : null;

			LogUtils.logInfo(LOG_TAG, this.toString());

		}
		else
		{
			LogUtils.logInfo(LOG_TAG, "An error occurs parsing the QRCode string");
			throw new IllegalArgumentException("The argument string \"" + parsingString + "\" does not match the required format for build a valid P2BQRCode object");
		}
	}



	public String getTAG()
	{
		return TAG;
	}

	public void setTAG(String TAG)
	{
		this.TAG = TAG;
	}

	public String getIdQrCode()
	{
		return idQrCode;
	}

	public void setIdQrCode(String idQrCode)
	{
		this.idQrCode = idQrCode;
	}

	public String getIdRichiestaPagamentoOnlineRif()
	{
		return idRichiestaPagamentoOnlineRif;
	}

	public void setIdRichiestaPagamentoOnlineRif(String idRichiestaPagamentoOnlineRif)
	{
		this.idRichiestaPagamentoOnlineRif = idRichiestaPagamentoOnlineRif;
	}

	public String getIdNegozio()
	{
		return idNegozio;
	}

	public void setIdNegozio(String idNegozio)
	{
		this.idNegozio = idNegozio;
	}


	public String getIdCassa() {
		return idCassa;
	}

	public void setIdCassa(String idCassa) {
		this.idCassa = idCassa;
	}

	/**
	 * True whenever idQrCode is null. That covers a parsed code whose second token was empty and
	 * an object made by the no-argument constructor.
	 */
	public boolean isStatic()
	{
		return idQrCode == null;
	}


	@Override
	public String toString()
	{
		return String.format("P2B QRCode [TAG: %s, idQrCode: %s, idRichiestaPagamentoOnlineRif: %s, idNegozio: %s, idCassa: %s]",
				this.TAG, this.idQrCode, this.idRichiestaPagamentoOnlineRif, this.idNegozio, this.idCassa);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the five strings in the order the Parcel constructor reads them back, and null
		// values survive the round trip.
		dest.writeString(this.TAG);
		dest.writeString(this.idQrCode);
		dest.writeString(this.idRichiestaPagamentoOnlineRif);
		dest.writeString(this.idNegozio);
		dest.writeString(this.idCassa);
	}

	public P2BQRCode()
	{
	}

	protected P2BQRCode(Parcel in)
	{
		this.TAG = in.readString();
		this.idQrCode = in.readString();
		this.idRichiestaPagamentoOnlineRif = in.readString();
		this.idNegozio = in.readString();
		this.idCassa = in.readString();
	}

	public static final Creator<P2BQRCode> CREATOR = new Creator<P2BQRCode>()
	{
		public P2BQRCode createFromParcel(Parcel source)
		{
			return new P2BQRCode(source);
		}

		public P2BQRCode[] newArray(int size)
		{
			return new P2BQRCode[size];
		}
	};
}
