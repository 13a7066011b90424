/*
 * Returns the stored accounts whose allowHost accepts the given host name, in the store's order,
 * as a new array. A host that isNotBlank rejects fails with error 31 before the store is read.
 */
package com.quateren.aotp.lib;

import java.util.Vector;

final class ListAccountsForHostJob 
extends Job {
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------

	ListAccountsForHostJob(API api, String hostName) {
		this.api  = api;
		this.host = hostName;
	}

	//-------------------------------------------------------------------------
	// public methods
	//-------------------------------------------------------------------------

	@Override
	public Object run() 
	throws Exception {
		if ( API.isNotBlank(host) == false ){
			throw Err.createError(31);
		}
		
		Account a[] = api.store.getAllAccounts();
		Vector v = new Vector();
		for ( int i=0; i<a.length; i++ ) {
			boolean m = host == null || a[i].allowHost(host);
			if ( m ) {
				v.addElement(a[i]);
			}
		}

		// The matches are copied from the untyped Vector into an Account array. With no matches
		// the result is a zero-length array, not null.
		Account result[] = new Account[v.size()];
		for ( int i=0; i<result.length; i++ ) {
			result[i] = (Account) v.elementAt(i);
		}
		
		return result;
	}

	//-------------------------------------------------------------------------
	// private fields
	//-------------------------------------------------------------------------

	private API api;
	private String host;

}
