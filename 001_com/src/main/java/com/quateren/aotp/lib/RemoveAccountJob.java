/*
 * Deletes a stored account by id through the store's remove call and returns null. A null id fails
 * with error 34. No lookup is made first, so what happens for an unknown id depends only on
 * remove.
 */
package com.quateren.aotp.lib;

final class RemoveAccountJob 
extends Job {
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	RemoveAccountJob(API api, String accountId) {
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

		api.store.remove(accountId);
		return null;
	}

	//-------------------------------------------------------------------------
	// private fields
	//-------------------------------------------------------------------------

	private API api;
	private String accountId;

}
