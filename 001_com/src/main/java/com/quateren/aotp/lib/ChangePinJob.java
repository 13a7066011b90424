/*
 * Changes the PIN of one stored account. It checks the account id and both PINs, converts the PINs
 * to UTF-8 bytes, has the card's PIN handler replace the old PIN with the new one while the card
 * is unlocked, then saves the account. The job is built with its arguments and run returns null on
 * success.
 */
package com.quateren.aotp.lib;

import com.quateren.aotp.lib.card.OtpCard;

final class ChangePinJob 
extends Job {
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	ChangePinJob(API api, String accountId, char pin[], char newPin[]) {
		this.api   = api;
		this.accountId = accountId;
		this.pin   = pin;
		this.newPin= newPin;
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

		// If hasChars rejects either PIN, error 35 is thrown before the card is touched.
		if ( API.hasChars(pin) == false || API.hasChars(newPin) == false ) {
			throw API.createError(35);
		}

		byte pinAsBytes[] = API.toUtf8Bytes(pin);
		byte newPinAsBytes[] = API.toUtf8Bytes(newPin);

		OtpCard card = a.card;

		// The card stays unlocked only around changePIN, and the finally block relocks it even if
		// changePIN throws; in that case the account is not saved.
		api.deviceLocker.unlock(card);

		try {
			OtpUri.pinHandlerFor(card).changePIN(pinAsBytes,newPinAsBytes);
		} finally {
			api.deviceLocker.lock(card);
		}

		api.store.save(a);
		return null;
	}

	//-------------------------------------------------------------------------
	// private fields
	//-------------------------------------------------------------------------

	private API api;
	private String accountId;
	private char pin[];
	private char newPin[];
}
