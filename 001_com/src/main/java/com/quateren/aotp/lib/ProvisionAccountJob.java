/*
 * Creates and saves a new account from a provisioning URL and an OTP data string. It validates
 * both strings and chooses the PIN bytes. It parses the OTP data into an OtpUri and computes the
 * expiry. Unless the account roams, it sets or changes the card PIN, then locks the card. It then
 * fills a new Account from the card data and URI fields and returns the saved Account.
 */
package com.quateren.aotp.lib;

import com.quateren.aotp.lib.card.OtpCard;
import com.quateren.aotp.lib.pin.PinHandler;
import com.quateren.base.url.ProvisioningUrl;
import com.quateren.base.util.domain.DomainUtil;
import java.util.Date;

final class ProvisionAccountJob 
extends Job {
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	ProvisionAccountJob(API api, char pin[], String provisioningURL, String otpData, char secret[]) {
		this.api = api;
		this.pin = pin;
		this.provisioningURL = provisioningURL;
		this.otpData = otpData;
		this.secret = secret;
	}

	//-------------------------------------------------------------------------
	// public methods
	//-------------------------------------------------------------------------

	@Override
	public Object run() 
	throws Exception {
		// p starts as the caller's PIN and may be replaced by the fixed default below, while the
		// pin field itself is left as passed.
		char p[] = pin;

		// 1) validate arguments
		if ( API.isNotBlank(provisioningURL) == false ) {
			throw API.createError(31);
		}
		if ( API.isNotBlank(otpData) == false ) {
			throw API.createError(32);
		}

		// 2) object initialization
		ProvisioningUrl parsedUrl = null; 
		try {
			parsedUrl = new ProvisioningUrl(provisioningURL);
		} catch ( Exception e ) {
			throw Err.createError(31);
		}

		byte secretAsBytes[] = null;
		// When a secret is given, the card PIN is later changed from the secret to p. So a
		// non-zero PIN type with no caller PIN fails here with error 35.
		if ( secret != null ) {
			secretAsBytes = API.toUtf8Bytes(secret);

			// a pin type of 0 in the otp data means no user PIN is required
			int pinType = OtpUri.pinTypeOf(otpData);
			if ( (pinType != 0) && (p == null) ) {
				throw API.createError(35);
			}
			if ( pinType == 0 ) {
				// no user PIN: use the fixed default PIN
				p = "7356278".toCharArray();
			}
		}

		byte pinAsBytes[] = null;
		if ( p != null ) {
			pinAsBytes = API.toUtf8Bytes(p);
		}

		boolean isRoamingAccount = false;
		OtpUri otpUri = new OtpUri(otpData);
		String roamStr = OtpUri.paramOf(otpData, "roam");
		if ( roamStr != null && roamStr.equalsIgnoreCase("true") ) {
			isRoamingAccount = true;
		}

		// 3) validate otp data URI
		if ( otpUri.valid == false ) {
			throw Err.createError(42, otpUri.error);
		}

		long now = new Date().getTime();
		long expiryTime = 0;
		String expiryStr = otpUri.expiry;
		if ( expiryStr != null ) {
			// The expiry parameter is read as seconds and scaled to milliseconds, for example
			// "1700000000" becomes 1700000000000. A non-numeric value throws from parseLong.
			expiryTime = Long.parseLong(expiryStr) * 1000;
		}
		if ( expiryTime == 0 ) {
			// default 1 year account expiry
			expiryTime = now + (365L * 24L * 3600L * 1000L);
		} 
		// This check runs after the default is applied, so only an explicit expiry already in the
		// past fails with error 44.
		if ( expiryTime - now < 0 ) {
			throw API.createError(44);
		}

		OtpCard card = OtpUri.cardFor(otpUri.cardData);

		// 4) check PIN and save 
		if ( !isRoamingAccount ) {
			PinHandler pinHandler = OtpUri.pinHandlerFor(card);
			if ( secret == null ) {
				if ( p != null ) {
					pinHandler.setPIN(pinAsBytes);
				}
			} else {
				pinHandler.changePIN(secretAsBytes, pinAsBytes);
			}
		}
		// The card is locked on every path, roaming included, before its data is copied into the
		// Account.
		api.deviceLocker.lock(card);

		Account account = new Account(card.getData());
		String ns = parsedUrl.getNamespace();
		String domain = DomainUtil.domainOf(ns);
		if ( domain != null ) {
			account.addDomain(domain);
		}
		account.ns                 = ns;
		account.accountId          = otpUri.accountId;
		account.name               = otpUri.name != null ? otpUri.name : otpUri.accountId;
		account.provUrl            = provisioningURL;
		account.provisioningURL    = provisioningURL;
		account.logoUrl            = otpUri.logo;
		account.creationTime       = now;
		account.lastUsed           = 0;
		account.expiryTime         = expiryTime;
		account.uses               = 0;
		account.protocolVersion    = otpUri.protocolVersion;
		// Reset is supported only if the protocol version is not "1.0" and resetSupport trims to
		// "true". For example, version "2.0" with " true " gives true, and version "1.0" always
		// gives false.
		account.isResetSupported   = 
				("1.0".equals(otpUri.protocolVersion) == false) 
				&& (otpUri.resetSupport != null)
				&& (otpUri.resetSupport.trim().equals("true"));

		// The RSUP attribute stores isResetSupported as the string "true" or "false".
		account.att.put("RSUP", account.isResetSupported == true ? "true" : "false");
		account.pinType = 0;
		api.store.save(account);
		return account;
	}

	//-------------------------------------------------------------------------
	// private fields
	//-------------------------------------------------------------------------

	private API api;
	private char pin[];
	private String provisioningURL;
	private String otpData;
	private char secret[];

}
