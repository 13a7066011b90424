package com.quateren.aotp.lib;

import com.quateren.aotp.lib.card.OtpCard;
import java.util.Date;
import java.util.Hashtable;

final class GenerateOtpJob 
extends AttributedJob {
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	GenerateOtpJob(API api, String accountId, String pin) {
		this.api   = api;
		this.accountId = accountId;
		this.pin   = pin;
	}

	//-------------------------------------------------------------------------
	// public methods
	//-------------------------------------------------------------------------

	@Override
	public Object run() 
	throws Exception {
		if ( accountId == null ) {
			throw API.createError(34);
		}

		Account a = api.store.getAccount(accountId);
		if ( a == null ) {
			throw API.createError(34);
		}

		long t = new Date().getTime();
		if ( a.expiryTime - t < 0 ) {
			throw API.createError(44);
		}

		byte b[] = null;
		if ( a.getMinPINLength() == 0 ) {
			// no user PIN: use the fixed default PIN
			b = API.toUtf8Bytes("7356278".toCharArray());
		} else {
			if ( pin != null && API.hasChars(pin.toCharArray()) == true ) {
				b = API.toUtf8Bytes(pin.toCharArray());
			} else {
				throw API.createError(35);
			}
		}

		OtpCard card = a.card;
		String otp;

		api.deviceLocker.unlock(card);

		// Atts are initialized here and then passed down to the OTP generation.
		Hashtable atts;
		if( attributes != null )
			atts = attributes;
		else
			atts = new Hashtable();
		// Adding DLTA value to the attributes if the algorithm is TOTP. 
		if ("totp".equalsIgnoreCase(a.algo)) {
			try {
				atts.put("DLTA", a.getAttribute("DLTA"));
			} catch (Exception e) {
				// failures while reading the attribute are ignored
			}
		}
				
		try {
			otp = OtpUri.pinHandlerFor(card).generateOtp(b, atts);
		} finally {
			api.deviceLocker.lock(card);
		}

		a.lastUsed  = System.currentTimeMillis();
		a.uses     += 1;

		api.store.save(a);

		attributes = atts; 
		return otp;
	}

	//-------------------------------------------------------------------------
	// private fields
	//-------------------------------------------------------------------------

	private API api;
	private String accountId;
	private String pin;
}
