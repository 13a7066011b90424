/*
 * Saves a caller-supplied Account to the store and returns null. A null account fails with error
 * 34. Otherwise the object goes to save as is, so every field, including id and expiry, is stored
 * exactly as the caller set it.
 */
package com.quateren.aotp.lib;

final class StoreAccountJob 
extends Job {
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	StoreAccountJob(API api, Account account) {
		this.api     = api;
		this.account = account;
	}

	//-------------------------------------------------------------------------
	// public methods
	//-------------------------------------------------------------------------

	@Override
	public Object run() 
	throws Exception {
		if ( account == null ){
			throw API.createError(34);
		}

		api.store.save(account);
		return null;
	}

	//-------------------------------------------------------------------------
	// private fields
	//-------------------------------------------------------------------------

	private API api;
	private Account account;

}
