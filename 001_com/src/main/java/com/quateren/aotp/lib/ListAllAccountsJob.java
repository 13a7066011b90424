/*
 * Returns the store's full account array from getAllAccounts unchanged. There are no arguments to
 * check and no filtering, unlike the host-based listing job.
 */
package com.quateren.aotp.lib;

final class ListAllAccountsJob 
extends Job {
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	ListAllAccountsJob(API api) {
		this.api = api;
	}

	//-------------------------------------------------------------------------
	// public methods
	//-------------------------------------------------------------------------

	@Override
	public Object run() 
		throws Exception {
		return api.store.getAllAccounts();
	}

	//-------------------------------------------------------------------------
	// private fields
	//-------------------------------------------------------------------------

	private API api;

}
