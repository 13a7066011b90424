/*
 * Looks up one stored account by id and returns what the store's getAccount gives for it, without
 * checking it further. A null id fails with error 34, but an unknown id is not treated as an error
 * here.
 */
package com.quateren.aotp.lib;

final class GetAccountJob 
extends Job {
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	GetAccountJob(API api, String accountId) {
		this.api       = api;
		this.accountId = accountId;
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

		return api.store.getAccount(accountId);
	}

	//-------------------------------------------------------------------------
	// private fields
	//-------------------------------------------------------------------------

	private API api;
	private String accountId;

}
